/*
 * Runs a file browser screen over device storage: it lists the folder at the top of the
 * pathHistory stack in items and keeps a breadcrumb header over that same stack. Loading,
 * navigation, back and search all rebuild items in place and then refresh the adapters. A long
 * press starts selection, after which updateBottomOptions recomputes which bottom actions are
 * enabled. Delete, compress, extract, copy and move do their file work on plain threads and hand
 * results back through runOnUiThread to the *FinishTask runnables. pendingAction and
 * onActivityResult resume an action after the storage access grant. GalleryState carries the files
 * to paste, the copy-or-move flag and the permission flag between screens.
 */
package com.lannerix.iphone.CopyData;

import app.filemanager.ops.AdVisibilityListener;
import app.filemanager.ops.CancelDialogListener;
import app.filemanager.ops.CompressCancelListener;
import app.filemanager.ops.CompressConfirmListener;
import app.filemanager.ops.CompressFinishTask;
import app.filemanager.ops.CopyFinishTask;
import app.filemanager.ops.DeleteFinishTask;
import app.filemanager.ops.DialogDismissListener;
import app.filemanager.ops.IgnoreErrorListener;
import app.filemanager.ops.ExtractCancelListener;
import app.filemanager.ops.ExtractFinishTask;
import app.filemanager.ops.LoadTask;
import app.filemanager.ops.MediaScanCompleteListenerAlt;
import app.filemanager.ops.MoreMenuListener;
import app.filemanager.ops.MoveFinishTask;
import app.filemanager.ops.DeleteConfirmListener;
import app.filemanager.ops.SearchActionListener;
import app.filemanager.ops.SearchTextWatcher;
import app.filemanager.ops.StorageOptionListener;
import app.filemanager.ops.ToolbarMenuListener;

import app.storage.list.StorageListAdapter;
import app.storage.list.StorageScreen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.zzekv;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import ads.admob.AdCallback;
import ads.admob.AdManager;

import archive.ZipUtils;

import rx.schedulers.Schedulers;

import events.FileRenamedEvent;
import u7.ListChangedEvent;
import u7.MediaRefreshEvent;

import gallery.EventBus;
import gallery.FileUtils;
import gallery.GalleryState;
import gallery.OnSortSelectedListener;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import model.FileItem;

/**
 * Implements OnSortSelectedListener, so a sort chooser can call onSortSelected with codes 1 to 6.
 * The same instance is the click listener of nearly every bar view, and onClick dispatches on the
 * view id.
 */
public class Ios_StorageActivity extends AppCompatActivity implements OnSortSelectedListener, View.OnClickListener {

    /**
     * Stays null until setupList runs with a non-empty items list, which is why loadDirectory and
     * the search methods check it before notifying.
     */
    public StorageListAdapter listAdapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;

    /**
     * hasSdCard is read again in onCreate and onResume and decides what a breadcrumb tap does.
     * gridMode and showHidden come from the "my_file_manager" preferences.
     */
    public boolean hasSdCard = false, gridMode = false, showHidden = false;



    /**
     * updateBottomOptions sets lastSelectedIndex to the highest selected index (items 2 and 5
     * selected gives 5). Extract, single-item compress and rename act on that index, so it is only
     * meaningful while items is unchanged since that scan.
     */
    public int lastSelectedIndex = 0, selectedCount = 0;


    // progress bar
    public ProgressBar progressBar;

    // paste option (copy/move)
    public ArrayList<File> copyMoveFiles = new ArrayList<>();
    /**
     * onClick treats a tap on any view whose grandparent is pasteOptionLayout as a tap on that
     * view's parent button.
     */
    public LinearLayout pasteOptionLayout,copyLayout, moveLayout,pastLayout;

    // bottom option
    public ImageView sendIcon, moveIcon,copyIcon, deleteIcon,extractIcon, compressIcon,moreIcon;

    /**
     * These labels, like the icons above, are clickable only so that onClick can forward their
     * taps to the enclosing button.
     */
    public TextView moreText, sendText, moveText,copyText, deleteText,extractText, compressText, pasteText;



    // header
    public RecyclerView headerRecyclerView;
    /**
     * pastIcon is bound and given this listener in onCreate, and its tap is forwarded to the paste
     * button when that button is enabled.
     */
    public ImageView pastIcon;
    /**
     * Rebuilt by each setupHeader call over pathHistory; loadDirectory notifies it after every
     * folder change.
     */
    public StorageScreen headerAdapter;

    public LinearLayout storageOptionLayout;
    /**
     * The visibility of searchBarLayout and selectedLayout is used throughout as the flag for
     * "search open" and "selection mode".
     */
    public RelativeLayout toolbarLayout, bannerLayout, searchBarLayout, selectedLayout, checkAllLayout, favouriteLayout;

    public LinearLayout bottomOptionLayout, deleteLayout,extractLayout, moreLayout, compressLayout,sendLayout;


    /**
     * Tells onActivityResult which operation to resume after request 300: 1 delete, 2 copy or
     * move, 3 compress, 4 extract. This file sets 2 (paste) and 4 (extract).
     */
    public int pendingAction = 0;

    /**
     * One shared dialog for every long operation. Each operation sets its own message before
     * showing it, and the *FinishTask runnables are handed the activity.
     */
    public ProgressDialog progressDialog;

    // ads
    public AdManager adHelper;

    /**
     * State of the check-all toggle. The first tap selects every item; the next tap clears them
     * all.
     */
    public boolean checkAllActive = false;



    public ImageView checkAllIcon, uncheckIcon, backIcon, searchIcon,clearIcon;
    // selected items text
    public AppCompatTextView selectText;

    // top option (select)
    public AppCompatImageView listGridIcon,closeIcon;
    /**
     * Anchor of the toolbar overflow popup built in onClick for R.id.iv_more.
     */
    public AppCompatImageView moreMenuAnchor;
    public ImageView favFillIcon, favUnfillIcon;

    /**
     * currentDir is the folder whose entries are in items, and loadDirectory sets it. sdCardPath
     * is the SD root, and path.contains(sdCardPath) is the test this file uses for "lives on the
     * SD card".
     */
    public String currentDir, sdCardPath;
    /**
     * Breadcrumb stack. The last entry is the folder shown; back and crumb taps pop entries, and
     * opening a folder pushes one.
     */
    public ArrayList<String> pathHistory = new ArrayList<>();
    /**
     * The list shown. Every reload clears and refills this same object and then notifies the
     * adapter; it never assigns a new list.
     */
    public ArrayList<FileItem> items = new ArrayList<>();

    // search
    public ArrayList<FileItem> allItems = new ArrayList<>();
    public EditText searchEdit;

    // compress / extract

    public int duplicateCounter = 1;
    /**
     * compressSelected reads zipFolderName as the archive base name. onClick chooses compressDir
     * and extractDir. The extract dialog sets extractName just before extractSelected runs.
     */
    public String zipFolderName, compressDir, extractDir, extractName;


    // flags
    public boolean hasDirectorySelected = false, needsPermission = false;

    // intent data
    public String openType;

