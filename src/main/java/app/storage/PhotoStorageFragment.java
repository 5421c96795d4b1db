/*
 * Lists the device's images from the media store as a four-column grid grouped under day headers,
 * and runs selection actions on them: share, copy or move, delete, zip, rename and details.
 * loadMedia groups query rows into itemsByDate by day, buildItemList flattens that map into
 * objectList in the saved sort mode, and refresh binds objectList to a new MediaAdapter whose tap
 * and long-press callbacks come back here. Taps toggle VideoItem.selected, and updateSelection
 * then recounts, records selectedIndex and hasProtectedItem, and enables or hides the bottom bar.
 * Delete and compress run on worker threads and post their UI steps back to the main thread,
 * sharing one progressDialog. When storage access must be granted first, pendingAction carries the
 * operation across to onActivityResult. Event bus subscriptions made in onCreateView let other
 * screens trigger reloads and react to finished zips.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.zzekv;
import com.lannerix.iphone.CopyData.Ios_StorageActivity;
import com.lannerix.iphone.ImageEdit.Ios_SwipeAlbumActivity;
import com.lannerix.iphone.Ios_MainActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import app.adapter.MediaAdapter;

import ads.admob.AdManager;

import archive.ZipUtils;

import util.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import events.FileRenamedEvent;
import u7.CompressDoneEvent;
import u7.DateItem;
import u7.ListChangedEvent;
import u7.MediaRefreshEvent;
import u7.VideoItem;

import gallery.FileUtils;
import gallery.OnSortSelectedListener;
import gallery.EventBus;
import gallery.GalleryState;
import gallery.SortDialogFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoStorageFragment extends Fragment implements View.OnClickListener, OnSortSelectedListener {
    /**
     * Recreated by every refresh over the same objectList, and null until the first refresh that
     * finds rows, which is why clearSelection and removeFromList check it before notifying.
     */
    public MediaAdapter adapter;
    /**
     * Assigned in onCreateView before loadMedia runs, because refresh uses it to load a banner
     * into nativeLayout.
     */
    public AdManager adLoader;
    public LinearLayout bottomOptions;
    public LinearLayout buttonCompress;
    public LinearLayout buttonCopy;
    public LinearLayout buttonDelete;
    public LinearLayout buttonMore;
    public LinearLayout buttonMove;
    public LinearLayout buttonSend;
    public TextView deleteLabel;
    public TextView compressLabel;
    public TextView copyLabel;
    public TextView moreLabel;
    public TextView moveLabel;
    public TextView sendLabel;
    /**
     * Base name typed in the compress dialog, with everything from its first dot on cut off.
     * compressFiles uses it both for the zip file and for the staging folder.
     */
    public String createdZipName;
    public ImageView compressIcon;
    /**
     * Folder every zip is written to, set in onCreateView to the compress subfolder of the app
     * folder on external storage; the compress dialog also checks it for a name clash.
     */
    public String dirPathCompress;
    public ImageView deleteIcon;
    public LinearLayout emptyView;
    public ImageView copyIcon;
    /**
     * True when the last updateSelection found a selected path containing storagePath. It decides
     * whether compress first checks write permission, and startCopyMove copies it into
     * GalleryState.needsPermission.
     */
    public boolean hasProtectedItem = false;
    public ImageView moveIcon;
    public RelativeLayout nativeLayout;
    /**
     * Holds DateItem and VideoItem entries mixed together. Each header is followed directly by
     * its items. Every loop below skips non-VideoItem entries for this reason.
     */
    public List<Object> objectList = new ArrayList<>();
    /**
     * One dialog shared by delete and compress. Each operation rewrites its message before showing
     * it, and that operation's UI-thread step dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Operation to resume after the storage-access result: onActivityResult restarts delete for 1
     * and compress for 3; any other value resumes nothing.
     */
    public int pendingAction = 0;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ImageView sendIcon;
    /**
     * Root returned by zzekv.getSdCardRoot. A file whose path contains it counts as protected:
     * rename goes through FileUtils.rename and compress may ask for permission. Null or empty
     * turns these checks off.
     */
    public String storagePath;
    /**
     * File or folder most recently handed to ZipUtils.zip. onCompressed reads it to report an
     * error when null and to delete the staging copy after a multi-file zip.
     */
    public File zipExtract = null;
    /**
     * Maps a day key in "MMM dd, yyyy" form to that day's items, in the order keys were first
     * inserted. buildItemList flattens it, and removeFromGroups keeps it in step with deletions so
     * a rebuild does not bring deleted rows back.
     */
    public LinkedHashMap<String, ArrayList<VideoItem>> itemsByDate;
    /**
     * Count from the last updateSelection, zeroed by clearSelection. Exactly 1 switches compress
     * to single-file mode and shows rename and details in the more menu.
     */
    public int totalSelectedItems = 0;
    /**
     * objectList position of the last selected item found by updateSelection. clearSelection does
     * not reset it, so showRename, showDetails, renameFile and single-file compress can still use
     * it after the selection is cleared.
     */
    public int selectedIndex = 0;

    /**
     * Static handle to the most recently created fragment, set in onCreateView.
     */
    public static PhotoStorageFragment instance;

    /**
     * Handles the toolbar popup; only the sort item acts, opening the sort dialog whose choice
     * comes back through onSortSelected. Returning false reports the click as not consumed.
     */
    public boolean onSortMenuClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_sort) {
            SortDialogFragment sortDialogFragment = new SortDialogFragment(this);
            sortDialogFragment.show(getChildFragmentManager(), sortDialogFragment.getTag());
        }
        return false;
    }

    /**
     * Counts selected VideoItems and reports the count to the host. The cast requires this
     * fragment to be hosted by Ios_MainActivity. Any exception during the scan is swallowed, so
     * the count reported is whatever was reached.
     */
    public final void updateSelectionCount(boolean forceRefresh) {
        Ios_MainActivity mainActivity = (Ios_MainActivity) getActivity();
        int selectedCount = 0;

        try {
            for (int i = 0; i < objectList.size(); i++) {
                if (objectList.get(i) != null && objectList.get(i) instanceof VideoItem) {
                    if (((VideoItem) objectList.get(i)).selected) {
                        selectedCount++;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        mainActivity.setSelectionMode(selectedCount, forceRefresh);
    }

    /**
     * Only the exact, case-sensitive string "Sorting" does anything; any other option is logged
     * and ignored.
     */
    public void prepareOption(String option) {
        Log.e("Tag", "prepateOption  -- " + option);
        if (option.equals("Sorting")) {
            SortDialogFragment sortDialogFragment = new SortDialogFragment(this);
            sortDialogFragment.show(getChildFragmentManager(), sortDialogFragment.getTag());
        }
    }

    /**
     * Renames within the same parent folder, so newName must be a bare name without separators. An
     * existing target shows a validation dialog and leaves the file untouched.
     */
    public void renameFile(File file, String newName) {
        // The target path is the parent folder joined with the new name by a slash, so /x/a.jpg
        // renamed to "b.jpg" becomes /x/b.jpg.
        File newFile = new File(file.getParent() + "/" + newName);
        Log.e("1", "file name: " + file.getPath());
        if (newFile.exists()) {
            Log.e("rename", "File already exists!");
            Dialog dialog = new Dialog(getActivity(), R.style.MyAlertDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_rename_same_name_validation);
            dialog.setCanceledOnTouchOutside(true);
            AppUtils.prepareDialog(Color.TRANSPARENT, dialog.getWindow(), dialog, Gravity.CENTER, R.id.btn_ok).setOnClickListener(v -> dialog.dismiss());
            dialog.show();
            return;
        }

        // Files under storagePath are renamed by FileUtils.rename, and this branch returns without
        // updating objectList, the adapter or posting FileRenamedEvent.
        if (storagePath != null && !storagePath.equalsIgnoreCase("") && file.getPath().contains(storagePath)) {
            FileUtils.rename(file, newName, getActivity());
            return;
        }
        if (file.renameTo(newFile)) {
            Log.e("LOG", "File renamed...");
            // The scan lets the media store pick up the new path; the empty callback means nothing
            // waits for it to finish.
            MediaScannerConnection.scanFile(getActivity(), new String[]{newFile.getPath()}, null, (path, uri) -> {
            });
            // The row at selectedIndex is assumed to be the file just renamed; path and name are
            // updated in place because the adapter and later actions read them from the item.
            if (objectList.get(selectedIndex) instanceof VideoItem) {
                VideoItem video = (VideoItem) objectList.get(selectedIndex);
                video.path = newFile.getPath();
                video.name = newFile.getName();
            }

            adapter.notifyItemChanged(selectedIndex);
            Toast.makeText(getActivity(), "Rename file successfully", Toast.LENGTH_SHORT).show();
            // Subscribers elsewhere learn of the rename through the bus, receiving both the old
            // and the new File.
            EventBus.getInstance().post(new FileRenamedEvent(file, newFile));
            return;
        }
        // Reached when renameTo returns false; the user gets no message, only this log line.
        Log.e("LOG", "File not renamed...");
    }

    /**
     * true selects every item and puts all of them into selection mode; false clears both flags on
     * every item, hides the bottom bar and zeroes the count. Both branches report the resulting
     * count to the host activity at the end.
     */
    public void selectAll(boolean forceAll) {
        Log.e("Tag", "boolean ff  " + forceAll);
        if (forceAll) {
            for (int i = 0; i < objectList.size(); i++) {
                if (objectList.get(i) != null && objectList.get(i) instanceof VideoItem) {
                    ((VideoItem) objectList.get(i)).selected = true;
                    ((VideoItem) objectList.get(i)).selectionMode = true;
                }
            }
            adapter.notifyDataSetChanged();
            // updateSelection recounts, records selectedIndex and hasProtectedItem, enables the
            // buttons and shows the bar; on a list with no items it counts 0 and resets instead.
            updateSelection();
        } else {
            for (int i = 0; i < objectList.size(); i++) {
                if (objectList.get(i) != null && objectList.get(i) instanceof VideoItem) {
                    VideoItem video = (VideoItem) objectList.get(i);
                    video.selected = false;
                    video.selectionMode = false;
                }
            }
            adapter.notifyDataSetChanged();
            bottomOptions.setVisibility(View.GONE);
            totalSelectedItems = 0;
        }
        updateSelectionCount(true);
    }

    /**
     * Hides the loading bar and shows either the empty view or the grid. Each call builds a new
     * layout manager and adapter over objectList, so scroll position and adapter state start
     * fresh.
     */
    public void refresh() {
        progressBar.setVisibility(View.GONE);
        if (objectList == null || objectList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        Log.e("Tag", "list " + objectList.size());
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MediaAdapter(getActivity(), objectList);

        // date headers span the full row, media items take one cell
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The 4 must stay equal to the span count passed to GridLayoutManager above, so
                // that one header fills exactly one row.
                return adapter.getItemViewType(i) == 1 ? 4 : 1;
            }
        });

        recyclerView.setAdapter(adapter);
        // The listeners belong to this adapter, so the videos tab keeps its own.
        adapter.clickListener = this::onItemClick;
        adapter.longClickListener = this::onItemLongClick;

        // The threshold counts header rows too, so two days with nine images in total make 11 rows
        // and load a banner.
        if (objectList != null && objectList.size() > 10) {
            adLoader.loadAdaptiveBanner(getActivity(), nativeLayout, new BannerVisibilityListener(this));
        }
    }

    /**
     * Takes every item out of selection mode and zeroes totalSelectedItems, but does not touch the
     * bottom bar, the button states or selectedIndex.
     */
    public final void clearSelection() {
        for (int i = 0; i < objectList.size(); i++) {
            if (objectList.get(i) != null && objectList.get(i) instanceof VideoItem) {
                VideoItem video = (VideoItem) objectList.get(i);
                video.selectionMode = false;
                video.selected = false;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        totalSelectedItems = 0;
    }

    /**
     * Passes the selected files to Ios_StorageActivity through GalleryState. The caller sets
     * GalleryState.isCopy beforehand to choose between copy and move. Files that no longer exist on
     * disk are left out.
     */
    public final void startCopyMove() {
        if (objectList != null) {
            // needsPermission takes the flag computed by the last updateSelection, not anything
            // from the loop below.
            GalleryState.needsPermission = hasProtectedItem;
            GalleryState.selectedFiles = new ArrayList<>();
            boolean hasProtected = false;

            for (int i = 0; i < objectList.size(); i++) {
                if (objectList.get(i) != null && objectList.get(i) instanceof VideoItem) {
                    VideoItem video = (VideoItem) objectList.get(i);
                    if (video.selected) {
                        File file = new File(video.path);
                        // Selected files removed from disk since the list was built are skipped,
                        // so the storage activity only receives paths that exist.
                        if (file.exists()) {
                            GalleryState.selectedFiles.add(file);
                            if (!hasProtected && storagePath != null && !storagePath.equalsIgnoreCase("") &&
                                    file.getPath().contains(storagePath)) {
                                hasProtected = true;
                            }
                        }
                    }
                }
            }

            // The selection is cleared before the activity starts; the chosen files are already
            // held in GalleryState.selectedFiles.
            resetSelection();
            Intent intent = new Intent(getActivity(), Ios_StorageActivity.class);
            intent.putExtra("type", "CopyMove");
            startActivity(intent);
        }
    }

    /**
     * Recounts after every tap or bulk change and drives the bottom bar from the result: button
     * states, visibility, the protected flag, selectedIndex and totalSelectedItems.
     */
    public void updateSelection() {
        int selectionCount = 0;
        boolean hasProtected = false;

        for (int i = 0; i < objectList.size(); i++) {
            if (objectList.get(i) != null && objectList.get(i) instanceof VideoItem) {
                VideoItem video = (VideoItem) objectList.get(i);
                if (video.selected) {
                    selectionCount++;
                    // The loop runs forward, so selectedIndex ends at the last selected position;
                    // with a single selection that is exactly the item rename, details and
                    // single-file compress act on.
                    selectedIndex = i;
                    if (!hasProtected && storagePath != null && !storagePath.equalsIgnoreCase("") &&
                            video.path.contains(storagePath)) {
                        hasProtected = true;
                    }
                }
            }
        }

        hasProtectedItem = hasProtected;
        // With nothing selected all six bottom actions are greyed and disabled; with one or more
        // they are all enabled.
        if (selectionCount == 0) {
            disableOption(buttonSend, sendIcon, sendLabel);
            disableOption(buttonMove, moveIcon, moveLabel);
            disableOption(buttonDelete, deleteIcon, deleteLabel);
            disableOption(buttonCopy, copyIcon, copyLabel);
            disableOption(buttonMore, copyIcon, moreLabel);
            disableOption(buttonCompress, compressIcon, compressLabel);
        } else {
            enableOption(buttonSend, sendIcon, sendLabel);
            enableOption(buttonMove, moveIcon, moveLabel);
            enableOption(buttonDelete, deleteIcon, deleteLabel);
            enableOption(buttonCopy, copyIcon, copyLabel);
            enableOption(buttonMore, copyIcon, moreLabel);
            enableOption(buttonCompress, compressIcon, compressLabel);
        }

        // Zero selections hide the bar and reset, leaving selection mode; any selection shows the
        // bar and reports the count to the host.
        if (selectionCount == 0) {
            setBottomBarVisible(true, false);
            resetSelection();
        } else {
            setBottomBarVisible(false, true);
            updateSelectionCount(true);
        }
        // Assigned last, after resetSelection may have zeroed it, so the field ends equal to this
        // scan's count.
        totalSelectedItems = selectionCount;
    }

    /**
     * Flattens itemsByDate into objectList as header-then-items per day, sorting each day by the
     * stored mode. Modes 1–6 are handled. Any other value leaves sortedItems empty, so that day and
     * its header are not added at all.
     */
    public void buildItemList() {
        // The mode is read on every rebuild, so a choice saved by onSortSelected takes effect
        // here.
        int sortType = zzekv.getSortType(getActivity());
        Set<String> set = itemsByDate.keySet();
        ArrayList dates = new ArrayList();
        dates.addAll(set);
        // objectList is cleared in place rather than replaced, so the list instance the current
        // adapter holds stays the same.
        objectList.clear();

        for (int i = 0; i < dates.size(); i++) {
            // Days keep itemsByDate's insertion order; the sort modes only reorder the items
            // within each day.
            ArrayList<VideoItem> dayItems = itemsByDate.get(dates.get(i));
            if (dayItems != null && dayItems.size() != 0) {
                DateItem header = new DateItem();
                header.date = (String) dates.get(i);
                ArrayList<VideoItem> sortedItems = new ArrayList<>();

                switch (sortType) {
                    case 1:
                        // Modes 1 and 2 compare display names ignoring case, A to Z and Z to A.
                        // Sorting reorders the day list stored in itemsByDate itself.
                        Collections.sort(dayItems, (d1, d2) -> d1.name.compareToIgnoreCase(d2.name));
                        sortedItems = dayItems;
                        break;
                    case 2:
                        Collections.sort(dayItems, (d1, d2) -> d2.name.compareToIgnoreCase(d1.name));
                        sortedItems = dayItems;
                        break;
                    case 3:
                        // Mode 3 puts the largest file first and mode 4 the smallest.
                        Collections.sort(dayItems, (d1, d2) -> Long.valueOf(d2.size).compareTo(d1.size));
                        sortedItems = dayItems;
                        break;
                    case 4:
                        Collections.sort(dayItems, (d1, d2) -> Long.valueOf(d1.size).compareTo(d2.size));
                        sortedItems = dayItems;
                        break;
                    case 5:
                        // Modes 5 and 6 order by modification time, newest first and oldest first,
                        // through sortList.
                        sortedItems = sortList(true, dayItems);
                        break;
                    case 6:
                        sortedItems = sortList(false, dayItems);
                        break;
                }

                if (sortedItems.size() != 0) {
                    objectList.add(header);
                    objectList.addAll(sortedItems);
                }
            }
        }

        // refresh binds the rebuilt list to a new adapter and hides the progress bar that
        // onSortSelected or onCreateView showed.
        refresh();
    }

    /**
     * Runs on the worker thread started by startCompress. With exactly one selection it zips the
     * selected file from where it lies; otherwise it copies the selected files into a staging
     * folder and zips that folder. Either way the zip is named createdZipName plus ".zip" under
     * dirPathCompress.
     */
    public void compressFiles() {
        String zipName = createdZipName;
        File stagingRoot = null;

        // Worked case with several files and the name "trip": copies go to
        // <external>/<app_name>/.ZIP/trip/, and since that folder's name is "trip" the zip becomes
        // dirPathCompress/trip.zip.
        if (totalSelectedItems != 1) {
            File appFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/" + getString(R.string.app_name));
            if (!appFolder.exists()) {
                appFolder.mkdirs();
            }
            // The dot-prefixed .ZIP folder holds only staging copies; onCompressed receives it as
            // folder and deletes it after zipping.
            stagingRoot = new File(appFolder.getPath() + "/.ZIP");
            if (!stagingRoot.exists()) {
                stagingRoot.mkdirs();
            }
            File stagingFolder = new File(stagingRoot.getPath() + "/" + zipName);
            if (!stagingFolder.exists()) {
                stagingFolder.mkdir();
            }

            for (int i = 0; i < objectList.size(); i++) {
                if (objectList.get(i) != null && objectList.get(i) instanceof VideoItem) {
                    VideoItem video = (VideoItem) objectList.get(i);
                    if (video.selected) {
                        File sourceFile = new File(video.path);
                        // Each selected file is copied under its own name into the staging folder;
                        // the originals stay where they are.
                        FileUtils.copy(sourceFile, new File(stagingFolder.getPath() + "/" + sourceFile.getName()), getActivity());
                    }
                }
            }
            zipExtract = stagingFolder;
        } else if (objectList.get(selectedIndex) instanceof VideoItem) {
            VideoItem video = (VideoItem) objectList.get(selectedIndex);
            File selectedFile = new File(video.path);
            if (!selectedFile.exists()) {
                selectedFile.mkdir();
            }
            zipExtract = selectedFile;
        }

        // zipPath stays empty when zipExtract is null, and onCompressed then shows the error
        // toast.
        String zipPath = "";
        if (zipExtract != null) {
            if (totalSelectedItems == 1) {
                zipPath = dirPathCompress + "/" + zipName + ".zip";
            } else {
                zipPath = dirPathCompress + "/" + zipExtract.getName() + ".zip";
            }
            ZipUtils.zip(zipExtract.getPath(), zipPath, "");
        }

        File zipFolder = stagingRoot;
        String finalZipPath = zipPath;
        // onCompressed touches dialogs and toasts, so it is posted to the UI thread; the
        // effectively final copies let the lambda capture the values.
        getActivity().runOnUiThread(() -> onCompressed(finalZipPath, zipFolder));
    }

    /**
     * Runs on the worker thread from deleteInBackground in three passes: delete the selected files
     * on disk, drop the deleted rows and any emptied headers from objectList, then trim
     * itemsByDate. The UI step is posted back to the main thread.
     */
    public void deleteSelected() {
        if (objectList != null) {
            ArrayList<String> deletedPaths = new ArrayList<>();
            ArrayList<String> deletedDates = new ArrayList<>();

            for (int i = 0; i < objectList.size(); i++) {
                if (objectList.get(i) != null && objectList.get(i) instanceof VideoItem) {
                    VideoItem video = (VideoItem) objectList.get(i);
                    if (video.selected) {
                        File file = new File(video.path);
                        // The item's own date and pattern made its day key in loadMedia, so
                        // removeFromGroups can find the group.
                        String date = new SimpleDateFormat("MMM dd, yyyy").format(video.date);
                        // Only files FileUtils.deleteFile reports as deleted are recorded; a
                        // failed delete keeps its row in the list.
                        if (FileUtils.deleteFile(file, getActivity())) {
                            deletedPaths.add(video.path);
                            deletedDates.add(date);
                            MediaScannerConnection.scanFile(getActivity(), new String[]{file.getPath()}, null,
                                    (path, uri) -> {
                                    });
                        }
                    } else {
                        // Unselected items leave selection mode here; the resetSelection at the
                        // end clears the rest.
                        video.selectionMode = false;
                    }
                }
            }

            // Example of the neighbour rule: in [H1, a, H2, b], deleting a removes a and then H1
            // because headers sit on both sides, leaving [H2, b]; deleting b, the last row after a
            // header, removes b and H2.
            for (int i = 0; i < objectList.size(); i++) {
                if (objectList.get(i) != null && objectList.get(i) instanceof VideoItem &&
                        ((VideoItem) objectList.get(i)).selected && deletedPaths.contains(((VideoItem) objectList.get(i)).path)) {
                    boolean beforeHeader = i != 0 && objectList.get(i - 1) instanceof DateItem;
                    boolean afterHeader = i < objectList.size() - 2 && objectList.get(i + 1) instanceof DateItem;

                    if ((beforeHeader && afterHeader) || (i == objectList.size() - 1 && beforeHeader)) {
                        objectList.remove(i);
                        objectList.remove(i - 1);
                    } else {
                        objectList.remove(i);
                    }
                    // Stepping back one after a removal makes the next pass look at the row that
                    // slid into this position.
                    if (i != 0) {
                        i--;
                    }
                }
            }

            // deletedPaths and deletedDates are filled together, so entries at the same index
            // belong to the same file, which is how removeFromGroups pairs them.
            removeFromGroups(deletedPaths, deletedDates);
            // Dismissing the dialog, notifying the adapter and showing a toast must happen on the
            // UI thread, hence the post.
            getActivity().runOnUiThread(() -> {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                totalSelectedItems = 0;
                resetSelection();
                adapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "Delete image successfully", Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Builds one multi-item send intent with a content URI for each selected file, then lets the
     * user choose the receiving app.
     */
    public void shareSelected() {
        ArrayList<Uri> shareUris = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        for (int i = 0; i < objectList.size(); i++) {
            if (objectList.get(i) != null && objectList.get(i) instanceof VideoItem) {
                VideoItem video = (VideoItem) objectList.get(i);
                if (video.selected) {
                    // getUriForFile needs the authority "<package>.provider" to match a
                    // FileProvider declared in the manifest and throws IllegalArgumentException
                    // otherwise.
                    shareUris.add(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(video.path)));
                }
            }
        }

        // The wildcard type lets one share carry files of any kind, since the intent holds only
        // URIs.
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
        startActivity(Intent.createChooser(shareIntent, "Share with..."));
    }

    /**
     * Opens a details dialog for the item at selectedIndex; the more menu offers it only when
     * exactly one item is selected. Resolution and duration rows start hidden and appear only when
     * they could be read.
     */
    public void showDetails() {
        if (objectList.get(selectedIndex) instanceof VideoItem) {
            Dialog dialog = new Dialog(getActivity(), R.style.MyAlertDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_details);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);

            File file = new File(((VideoItem) objectList.get(selectedIndex)).path);
            TextView txtTitle = dialog.findViewById(R.id.txt_title);
            TextView txtFormat = dialog.findViewById(R.id.txt_format);
            TextView txtTime = dialog.findViewById(R.id.txt_time);
            TextView txtResolution = dialog.findViewById(R.id.txt_resolution);
            TextView txtFileSize = dialog.findViewById(R.id.txt_file_size);
            TextView txtDuration = dialog.findViewById(R.id.txt_duration);
            TextView txtPath = dialog.findViewById(R.id.txt_path);
            LinearLayout loutDuration = dialog.findViewById(R.id.lout_duration);
            LinearLayout loutResolution = dialog.findViewById(R.id.lout_resolution);
            loutResolution.setVisibility(View.GONE);
            loutDuration.setVisibility(View.GONE);

            TextView btnOk = dialog.findViewById(R.id.btn_ok);

            // A file that no longer exists leaves the dialog with its layout's default texts.
            if (file.exists()) {
                txtTitle.setText(file.getName());
                txtPath.setText(file.getPath());
                String fileType = zzekv.getMimeType(file.getPath());
                txtFormat.setText(fileType);
                // formatShortFileSize gives a rounded, locale-aware size such as "2.4 MB".
                txtFileSize.setText(Formatter.formatShortFileSize(getActivity(), file.length()));
                txtTime.setText(new SimpleDateFormat("MMM dd, yyyy HH:mm a").format(file.lastModified()));

                // A directory has neither resolution nor duration, so both rows stay hidden.
                if (file.isDirectory()) {
                    loutResolution.setVisibility(View.GONE);
                    loutDuration.setVisibility(View.GONE);
                } else if (fileType != null && fileType.contains("image")) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds reads only the image header, filling outWidth and
                        // outHeight without allocating pixel memory.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        txtResolution.setText(options.outWidth + " x " + options.outHeight);
                        loutResolution.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loutResolution.setVisibility(View.GONE);
                    }
                } else if (fileType != null && fileType.contains("video")) {
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(file.getPath());
                        // extractMetadata returns null for a missing key, and parsing null throws;
                        // the catch below then hides both rows.
                        int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int duration = (int) Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        retriever.release();
                        txtDuration.setText(formatDuration(duration));
                        txtResolution.setText(width + "X" + height);
                        loutResolution.setVisibility(View.VISIBLE);
                        loutDuration.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loutResolution.setVisibility(View.GONE);
                        loutDuration.setVisibility(View.GONE);
                    }
                }
            }

            btnOk.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }
    }

    /**
     * Zero-pads each part to two digits and shows hours only when non-zero. Example: 3723000 ms
     * gives 1 hour, 62 − 60 = 2 minutes and 3723 − 3720 = 3 seconds, so "01:02:03"; 75000 ms gives
     * "01:15".
     */
    public final String formatDuration(int durationMs) {
        long hours = TimeUnit.MILLISECONDS.toHours(durationMs);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs));

        String minStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String secStr = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        String hourStr = hours < 10 ? "0" + hours : String.valueOf(hours);

        if (hours == 0) {
            return minStr + ":" + secStr;
        }
        return hourStr + ":" + minStr + ":" + secStr;
    }

    /**
     * resetSelection runs first, but selectedIndex survives it, so the dialog still edits the file
     * chosen before. The edit box starts with the current file name.
     */
    public void showRename() {
        resetSelection();
        if (objectList.get(selectedIndex) instanceof VideoItem) {
            File file = new File(((VideoItem) objectList.get(selectedIndex)).path);
            Dialog dialog = new Dialog(getActivity(), R.style.MyAlertDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_rename);
            dialog.setCanceledOnTouchOutside(true);
            AppCompatEditText editText = (AppCompatEditText) AppUtils.prepareDialog(Color.TRANSPARENT, dialog.getWindow(), dialog, Gravity.CENTER, R.id.edt_file_name);
            editText.setText(file.getName());

            dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                String sourceExt = zzekv.getExtension(file.getName());
                // An empty name only shows a toast; the rename dialog stays open.
                if (editText.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "New name can't be empty.", Toast.LENGTH_SHORT).show();
                } else if (editText.getText().toString().equalsIgnoreCase(file.getName())) {
                    // A name equal to the old one ignoring case calls show on the dialog that is
                    // already open, which changes nothing and lets the user edit again.
                    dialog.show();
                } else {
                    boolean shouldRename = true;
                    if (!file.isDirectory()) {
                        // The text after the last dot is compared with zzekv.getExtension of the old name,
                        // ignoring case. A name with no dot is compared whole. A mismatch asks for
                        // confirmation before renaming. Directories skip this check.
                        String[] parts = editText.getText().toString().split("\\.");
                        if (!parts[parts.length - 1].equalsIgnoreCase(sourceExt)) {
                            shouldRename = false;
                            Dialog confirmDialog = new Dialog(getActivity(), R.style.MyAlertDialogTheme);
                            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            confirmDialog.setCancelable(true);
                            confirmDialog.setContentView(R.layout.dialog_rename_validation);
                            confirmDialog.setCanceledOnTouchOutside(true);
                            // Cancel closes only the confirmation and puts the old name back in
                            // the edit box; the rename dialog stays open.
                            AppUtils.prepareDialog(Color.TRANSPARENT, confirmDialog.getWindow(), confirmDialog, Gravity.CENTER, R.id.btn_cancel)
                                    .setOnClickListener(v1 -> {
                                        confirmDialog.dismiss();
                                        editText.setText(file.getName());
                                    });
                            // Confirming renames despite the extension change and closes both
                            // dialogs before renameFile runs.
                            confirmDialog.findViewById(R.id.btn_ok).setOnClickListener(v1 -> {
                                confirmDialog.dismiss();
                                dialog.dismiss();
                                renameFile(file, editText.getText().toString());
                            });
                            confirmDialog.show();
                        } else {
                            Log.e("", "rename");
                        }
                    }
                    // shouldRename stays true for directories and matching extensions; on a
                    // mismatch the confirmation dialog takes over the rename.
                    if (shouldRename) {
                        dialog.dismiss();
                        renameFile(file, editText.getText().toString());
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Rebuilds objectList and itemsByDate from scratch: queries images from the media store in the
     * order of the given sort clause, groups them by day of modification, then calls
     * buildItemList, which sorts, flattens and refreshes the grid.
     */
    public void loadMedia() {
        objectList = new ArrayList<>();
        itemsByDate = new LinkedHashMap<>();
        try {
            ArrayList rows = new ArrayList();
            String[] projection = new String[]{"_data", "date_modified", "_display_name", "_size"};
            Uri uri;

            // From API level Q the external volume is named explicitly; older levels use the fixed
            // EXTERNAL_CONTENT_URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            } else {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            String sortOrder = "LOWER(date_modified) DESC";
            // query may return null; in that case itemsByDate stays empty and refresh shows the
            // empty view.
            Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, sortOrder);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
            SimpleDateFormat detailedFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");

            if (cursor != null) {
                ArrayList<String> favourites = zzekv.getFavourites(getActivity());
                if (favourites == null) {
                    favourites = new ArrayList<>();
                }

                // On an empty cursor isAfterLast is true right away, so the loop body never runs.
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    long fileSize = cursor.getLong(cursor.getColumnIndex("_size"));
                    // Rows with size 0 are skipped, so they produce neither an item nor a day
                    // header.
                    if (fileSize != 0) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                        // The media store keeps date_modified in seconds; multiplying by 1000
                        // gives the milliseconds SimpleDateFormat and sortList expect.
                        long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified")) * 1000;
                        String dateGroup = dateFormat.format(dateModified);

                        VideoItem video = new VideoItem();
                        video.path = path;
                        video.name = displayName;
                        video.size = fileSize;
                        video.date = dateModified;

                        // An item is marked when its exact path appears in the list from zzekv.getFavourites.
                        // A null list counts as empty.
                        if (favourites.contains(path)) {
                            video.favorite = true;
                        } else {
                            video.favorite = false;
                        }

                        ArrayList<VideoItem> dateList;
                        // A key that maps to null gets a new list, so every key ends up holding a
                        // usable list.
                        if (itemsByDate.containsKey(dateGroup)) {
                            dateList = itemsByDate.get(dateGroup);
                            if (dateList == null) {
                                dateList = new ArrayList<>();
                            }
                        } else {
                            dateList = new ArrayList<>();
                        }

                        dateList.add(video);
                        // Putting the list back after adding keeps the map pointing at it when it
                        // was newly created; for an existing list it is a no-op replacement.
                        itemsByDate.put(dateGroup, dateList);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }

            Set<String> keySet = itemsByDate.keySet();
            ArrayList dateKeys = new ArrayList();
            dateKeys.addAll(keySet);
            rows.clear();

            for (int i = 0; i < dateKeys.size(); i++) {
                ArrayList<VideoItem> dateFiles = itemsByDate.get(dateKeys.get(i));
                if (dateFiles != null && dateFiles.size() != 0) {
                    DateItem dateHeader = new DateItem();
                    dateHeader.date = (String) dateKeys.get(i);
                    rows.add(dateHeader);
                    rows.addAll(dateFiles);
                }
            }
            Log.e("Tag", "rows " + rows.size());
        } catch (Exception e) {
            // Any failure stops reading, but buildItemList below still runs on whatever was
            // collected, so the grid shows a partial list rather than none.
            Log.e("Tag", "Exception " + e.getMessage());
        }
        buildItemList();
    }

    /**
     * Removes every VideoItem whose path matches one in paths, ignoring case. A header is dropped
     * with its last item by the same neighbour rule as deleteSelected. Afterwards the grid or
     * empty view is shown and itemsByDate is updated.
     */
    public void removeFromList(ArrayList<String> paths) {
        if (objectList != null && objectList.size() != 0) {
            for (int i = 0; i < paths.size(); i++) {
                for (int j = 0; j < objectList.size(); j++) {
                    if (objectList.get(j) instanceof VideoItem) {
                        VideoItem video = (VideoItem) objectList.get(j);
                        if (video.path.equalsIgnoreCase(paths.get(i))) {
                            boolean beforeHeader = j != 0 && objectList.get(j - 1) instanceof DateItem;
                            boolean afterHeader = j < objectList.size() - 2 && objectList.get(j + 1) instanceof DateItem;

                            if ((beforeHeader && afterHeader) || (j == objectList.size() - 1 && beforeHeader)) {
                                objectList.remove(j);
                                objectList.remove(j - 1);
                            } else {
                                objectList.remove(j);
                            }
                            if (j != 0) {
                                j--;
                            }
                            // On the last path the inner scan stops after its first match; for
                            // earlier paths it keeps scanning, so every row carrying that path is
                            // removed.
                            if (i == paths.size() - 1) {
                                break;
                            }
                        }
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (objectList != null && objectList.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            // An empty date list makes removeFromGroups search every day group for each path.
            removeFromGroups(paths, new ArrayList<>());
        }
    }

    public void onCompressed(String compressedPath, File folder) {
        // Read before resetSelection zeroes it: a single photo was zipped from its own path and
        // must stay.
        boolean staged = totalSelectedItems != 1;
        resetSelection();
        if (zipExtract == null) {
            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
            return;
        }

        if (compressedPath == null) {
            return;
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Toast.makeText(getActivity(), "Compress file successfully", Toast.LENGTH_SHORT).show();
        MediaScannerConnection.scanFile(getActivity(), new String[]{compressedPath}, null, (path, uri) -> {
        });
        // CompressDoneEvent reaches FileListGroupingHandler, subscribed in onCreateView, along
        // with any other subscriber on the bus.
        EventBus.getInstance().post(new CompressDoneEvent(compressedPath));

        // After a multi-file zip both the staging folder and the .ZIP root passed in as folder are
        // deleted; the original files are untouched.
        if (staged) {
            if (FileUtils.deleteFile(zipExtract, getActivity())) {
                MediaScannerConnection.scanFile(getActivity(), new String[]{zipExtract.getPath()}, null,
                        (path, uri) -> {
                        });
            }
            if (folder != null && FileUtils.deleteFile(folder, getActivity())) {
                MediaScannerConnection.scanFile(getActivity(), new String[]{folder.getPath()}, null,
                        (path, uri) -> {
                        });
            }
        }
    }

    /**
     * Trims itemsByDate after deletions in one of two modes. With an empty path or date list each
     * path is looked up in every day group; otherwise path i is looked up only in the group for
     * date i. Groups left empty are removed from the map.
     */
    public void removeFromGroups(ArrayList<String> paths, ArrayList<String> dates) {
        // removeFromList passes an empty date list and lands in the search-every-day branch;
        // deleteSelected passes one date per path and uses the paired branch.
        if (paths.size() == 0 || dates.size() == 0) {
            Set<String> keySet = itemsByDate.keySet();
            ArrayList allDates = new ArrayList();
            allDates.addAll(keySet);

            for (int i = 0; i < paths.size(); i++) {
                for (int j = 0; j < allDates.size(); j++) {
                    ArrayList<VideoItem> dateFiles = itemsByDate.get(allDates.get(j));
                    String dateKey = (String) allDates.get(j);

                    if (dateFiles != null && dateFiles.size() != 0) {
                        for (int k = 0; k < dateFiles.size(); k++) {
                            try {
                                // Only the first matching item in each group is removed, and the
                                // break ends the scan of that group.
                                if (dateFiles.get(k).path.equalsIgnoreCase(paths.get(i))) {
                                    dateFiles.remove(k);
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A group that becomes empty is removed from the map so a later rebuild
                        // adds no header for it.
                        if (dateFiles.size() == 0) {
                            itemsByDate.remove(dateKey);
                        } else {
                            itemsByDate.put(dateKey, dateFiles);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < dates.size(); i++) {
                String dateKey = dates.get(i);
                // A null, empty or unknown date key is skipped, and its paired path stays wherever
                // it is in the map.
                if (dateKey != null && !dateKey.equalsIgnoreCase("") && itemsByDate.containsKey(dateKey)) {
                    ArrayList<VideoItem> dateFiles = itemsByDate.get(dateKey);
                    if (dateFiles == null) {
                        dateFiles = new ArrayList<>();
                    }

                    for (int j = 0; j < dateFiles.size(); j++) {
                        try {
                            if (dateFiles.get(j).path.equalsIgnoreCase(paths.get(i))) {
                                dateFiles.remove(j);
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (dateFiles.size() == 0) {
                        itemsByDate.remove(dateKey);
                    } else {
                        itemsByDate.put(dateKey, dateFiles);
                    }
                }
            }
        }
    }

    /**
     * Dispatches clicks by view id for the bottom-bar buttons and the toolbar icons. Other views
     * that register this listener, such as bottomOptions, emptyView and nativeLayout, match no
     * case and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                resetSelection();
                break;
            case R.id.iv_more:
                PopupMenu popup = new PopupMenu(getActivity(), view);
                popup.getMenuInflater().inflate(R.menu.storage_menu, popup.getMenu());
                // The hidden-folder and create-folder items of the shared storage menu have no use
                // on this grid, so they are hidden.
                popup.getMenu().findItem(R.id.menu_hidden).setVisible(false);
                popup.getMenu().findItem(R.id.menu_create_folder).setVisible(false);
                popup.setOnMenuItemClickListener(this::onSortMenuClick);
                popup.show();
                break;
            case R.id.lout_compress:
                Dialog dialog = new Dialog(getActivity(), R.style.MyAlertDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_compress);
                dialog.setCanceledOnTouchOutside(true);
                AppCompatEditText editText = (AppCompatEditText) AppUtils.prepareDialog(Color.TRANSPARENT, dialog.getWindow(), dialog, Gravity.CENTER, R.id.edt_file_name);

                dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                    FragmentActivity activity;
                    String message;
                    if (editText.getText().toString().isEmpty()) {
                        activity = getActivity();
                        message = getActivity().getResources().getString(R.string.zip_validation);
                    } else {
                        // Example: typing "holiday.backup.zip" keeps only "holiday", so the zip
                        // goes to dirPathCompress/holiday.zip.
                        String fileName = editText.getText().toString().split("\\.")[0];
                        File zipFile = new File(dirPathCompress + "/" + fileName + ".zip");
                        if (zipFile.exists()) {
                            Toast.makeText(getActivity(), "File name already use", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        createdZipName = fileName;
                        dialog.dismiss();
                        // A selection with no file under storagePath compresses straight away
                        // without any permission check.
                        if (!hasProtectedItem) {
                            startCompress();
                            return;
                        }
                        // Records the compress so onActivityResult can resume it. A result of 2
                        // from checkWritePermission only shows a toast; any other result compresses
                        // at once.
                        pendingAction = 3;
                        int permissionResult = FileUtils.checkWritePermission(new File(storagePath), getActivity());
                        if (permissionResult != 2) {
                            startCompress();
                            return;
                        }
                        activity = getActivity();
                        message = "Please give a permission for manager operation";
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                });

                dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
                dialog.show();
                break;
            case R.id.lout_copy:
                // isCopy is set before startCopyMove, so the copy-or-move choice sits in
                // GalleryState next to the selected files when the storage activity starts.
                GalleryState.isCopy = true;
                startCopyMove();
                break;
            case R.id.lout_delete:
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setMessage("Are you sure do you want to delete it?");
                alertBuilder.setCancelable(false);
                // The dialog cannot be cancelled by back or outside taps; the Yes button goes to
                // DeleteConfirmListener and No only dismisses.
                alertBuilder.setPositiveButton(Html.fromHtml("<font color='#ffba00'>Yes</font>"), new DeleteConfirmListener(this));
                alertBuilder.setNegativeButton(Html.fromHtml("<font color='#ffba00'>No</font>"), (dialogInterface, i) -> dialogInterface.dismiss());
                alertBuilder.show();
                break;
            case R.id.lout_more:
                PopupMenu morePopup = new PopupMenu(getActivity(), buttonMore);
                morePopup.getMenuInflater().inflate(R.menu.storage_more_menu, morePopup.getMenu());
                // Rename and details act on selectedIndex, so they are offered only when exactly
                // one item is selected.
                if (totalSelectedItems == 1) {
                    morePopup.getMenu().findItem(R.id.menu_rename).setVisible(true);
                    morePopup.getMenu().findItem(R.id.menu_details).setVisible(true);
                } else {
                    morePopup.getMenu().findItem(R.id.menu_rename).setVisible(false);
                    morePopup.getMenu().findItem(R.id.menu_details).setVisible(false);
                }
                morePopup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.menu_details:
                            showDetails();
                            break;
                        case R.id.menu_rename:
                            showRename();
                            break;
                        case R.id.menu_share:
                            shareSelected();
                            break;
                    }
                    return false;
                });
                morePopup.show();
                break;
            case R.id.lout_move:
                GalleryState.isCopy = false;
                startCopyMove();
                break;
            // Send does the same as the share item of the more menu.
            case R.id.lout_send:
                shareSelected();
                break;
        }
    }

    /**
     * Finds the views, registers this class as their click listener, loads the media, makes sure
     * the app folders exist, sets dirPathCompress and storagePath, subscribes to the bus events
     * and creates the shared progress dialog. The order matters because loadMedia runs immediately
     * inside this method.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.photo_fragment_layout, viewGroup, false);
        instance = this;
        GalleryState.isPhotoFragment = true;

        progressBar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        compressIcon = view.findViewById(R.id.img_compress);
        sendIcon = view.findViewById(R.id.img_send);
        moveIcon = view.findViewById(R.id.img_move);
        copyIcon = view.findViewById(R.id.img_copy);
        deleteIcon = view.findViewById(R.id.img_delete);
        bottomOptions = view.findViewById(R.id.ll_bottom_option);
        emptyView = view.findViewById(R.id.ll_empty);
        nativeLayout = view.findViewById(R.id.ll_banner);

        buttonCompress = view.findViewById(R.id.lout_compress);
        buttonCopy = view.findViewById(R.id.lout_copy);
        buttonDelete = view.findViewById(R.id.lout_delete);
        buttonMore = view.findViewById(R.id.lout_more);
        buttonMove = view.findViewById(R.id.lout_move);
        buttonSend = view.findViewById(R.id.lout_send);

        bottomOptions.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        nativeLayout.setOnClickListener(this);
        buttonCompress.setOnClickListener(this);
        buttonCopy.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
        buttonMore.setOnClickListener(this);
        buttonMove.setOnClickListener(this);
        buttonSend.setOnClickListener(this);

        compressLabel = view.findViewById(R.id.txt_text_compress);
        copyLabel = view.findViewById(R.id.txt_text_copy);
        deleteLabel = view.findViewById(R.id.txt_text_delete);
        moreLabel = view.findViewById(R.id.txt_text_more);
        moveLabel = view.findViewById(R.id.txt_text_move);
        sendLabel = view.findViewById(R.id.txt_text_send);

        // The loading bar stays visible until refresh hides it after the list is built.
        progressBar.setVisibility(View.VISIBLE);
        adLoader = AdManager.getInstance(getActivity());

        // runOnUiThread runs the action at once when called on the UI thread, so loadMedia and
        // refresh run here; the views and adLoader used by refresh must be assigned above this
        // line.
        getActivity().runOnUiThread(this::loadMedia);

        // The app folder is <external>/<app_name>/ with compress and extract subfolders named by
        // string resources; mkdirs also creates any missing parents.
        File rootFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + getString(R.string.app_name));
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }

        File compressedFolder = new File(rootFolder.getPath() + "/" + getString(R.string.compress_file));
        if (!compressedFolder.exists()) {
            compressedFolder.mkdirs();
        }

        File extractFolder = new File(rootFolder.getPath() + "/" + getString(R.string.extract_file));
        if (!extractFolder.exists()) {
            extractFolder.mkdirs();
        }

        // dirPathCompress is set only here, so compress relies on this view having been created
        // first.
        dirPathCompress = compressedFolder.getPath();
        storagePath = zzekv.getSdCardRoot(getActivity(), true);

        // Each subscription subscribes on the io scheduler and delivers on the main thread, so the
        // listeners may touch views. The empty error handlers drop failures, and addSubscription
        // registers each one against this fragment.
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(MediaRefreshEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new MediaRefreshListener(this), error -> {
                }));

        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(ListChangedEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new ListChangedListener(this), error -> {
                }));

        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(CompressDoneEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new FileListGroupingHandler(this), error -> {
                }));

        // The progress dialog is created last; deleteInBackground and startCompress check it for
        // null before showing it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Delete file...");
        progressDialog.setCanceledOnTouchOutside(false);

        return view;
    }

    /**
     * In selection mode a tap toggles the item. Otherwise the viewer opens on a list of VideoItems
     * only, with the adapter position mapped past the headers. For example, [header, a, b, header,
     * c] at position 4 opens at 2.
     */
    public void onItemClick(int position, View view) {
        try {
            if (objectList.get(position) instanceof VideoItem) {
                VideoItem clickedVideo = (VideoItem) objectList.get(position);
                if (clickedVideo.selectionMode) {
                    if (clickedVideo.selected) {
                        clickedVideo.selected = false;
                    } else {
                        clickedVideo.selected = true;
                    }
                    // Only the tapped cell is rebound. If this tap removed the last selection,
                    // updateSelection hides the bar and takes every item out of selection mode.
                    adapter.notifyItemRangeChanged(position, 1);
                    updateSelection();
                } else {
                    int newPosition = -1;
                    ArrayList videos = new ArrayList();
                    for (int i = 0; i < objectList.size(); i++) {
                        if (objectList.get(i) instanceof VideoItem) {
                            videos.add((VideoItem) objectList.get(i));
                            // position counts header rows while newPosition counts only items,
                            // which gives the viewer its index.
                            if (position == i) {
                                newPosition = videos.size() - 1;
                            }
                        }
                    }

                    // The viewer gets a fresh list each time through GalleryState and the start
                    // index through the "position" extra.
                    GalleryState.viewerItems = new ArrayList<>();
                    GalleryState.viewerItems.addAll(videos);
                    Intent intent = new Intent(getActivity(), Ios_SwipeAlbumActivity.class);
                    intent.putExtra("position", newPosition);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts every item into selection mode so later taps toggle instead of opening the viewer,
     * selects the pressed item, then lets updateSelection show the bar with at least that one
     * selection.
     */
    public void onItemLongClick(int position, View view) {
        try {
            if (objectList.get(position) instanceof VideoItem) {
                VideoItem longClickedVideo = (VideoItem) objectList.get(position);
                for (int i = 0; i < objectList.size(); i++) {
                    if (objectList.get(i) != null && objectList.get(i) instanceof VideoItem) {
                        ((VideoItem) objectList.get(i)).selectionMode = true;
                    }
                }
                longClickedVideo.selectionMode = true;
                longClickedVideo.selected = true;
                adapter.notifyDataSetChanged();
                updateSelection();
                updateSelectionCount(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the given list in place by modification time and returns the same list; true puts the
     * newest first. The catch makes a failing comparison count as equal.
     */
    public ArrayList<VideoItem> sortList(boolean descending, ArrayList<VideoItem> list) {
        Collections.sort(list, (d1, d2) -> {
            try {
                return descending ?
                        Long.valueOf(d2.date).compareTo(d1.date) :
                        Long.valueOf(d1.date).compareTo(d2.date);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        });
        return list;
    }

    /**
     * The comparators FileListGroupingHandler sorts a day with: codes 1 to 4 of the sort dialog.
     */
    public static int compareByName(Object d1, Object d2) {
        return ((VideoItem) d1).name.compareToIgnoreCase(((VideoItem) d2).name);
    }

    /**
     * Swapping the arguments reverses the order, giving Z to A.
     */
    public static int compareByNameDesc(Object d1, Object d2) {
        return compareByName(d2, d1);
    }

    /**
     * Smallest first; Long.compare avoids subtraction, so very large sizes cannot overflow the
     * result.
     */
    public static int compareBySize(Object d1, Object d2) {
        return Long.compare(((VideoItem) d1).size, ((VideoItem) d2).size);
    }

    /**
     * Swapping the arguments gives largest first.
     */
    public static int compareBySizeDesc(Object d1, Object d2) {
        return compareBySize(d2, d1);
    }

    /**
     * Shows the shared progress dialog with the delete message, then runs deleteSelected on a new
     * thread; deleteSelected dismisses the dialog from the UI thread when done.
     */
    public void deleteInBackground() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("Delete file...");
            progressDialog.show();
        }
        new Thread(() -> deleteSelected()).start();
    }

    /**
     * Greys out one bottom action: it stops taking clicks, and the SRC_IN tint replaces the icon's
     * colour while keeping its shape.
     */
    public final void disableOption(LinearLayout option, ImageView icon, TextView label) {
        option.setClickable(false);
        option.setEnabled(false);
        icon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.invisible_color), PorterDuff.Mode.SRC_IN);
        label.setTextColor(getResources().getColor(R.color.invisible_color));
    }

    /**
     * Clears every selection, hides the bottom bar, which clears once more, and reports the
     * resulting count to the host without a forced refresh.
     */
    public void resetSelection() {
        clearSelection();
        setBottomBarVisible(true, false);
        updateSelectionCount(false);
    }

    /**
     * Hiding the bar also clears every selection, so a caller that hides it also leaves selection
     * mode.
     */
    public void setBottomBarVisible(boolean forceRefresh, boolean visible) {
        if (visible) {
            bottomOptions.setVisibility(View.VISIBLE);
        } else {
            bottomOptions.setVisibility(View.GONE);
            clearSelection();
        }
    }

    /**
     * Counterpart of disableOption: the action accepts clicks again and its icon and label are
     * tinted black.
     */
    public final void enableOption(LinearLayout option, ImageView icon, TextView label) {
        option.setClickable(true);
        option.setEnabled(true);
        icon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.black), PorterDuff.Mode.SRC_IN);
        label.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Same pattern as deleteInBackground with the compress message; compressFiles posts
     * onCompressed, which dismisses the dialog.
     */
    public void startCompress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("Compress file...");
            progressDialog.show();
        }
        new Thread(() -> compressFiles()).start();
    }

    /**
     * The choice is stored first, then the list is rebuilt. buildItemList reads the sort mode
     * through zzekv.getSortType.
     */
    @Override
    public void onSortSelected(int selection) {
        zzekv.setSortType(getActivity(), selection);
        // The loading bar is shown before the rebuild; buildItemList ends in refresh, which hides
        // it again.
        getActivity().runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
        buildItemList();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes the operation recorded in pendingAction once a storage URI is granted. On
        // success, the URI string is stored through zzekv.setSdCardUri.
        if (requestCode == 300) {
            // The previously stored URI is read before a new result can overwrite it.
            String storedUriString = zzekv.getSdCardUri(getActivity());
            Uri storedUri = null;

            if (storedUriString != null) {
                storedUri = Uri.parse(storedUriString);
            }

            Uri finalUri = null;
            if (resultCode == Activity.RESULT_OK) {
                // The returned URI becomes the stored storage URI before the pending delete or
                // compress restarts, so that operation can use it.
                finalUri = data.getData();
                if (finalUri != null) {
                    zzekv.setSdCardUri(getActivity(), finalUri.toString());
                    if (pendingAction == 1) {
                        deleteInBackground();
                    } else if (pendingAction == 3) {
                        startCompress();
                    }
                }
            }

            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Only the read and write grant flags present on the result are persisted;
                    // takePersistableUriPermission throws SecurityException when no such grant
                    // exists, and the catch keeps that from propagating.
                    int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getActivity().getContentResolver().takePersistableUriPermission(finalUri, flags);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (finalUri != null) {
                zzekv.setSdCardUri(getActivity(), storedUri.toString());
                if (pendingAction == 1) {
                    deleteInBackground();
                } else if (pendingAction == 3) {
                    startCompress();
                }
            }
        }
    }
}
