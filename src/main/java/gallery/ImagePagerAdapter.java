package gallery;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.GestureControllerForPager;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.lannerix.iphone.Activity.Ios_VideoViewrActivity;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Removed pages are queued in recycledHolders for reuse, and live ones are keyed by position in
 * activeHolders. Both destroyItem and instantiateItem cast this to
 * Ios_VideoViewrActivity.VideoPagerAdapter, so no other subclass is supported.
 */
public abstract class ImagePagerAdapter<VH extends ImagePagerAdapter.ViewHolder> extends PagerAdapter {

    public final Queue<VH> recycledHolders = new LinkedList<>();
    public final SparseArray<VH> activeHolders = new SparseArray<>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Get view holder for removing
        final VH holder = (VH) object;
        activeHolders.remove(position);
        container.removeView(holder.view);

        // Try to recycle holder for later use within this adapter
        recycledHolders.offer(holder);

        // Free up holder resources
        GestureImageView image = ((Ios_VideoViewrActivity.VideoPagerAdapter.ImageHolder) holder).image;
        Glide.with(image).clear(image);
        // Dropping the drawable keeps a recycled holder from showing its previous image.
        image.setImageDrawable(null);
    }

    @Override
    public int getItemPosition(Object object) {
        // Always recreate items when the data set changes
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A recycled holder is reused first. Only a newly built holder gets the zoom settings and
        // the pager hookup below.
        VH holder = recycledHolders.poll();
        if (holder == null) {
            Ios_VideoViewrActivity.VideoPagerAdapter adapter = (Ios_VideoViewrActivity.VideoPagerAdapter) this;
            Ios_VideoViewrActivity.VideoPagerAdapter.ImageHolder newHolder = adapter.new ImageHolder(container);
            Settings settings = newHolder.image.getController().getSettings();
            settings.setMaxZoom(6.0F);
            settings.setRestrictRotation(true);
            settings.setRotationEnabled(true);
            settings.setDoubleTapZoom(3.0F);
            GestureControllerForPager controller = newHolder.image.getController();
            ViewPager viewPager = (ViewPager) container;
            // Each new holder hooks the shared ViewPager again, so zoomed images scroll inside it.
            controller.enableScrollInViewPager(viewPager);
            holder = (VH) newHolder;
        }
        activeHolders.put(position, holder);

        // Add created view to container
        container.addView(holder.view, null);
        Ios_VideoViewrActivity activity = (Ios_VideoViewrActivity) container.getContext();
        Ios_VideoViewrActivity.VideoPagerAdapter.ImageHolder imageHolder =
                (Ios_VideoViewrActivity.VideoPagerAdapter.ImageHolder) holder;
        // Every page starts a load, whether its holder is fresh or recycled; a recycled holder's
        // drawable was cleared in destroyItem.
        Glide.with(activity).load(activity.items.get(position).path).into(imageHolder.image);

        return holder;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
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