    /**
     * Handles three request codes: 30 replaces the breadcrumb stack from GalleryState.paths and
     * rebuilds the screen, 40 reloads the current folder, and 300 is the result of the storage
     * tree picker.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 30 && resultCode == RESULT_OK) {
            if (GalleryState.paths != null) {
                // Plain assignment, so pathHistory and GalleryState.paths are now the same list
                // object, and later pushes and pops here change both.
                pathHistory = GalleryState.paths;
                // Cleared first because loadDirectory only appends.
                items.clear();
                loadDirectory(pathHistory.get(pathHistory.size() - 1));
                setupHeader();
                setupList();
            }
        } else if (requestCode == 40 && resultCode == RESULT_OK) {
            reloadCurrentDir();
        } else if (requestCode == 300) {
            // The URI stored before this result, kept so the non-OK branch can store it back.
            String sdCardUri = zzekv.getSdCardUri(this);
            Uri treeUri = null;
            Uri savedUri = sdCardUri != null ? Uri.parse(sdCardUri) : null;

            if (resultCode == RESULT_OK) {
                // Get Uri from Storage Access Framework.
                treeUri = data.getData();
                if (treeUri != null) {
                    // The URI is stored before the pending action resumes, so that action runs
                    // with the new grant saved.
                    zzekv.setSdCardUri(this, treeUri.toString());
                    // Resumes the operation that was stopped for the permission request, picked by
                    // the pendingAction value set before the picker opened.
                    if (pendingAction == 1) {
                        deleteSelected();
                    } else if (pendingAction == 2) {
                        copyOrMoveFiles();
                    } else if (pendingAction == 3) {
                        compressSelected();
                    }else if(pendingAction == 4){
                        extractSelected();
                    }
                }
            }
            // After confirming, do persist uri access.
            if (resultCode == RESULT_OK) {
                try {
                    // Keeps only the read and write grant bits of the result flags; a failure to
                    // persist the grant is printed and does not stop anything.
                    final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else{
                if (treeUri != null) {
                    zzekv.setSdCardUri(this, savedUri.toString());
                    if (pendingAction == 1) {
                        deleteSelected();
                    } else if (pendingAction == 2) {
                        copyOrMoveFiles();
                    } else if (pendingAction == 3) {
                        compressSelected();
                    }else if(pendingAction == 4){
                        extractSelected();
                    }
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so the crumb-tap behaviour in setupHeader follows the current
        // value.
        hasSdCard = zzekv.hasSdCard(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait on every API level except 26 (Build.VERSION_CODES.O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.ios_activity_storage);


        // 1. Bind
        selectText = findViewById(R.id.txt_select);
        compressText = findViewById(R.id.txt_text_compress);
        copyText = findViewById(R.id.txt_text_copy);
        deleteText = findViewById(R.id.txt_text_delete);
        extractText = findViewById(R.id.txt_text_extract);
        moreText = findViewById(R.id.txt_text_more);
        moveText = findViewById(R.id.txt_text_move);
        sendText = findViewById(R.id.txt_text_send);
        pasteText = findViewById(R.id.txt_text_past);

        selectedLayout = findViewById(R.id.lout_selected);
        storageOptionLayout = findViewById(R.id.lout_storage_option);
        bannerLayout = findViewById(R.id.ll_banner);
        bottomOptionLayout = findViewById(R.id.ll_bottom_option);

        compressLayout = findViewById(R.id.lout_compress);
        copyLayout = findViewById(R.id.lout_copy);
        deleteLayout = findViewById(R.id.lout_delete);
        extractLayout = findViewById(R.id.lout_extract);
        moreLayout = findViewById(R.id.lout_more);
        moveLayout = findViewById(R.id.lout_move);
        pastLayout = findViewById(R.id.lout_past);
        pasteOptionLayout = findViewById(R.id.ll_paste_option);
        sendLayout = findViewById(R.id.lout_send);



        favouriteLayout = findViewById(R.id.ll_favourite);
        checkAllLayout = findViewById(R.id.ll_check_all);

        toolbarLayout = findViewById(R.id.lout_toolbar);
        searchBarLayout = findViewById(R.id.lout_search_bar);
        searchEdit = findViewById(R.id.edt_search);
        emptyLayout = findViewById(R.id.ll_empty);



        recyclerView = findViewById(R.id.recycler_view);

        headerRecyclerView = findViewById(R.id.rv_header);


        progressBar = findViewById(R.id.progress_bar);

        copyIcon = findViewById(R.id.img_copy);
        deleteIcon = findViewById(R.id.img_delete);
        moveIcon = findViewById(R.id.img_move);
        sendIcon = findViewById(R.id.img_send);
        pastIcon = findViewById(R.id.img_past);
        extractIcon = findViewById(R.id.img_extract);
        compressIcon = findViewById(R.id.img_compress);
        moreIcon = findViewById(R.id.img_more);



        listGridIcon = findViewById(R.id.iv_list_grid);
        backIcon = findViewById(R.id.iv_back);
        searchIcon = findViewById(R.id.iv_search);
        checkAllIcon = findViewById(R.id.iv_check_all);
        clearIcon = findViewById(R.id.iv_clear);
        closeIcon = findViewById(R.id.iv_close);

        favFillIcon = findViewById(R.id.iv_fav_fill);
        favUnfillIcon = findViewById(R.id.iv_fav_unfill);
        moreMenuAnchor = findViewById(R.id.iv_more);
        uncheckIcon = findViewById(R.id.iv_uncheck);

        // 2. Click Listeners
        compressLayout.setOnClickListener(this);
        // Every bar view, icon and label sends its tap to onClick; taps on icons and labels inside
        // the bars are forwarded there to their button.
        copyLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        extractLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        moveLayout.setOnClickListener(this);
        pastLayout.setOnClickListener(this);
        searchBarLayout.setOnClickListener(this);
        selectedLayout.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
        storageOptionLayout.setOnClickListener(this);

        compressIcon.setOnClickListener(this);
        copyIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        extractIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        moveIcon.setOnClickListener(this);
        sendIcon.setOnClickListener(this);

        checkAllIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        favFillIcon.setOnClickListener(this);
        favUnfillIcon.setOnClickListener(this);
        listGridIcon.setOnClickListener(this);
        moreMenuAnchor.setOnClickListener(this);
        uncheckIcon.setOnClickListener(this);

        bottomOptionLayout.setOnClickListener(this);
        checkAllLayout.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        pasteOptionLayout.setOnClickListener(this);

        selectText.setOnClickListener(this);
        compressText.setOnClickListener(this);
        copyText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        extractText.setOnClickListener(this);
        moreText.setOnClickListener(this);
        moveText.setOnClickListener(this);
        sendText.setOnClickListener(this);
        pasteText.setOnClickListener(this);

        selectedLayout.setOnClickListener(this);
        bannerLayout.setOnClickListener(this);
        toolbarLayout.setOnClickListener(this);

        backIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        // Runs the screen fullscreen, hiding the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 3. Ads
        adHelper = AdManager.getInstance(this);

        // 4. Intent
        Intent intent = getIntent();
        hasSdCard = zzekv.hasSdCard(this);
        // The "type" extra is required: openType is compared with equalsIgnoreCase here and in
        // later handlers, so a missing extra throws.
        openType = intent.getStringExtra("type");
        // Internal and CopyMove start at the primary external storage root, Download at that root
        // plus "/" + DIRECTORY_DOWNLOADS, and Favourite at the "path" extra. Any other type starts
        // at the value from zzekv.getSdCardRoot.
        if (openType.equalsIgnoreCase("Internal")) {
            currentDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else if (openType.equalsIgnoreCase("Download")) {
            currentDir = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        }else if(openType.equalsIgnoreCase("CopyMove")){
            currentDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }else if(openType.equalsIgnoreCase("Favourite")){
            currentDir = intent.getStringExtra("path");
        }else {
            currentDir = zzekv.getSdCardRoot(this, true);
        }
        // Set from zzekv.getSdCardRoot(this, true) whatever the type. Later code finds SD card paths with
        // contains(sdCardPath), and a null or empty value turns that check off.
        sdCardPath = zzekv.getSdCardRoot(this, true);

        uncheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_btn_unseleted));
        checkAllIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_btn_selected));
        favFillIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_fill));
        favUnfillIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_unfill));
        moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_bottom));

        // In CopyMove mode this screen is the paste destination. It takes the files from
        // GalleryState.selectedFiles and shows the paste bar only if there is at least one file.
        if (openType.equalsIgnoreCase("CopyMove")) {
            needsPermission = GalleryState.needsPermission;
            if (GalleryState.selectedFiles != null && GalleryState.selectedFiles.size() != 0) {
                pasteOptionLayout.setVisibility(View.VISIBLE);
                copyMoveFiles.addAll(GalleryState.selectedFiles);
            } else {
                pasteOptionLayout.setVisibility(View.GONE);
            }
        }else{
            pasteOptionLayout.setVisibility(View.GONE);
        }

        toolbarLayout.setVisibility(View.VISIBLE);
        searchBarLayout.setVisibility(View.GONE);
        // Both flags come from the same preferences file that the grid toggle in onClick writes
        // with commit.
        gridMode = getSharedPreferences("my_file_manager", MODE_PRIVATE).getBoolean("my_file_manager_dir_list_grid", false);
        showHidden = getSharedPreferences("my_file_manager", MODE_PRIVATE).getBoolean("my_file_manager_hidden_file", false);
        checkAllIcon.setColorFilter(getResources().getColor(R.color.theme_color), PorterDuff.Mode.SRC_IN);
        // The icon shows the mode a tap switches to: the list icon while in grid mode, and the
        // grid icon while in list mode.
        listGridIcon.setImageDrawable(gridMode ? getResources().getDrawable(R.drawable.ic_list) : getResources().getDrawable(R.drawable.ic_grid));

        // 5. Search
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        // The watcher and the action listener get this activity, so they can drive the search
        // methods below.
        searchEdit.setOnEditorActionListener(new SearchActionListener(this));

        // 6. Load
        progressBar.setVisibility(View.VISIBLE);
        // The listing starts on a background thread, and the progress bar stays visible until
        // onListLoaded hides it.
        new Thread(new LoadTask(this)).start();

        // Built once with cancellation off, both by back and by touch outside. The operations
        // reuse it and only change the message.
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Delete file...");
        progressDialog.setCanceledOnTouchOutside(false);

        // A view keeps only one click listener, so this replaces the onClick listener set on
        // storageOptionLayout earlier in this method.
        storageOptionLayout.setOnClickListener(new StorageOptionListener(this));

        getResources().getString(R.string.banner_id);
        // The AdVisibilityListener gets this activity and receives the banner result.
        adHelper.loadAdaptiveBanner(this, bannerLayout, new AdVisibilityListener(this));
        // The subscription is registered under this activity. Events are delivered on the main
        // thread, and errors from the stream are dropped.
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(MediaRefreshEvent.class)
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).onBackpressureBuffer().subscribe(this::onMediaRefreshEvent, error -> {}));
        // Same pattern for ListChangedEvent, with errors passed to IgnoreErrorListener.
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(ListChangedEvent.class)
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).onBackpressureBuffer().subscribe(this::onListChangedEvent, new IgnoreErrorListener(this)));

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // An icon or label of a bar button is clickable too (it has this listener); its tap stands
        // for the button it sits in.
        View parent = (View) view.getParent();
        // Bar buttons sit two levels below bottomOptionLayout and pasteOptionLayout, hence the
        // getParent().getParent() test. Forwarding needs parent.isEnabled(), so a button turned
        // off by disableOption also ignores taps on its icon or label.
        if (parent == favouriteLayout || parent == checkAllLayout || parent.getParent() == bottomOptionLayout || parent.getParent() == pasteOptionLayout) {
            if (parent.isEnabled()) {
                onClick(parent);
            }
            // Returns after forwarding, so the child's own id never reaches the branches below.
            return;
        }
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_clear) {
            searchEdit.getText().clear();
            clearIcon.setVisibility(View.GONE);
            // Rebuilds items from the allItems snapshot, so clearing the query shows the whole
            // folder again.
            resetSearchResults();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Opens the keyboard only when it is not already taking input, so the user can type a
            // new query at once.
            if (!imm.isAcceptingText()) {
                showKeyboard();
            }
        } else if (id == R.id.iv_search) {
            toolbarLayout.setVisibility(View.GONE);
            searchBarLayout.setVisibility(View.VISIBLE);
            showKeyboard();
            // Takes a fresh snapshot of the current list; filterBySearch clears and refills items,
            // so it must filter from this separate list.
            allItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                allItems.add(items.get(i));
            }
        } else if (id == R.id.lout_past) {
            // Nothing happens without pending files. For SD card work, pendingAction 2 is set
            // before the check; a return value of 2 stops here, and a later result for request 300
            // with pendingAction 2 runs copyOrMoveFiles.
            if (copyMoveFiles != null && copyMoveFiles.size() != 0) {
                if (needsPermission) {
                    pendingAction = 2;
                    if (FileUtils.checkWritePermission(new File(sdCardPath), this) == 2) {
                        Toast.makeText(this, "Please give a permission for manager operation", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                copyOrMoveFiles();
            }
        } else if (id == R.id.lout_past_cancel) {
            // Cancelling drops both the shared list and the local one. In CopyMove mode the screen
            // then finishes.
            GalleryState.selectedFiles = new ArrayList<>();
            copyMoveFiles = new ArrayList<>();
            pasteOptionLayout.setVisibility(View.GONE);
            if (openType.equalsIgnoreCase("CopyMove")){
                finish();
            }
        } else if (id == R.id.iv_back_search) {
            closeSearch();
        } else if (id == R.id.lout_copy) {
            // copyOrMoveFiles reads GalleryState.isCopy at paste time to choose between copying
            // and moving.
            GalleryState.isCopy = true;
            copySelected();
        } else if (id == R.id.lout_send) {
            shareSelected();
        } else if (id == R.id.lout_move) {
            GalleryState.isCopy = false;
            copySelected();
        } else if (id == R.id.lout_more) {
        /* -----------------  popup more ----------------- */
            PopupMenu popup = new PopupMenu(Ios_StorageActivity.this, moreLayout);
            popup.getMenuInflater().inflate(R.menu.storage_more_menu, popup.getMenu());

