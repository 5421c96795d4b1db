/*
 * Writes the selected page index straight into the activity's public position field. Scroll
 * progress and scroll-state changes are ignored, so position moves only when a page becomes
 * selected.
 */
package listeners;

import androidx.viewpager.widget.ViewPager;

import com.lannerix.iphone.Activity.Ios_WallpaperViewPagerActivity;

/**
 * Keeps the wallpaper pager's shown position, which share and set-as-wallpaper use.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public Ios_WallpaperViewPagerActivity activity;

    public PageChangeListener(Ios_WallpaperViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // No bounds check is made here, yet readers index assetPaths with this value.
        activity.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
