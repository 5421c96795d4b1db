/*
 * Checks the wallpaper screens against the four images shipped in assets. The grid lists their
 * asset paths and opens the pager at the tapped index. The pager sets the shown image as the
 * system wallpaper. Share copies the shown image into the cache and sends it through the app's
 * FileProvider authority. pagerAt builds the pager with a pos extra and idles the looper before
 * returning it.
 */
package com.lannerix.iphone.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Ios_WallpaperActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * These are the asset paths in the order the grid must list them, and index i is page i.
     */
    private final String[] shipped = {"sticker2/wallpaper/wallpaper_1.png", "sticker2/wallpaper/wallpaper_2.png",
            "sticker2/wallpaper/wallpaper_3.png", "sticker2/wallpaper/wallpaper_4.png"};

    private Ios_WallpaperViewPagerActivity pagerAt(int pos) {
        Ios_WallpaperViewPagerActivity pager = Robolectric.buildActivity(Ios_WallpaperViewPagerActivity.class,
                new Intent(app, Ios_WallpaperViewPagerActivity.class).putExtra("pos", pos)).setup().get();
        // Lets posted work run so the pager has its pages and position.
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    @Test
    public void gridListsTheShippedImagesAndATapOpensThePagerThere() {
        Ios_WallpaperActivity activity = Robolectric.buildActivity(Ios_WallpaperActivity.class,
                new Intent(app, Ios_WallpaperActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(shipped), ((app.adapter.WallpaperAdapter) activity.recyclerView.getAdapter()).imageNames);
        // Tapping the third cell passes pos 2, so the pager opens on item 2.
        activity.recyclerView.getChildAt(2).findViewById(R.id.iv_wallpaper).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ios_WallpaperViewPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("pos", -1));
        assertEquals(2, pagerAt(2).pager.getCurrentItem());
    }

    @Test
    public void setAsWallpaperSetsTheShownImage() throws Exception {
        Ios_WallpaperViewPagerActivity pager = pagerAt(1);
        // Moves from start page 1 to page 3, so the image set must follow the current item, not
        // the start.
        pager.pager.setCurrentItem(3);
        pager.wallpaperButton.performClick();
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Compares one fixed pixel value expected at the top-left of the page-3 image.
        assertEquals(0xFF8E24AA, set.getPixel(0, 0));
    }

    @Test
    public void shareSendsTheShownImageAsAStream() throws Exception {
        Ios_WallpaperViewPagerActivity pager = pagerAt(2);
        // The cache is cleared around the share because FileProvider roots left by earlier tests
        // point at other folders.
        Ios_CreateQuotesActivityTest.clearFileProviderRoots();
        pager.shareButton.performClick();
        Ios_CreateQuotesActivityTest.clearFileProviderRoots();
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider". Page 2 maps to wallpaper_3.png in
        // the cache.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("wallpaper_3.png"));
        // Compares the cached copy's length with what available() reports for the shipped asset's
        // stream.
        assertEquals(new File(pager.getCacheDir(), "wallpaper_3.png").length(), app.getAssets().open(shipped[2]).available());
    }
}