            // Rename and details are offered only for exactly one selected item; share is hidden
            // when any directory is selected.
            if (selectedCount == 1) {
                popup.getMenu().findItem(R.id.menu_rename).setVisible(true);
                popup.getMenu().findItem(R.id.menu_details).setVisible(true);
            } else {
                popup.getMenu().findItem(R.id.menu_rename).setVisible(false);
                popup.getMenu().findItem(R.id.menu_details).setVisible(false);
            }
            if (hasDirectorySelected) {
                popup.getMenu().findItem(R.id.menu_share).setVisible(false);
            } else {
                popup.getMenu().findItem(R.id.menu_share).setVisible(true);
            }

            popup.setOnMenuItemClickListener(new MoreMenuListener(this));
            popup.show();
        } else if (id == R.id.lout_extract) {
            // The extract dialog reuses the compress layout with its title and hint changed.
            final Dialog dialog_extract_file = new Dialog(this, R.style.MyAlertDialogTheme);
            dialog_extract_file.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_extract_file.setCancelable(true);
            dialog_extract_file.setContentView(R.layout.dialog_compress);
            dialog_extract_file.setCanceledOnTouchOutside(true);

            Window windows = dialog_extract_file.getWindow();
            windows.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            windows.setGravity(Gravity.CENTER);

            AppCompatEditText editText = dialog_extract_file.findViewById(R.id.edt_file_name);
            LinearLayout cancel = dialog_extract_file.findViewById(R.id.btn_cancel);
            LinearLayout ok = dialog_extract_file.findViewById(R.id.btn_ok);

            AppCompatTextView textView = dialog_extract_file.findViewById(R.id.txt_title);
            textView.setText("Extract file");
            editText.setHint("Enter extract file name");
            // Output goes next to the archive by default. When the current folder path contains
            // sdCardPath, it goes to <storage root>/<app_name>/<extract_file> instead, and any
            // missing folders are created first.
            extractDir= currentDir;

            if (sdCardPath != null && !sdCardPath.equalsIgnoreCase("")) {
                if (currentDir.contains(sdCardPath)) {
                    File appFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));
                    if (!appFile.exists()) {
                        appFile.mkdirs();
                    }
                    File folderFile = new File(appFile.getPath() + "/" + getString(R.string.extract_file));
                    if (!folderFile.exists()) {
                        folderFile.mkdirs();
                    }
                    extractDir= folderFile.getPath();
                }
            }

            ok.setOnClickListener(v -> {
                // An empty name shows the validation toast. A name that already exists in
                // extractDir shows a toast and leaves the dialog open for another try.
                if (!editText.getText().toString().isEmpty()) {
                    String extractFileName = editText.getText().toString();
                    File extractFile = new File(extractDir+ "/" + extractFileName);
                    if (extractFile.exists()) {
                        Toast.makeText(Ios_StorageActivity.this, "File name already use", Toast.LENGTH_SHORT).show();
                    } else {
                        // extractName is set before extractSelected, because its worker thread
                        // reads the field and not a parameter.
                        extractName=extractFileName;
                        dialog_extract_file.dismiss();
                        if (needsPermission) {
                            // Mirrors the paste path: pendingAction 4 lets onActivityResult
                            // request 300 call extractSelected after the grant.
                            pendingAction = 4;
                            if (FileUtils.checkWritePermission(new File(sdCardPath), Ios_StorageActivity.this) == 2) {
                                Toast.makeText(Ios_StorageActivity.this, "Please give a permission for manager operation", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        extractSelected();
                    }
                } else {
                    Toast.makeText(Ios_StorageActivity.this, getResources().getString(R.string.extract_validation), Toast.LENGTH_SHORT).show();
                }
            });

            cancel.setOnClickListener(new ExtractCancelListener(this, dialog_extract_file));

            dialog_extract_file.show();
        } else if (id == R.id.lout_delete) {
            // The dialog cannot be dismissed with back; only Yes (DeleteConfirmListener) or No
            // (CancelDialogListener) closes it.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Ios_StorageActivity.this);
            builder.setMessage("Are you sure do you want to delete it?");
            builder.setCancelable(false); // is cancel able
            builder.setPositiveButton(Html.fromHtml("<font color='#ffba00'>Yes</font>"), new DeleteConfirmListener(this));
            builder.setNegativeButton(Html.fromHtml("<font color='#ffba00'>No</font>"), new CancelDialogListener(this));
            builder.show();
        } else if (id == R.id.lout_compress) {
            Dialog dialog_compress_file = new Dialog(this, R.style.MyAlertDialogTheme);
            dialog_compress_file.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_compress_file.setCancelable(true);
            dialog_compress_file.setContentView(R.layout.dialog_compress);
            dialog_compress_file.setCanceledOnTouchOutside(true);

            Window windows = dialog_compress_file.getWindow();
            windows.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            windows.setGravity(Gravity.CENTER);

            AppCompatEditText editText = dialog_compress_file.findViewById(R.id.edt_file_name);
            LinearLayout cancel = dialog_compress_file.findViewById(R.id.btn_cancel);
            LinearLayout ok = dialog_compress_file.findViewById(R.id.btn_ok);
            // Same destination rule as extract: archives of SD card folders go to <storage
            // root>/<app_name>/<compress_file>.
            compressDir = currentDir;
            if (sdCardPath != null && !sdCardPath.equalsIgnoreCase("")) {
                if (currentDir.contains(sdCardPath)) {
                    File appFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));
                    if (!appFile.exists()) {
                        appFile.mkdirs();
                    }
                    File folderFile = new File(appFile.getPath() + "/" + getString(R.string.compress_file));
                    if (!folderFile.exists()) {
                        folderFile.mkdirs();
                    }
                    compressDir = folderFile.getPath();
                }
            }

            // CompressConfirmListener gets the name field and the dialog, so it can read the
            // archive name and close the dialog.
            ok.setOnClickListener(new CompressConfirmListener(this,editText,dialog_compress_file));

            cancel.setOnClickListener(new CompressCancelListener(this,dialog_compress_file));

            dialog_compress_file.show();
        } else if (id == R.id.iv_more) {
            PopupMenu popup = new PopupMenu(Ios_StorageActivity.this, moreMenuAnchor);
            popup.getMenuInflater().inflate(R.menu.storage_menu, popup.getMenu());

            // The menu title gives the opposite of the current showHidden value, so the item
            // always names the change a tap makes.
            if (showHidden) {
                popup.getMenu().findItem(R.id.menu_hidden).setTitle("Don't show hidden files");
            } else {
                popup.getMenu().findItem(R.id.menu_hidden).setTitle("Show hidden files");
            }

            popup.setOnMenuItemClickListener(new ToolbarMenuListener(this));
            popup.show();
        } else if (id == R.id.ll_favourite) {

            // With nothing selected the favourite button does nothing.
            if (selectedCount == 0) return;

            // updateBottomOptions shows favFillIcon only when every selected item is already a
            // favourite, so in that case this tap removes them, and otherwise it adds them.
            if (favFillIcon.getVisibility() == View.VISIBLE) {


                // ================= REMOVE FROM FAVORITES =================

                checkAllActive = false;
                checkAllIcon.setVisibility(View.GONE);

                // A null stored list is treated as empty, so the list below can always be modified
                // and saved.
                ArrayList<String> favUrlPathNames = zzekv.getFavourites(this);
                if (favUrlPathNames == null) {
                    favUrlPathNames = new ArrayList<>();
                }

                int removedCount = 0;

                // The loop clears isSelected and selectionMode on every item, not only the
                // selected ones, which ends selection mode in the same pass.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected) {
                        if (items.get(i).isFavourite) {
                            items.get(i).isFavourite = false;
                            removedCount++;

                            if (favUrlPathNames.contains(items.get(i).path)) {
                                // path is a String, so this is remove(Object), which drops the
                                // first entry equal to that path.
                                favUrlPathNames.remove(items.get(i).path);
                            }
                        }
                    }
                    items.get(i).isSelected = false;
                    items.get(i).selectionMode = false;
                }

                listAdapter.notifyDataSetChanged();
                bottomOptionLayout.setVisibility(View.GONE);
                selectedLayout.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.VISIBLE);

                // Example: removedCount 1 gives "1 item removed from Favourites.", and 3 gives "3
                // items removed from Favourites.".
                Toast.makeText(this,
                        removedCount + (removedCount == 1
                                ? " item removed from Favourites."
                                : " items removed from Favourites."),
                        Toast.LENGTH_SHORT).show();

                // Saved once after the loop, so one selection leads to a single write.
                zzekv.setFavourites(this, favUrlPathNames);

            } else {

                // ================= ADD TO FAVORITES =================

                checkAllActive = false;
                checkAllIcon.setVisibility(View.GONE);

                ArrayList<String> favUrlPathNames = zzekv.getFavourites(this);
                if (favUrlPathNames == null) {
                    favUrlPathNames = new ArrayList<>();
                }

                int addedCount = 0;

                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected) {
                        if (!items.get(i).isFavourite) {
                            // Inserted at index 0, so the newest favourites come first. Only items
                            // whose isFavourite is false are added, which keeps the same path from
                            // being added twice from this screen.
                            favUrlPathNames.add(0, items.get(i).path);
                            addedCount++;
                        }
                        items.get(i).isFavourite = true;
                    }
                    items.get(i).isSelected = false;
                    items.get(i).selectionMode = false;
                }

                listAdapter.notifyDataSetChanged();
                bottomOptionLayout.setVisibility(View.GONE);
                selectedLayout.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.VISIBLE);

                Toast.makeText(this,
                        addedCount + (addedCount == 1
                                ? " item added to Favourites."
                                : " items added to Favourites."),
                        Toast.LENGTH_SHORT).show();

                zzekv.setFavourites(this, favUrlPathNames);
            }
        }  else if (id == R.id.ll_check_all) {



        /* uncheck all files  */
            if (checkAllActive) {
                checkAllActive = false;
                selectAll(false);
                checkAllIcon.setVisibility(View.GONE);
                uncheckIcon.setVisibility(View.VISIBLE);
                selectedLayout.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.VISIBLE);
            } else {
        /*  check all files  */
                checkAllActive = true;
                // selectAll(true) goes through updateBottomOptions, which shows the selection bar
                // and the "N selected" count.
                selectAll(true);
                checkAllIcon.setVisibility(View.VISIBLE);
                uncheckIcon.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_list_grid) {
        /* -----------------  list and grid view  ----------------- */
            if (gridMode) {
                gridMode = false;
                SharedPreferences.Editor editor = getSharedPreferences("my_file_manager", MODE_PRIVATE).edit();
                editor.putBoolean("my_file_manager_dir_list_grid", false).commit();
                setupList();
                listGridIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_grid));
            } else {
                gridMode = true;
                SharedPreferences.Editor editor = getSharedPreferences("my_file_manager", MODE_PRIVATE).edit();
                editor.putBoolean("my_file_manager_dir_list_grid", true).commit();
                setupList();
                listGridIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_list));
            }
        } else if (id == R.id.iv_close) {
        /* -----------------  close all selected files  ----------------- */
            clearSelection();
        } else if (id == R.id.btn_sd_card) {
        /* -----------------  load sdcard files  ----------------- */
            currentDir = zzekv.getSdCardRoot(this, true);
            pathHistory.clear();
            pathHistory.add(currentDir);
            reloadCurrentDir();
            hideStorageOptions();
        } else if (id == R.id.btn_internal_storage) {
        /* -----------------  load internal files  ----------------- */
            currentDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            pathHistory.clear();
            pathHistory.add(currentDir);
            reloadCurrentDir();
            hideStorageOptions();
        }
    }


    // =====================================================================
