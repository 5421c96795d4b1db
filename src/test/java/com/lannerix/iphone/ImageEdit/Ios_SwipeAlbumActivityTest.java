/*
 * Tests the swiping photo viewer, fed the way the photos tab feeds it. Before each test, three
 * small JPEGs are written to DCIM and listed in the static GalleryState.viewerItems in the order
 * a, b, c. The open helper then passes the start index in "position". The tests cover the page
 * counter, toggling the bottom menu, back, rename rules, delete, the info dialog, the wallpaper
 * action and launching the editing hub. Actions in the overflow menu go through chooseMore.
 */
package com.lannerix.iphone.ImageEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lannerix.iphone.ImageEditing.Ios_EditingActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import gallery.GalleryState;
import u7.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class Ios_SwipeAlbumActivityTest {
    /**
     * DCIM is under the emulated external storage, so the files live there, where the rename and
     * delete tests look for them.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");

    @Before
    public void makePhotos() throws Exception {
        dir.mkdirs();
        // viewerItems is static, so it is emptied first; otherwise items and renamed paths from
        // earlier tests would remain in it.
        GalleryState.viewerItems.clear();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A real 8 by 8 JPEG gives each file a nonzero byte length, which the info and
                // wallpaper tests need.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            VideoItem item = new VideoItem();
            item.path = file.getAbsolutePath();
            item.name = name;
            item.date = file.lastModified();
            GalleryState.viewerItems.add(item);
        }
    }

    // As the photos tab opens the viewer: the list in GalleryState, the index in "position".
    private Ios_SwipeAlbumActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ios_SwipeAlbumActivity.class);
        intent.putExtra("position", position);
        return Robolectric.buildActivity(Ios_SwipeAlbumActivity.class, intent).setup().get();
    }

    /**
     * Opens the overflow popup through ll_more, then calls the popup's item listener with the item
     * looked up by id, which is the same code a tap on that item reaches.
     */
    private void chooseMore(Ios_SwipeAlbumActivity activity, int itemId) {
        activity.findViewById(R.id.ll_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void swipeMovesCounterTapTogglesMenuBackCloses() {
        Ios_SwipeAlbumActivity activity = open(1);
        // The counter is one-based: index 1 shows "2/3".
        assertEquals("2/3", activity.titleView.getText().toString());
        activity.pager.setCurrentItem(2);
        assertEquals("3/3", activity.titleView.getText().toString());
        // The tapped view is the full-size photo inside the pager's first child; each tap on it
        // flips the bottom menu, first hiding it and then showing it.
        View photo = activity.pager.getChildAt(0).findViewById(R.id.photo_full_image);
        photo.performClick();
        assertEquals(View.GONE, activity.bottomMenu.getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, activity.bottomMenu.getVisibility());
        activity.onBackPressed();
        // Back must finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renameKeepsExtensionAndRefusesEmptyName() {
        Ios_SwipeAlbumActivity activity = open(1);
        activity.findViewById(R.id.ll_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_file_name);
        // The dialog shows the name without its extension, so "b.jpg" appears as "b".
        assertEquals("b", name.getText().toString());
        name.setText("");
        dialog.findViewById(R.id.btn_ok).performClick();
        // An empty name is refused with a toast and the file is left as it was.
        assertEquals("Enter file name..", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "b.jpg").exists());
        name.setText("c");
        dialog.findViewById(R.id.btn_ok).performClick();
        // "c" would become c.jpg, which already exists, so the rename is refused and both files
        // remain.
        assertEquals(activity.getString(R.string.storage_name_taken), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "b.jpg").exists() && new File(dir, "c.jpg").exists());
        name.setText("holiday");
        // An accepted name keeps the old extension, so b.jpg becomes holiday.jpg, and entry 1 of
        // the shared list is updated to the new path.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(new File(dir, "b.jpg").exists());
        assertTrue(new File(dir, "holiday.jpg").exists());
        assertEquals(new File(dir, "holiday.jpg").getAbsolutePath(), GalleryState.viewerItems.get(1).path);
    }

    @Test
    public void deleteRemovesFileAndPage() {
        Ios_SwipeAlbumActivity activity = open(0);
        activity.findViewById(R.id.ll_delete_file).performClick();
        // Cancel in the confirm dialog must leave the file in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
        assertTrue(new File(dir, "a.jpg").exists());
        activity.findViewById(R.id.ll_delete_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertFalse(new File(dir, "a.jpg").exists());
        // Deleting page 0 shrinks the adapter from 3 to 2 and keeps index 0, which now holds
        // b.jpg, so the counter reads "1/2".
        assertEquals(2, activity.pager.getAdapter().getCount());
        assertEquals(0, activity.pager.getCurrentItem());
        assertTrue(GalleryState.viewerItems.get(0).path.endsWith("b.jpg"));
        assertEquals("1/2", activity.titleView.getText().toString());
    }

    @Test
    public void infoShowsNameAndSize() {
        Ios_SwipeAlbumActivity activity = open(1);
        chooseMore(activity, R.id.menu_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("b.jpg", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        String size = ((TextView) dialog.findViewById(R.id.tv_size)).getText().toString();
        // Only the start of the size text is checked: it must begin with the file's length in
        // bytes.
        assertTrue(size, size.startsWith(new File(dir, "b.jpg").length() + ""));
    }

    @Test
    public void setAsWallpaperReachesWallpaperManager() {
        Ios_SwipeAlbumActivity activity = open(1);
        chooseMore(activity, R.id.menu_set_as_wallpapers);
        WallpaperManager manager = WallpaperManager.getInstance(activity.getApplicationContext());
        // The shadow keeps the bitmap set for each flag, so a non-null system bitmap shows that
        // the call reached WallpaperManager.
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void editStartsHubWithBothExtras() {
        Ios_SwipeAlbumActivity activity = open(1);
        // ll_rename starts Ios_EditingActivity. The current photo goes in imagePath, and an
        // outputPath under the cache directory is named IMG_ and ends in .jpeg.
        activity.findViewById(R.id.ll_rename).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ios_EditingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GalleryState.viewerItems.get(1).path, next.getStringExtra("imagePath"));
        String output = next.getStringExtra("outputPath");
        assertTrue(output, output.startsWith(activity.getCacheDir().getPath() + "/IMG_") && output.endsWith(".jpeg"));
    }
}
