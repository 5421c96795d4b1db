package gallery;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.lannerix.iphone.Activity.Ios_VideoViewrActivity;

import d3.p_2;

import java.util.LinkedList;
import java.util.Queue;

import k2.b_2;

import m1.u_2;

import y0.c0_2;
import y0.m_2;

/**
 * Removed pages are queued in recycledHolders for reuse, and live ones are keyed by position in
 * activeHolders. Both a and g cast this to Ios_VideoViewrActivity.ViewerPagerAdapter, so no other
 * subclass is supported.
 */
public abstract class ImagePagerAdapter<VH extends ImagePagerAdapter.ViewHolder> extends p1.a_2 {

    public final Queue<VH> recycledHolders = new LinkedList<>();
    public final SparseArray<VH> activeHolders = new SparseArray<>();

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Get view holder for removing
        final VH holder = (VH) object;
        activeHolders.remove(position);
        container.removeView(holder.view);

        // Try to recycle holder for later use within this adapter
        recycledHolders.offer(holder);

        // Free up holder resources
        GestureImageView image = ((Ios_VideoViewrActivity.ViewerPagerAdapter.ImageViewHolder) holder).image;
        // The branches below pick which request manager clears the image. It uses the hosting
        // fragment if one is found, then the activity, then the application context.
        p_2 retriever = b_2.c(image.getContext());
        k2.j_2 requestManager;
        // The view-based lookup runs only when k3.j_2.k() is false; otherwise the application
        // context is used directly.
        if (!k3.j_2.k()) {
            u_2.d(image, "Argument must not be null");
            u_2.d(image.getContext(), "Unable to obtain a request manager for a view without a Context");
            Activity activity = p_2.a(image.getContext());
            if (activity != null) {
                if (activity instanceof y0.p_2) {
                    y0.p_2 fragmentActivity = (y0.p_2) activity;
                    // The map is cleared before it is filled and again after the search, so it
                    // never holds views or fragments between calls.
                    retriever.g.clear();
                    p_2.c(fragmentActivity.q().L(), retriever.g);
                    View content = fragmentActivity.findViewById(android.R.id.content);
                    m_2 fragment = null;
                    // Walk up the view tree looking for the fragment that hosts the image
                    for (View current = image; !current.equals(content); current = (View) current.getParent()) {
                        fragment = retriever.g.getOrDefault(current, null);
                        // The walk stops at the first hosting fragment or at a parent that is not
                        // a View. That check also guards the cast in the loop update.
                        if (fragment != null || !(current.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.g.clear();
                    if (fragment != null) {
                        u_2.d(fragment.getContext(),
                                "You cannot start a load on a fragment before it is attached or after it is destroyed");
                        if (k3.j_2.k()) {
                            requestManager = retriever.f(fragment.getContext().getApplicationContext());
                        } else {
                            if (fragment.getActivity() != null) {
                                retriever.j.a(fragment.getActivity());
                            }
                            c0_2 childFragmentManager = fragment.getChildFragmentManager();
                            Context context = fragment.getContext();
                            View fragmentView;
                            boolean visible;
                            // A fragment counts as visible only if it is added, not hidden, and
                            // has a window-attached view whose visibility is 0 (View.VISIBLE).
                            if (fragment.isAdded() && !fragment.mHidden && (fragmentView = fragment.mView) != null
                                    && fragmentView.getWindowToken() != null && fragment.mView.getVisibility() == 0) {
                                visible = true;
                            } else {
                                visible = false;
                            }
                            requestManager = retriever.k(context, childFragmentManager, fragment, visible);
                        }
                    } else {
                        requestManager = retriever.g(fragmentActivity);
                    }
                } else {
                    retriever.h.clear();
                    retriever.b(activity.getFragmentManager(), retriever.h);
                    View content = activity.findViewById(android.R.id.content);
                    Fragment fragment = null;
                    // Walk up the view tree looking for the fragment that hosts the image
                    for (View current = image; !current.equals(content); current = (View) current.getParent()) {
                        fragment = retriever.h.getOrDefault(current, null);
                        if (fragment != null || !(current.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.h.clear();
                    if (fragment == null) {
                        requestManager = retriever.e(activity);
                    } else {
                        if (fragment.getActivity() == null) {
                            // A framework fragment without an activity cannot supply a lifecycle
                            // for the request.
                            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
                        }
                        if (!k3.j_2.k()) {
                            if (fragment.getActivity() != null) {
                                retriever.j.a(fragment.getActivity());
                            }
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            requestManager = retriever.d(fragment.getActivity(), childFragmentManager, fragment, fragment.isVisible());
                        } else {
                            requestManager = retriever.f(fragment.getActivity().getApplicationContext());
                        }
                    }
                }
            } else {
                requestManager = retriever.f(image.getContext().getApplicationContext());
            }
        } else {
            requestManager = retriever.f(image.getContext().getApplicationContext());
        }
        requestManager.k(new k2.j_2.b_2(image));
        // Dropping the drawable keeps a recycled holder from showing its previous image.
        image.setImageDrawable(null);
    }

    @Override
    public int d(Object object) {
        // Always recreate items when the data set changes
        return -2;
    }

    @Override
    public Object g(ViewGroup container, int position) {
        // A recycled holder is reused first. Only a newly built holder gets the zoom settings and
        // the pager hookup below.
        VH holder = recycledHolders.poll();
        if (holder == null) {
            Ios_VideoViewrActivity.ViewerPagerAdapter adapter = (Ios_VideoViewrActivity.ViewerPagerAdapter) this;
            Ios_VideoViewrActivity.ViewerPagerAdapter.ImageViewHolder newHolder = adapter.new ImageViewHolder(container);
            d2.d_2 settings = newHolder.image.getController().D;
            settings.i = 6.0F;
            settings.v = true;
            settings.u = true;
            settings.j = 3.0F;
            d2.b_2 controller = newHolder.image.getController();
            ViewPager viewPager = adapter.this$0.viewPager;
            controller.N = viewPager;
            // Each new holder sets this touch listener on the shared ViewPager again and turns off
            // motion event splitting.
            viewPager.setOnTouchListener(d2.b_2.X);
            viewPager.setMotionEventSplittingEnabled(false);
            holder = (VH) newHolder;
        }
        activeHolders.put(position, holder);

        // Add created view to container
        container.addView(holder.view, null);
        Ios_VideoViewrActivity.ViewerPagerAdapter adapter = (Ios_VideoViewrActivity.ViewerPagerAdapter) this;
        Ios_VideoViewrActivity.ViewerPagerAdapter.ImageViewHolder imageHolder =
                (Ios_VideoViewrActivity.ViewerPagerAdapter.ImageViewHolder) holder;
        // Every page starts a load, whether its holder is fresh or recycled; a recycled holder's
        // drawable was cleared in a.
        b_2.f(adapter.this$0).l(adapter.this$0.items.get(position).path).C(imageHolder.image);

        return holder;
    }

    @Override
    public boolean h(View view, Object object) {
        // A view matches only its own holder's view, compared by identity.
        return ((VH) object).view == view;
    }

    public static class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }
}