// BOTTOM OPTION + SELECTION
// =====================================================================

    public void updateBottomOptions() {
        hasDirectorySelected = false;

        ArrayList<Integer> withFavouritesList = new ArrayList<>();
        ArrayList<Integer> withOutFavouritesList = new ArrayList<>();


        boolean isZipSelected = false, isSdCardPathSelection = false;
        int selectedCountLocal = 0;


        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                // Overwritten on every hit, so it ends as the highest selected index.
                lastSelectedIndex = i;
                selectedCountLocal++;
                if (items.get(i).isDirectory) {
                    hasDirectorySelected = true;
                }
                if (items.get(i).isFavourite) {
                    // Only the sizes of these two lists are used; they act as counts of favourite
                    // and non-favourite selected items.
                    withFavouritesList.add(1);
                } else {
                    withOutFavouritesList.add(0);
                }
                // Only the exact MIME type "application/zip" counts, and the check stops after the
                // first hit.
                if (isZipSelected == false) {
                    if (items.get(i).mimeType != null) {
                        if (items.get(i).mimeType.equalsIgnoreCase("application/zip")) {
                            isZipSelected = true;
                        }
                    }
                }
                // A plain substring test on the path; an empty or null sdCardPath turns the check
                // off.
                if(isSdCardPathSelection == false){
                    if(sdCardPath != null && !sdCardPath.equalsIgnoreCase("")){
                        if(items.get(i).path.contains(sdCardPath)){
                            isSdCardPathSelection = true;
                        }
                    }
                }
            }
        }

        boolean isAllSelectedFav = false;
        boolean isAllFav = false;
        // isAllSelectedFav means every selected item is a favourite. isAllFav means the selection
        // is uniform, either all favourites or none. Example: 2 favourites gives both true (remove
        // icon); 3 non-favourites gives isAllFav only (add icon); 1 of each gives neither, and the
        // favourite button is hidden.
        if (withOutFavouritesList.size() == 0 && withFavouritesList.size() != 0) {
            isAllSelectedFav = true;
            isAllFav = true;
        } else if (withOutFavouritesList.size() != 0 && withFavouritesList.size() == 0) {
            isAllFav = true;
        }

        // paste and extract read this to decide whether to run the SD write check, and
        // copySelected copies it into GalleryState.
        needsPermission = isSdCardPathSelection;


        // When the last item is deselected, clearSelection also resets every item's selectionMode
        // and returns to the toolbar.
        if (selectedCountLocal == 0) {
            bottomOptionLayout.setVisibility(View.GONE);
            updateSelectionUi(true, false, selectedCountLocal);
            clearSelection();
        } else {
            bottomOptionLayout.setVisibility(View.VISIBLE);
            updateSelectionUi(false, true, selectedCountLocal);
        }

        selectedCount = selectedCountLocal;

        // Extract replaces compress only when the single selected item is a zip; any other
        // selection shows compress.
        if (selectedCountLocal == 1 && isZipSelected) {
            compressLayout.setVisibility(View.GONE);
            extractLayout.setVisibility(View.VISIBLE);
        } else {
            extractLayout.setVisibility(View.GONE);
            compressLayout.setVisibility(View.VISIBLE);
        }

        // All buttons are turned off, hidden ones included, so the button states are consistent
        // when the bar is shown again.
        if (selectedCountLocal == 0) {
            disableOption(sendLayout, sendIcon, sendText);
            disableOption(moveLayout, moveIcon, moveText);
            disableOption(deleteLayout, deleteIcon, deleteText);
            disableOption(copyLayout, copyIcon, copyText);
            disableOption(moreLayout, moreIcon, moreText);
            disableOption(compressLayout, compressIcon, compressText);
            disableOption(extractLayout, extractIcon, extractText);

            favUnfillIcon.setVisibility(View.GONE);
            favFillIcon.setVisibility(View.GONE);
            favouriteLayout.setVisibility(View.GONE);
        } else {
            enableOption(sendLayout, sendIcon, sendText);
            enableOption(moveLayout, moveIcon, moveText);
            enableOption(deleteLayout, deleteIcon, deleteText);
            enableOption(copyLayout, copyIcon, copyText);
            enableOption(moreLayout, moreIcon, moreText);
            enableOption(compressLayout, compressIcon, compressText);
            enableOption(extractLayout, extractIcon, extractText);

            if (isAllFav) {
                favouriteLayout.setVisibility(View.VISIBLE);
                if (isAllSelectedFav) {
                    favFillIcon.setVisibility(View.VISIBLE);
                    favUnfillIcon.setVisibility(View.GONE);
                } else {
                    favFillIcon.setVisibility(View.GONE);
                    favUnfillIcon.setVisibility(View.VISIBLE);
                }
            } else {
                favouriteLayout.setVisibility(View.GONE);
            }


            // This overrides the unconditional enable of more above: with two or more items
            // selected and a directory among them, more is turned off.
            if (selectedCountLocal == 1) {
                enableOption(moreLayout, moreIcon, moreText);
            } else {
                if (hasDirectorySelected) {
                    disableOption(moreLayout, moreIcon, moreText);
                } else {
                    enableOption(moreLayout, moreIcon, moreText);
                }
            }
        }
    }

    /**
     * Clears both clickable and enabled. The enabled flag is what onClick checks before forwarding
     * a tap from an icon or label.
     */
    public final void disableOption(LinearLayout layout, ImageView img, TextView txt) {
        layout.setClickable(false);
        layout.setEnabled(false);
        img.setColorFilter(ContextCompat.getColor(this, R.color.invisible_color), PorterDuff.Mode.SRC_IN);
        txt.setTextColor(getResources().getColor(R.color.invisible_color));
    }

    public final void enableOption(LinearLayout layout, ImageView img, TextView txt) {
        layout.setClickable(true);
        layout.setEnabled(true);
        img.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_IN);
        txt.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * showToolbar shows the normal toolbar, showSelectionBar shows the selection bar, and count is
     * shown as "N selected".
     */
    public void updateSelectionUi(boolean showToolbar, boolean showSelectionBar, int count) {
        if (showToolbar) {
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }

        if (showSelectionBar) {
            selectedLayout.setVisibility(View.VISIBLE);
        } else {
            selectedLayout.setVisibility(View.GONE);
        }

        // Example: count 3 gives "3 selected".
        selectText.setText(count + " selected");
    }


    /**
     * Resets the selection flags on every item and shows the toolbar again; it does not change any
     * file or the pending paste list.
     */
    public void clearSelection() {
        checkAllActive = false;

        checkAllIcon.setVisibility(View.GONE);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isSelected = false;
            items.get(i).selectionMode = false;
        }


        listAdapter.notifyDataSetChanged();
        bottomOptionLayout.setVisibility(View.GONE);

        selectedLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Shows the loaded listing: hides the spinner, builds the header and list, and may load the
     * extra banner.
     */
    public void onListLoaded() {
        progressBar.setVisibility(View.GONE);
        setupHeader();
        setupList();
        updateBannerAd();
    }

    /**
     * A second banner load happens only on the Download screen with more than 10 entries (11
     * loads, 10 does not). The callback shows or hides bannerLayout depending on the outcome.
     */
    public void updateBannerAd() {
        if (openType.equalsIgnoreCase("Download")) {
            if (items != null && items.size() > 10) {
                getResources().getString(R.string.banner_id);
                adHelper.loadAdaptiveBanner(this, bannerLayout, new AdCallback() {
                    @Override
                    public void onNativeAd(Object ad) {
                        bannerLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String error) {
                        bannerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            }
        }
    }

    @Override
    public void onSortSelected(int sortCode) {
        switch (sortCode) {
            case 1:
                if (items != null && items.size() != 0) {
                    sortByNameAscending();
                    listAdapter.notifyDataSetChanged();
                    zzekv.setSortType(this, 1);
                }
                break;
            case 2:
                if (items != null && items.size() != 0) {
                    sortByNameDescending();
                    listAdapter.notifyDataSetChanged();
                    zzekv.setSortType(this, 2);
                }
                break;
            case 3:
                if (items != null && items.size() != 0) {
                    sortBySizeDescending();
                    listAdapter.notifyDataSetChanged();
                    zzekv.setSortType(this, 3);
                }
                break;
            case 4:
                if (items != null && items.size() != 0) {
                    sortBySizeAscending();
                    listAdapter.notifyDataSetChanged();
                    zzekv.setSortType(this, 4);
                }
                break;
            case 5:
                if (items != null && items.size() != 0) {
                    sortByTime(true);
                    listAdapter.notifyDataSetChanged();
                    zzekv.setSortType(this, 5);
                }
                break;
            case 6:
                if (items != null && items.size() != 0) {
                    sortByTime(false);
                    listAdapter.notifyDataSetChanged();
                    zzekv.setSortType(this, 6);
                }
                break;
        }
    }

    /////// load file or directory list ///////

    public void loadDirectory(String path) {
        ArrayList<String> favUrlPathNames = zzekv.getFavourites(this);
        if (favUrlPathNames == null) {
            favUrlPathNames = new ArrayList<>();
        }

        currentDir = path;
        // listFiles returns null when path is not a readable directory; that leaves items empty,
        // and the empty view is shown.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                FileItem item = new FileItem();
                if (showHidden) {
                    item.name = f.getName();
                    item.path = f.getPath();
                    if (f.isDirectory()) {
                        item.isDirectory = true;
                    } else {
                        item.isDirectory = false;
                    }
                    // Favourites are matched by exact path string, the same form that the
                    // favourite toggle in onClick stores.
                    if (favUrlPathNames.contains(f.getPath())) {
                        item.isFavourite = true;
                    } else {
                        item.isFavourite = false;
                    }
                    item.selectionMode = false;
                    item.isSelected = false;
                    item.mimeType = zzekv.getMimeType(f.getPath());
                    // The time sorts (codes 5 and 6) compare order.
                    item.order = f.lastModified();
                    item.date = f.lastModified();
                    items.add(item);
                } else {
                    // With showHidden off, any name starting with "." is left out; otherwise both
                    // branches build the same item.
                    if (!f.getName().startsWith(".")) {
                        item.name = f.getName();
                        item.path = f.getPath();
                        if (f.isDirectory()) {
                            item.isDirectory = true;
                        } else {
                            item.isDirectory = false;
                        }
                        if (favUrlPathNames.contains(f.getPath())) {
                            item.isFavourite = true;
                        } else {
                            item.isFavourite = false;
                        }
                        item.selectionMode = false;
                        item.isSelected = false;
                        item.mimeType = zzekv.getMimeType(f.getPath());
                        item.order = f.lastModified();
                        item.date = f.lastModified();
                        items.add(item);
                    }
                }
            }
        }

        if (items != null && items.size() != 0) {
            // A saved code outside 1 to 6 falls back to name A to Z, as the default case does.
            int sortIndex = zzekv.getSortType(this);
            switch (sortIndex) {
                case 1:
                    sortByNameAscending();
                    break;
                case 2:
                    sortByNameDescending();
                    break;
                case 3:
                    sortBySizeDescending();
                    break;
                case 4:
                    sortBySizeAscending();
                    break;
                case 5:
                    sortByTime(true);
                    break;
                case 6:
                    sortByTime(false);
                    break;
                default:
                    sortByNameAscending();
                    break;
            }
        }

        if (listAdapter != null) {
            // notifyDataSetChanged alone is enough here because items is cleared and refilled in
            // place.
            listAdapter.notifyDataSetChanged();
        } else if (items.size() != 0) {
            // The first listing was empty, so setupList made no adapter yet.
            setupList();
        }

        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
            // Scrolls the breadcrumb strip to its last crumb, the folder just loaded.
            headerRecyclerView.scrollToPosition(headerRecyclerView.getAdapter().getItemCount() - 1);
        }

        if (items == null || items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // If search is open, the snapshot is renewed, so a later filter searches the new folder
        // and not the old one.
        if (searchBarLayout.getVisibility() == View.VISIBLE) {
            allItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                allItems.add(items.get(i));
            }
        }
    }

    /**
     * Builds a new horizontal header adapter over pathHistory on each call. It does nothing while
     * the stack is empty.
     */
    public void setupHeader() {
        if (pathHistory != null && pathHistory.size() != 0) {
            headerRecyclerView.setLayoutManager(new LinearLayoutManager(Ios_StorageActivity.this, RecyclerView.HORIZONTAL, false));
            headerAdapter = new StorageScreen(Ios_StorageActivity.this , pathHistory);
            headerRecyclerView.setAdapter(headerAdapter);
            // A static field, so only the latest assignment handles crumb taps.
            StorageScreen.clickListener = new ScreenListener() {
                @Override
                public void onItemClick(int pos, View v) {
                    if (!hasSdCard) {

                        // Walks down from the end so each removal leaves the lower indices valid.
                        // Example: 4 crumbs and a tap at pos 1 remove indices 3 and 2 and then
                        // load crumb 1.
                        for (int i = pathHistory.size() - 1; i > pos; i--) {
                            Log.e("onItemClick", "remove index: " + i);
                            pathHistory.remove(i);
                        }
                        items.clear();
                        loadDirectory(pathHistory.get(pathHistory.size() - 1));
                    } else {
                        // With an SD card in, a crumb tap does not navigate; it toggles the storage
                        // option panel instead.
                        if (storageOptionLayout.getVisibility() == View.VISIBLE) {
                            hideStorageOptions();
                        } else {
                            storageOptionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };


        }
    }

    /**
     * Rebuilds the layout manager and adapter for gridMode when there are items; otherwise it only
     * shows the empty view and leaves listAdapter as it was.
     */
    public void setupList() {
        if (items != null && items.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            if (gridMode) {
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParam.setMargins(getResources().getDimensionPixelSize(R.dimen._6sdp), 0, getResources().getDimensionPixelSize(R.dimen._6sdp), 0);
                recyclerView.setLayoutParams(layoutParam);
                // Grid mode uses 4 columns with a _6sdp margin on each side; list mode is vertical
                // with no margin.
                recyclerView.setLayoutManager(new GridLayoutManager(Ios_StorageActivity.this, 4));
                listAdapter = new StorageListAdapter(Ios_StorageActivity.this, items, gridMode);
            } else {
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParam.setMargins(0, 0, 0, 0);
                recyclerView.setLayoutParams(layoutParam);
                recyclerView.setLayoutManager(new LinearLayoutManager(Ios_StorageActivity.this, RecyclerView.VERTICAL, false));
                listAdapter = new StorageListAdapter(Ios_StorageActivity.this, items, gridMode);
            }
            recyclerView.setAdapter(listAdapter);
            // A static field, like the header listener; each setupList call replaces it.
            StorageListAdapter.clickListener = new StorageItemClickListener() {
                @Override
                public void onItemClick(int pos, View v) {
                    if (items.get(pos).isDirectory) {
                        // Selection mode is detected from the selection bar. In that mode a tap on
                        // a folder toggles its selection instead of opening it.
                        if (selectedLayout.getVisibility() == View.VISIBLE) {

                            if (items.get(pos).selectionMode) {
                                items.get(pos).selectionMode = false;
                                items.get(pos).isSelected = false;
                            } else {
                                items.get(pos).selectionMode = true;
                                items.get(pos).isSelected = true;
                            }

                            listAdapter.notifyDataSetChanged();
                            // Recomputes the bars. If this tap removed the last selection,
                            // updateBottomOptions leaves selection mode.
                            updateBottomOptions();
                        } else {
                            // Opening a folder pushes its path, and loadDirectory then refreshes
                            // the header that shows pathHistory.
                            String dirPath = items.get(pos).path;
                            pathHistory.add(dirPath);
                            items.clear();
                            loadDirectory(dirPath);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String type = zzekv.getMimeType(items.get(pos).path);
                        // The file is shared through the FileProvider authority packageName +
                        // ".provider", with read access granted to the viewer app.
                        Uri data = FileProvider.getUriForFile(Ios_StorageActivity.this, getPackageName() + ".provider", new File(items.get(pos).path));
                        intent.setDataAndType(data, type);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No installed app opens this type; the tap does nothing.
                        }
                    }
                }
            };
            // Long presses go to onItemLongClick on this activity.
            StorageListAdapter.longClickListener = this::onItemLongClick;
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Breadcrumb handler type; the header's close buttons reach the activity through its field.
     */
    public abstract class ScreenListener implements StorageScreen.StorageActionHandler {
        /**
         * The enclosing activity, so code holding only the listener can reach the screen state.
         */
        public final Ios_StorageActivity activity = Ios_StorageActivity.this;
    }

    /**
     * Row click handler type; StorageListAdapter reaches the activity through its field.
     */
    public abstract class StorageItemClickListener implements StorageListAdapter.ItemClickListener {
        /**
         * Same as in ScreenListener: the enclosing activity, for code that holds only the
         * listener.
         */
        public final Ios_StorageActivity activity = Ios_StorageActivity.this;
    }

    /**
     * Ignored while the paste bar is visible, so nothing can be selected while a paste is pending.
     * Otherwise it selects the pressed item, sets selectionMode on every item, and lets
     * updateBottomOptions show the bars.
     */
    public void onItemLongClick(int pos, View v) {
        if (pasteOptionLayout.getVisibility() == View.GONE) {
            items.get(pos).isSelected = true;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    items.get(i).selectionMode = true;
                }
            }
            listAdapter.notifyDataSetChanged();
            updateBottomOptions();
        }
    }

    /**
     * select true marks every item and lets updateBottomOptions rebuild the bars. select false
     * clears the flags, hides the bottom bar and zeroes selectedCount; the caller then switches
     * the top bars.
     */
    public final void selectAll(boolean select) {
        if (select) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).isSelected = true;
            }
            listAdapter.notifyDataSetChanged();
            updateBottomOptions();
        } else {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).isSelected = false;
                items.get(i).selectionMode = false;
            }
            listAdapter.notifyDataSetChanged();
            bottomOptionLayout.setVisibility(View.GONE);
            selectedCount = 0;
        }
    }


    /**
     * Takes milliseconds. The hour part is dropped when it is zero: 75 000 ms gives minutes 1 and
     * seconds 75 - 60 = 15, shown as "01:15"; 3 725 000 ms gives "01:02:05".
     */
    public final String formatDuration(int duration) {
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        // minutes and seconds are the parts left over within the hour and within the minute.
        // Example: 3 725 000 ms gives hours 1, total minutes 62, so 2, and total seconds 3725 -
        // 3720 = 5.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));

        String min = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String sec = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        // Each part is padded to two digits; 100 hours or more is printed in full.
        String hr = hours < 10 ? "0" + hours : String.valueOf(hours);

        if (hours == 0) {
            return min + ":" + sec;
        } else {
            return hr + ":" + min + ":" + sec;
        }
    }

    public void hideKeyboard(EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Any failure while hiding is only printed.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    // =====================================================================
// UTILITIES + BUSINESS LOGIC
// =====================================================================

    @SuppressLint("WrongConstant")
    public void shareSelected() {
        ArrayList<Uri> fileUris = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                if (!items.get(i).isDirectory) {
                    fileUris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(items.get(i).path)));
                }
            }
        }
        // A wildcard MIME type, so files of mixed types go in one share, with read permission
        // granted on each content URI.
        shareIntent.setType("*/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, "Share with..."));
    }

    // =====================================================================
