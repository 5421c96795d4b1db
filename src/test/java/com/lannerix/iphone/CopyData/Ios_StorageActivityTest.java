/*
 * Drives the storage browser under Robolectric over a small tree in external storage: folder A
 * holding in.txt, an empty folder c, b.txt and .hidden. open builds the screen for a type extra
 * and waits for its progress bar to hide. The helpers lay out the list, find rows by name, tap,
 * long-press, pick popup items and fill the name dialog. waitFor polls background work by sleeping
 * and advancing the main looper's clock.
 */
package com.lannerix.iphone.CopyData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.zzekv;
import com.lannerix.iphone.ImageEditing.Ios_EditingActivity;
import com.lannerix.iphone.VideoPlayer.ViewPlus.Ios_VideoPlayerActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import gallery.GalleryState;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class Ios_StorageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File root;
    /**
     * open sets this each time, and every helper reads it, so a second open makes them act on the
     * new screen.
     */
    private Ios_StorageActivity a;

    @Before
    public void tree() throws Exception {
        // Both permissions are granted before any open, since the screen reads and writes external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory();
        new File(root, "A").mkdirs();
        // c stays empty, and the back test relies on that when it opens an empty folder.
        new File(root, "c").mkdirs();
        Files.write(new File(root, "A/in.txt").toPath(), "in".getBytes());
        Files.write(new File(root, "b.txt").toPath(), "hello".getBytes());
        // A dotted name stays out of the default listing, which then shows three names.
        Files.write(new File(root, ".hidden").toPath(), "h".getBytes());
        // Each test starts from sort type 1, which gives the order A, b.txt, c.
        zzekv.setSortType(app, 1);
        // FileProvider keeps its roots in a static cache; an earlier test's storage folder is stale.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private Ios_StorageActivity open(String type) {
        a = Robolectric.buildActivity(Ios_StorageActivity.class,
                new Intent(app, Ios_StorageActivity.class).putExtra("type", type)).setup().get();
        // The listing loads off the main thread, and the progress bar turning GONE marks it done.
        waitFor(() -> a.progressBar.getVisibility() == View.GONE);
        return a;
    }

    private void waitFor(BooleanSupplier done) {
        // Runs at most 300 rounds of a 10 ms sleep plus a 100 ms looper advance, then asserts. A
        // condition that stays false fails the test instead of hanging it.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The paste and its finish tasks are posted with short delays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.items.size(); i++) {
            // Entries named Android are skipped, so comparisons see only the test's own tree.
            if (!a.items.get(i).name.equals("Android")) {
                names.add(a.items.get(i).name);
            }
        }
        return names;
    }

    private View row(RecyclerView rv, int pos) {
        // The list is measured and laid out by hand at 1080x4000 so view holders exist for the
        // rows. Without a layout pass, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private int pos(String name) {
        for (int i = 0; i < a.items.size(); i++) {
            if (a.items.get(i).name.equals(name)) return i;
        }
        // A name not in the list fails with that name as the message.
        throw new AssertionError(name);
    }

    private void tap(String name) {
        row(a.recyclerView, pos(name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(String name) {
        // Unlike tap, this is not followed by an idle, and tests read the selection state right
        // after it.
        row(a.recyclerView, pos(name)).performLongClick();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly rather than through a shown menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void nameDialog(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_file_name)).setText(name);
        d.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensStartFolderSortedWithCrumbAndKeepsSort() {
        open("Internal");
        // The hidden file is absent and sort type 1 applies, and the root shows a single crumb.
        assertEquals(List.of("A", "b.txt", "c"), names());
        assertEquals(1, a.headerAdapter.getItemCount());
        // Sort type 2 reverses the order and is stored, so getSortType then returns 2.
        a.onSortSelected(2);
        assertEquals(List.of("c", "b.txt", "A"), names());
        assertEquals(2, zzekv.getSortType(app));
    }

    @Test
    public void folderRowCrumbAndBack() {
        open("Internal");
        tap("A");
        assertEquals(List.of("in.txt"), names());
        // Entering A adds a second crumb.
        assertEquals(2, a.headerAdapter.getItemCount());
        a.onBackPressed();
        assertTrue(names().contains("b.txt"));
        tap("A");
        // Tapping the first crumb returns to the root.
        row(a.headerRecyclerView, 0).findViewById(R.id.txt_crumb).performClick();
        assertTrue(names().contains("b.txt"));
        // Internal storage chosen while an empty folder is shown.
        tap("c");
        click(R.id.btn_internal_storage);
        assertTrue(names().contains("b.txt"));
        // At the root, back finishes the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchFiltersAndCloseRestores() {
        open("Internal");
        click(R.id.iv_search);
        // The query B.T finds b.txt, so matching ignores case.
        a.searchEdit.setText("B.T");
        assertEquals(List.of("b.txt"), names());
        click(R.id.iv_back_search);
        // Closing search brings back all three names.
        assertEquals(3, names().size());
    }

    @Test
    public void gridChoiceAndHiddenFilesAreKept() {
        open("Internal");
        // The grid and hidden choices made here must survive a new open, which the second open
        // below checks.
        click(R.id.iv_list_grid);
        click(R.id.iv_more);
        menu(R.id.menu_hidden);
        assertTrue(names().contains(".hidden"));
        open("Internal");
        assertTrue(a.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(names().contains(".hidden"));
    }

    @Test
    public void selectByPressAndTapThenAllThenLeave() {
        open("Internal");
        press("b.txt");
        // Once a long press starts selection, a plain tap selects another row instead of opening
        // it.
        tap("c");
        assertEquals(2, a.selectedCount);
        assertEquals(View.VISIBLE, a.bottomOptionLayout.getVisibility());
        click(R.id.ll_check_all);
        // Check all selects every item, so the count matches items.size() rather than names().
        assertEquals(a.items.size(), a.selectedCount);
        click(R.id.iv_close);
        assertEquals(View.GONE, a.bottomOptionLayout.getVisibility());
        // Closing clears each item's selected flag and hides the bottom bar.
        assertFalse(a.items.get(pos("b.txt")).isSelected);
    }

    @Test
    public void createFolderRefusesEmptyAndTakenNames() {
        open("Internal");
        click(R.id.iv_more);
        menu(R.id.menu_create_folder);
        // An empty name is refused and the dialog stays open, so the next call types "New" into
        // it.
        nameDialog("");
        nameDialog("New");
        assertTrue(new File(root, "New").isDirectory());
        assertTrue(names().contains("New"));
        click(R.id.iv_more);
        menu(R.id.menu_create_folder);
        // b.txt is already taken by a file, so no folder is made and the file is left as it was.
        nameDialog("b.txt");
        assertTrue(new File(root, "b.txt").isFile());
    }

    @Test
    public void copyMoveModePastesIntoTheFolderAndCloses() throws Exception {
        // CopyMove mode takes its files and copy flag from GalleryState, which must be set before
        // open. With isCopy true the source is kept.
        GalleryState.selectedFiles = new ArrayList<>(List.of(new File(root, "b.txt")));
        GalleryState.isCopy = true;
        open("CopyMove");
        tap("A");
        click(R.id.lout_past);
        // In this mode the paste finishes the screen, which also signals that the copy is done.
        waitFor(() -> a.isFinishing());
        assertEquals("hello", new String(Files.readAllBytes(new File(root, "A/b.txt").toPath())));
        assertTrue(new File(root, "b.txt").exists());
    }

    @Test
    public void moveAndClashGetsNewName() throws Exception {
        // A file with the same name already waits in A, forcing a clash.
        Files.write(new File(root, "A/b.txt").toPath(), "old".getBytes());
        open("Internal");
        press("b.txt");
        // b.txt and folder c are now both selected.
        press("c");
        click(R.id.lout_move);
        tap("A");
        click(R.id.lout_past);
        waitFor(() -> names().contains("c"));
        assertFalse(new File(root, "b.txt").exists());
        assertTrue(new File(root, "A/c").isDirectory());
        // A now holds in.txt, the old b.txt, the renamed moved b.txt and c, which makes four
        // entries.
        assertEquals(4, new File(root, "A").list().length);
        assertEquals("old", new String(Files.readAllBytes(new File(root, "A/b.txt").toPath())));
    }

    @Test
    public void clashOfANameWithoutDotGetsTheSuffixOnCopyAndMove() throws Exception {
        Files.write(new File(root, "LICENSE").toPath(), "new".getBytes());
        Files.write(new File(root, "A/LICENSE").toPath(), "old".getBytes());
        open("Internal");
        // Copies and then moves the same LICENSE into A, which already has one.
        for (int op : new int[]{R.id.lout_copy, R.id.lout_move}) {
            press("LICENSE");
            click(op);
            tap("A");
            click(R.id.lout_past);
            // A holds in.txt and LICENSE. The copy adds a renamed file for three entries, and the
            // move adds another for four.
            waitFor(() -> names().size() == (op == R.id.lout_copy ? 3 : 4));
            // Back returns to the root so the next round can select LICENSE there.
            a.onBackPressed();
        }
        assertFalse(new File(root, "LICENSE").exists());
        // A clashing name without a dot gets an underscore and digits appended. The two clashes
        // produce two distinct names.
        assertEquals(2, new File(root, "A").list((dir, name) -> name.matches("LICENSE_\\d+")).length);
        assertEquals("old", new String(Files.readAllBytes(new File(root, "A/LICENSE").toPath())));
    }

    @Test
    public void deleteAfterConfirmation() throws Exception {
        open("Internal");
        press("b.txt");
        click(R.id.lout_delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The dialog's button starts the delete; the worker deletes the file, and the list shown
        // changes only on the UI thread.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Waits up to 3 s for the file to vanish without running the looper, then another 200 ms.
        // This lets the list be checked before its UI update runs.
        for (int i = 0; i < 300 && new File(root, "b.txt").exists(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        assertFalse(new File(root, "b.txt").exists());
        // The row is still listed because its removal has been posted to the main thread and has
        // not run yet.
        assertTrue(names().contains("b.txt"));
        // Only now is the looper driven, and the row goes away.
        waitFor(() -> !names().contains("b.txt"));
        assertFalse(new File(root, "b.txt").exists());
    }

    @Test
    public void renameFromMoreRefusesTakenName() {
        open("Internal");
        press("b.txt");
        click(R.id.lout_more);
        menu(R.id.menu_rename);
        // c is taken by a folder, so the rename is refused and b.txt stays.
        nameDialog("c");
        assertTrue(new File(root, "b.txt").exists());
        press("b.txt");
        click(R.id.lout_more);
        menu(R.id.menu_rename);
        nameDialog("d.txt");
        assertTrue(new File(root, "d.txt").exists());
        assertTrue(names().contains("d.txt"));
    }

    @Test
    public void compressThenExtractGivesSameBytes() throws Exception {
        open("Internal");
        press("b.txt");
        click(R.id.lout_compress);
        // The archive is named z and appears as z.zip in the same folder once the background job
        // ends.
        nameDialog("z");
        waitFor(() -> names().contains("z.zip"));
        press("z.zip");
        // Selecting a zip shows the extract option.
        assertEquals(View.VISIBLE, a.extractLayout.getVisibility());
        click(R.id.lout_extract);
        // Extracting into out puts b.txt directly inside it, with the same bytes.
        nameDialog("out");
        waitFor(() -> names().contains("out"));
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(new File(root, "out/b.txt").toPath()));
    }

    @Test
    public void favouriteIsKept() {
        open("Internal");
        press("b.txt");
        click(R.id.ll_favourite);
        // Favourites are stored by full path through zzekv. A fresh open reads them back as the
        // item's flag.
        assertTrue(zzekv.getFavourites(app).contains(new File(root, "b.txt").getPath()));
        open("Internal");
        assertTrue(a.items.get(pos("b.txt")).isFavourite);
    }

    @Test
    public void rowsOpenEditorPlayerOrChooser() throws Exception {
        // These are one-byte files, so only the extension decides which screen opens.
        Files.write(new File(root, "p.jpg").toPath(), new byte[]{1});
        Files.write(new File(root, "v.mp4").toPath(), new byte[]{1});
        Files.write(new File(root, "w.mkv").toPath(), new byte[]{1});
        open("Internal");
        tap("p.jpg");
        // An image opens the editor.
        assertEquals(Ios_EditingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap("w.mkv");
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(Ios_VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(new File(root, "w.mkv").getPath(), player.getStringExtra("path"));
        // The player gets the tapped path and a list of 2, matching the two video files in this
        // folder.
        assertEquals(2, ((List<?>) player.getSerializableExtra("list")).size());
        tap("b.txt");
        // Other types go to a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
    }
}
