/*
 * Robolectric tests of the photo tab in Ios_MainActivity, run against TestMediaProvider registered
 * as the MediaStore authority and real files under DCIM. Each test rebuilds the activity through
 * open(), then drives the grid, selection toolbar, popup menus and dialogs, idling the main looper
 * after clicks so posted work runs. Copy and move continue into Ios_StorageActivity to paste, and
 * background jobs (paste, delete, compress) are awaited with waitFor, which polls a condition.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.zzekv;
import com.lannerix.iphone.CopyData.Ios_StorageActivity;
import com.lannerix.iphone.ImageEdit.Ios_SwipeAlbumActivity;
import com.lannerix.iphone.Ios_MainActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import gallery.GalleryState;
import gallery.SortDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import u7.DateItem;
import u7.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoStorageFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
    /**
     * Seconds, not milliseconds: photo() multiplies by 1000 for the file time and passes seconds
     * to the provider row.
     */
    private final long now = System.currentTimeMillis() / 1000;
    private Ios_MainActivity main;
    private PhotoStorageFragment f;
    private File a, b, c;

    // Two photos today (a newer than b), one a year after 1970; an empty file the grid skips.
    @Before
    public void photos() throws Exception {
        // Granted before any activity is built, so storage permission checks pass from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // images is static, so rows from earlier tests are cleared first.
        TestMediaProvider.images.clear();
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
        dcim.mkdirs();
        a = photo("a.jpg", 10, now);
        b = photo("b.jpg", 30, now - 60);
        // 86400 × 365 seconds is one year after 1970, a day far from today with its own header.
        c = photo("c.jpg", 20, 86400L * 365);
        // Zero bytes: the grid skips it, which is why 5 entries and not 6 are expected later.
        photo("empty.jpg", 0, now);
        // c is the only path stored as a favourite, which the grid test checks on c's cell.
        zzekv.setFavourites(app, new ArrayList<>(Collections.singletonList(c.getPath())));
    }

    private File photo(String name, int size, long seconds) throws Exception {
        File file = new File(dcim, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // The file's time and the provider row carry the same instant, in milliseconds and seconds
        // respectively.
        file.setLastModified(seconds * 1000);
        TestMediaProvider.add(TestMediaProvider.images, file, seconds);
        return file;
    }

    private void open() {
        main = Robolectric.buildActivity(Ios_MainActivity.class).setup().get();
        // Idling runs the work posted during setup, so the grid is filled before the fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        f = PhotoStorageFragment.instance;
    }

    private View cell(int position) {
        RecyclerView rv = f.recyclerView;
        // RecyclerView creates view holders only after layout, so the list is measured and laid
        // out first. At 4000 px tall every cell of these short lists is bound; otherwise
        // findViewHolderForAdapterPosition could return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String path(int position) {
        // Positions include date headers, so only positions holding a VideoItem may be passed
        // here.
        return ((VideoItem) f.objectList.get(position)).path;
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never shown; its item listener is called directly with the item looked up
        // by id.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog nameDialog(String name) {
        // Acts on the newest dialog, the name prompt the last action opened, and leaves validation
        // to the code under test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText(name);
        click(dialog.findViewById(R.id.btn_ok));
        return dialog;
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        // Up to 300 rounds, each a 10 ms real sleep that lets background threads run plus 100 ms
        // of looper time for their posted and delayed tasks. That is about 3 s of real time before
        // the final assert fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    // FileProvider caches the roots of the first test's storage dirs; each test has its own
    private static void clearFileProviderRoots() throws Exception {
        // Reflection on FileProvider's private static root cache, using the library's own field
        // name.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void gridGroupsByDayNewestFirstAndMarksFavourites() throws Exception {
        open();
        // Two date headers plus three photos: [Today, a, b, header, c].
        assertEquals(5, f.objectList.size());
        assertEquals(4, ((GridLayoutManager) f.recyclerView.getLayoutManager()).getSpanCount());
        assertTrue(f.objectList.get(0) instanceof DateItem && f.objectList.get(3) instanceof DateItem);
        // a is 60 s newer than b, so newest-first puts a in the first photo slot.
        assertEquals(a.getPath(), path(1));
        assertEquals(b.getPath(), path(2));
        assertTrue(((VideoItem) f.objectList.get(4)).favorite);
        assertEquals(View.VISIBLE, cell(4).findViewById(R.id.iv_fav_image).getVisibility());
        assertEquals("Today", ((TextView) cell(0).findViewById(R.id.txt_date)).getText().toString());

        // A fourth photo, two days old, is added and the activity rebuilt to check a relative day
        // label.
        photo("d.jpg", 5, now - 2 * 86400);
        open();
        assertEquals("2 days ago", ((TextView) cell(5).findViewById(R.id.txt_date)).getText().toString());

        // With no provider rows there is nothing to show and the empty view appears.
        TestMediaProvider.images.clear();
        open();
        assertEquals(View.VISIBLE, f.emptyView.getVisibility());
    }

    @Test
    public void sortDialogReSortsAndKeepsTheCode() {
        open();
        main.moreButton.performClick();
        menu(R.id.action_sorting);
        // The sort dialog is expected to be the fragment's first child fragment.
        SortDialogFragment dialog = (SortDialogFragment) f.getChildFragmentManager().getFragments().get(0);
        dialog.rootView.findViewById(R.id.radio_Size_Asc).performClick();
        dialog.rootView.findViewById(R.id.radio_descending).performClick();
        click(dialog.rootView.findViewById(R.id.btn_done));
        // Size ascending, then descending direction: the stored code the test expects is 3, and b
        // at 30 bytes, the largest, takes the first photo slot.
        assertEquals(3, zzekv.getSortType(app));
        assertEquals(b.getPath(), path(1));
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        open();
        // Cell 4 is c. The viewer gets position 2 because viewerItems holds only photos, [a, b,
        // c], without headers.
        click(cell(4));
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Ios_SwipeAlbumActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("position", -1));
        assertEquals(c.getPath(), GalleryState.viewerItems.get(2).path);
    }

    @Test
    public void longPressTapsAndSelectAllUpdateTheCount() {
        open();
        // The long press selects a and starts selection; the tap on b then adds a second item.
        cell(1).performLongClick();
        assertEquals(View.VISIBLE, main.selectionToolbar.getVisibility());
        assertEquals(View.VISIBLE, f.bottomOptions.getVisibility());
        click(cell(2));
        assertEquals("2 items selected", main.selectedCountText.getText().toString());
        click(main.selectAllButton);
        // Select all yields 3, the photo count, so headers are not counted.
        assertEquals("3 items selected", main.selectedCountText.getText().toString());
        // Back leaves selection mode, hiding the bottom options and restoring the main toolbar.
        main.onBackPressed();
        assertEquals(View.GONE, f.bottomOptions.getVisibility());
        assertEquals(View.VISIBLE, main.mainToolbar.getVisibility());
    }

    @Test
    public void shareSendsTheSelectedPhotos() throws Exception {
        open();
        cell(1).performLongClick();
        click(cell(4));
        // Cleared before and after the send, so roots are built fresh here and none are left for
        // later tests.
        clearFileProviderRoots();
        click(f.buttonSend);
        clearFileProviderRoots();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The two selected photos, a and c, arrive as one multiple-send wrapped in the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertEquals("content", streams.get(0).getScheme());
    }

    // Pastes into a new folder "Album" in the explorer that the tab's copy or move opened
    private File pasteInAlbum() throws Exception {
        // The copy and move buttons are expected to start the explorer with type "CopyMove", and
        // this same intent opens Ios_StorageActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("CopyMove", intent.getStringExtra("type"));
        File album = new File(Environment.getExternalStorageDirectory(), "Album");
        album.mkdirs();
        Ios_StorageActivity explorer = Robolectric.buildActivity(Ios_StorageActivity.class, intent).setup().get();
        // Rows are only read once the explorer's progress bar is gone.
        waitFor(() -> explorer.progressBar.getVisibility() == View.GONE);
        int row = 0;
        while (!explorer.items.get(row).name.equals("Album")) {
            row++;
        }
        RecyclerView rv = explorer.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Opens Album, so the paste below targets it.
        click(rv.findViewHolderForAdapterPosition(row).itemView);
        click(explorer.findViewById(R.id.lout_past));
        return album;
    }

    @Test
    public void copyPastesInTheExplorerAndJoinsTheGrid() throws Exception {
        open();
        // Only c, cell 4, is selected.
        cell(4).performLongClick();
        click(f.buttonCopy);
        File copy = new File(pasteInAlbum(), "c.jpg");
        // The copy adds one entry (5 to 6) while the original c stays on disk.
        waitFor(() -> f.objectList.size() == 6);
        assertTrue(copy.exists() && c.exists());
        assertTrue(f.objectList.stream().anyMatch(o -> o instanceof VideoItem && ((VideoItem) o).path.equals(copy.getPath())));
    }

    @Test
    public void moveFromTwoDaysFilesEachUnderItsDay() throws Exception {
        open();
        cell(1).performLongClick();
        click(cell(4));
        click(f.buttonMove);
        String moved = new File(pasteInAlbum(), "c.jpg").getPath();
        // A move keeps the count at five, with the moved c at position 4, still under its own old
        // day.
        waitFor(() -> f.objectList.size() == 5 && moved.equals(path(4)));
        // today's a.jpg stays under today, c.jpg of 1971 under its own day
        assertTrue(f.objectList.get(3) instanceof DateItem);
        // Within today, a and b may come in either order, so either slot may hold the moved a.
        assertTrue(path(1).endsWith("Album/a.jpg") || path(2).endsWith("Album/a.jpg"));
    }

    @Test
    public void deleteRemovesTheFileAndItsEmptiedDay() throws Exception {
        open();
        cell(4).performLongClick();
        click(f.buttonDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Delete image successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.mainToolbar.getVisibility());
        assertFalse(c.exists());
        // c and its emptied day header are both gone: [Today, a, b].
        assertEquals(3, f.objectList.size());
        // Re-sorting with code 1 rebuilds the list, and c must not come back.
        f.onSortSelected(1);
        assertEquals(3, f.objectList.size());
    }

    @Test
    public void compressZipsThePhotosAndKeepsThem() throws Exception {
        open();
        cell(1).performLongClick();
        click(cell(2));
        click(f.buttonCompress);
        // An empty name is refused with the zip_validation toast.
        nameDialog("");
        assertEquals(app.getString(R.string.zip_validation), ShadowToast.getTextOfLatestToast());
        nameDialog("trip");
        File zip = new File(f.dirPathCompress, "trip.zip");
        waitFor(() -> "Compress file successfully".equals(ShadowToast.getTextOfLatestToast()));
        try (ZipFile entries = new ZipFile(zip)) {
            // Only file entries are counted; the archive holds a and b.
            assertEquals(2, entries.stream().filter(e -> !e.isDirectory()).count());
        }
        assertTrue(a.exists() && b.exists());

        // A second round selects c alone. Reusing "trip" hits the name-in-use check before "one"
        // succeeds.
        cell(4).performLongClick();
        click(f.buttonCompress);
        nameDialog("trip");
        assertEquals("File name already use", ShadowToast.getTextOfLatestToast());
        nameDialog("one");
        // Also waits for the progress dialog to close, so the job's end is seen and not just the
        // file's creation.
        waitFor(() -> new File(f.dirPathCompress, "one.zip").exists() && !f.progressDialog.isShowing());
        assertTrue(c.exists());
    }

    @Test
    public void renameAsksForAnotherExtensionThenRenamesOnDisk() {
        open();
        cell(1).performLongClick();
        click(f.buttonMore);
        menu(R.id.menu_rename);
        // Changing .jpg to .png opens a second confirmation, and until it is confirmed the file
        // stays as it was.
        Dialog rename = nameDialog("sea.png");
        assertTrue(a.exists());
        // OK on the newest dialog, the extension prompt, goes through with the rename and closes
        // both dialogs.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertFalse(rename.isShowing() || ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.exists());
        assertTrue(new File(dcim, "sea.png").exists());
        // The entry keeps position 1 and shows the new name.
        assertEquals("sea.png", ((VideoItem) f.objectList.get(1)).name);
    }

    @Test
    public void detailsShowTheSize() {
        open();
        // Cell 2 is b, 30 bytes.
        cell(2).performLongClick();
        click(f.buttonMore);
        menu(R.id.menu_details);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("b.jpg", ((TextView) details.findViewById(R.id.txt_title)).getText().toString());
        // The expected text comes from Android's Formatter for 30 bytes rather than a fixed
        // string, so it follows the test locale.
        assertEquals(Formatter.formatShortFileSize(app, 30),
                ((TextView) details.findViewById(R.id.txt_file_size)).getText().toString());
    }
}
