package ui.viewer;

import androidx.viewpager.widget.ViewPager;

import com.lannerix.iphone.ImageEdit.Ios_SwipeAlbumActivity;

import util.AppUtils;

import gallery.GalleryState;

/**
 * Updates the title counter on page changes. Scroll and state callbacks do nothing.
 */
public class PageCounterListener implements ViewPager.OnPageChangeListener {

    public final Ios_SwipeAlbumActivity activity;

    public PageCounterListener(Ios_SwipeAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Shows the current page number out of the total
    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so one is added. The total is the size of GalleryState.viewerItems,
        // not the adapter's page count.
        activity.titleView.setText(AppUtils.buildCounter("", (position + 1), "/")
                .append(GalleryState.viewerItems.size()).append("")
                .toString());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