// ZIP / COMPRESS
// =====================================================================

    public void extractSelected() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("Extract file...");
            progressDialog.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The target folder is created before extraction, so extractAll has a folder to
                // write into.
                File file = new File(extractDir + "/" + extractName);
                if (!file.exists())
                    file.mkdirs();


                // Extract is offered only when exactly one zip is selected, so lastSelectedIndex
                // is that zip at this point.
                File archive = new File(items.get(lastSelectedIndex).path);
                String archivePath = archive.getPath();
                String targetPath = file.getPath();
                try {
                    net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(archivePath);
                    if (zipFile.isEncrypted()) {
                        zipFile.setPassword("");
                    }
                    // Any failure while opening or extracting is printed, and control still
                    // reaches ExtractFinishTask.
                    zipFile.extractAll(targetPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                runOnUiThread(new ExtractFinishTask(Ios_StorageActivity.this, targetPath));
            }
        }).start();
    }

    /**
     * With one item selected it zips that item directly. With several, it first copies them into a
     * staging folder named zipFolderName under <storage root>/<app_name>/.ZIP and then zips that
     * folder. The archive is written to compressDir in both cases.
     */
    public void compressSelected() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("Compress file...");
            progressDialog.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                File fileToZip, zipDir = null;
                String zipName = zipFolderName;

                if (selectedCount == 1) {
                    fileToZip = new File(items.get(lastSelectedIndex).path);
                    if (!fileToZip.exists())
                        fileToZip.mkdir();
                } else {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));
                    if (!file.exists())
                        file.mkdirs();

                    zipDir = new File(file.getPath() + "/.ZIP");
                    if (!zipDir.exists())
                        zipDir.mkdirs();

                    // Example: zipFolderName "photos" with 3 items selected copies them into
                    // .../.ZIP/photos.
                    fileToZip = new File(zipDir.getPath() + "/" + zipName);
                    if (!fileToZip.exists())
                        fileToZip.mkdir();

                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != null && items.get(i).isSelected == true) {
                            FileItem f = items.get(i);
                            // Each copy keeps the item's file name inside the staging folder.
                            File destDir = new File(fileToZip.getPath() + "/" + new File(f.path).getName());
                            FileUtils.copy(new File(f.path), destDir, Ios_StorageActivity.this);
                        }
                    }
                }

                String zipPath;
                if (selectedCount == 1) {
                    // Both branches name the archive after zipName, since the staging folder has
                    // that name: "photos" gives compressDir/photos.zip.
                    zipPath = compressDir + "/" + zipName + ".zip";
                } else {
                    zipPath = compressDir + "/" + fileToZip.getName() + ".zip";
                }

                // The zip runs on this worker thread, and the dialog stays up until
                // CompressFinishTask runs.
                ZipUtils.zip(fileToZip.getPath(), zipPath, "");

                // zipDir is null in the single-item case, so CompressFinishTask gets the staging
                // folders only when they were made.
                runOnUiThread(new CompressFinishTask(Ios_StorageActivity.this, zipPath, fileToZip, zipDir));

            }
        }).start();
    }

    public final void copySelected() {
        // Copies needsPermission into GalleryState.needsPermission so that a screen opened in CopyMove
        // mode (see onCreate) sees the same requirement.
        GalleryState.needsPermission = needsPermission;
        // The shared list is replaced, while copyMoveFiles keeps what it already held and gains
        // the new files. Paths that no longer exist are skipped.
        GalleryState.selectedFiles = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected) {
                File file = new File(items.get(i).path);
                if (file.exists()) {
                    copyMoveFiles.add(file);
                    GalleryState.selectedFiles.add(file);
                }
            }
        }
        // Selection ends first, and the paste bar then appears; long presses stay blocked while it
        // is visible.
        clearSelection();
        pasteOptionLayout.setVisibility(View.VISIBLE);
    }

    public void deleteSelected() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("Delete file...");
            progressDialog.show();
        }
        // Files are deleted on this worker thread; items is changed on the UI thread, just before
        // DeleteFinishTask.
        new Thread(new Runnable() {
            @Override
            public void run() {


                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected) {
                            File file = new File(items.get(i).path);
                            // A deleted path is rescanned so the media store drops it. When a
                            // delete fails the item is deselected, so the UI pass below keeps it.
                            if (FileUtils.deleteFile(file, Ios_StorageActivity.this)) {
                                MediaScannerConnection.scanFile(Ios_StorageActivity.this, new String[]{file.getPath()}, null, new MediaScanCompleteListenerAlt(Ios_StorageActivity.this));
                            } else {
                                // Not deleted, so it stays in the list.
                                items.get(i).isSelected = false;
                            }
                        }
                    }
                }

                // The UI pass removes the selected items. After a removal at i > 0, i steps back
                // so the item that moved into i is checked. Example: A, B, C with A and B
                // selected. i=0 removes A without a step back, and the loop moves to i=1, which
                // now holds C. B, left at index 0, is removed by the index-0 check below.
                runOnUiThread(() -> {
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).selectionMode = false;
                            if (items.get(i).isSelected) {
                                items.remove(i);
                                if (i != 0) {
                                    i--;
                                }
                            }
                        }
                        try {
                            // Equivalent to items.size() > 1; it only guards the get(1) call.
                            if (items.size() != 1 && 1 < items.size()) {
                                if (items.get(1).isSelected) {
                                    items.remove(1);
                                }
                            }
                            if (items.size() != 0) {
                                if (items.get(0).isSelected) {
                                    items.remove(0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Posted from the same worker after the removal runnable, so DeleteFinishTask runs
                // on the UI thread after the list has been updated.
                runOnUiThread(new DeleteFinishTask(Ios_StorageActivity.this));
            }
        }).start();
    }

    /**
     * Writes the pending files into currentDir on a worker thread, copying or moving as
     * GalleryState.isCopy says. A failure on one file is printed, and the loop goes on with the
     * rest.
     */
    public void copyOrMoveFiles() {
        Thread myThread;
        if (GalleryState.isCopy) {
            if (progressDialog != null) {
                progressDialog.setMessage("Copy file");
                progressDialog.show();
            }
            myThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    File destDir = new File(currentDir);
                    ArrayList<File> copyFiles = new ArrayList<>();
                    for (int i = 0; i < copyMoveFiles.size(); i++) {
                        File f = copyMoveFiles.get(i);
                        try {
                            File destFile;
                            if (f.isDirectory()) {
                                destFile = new File(destDir.getPath() + "/" + f.getName());
                                if (destFile.exists()) {
                                    // A folder with a clashing name gets the first free "(n)"
                                    // suffix: when "Photos" exists the copy goes to "Photos(1)",
                                    // or to "Photos(2)" if that exists too. The counter is reset
                                    // before each lookup.
                                    duplicateCounter = 1;
                                    destFile = uniqueFileName(f.getName(), destDir.getPath());
                                    FileUtils.copy(f, destFile, Ios_StorageActivity.this);
                                    copyFiles.add(destFile);
                                } else {
                                    FileUtils.copy(f, destFile, Ios_StorageActivity.this);
                                    copyFiles.add(destFile);
                                }
                            } else {
                                destFile = new File(destDir.getPath() + "/" + f.getName());
                                if (destFile.exists()) {
                                    // same name exists: append a timestamp to the base name
                                    String[] splitFileName = f.getName().split("\\.(?=[^.]*$)");
                                    File stampedFile = new File(destDir.getPath() + "/" + splitFileName[0] + "_" + System.currentTimeMillis() + (splitFileName.length > 1 ? "." + splitFileName[1] : ""));
                                    FileUtils.copy(f, stampedFile, Ios_StorageActivity.this);
                                    copyFiles.add(stampedFile);
                                } else {
                                    FileUtils.copy(f, destFile, Ios_StorageActivity.this);
                                    copyFiles.add(destFile);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the destinations that were written reach onCopyFilesReady, on the UI
                    // thread.
                    runOnUiThread(() -> onCopyFilesReady(copyFiles));
                }
            });
        } else {
            if (progressDialog != null) {
                progressDialog.setMessage("Move file");
                progressDialog.show();
            }
            myThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<File> destFiles = new ArrayList<>();
                    ArrayList<File> oldFiles = new ArrayList<>();
                    for (int i = 0; i < copyMoveFiles.size(); i++) {
                        File file = copyMoveFiles.get(i);
                        String path;
                        if (file.isDirectory()) {
                            path = file.getPath();
                        } else {
                            path = file.getParent();
                        }
                        File destDir = new File(currentDir);
                        File f = copyMoveFiles.get(i);
                        File destFile;
                        try {
                            if (file.isDirectory()) {
                                destFile = new File(destDir.getPath() + "/" + f.getName());
                                FileUtils.move(f, destFile, Ios_StorageActivity.this);
                                Log.e("move", "file is move");
                            } else {
                                destFile = new File(destDir.getPath() + "/" + f.getName());
                                if (destFile.exists()) {
                                    // move files exists in root
                                    String[] splitFileName = f.getName().split("\\.(?=[^.]*$)");
                                    // The same last-dot timestamp naming as the copy branch keeps
                                    // the moved file from taking the existing name.
                                    destFile = new File(destDir.getPath() + "/" + splitFileName[0] + "_" + System.currentTimeMillis() + (splitFileName.length > 1 ? "." + splitFileName[1] : ""));
                                    FileUtils.move(f, destFile, Ios_StorageActivity.this);
                                } else {
                                    FileUtils.move(f, destFile, Ios_StorageActivity.this);
                                }
                            }
                            // Handed to MoveFinishTask, which reports the new and old paths.
                            destFiles.add(destFile);
                            oldFiles.add(f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Both lists stay in step, since a file is added to each only after its move
                    // returns without an exception.
                    runOnUiThread(() -> onMoveFinished(destFiles, oldFiles));
                }
            });
        }
        myThread.start();
    }

    public void onCopyFilesReady(ArrayList<File> destFiles) {
        // Called on the UI thread, so Looper.myLooper() is the main looper, and CopyFinishTask
        // runs 20 ms later.
        new Handler(Looper.myLooper()).postDelayed(new CopyFinishTask(this, destFiles), 20);
    }

    public void onMoveFinished(ArrayList<File> destFiles, ArrayList<File> oldFiles) {
        // Same as onCopyFilesReady, with a 30 ms delay before MoveFinishTask.
        new Handler(Looper.myLooper()).postDelayed(new MoveFinishTask(this, destFiles, oldFiles), 30);
    }

    public void hideStorageOptions() {
        if (storageOptionLayout.getVisibility() == View.VISIBLE) {
            storageOptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless pathHistory is non-empty. Otherwise it reloads the last history entry,
     * also when the list shown is empty.
     */
    public void reloadCurrentDir() {
        if (items != null) {
            if (pathHistory != null && pathHistory.size() != 0) {
                // Cleared first because loadDirectory appends; the last crumb is reloaded, so a
                // changed folder shows its current entries.
                items.clear();
                loadDirectory(pathHistory.get(pathHistory.size() - 1));
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                if (items == null || items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Clears the query, hides the keyboard if it is up, puts the full list back from the snapshot,
     * and then swaps the search bar for the toolbar.
     */
    public final void closeSearch() {
        searchEdit.getText().clear();
        clearIcon.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        resetSearchResults();
        searchBarLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (storageOptionLayout.getVisibility() == View.VISIBLE) {
            hideStorageOptions();
        } else if (searchBarLayout.getVisibility() == View.VISIBLE) {
            closeSearch();
        } else if (selectedLayout.getVisibility() == View.VISIBLE) {
            clearSelection();
        } else {
            if (pathHistory.size() <= 1) {
                super.onBackPressed();
            } else {
                // Pops the current crumb and loads the one now on top.
                pathHistory.remove(pathHistory.size() - 1);
                items.clear();
                loadDirectory(pathHistory.get(pathHistory.size() - 1));
            }
        }
    }

    public void sortByNameAscending() {
        // Compares File(path).getName() without case, so "apple" and "Banana" sort as apple,
        // Banana.
        Collections.sort(items, (f1, f2) ->
                new File(f1.path).getName().compareToIgnoreCase(
                        new File(f2.path).getName()
                )
        );
    }

    public void sortByNameDescending() {
        Collections.sort(items, (f1, f2) ->
                new File(f2.path).getName().compareToIgnoreCase(
                        new File(f1.path).getName()
                )
        );
    }

    public void sortBySizeAscending() {
        Collections.sort(items, (f1, f2) -> {
            // Sizes are read from disk on every comparison. For directories File.length is
            // unspecified, so their place in this order depends on the platform.
            Long s1 = new File(f1.path).length();
            Long s2 = new File(f2.path).length();
            return s1.compareTo(s2);
        });
    }

    public void sortBySizeDescending() {
        Collections.sort(items, (f1, f2) -> {
            Long s1 = new File(f1.path).length();
            Long s2 = new File(f2.path).length();
            return s2.compareTo(s1);
        });
    }

    /**
     * Compares the order field, which loadDirectory fills with lastModified. Example: times 200
     * and 100 put 200 first when newestFirst is true. A comparison that throws counts as equal.
     */
    public void sortByTime(boolean newestFirst) {
        Collections.sort(items, (f1, f2) -> {
            try {
                if (newestFirst) {
                    return f2.order.compareTo(f1.order);
                } else {
                    return f1.order.compareTo(f2.order);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });
    }

    /**
     * Recurses with a larger counter until the name is free. The counter lives in the field, so
     * callers reset duplicateCounter to 1 first; "Docs" with Docs(1) taken returns Docs(2).
     */
    public final File uniqueFileName(String fileName, String filePath) {
        File file = new File(filePath + "/" + fileName + "(" + duplicateCounter + ")");
        if (file.exists()) {
            duplicateCounter++;
            file = uniqueFileName(fileName, filePath);
        }
        return file;
    }

    /**
     * Rebuilds items from allItems by a case-insensitive substring match on name: "doc" matches
     * "MyDocs.pdf".
     */
    public void filterBySearch(String query) {
        Log.e("searchText: ", query);
        items.clear();
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).name.toLowerCase().contains(query.toLowerCase())) {
                items.add(allItems.get(i));
            }
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        } else {
            setupList();
        }
        if (items == null || items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies every snapshot entry back into items and switches between the list and the empty
     * view.
     */
    public final void resetSearchResults() {
        items.clear();

        if (allItems != null) {
            for (int i = 0; i < allItems.size(); i++) {
                items.add(allItems.get(i));
            }
        }

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        } else {
            setupList();
        }

        if (items == null || items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the keyboard open for the search field and then moves focus into it.
        imm.toggleSoftInputFromWindow(searchEdit.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        searchEdit.requestFocus();
    }

    /**
     * Renames inside the same parent folder. An existing target only shows a dialog. SD card paths
     * are handed to FileUtils.rename. Any other path uses renameTo and, on success, updates the
     * row at lastSelectedIndex and posts FileRenamedEvent.
     */
    public void renameFile(File oldFile, String newFileName) {
        File newFile = new File(oldFile.getParent() + "/" + newFileName);
        Log.e("1", "file name: " + oldFile.getPath());
        Log.e("2", "file2 name: " + newFile.getPath());
        if (newFile.exists()) {
            Log.e("rename", "File already exists!");
            final Dialog dialog_already_exists = new Dialog(this, R.style.MyAlertDialogTheme);
            dialog_already_exists.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_already_exists.setCancelable(true);
            dialog_already_exists.setContentView(R.layout.dialog_rename_same_name_validation);
            dialog_already_exists.setCanceledOnTouchOutside(true);

            Window windows = dialog_already_exists.getWindow();
            windows.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            windows.setGravity(Gravity.CENTER);

            LinearLayout ok = dialog_already_exists.findViewById(R.id.btn_ok);

            ok.setOnClickListener(new DialogDismissListener(this, dialog_already_exists));
            dialog_already_exists.show();
            return;
        } else {
            if (sdCardPath != null && !sdCardPath.equalsIgnoreCase("")) {
                // FileUtils.rename handles SD card paths. This method returns right after, so the
                // row update and event below are not run for them.
                if (oldFile.getPath().contains(sdCardPath)) {
                    FileUtils.rename(oldFile, newFileName, this);
                    return;
                }
            }
            if (oldFile.renameTo(newFile)) {
                Log.e("LOG", "File renamed...");
                MediaScannerConnection.scanFile(this, new String[]{newFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                // The rename is offered only when exactly one item is selected, so
                // lastSelectedIndex is that item, and only its row is refreshed.
                items.get(lastSelectedIndex).path = newFile.getPath();
                items.get(lastSelectedIndex).name = newFile.getName();
                listAdapter.notifyItemChanged(lastSelectedIndex);
                EventBus.getInstance().post(new FileRenamedEvent(oldFile, newFile));
                Toast.makeText(Ios_StorageActivity.this, "Rename file successfully", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("LOG", "File not renamed...");
            }
        }
    }

    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Target of the MediaRefreshEvent subscription made in onCreate; it is called on the main
     * thread.
     */
    public void onMediaRefreshEvent(MediaRefreshEvent event) {
    }

    /**
     * Target of the ListChangedEvent subscription made in onCreate; it is called on the main
     * thread.
     */
    public void onListChangedEvent(ListChangedEvent event) {
    }

}
