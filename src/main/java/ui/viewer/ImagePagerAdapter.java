/*
 * Supplies ViewPager pages for a list of media items. Each page inflates a layout holding a
 * gesture image view, adds the page to the container and loads the item's path into the image view
 * with Glide. destroyItem removes the same view again, and isViewFromObject matches by identity.
 * Tapping an image toggles the bottom menu of the callback, which must be the swipe-album
 * activity.
 */
package ui.viewer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.lannerix.iphone.ImageEdit.Ios_SwipeAlbumActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.util.List;

import com.bumptech.glide.Glide;

import u7.VideoItem;

public class ImagePagerAdapter extends PagerAdapter {

    public Context context;
    public List<VideoItem> items;
    public ViewerCallback listener;

    public LayoutInflater inflater;

    public ImagePagerAdapter(Context context, List<VideoItem> items, ViewerCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated item view itself, so identity matches a page to its view. The
        // cast requires the layout root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The inflater is fetched again on every call and stored in the field.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.view_pager_item, container,
                false);

        GestureImageView imgDisplay = itemView.findViewById(R.id.photo_full_image);

        // The adapter adds the page to the container itself; ViewPager leaves this to
        // instantiateItem.
        container.addView(itemView);

        imgDisplay.setOnClickListener(view -> toggleToolbar(position, view));

        // Glide is bound to the activity's static active instance rather than to the context
        // field, so that instance must be set while pages are created.
        Activity activity = Ios_SwipeAlbumActivity.activeInstance;

        Glide.with(activity).
                load(items.get(position).path).
                into(imgDisplay);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // Removes the same view object that instantiateItem returned for this page.
        container.removeView((LinearLayout) object);
    }

    public void toggleToolbar(int position, View view) {
        // The cast throws ClassCastException unless the callback given to the constructor is an
        // Ios_SwipeAlbumActivity.
        Ios_SwipeAlbumActivity instance = (Ios_SwipeAlbumActivity) listener;
        // Each tap switches the menu between GONE, which takes no layout space, and VISIBLE.
        if (instance.bottomMenu.getVisibility() == View.VISIBLE) instance.bottomMenu.setVisibility(View.GONE);
        else instance.bottomMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Marker interface with no methods; toggleToolbar casts it to the activity to reach the menu.
     */
    public interface ViewerCallback {
    }
}
