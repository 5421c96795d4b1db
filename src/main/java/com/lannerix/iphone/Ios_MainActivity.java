/*
 * Hosts three swipeable pages (photos, videos, explorer) with a tab strip, and switches the top
 * bar between the normal toolbar with tabs and a selection toolbar that shows a count.
 * currentPage, updated by the page listener, drives both the back button and the overflow menu:
 * back first clears a selection on the photo or video page through that fragment's static
 * instance, then hides the selection toolbar, and only then asks for confirmation. The overflow
 * menu sorts the current page's media, shares or rates the app, opens a privacy page or creates a
 * folder at the root of external storage.
 */
package com.lannerix.iphone;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import g7.ConfirmDialog;
import base.DialogBase;
import util.AppUtils;
import ads.admob.AdHolder;
import app.storage.PhotoStorageFragment;
import app.storage.StorageFragment;
import app.storage.VideoFragment;
import pager.PagerItemAdapter;
import pager.PagerItemList;
import w6.CloseClickListener;
import w6.GiftClickListener;
import w6.MoreClickListener;
import w6.SelectAllClickListener;
import w6.UnselectAllClickListener;

import java.io.File;

public class Ios_MainActivity extends DialogBase {
    public LinearLayout mainToolbar;
    public ImageView moreButton;
    public ImageView unselectAllButton;
    public ImageView selectAllButton;
    public ImageView closeButton;
    public ImageView giftButton;

    public LinearLayout selectionToolbar;
    public TextView selectedCountText;
    public LinearLayout tabContainer;


    /**
     * Index of the selected page: 0 photos, 1 videos, 2 explorer, matching the order items are
     * added to the pager; starts at 0 because the pager opens on its first page.
     */
    public int currentPage = 0;

    /**
     * Set each time the folder dialog opens and read later by its OK handler.
     */
    public String storagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ios_activity_main_tmp);

        PagerItemList.Builder pagerItems = PagerItemList.newBuilder(this);
        // The order of these three calls fixes the page indices that currentPage, onBackPressed
        // and the overflow menu rely on.
        pagerItems.addItem(R.string.photo, PhotoStorageFragment.class);
        pagerItems.addItem(R.string.videos, VideoFragment.class);
        pagerItems.addItem(R.string.explorer, StorageFragment.class);
        PagerItemAdapter adapter = new PagerItemAdapter(getSupportFragmentManager(), pagerItems.list);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

        selectedCountText = findViewById(R.id.tv_selectedCount);
        unselectAllButton = findViewById(R.id.iv_unselectAll);
        selectAllButton = findViewById(R.id.iv_selectAll);
        closeButton = findViewById(R.id.iv_close);

        selectionToolbar = findViewById(R.id.lnr_selectionToolbar);
        mainToolbar = findViewById(R.id.lnr_toolbar);
        tabContainer = findViewById(R.id.ll_tab_view);

        giftButton = findViewById(R.id.iv_gift);
        giftButton.setOnClickListener(new GiftClickListener(this));

        // Starts outside selection mode: main toolbar and tabs shown, selection toolbar hidden.
        mainToolbar.setVisibility(View.VISIBLE);
        tabContainer.setVisibility(View.VISIBLE);
        selectionToolbar.setVisibility(View.GONE);

        closeButton.setOnClickListener(new CloseClickListener(this));
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        unselectAllButton.setOnClickListener(new UnselectAllClickListener(this));


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the settled page is tracked; scroll progress is ignored.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        AdHolder.init(this);

        moreButton = findViewById(R.id.iv_more);
        moreButton.setOnClickListener(new MoreClickListener(this));
    }

    public static void checkActivity(Ios_MainActivity mainActivity) {
    }

    /**
     * Swaps which bar is visible and always rewrites the count, even when leaving selection mode;
     * e.g. (3, true) hides the toolbar and tabs and shows "3 items selected".
     */
    public void setSelectionMode(int selectedCount, boolean enabled) {
        if (enabled) {
            mainToolbar.setVisibility(View.GONE);
            tabContainer.setVisibility(View.GONE);
            selectionToolbar.setVisibility(View.VISIBLE);
        } else {
            mainToolbar.setVisibility(View.VISIBLE);
            tabContainer.setVisibility(View.VISIBLE);
            selectionToolbar.setVisibility(View.GONE);
        }
        selectedCountText.setText(selectedCount + " items selected");
    }

    @Override
    public void onBackPressed() {
        // Becomes false only when a fragment selection is cleared; while it stays true and nothing
        // else consumes the press, the method falls through to the confirmation dialog.
        boolean shouldExit = true;
        switch (currentPage) {
            case 0: {
                PhotoStorageFragment photoStorageFragment = PhotoStorageFragment.instance;
                if (photoStorageFragment != null) {
                    // A visible bottom options bar on the fragment counts as an active selection;
                    // clearing it consumes the back press.
                    if (photoStorageFragment.bottomOptions.getVisibility() == View.VISIBLE) {
                        photoStorageFragment.resetSelection();
                        shouldExit = false;
                    }
                    if (!shouldExit) {
                        photoStorageFragment.resetSelection();
                        return;
                    }
                    // Without a fragment selection, a visible selection toolbar is hidden and the
                    // normal bars restored, which also consumes the press.
                    if (selectionToolbar.getVisibility() == View.VISIBLE) {
                        mainToolbar.setVisibility(View.VISIBLE);
                        tabContainer.setVisibility(View.VISIBLE);
                        selectionToolbar.setVisibility(View.GONE);
                        return;
                    }
                    break;

                } else {
                    // With no live photo fragment instance the press goes straight to the
                    // confirmation dialog.
                    break;
                }
            }
            case 1: {
                VideoFragment videoFragment = VideoFragment.instance;
                if (videoFragment != null) {
                    if (videoFragment.bottomOptions.getVisibility() == View.VISIBLE) {
                        videoFragment.resetSelection();
                        shouldExit = false;
                    }
                    if (!shouldExit) {
                        videoFragment.resetSelection();
                        return;
                    } else if (selectionToolbar.getVisibility() == View.VISIBLE) {
                        mainToolbar.setVisibility(View.VISIBLE);
                        tabContainer.setVisibility(View.VISIBLE);
                        selectionToolbar.setVisibility(View.GONE);
                        return;
                    }
                    break;

                } else {
                    break;
                }
            }
            case 2: {
                // The explorer page has no fragment selection cleared here; only the shared
                // selection toolbar is checked.
                if (StorageFragment.instance != null && selectionToolbar.getVisibility() == View.VISIBLE) {
                    mainToolbar.setVisibility(View.VISIBLE);
                    tabContainer.setVisibility(View.VISIBLE);
                    selectionToolbar.setVisibility(View.GONE);
                    return;
                }
                break;
            }
            default:
                // A page index outside 0 to 2 returns without showing the confirmation.
                return;
        }
        // Reached only when nothing needed closing; the activity itself is not finished here.
        showConfirmDialog();
    }

    /**
     * Static, so the activity and anchor view are passed in; the menu is inflated afresh each time
     * it opens.
     */
    public static void showOverflowMenu(Ios_MainActivity activity, View button) {
        // Create PopupMenu
        PopupMenu popup = new PopupMenu(activity, button);

        // Inflate menu resource
        popup.getMenuInflater().inflate(R.menu.menu_home, popup.getMenu());

        // Sorting is not offered on the explorer page
        if (activity.currentPage == 2) {
            popup.getMenu().findItem(R.id.action_sorting).setVisible(false);
        } else {
            popup.getMenu().findItem(R.id.action_sorting).setVisible(true);
        }

        // Set click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_sorting:
                        // Sorting goes to the fragment matching the current page through its
                        // static instance and does nothing if that instance is null; page 2 never
                        // gets here because the item is hidden.
                        if (activity.currentPage == 0) {
                            PhotoStorageFragment photoStorageFragmentInstance = PhotoStorageFragment.instance;
                            if (photoStorageFragmentInstance != null) {
                                photoStorageFragmentInstance.prepareOption("Sorting");
                            }
                        } else if (activity.currentPage == 1) {
                            VideoFragment videoFragment = VideoFragment.instance;
                            if (videoFragment != null) {
                                videoFragment.prepareOption("Sorting");
                            }
                        }
                        break;
                    case R.id.action_share:
                        activity.getPackageName();
                        activity.shareApp();
                        break;
                    case R.id.action_create:
                        activity.createFolderDialog();
                        break;
                    case R.id.action_policy:
                        activity.openPrivacyPolicy();
                        break;
                    case R.id.action_rateus:
                        activity.rateApp(activity.getPackageName());
                        break;
                }
                // Returns false for every item, whether or not it was handled.
                return false;
            }
        });

        // Show the menu
        popup.show();
    }

    // Opens the privacy policy link
    public final void openPrivacyPolicy() {
        try {
            // Any failure, such as no app able to open the link, is swallowed and nothing is
            // shown.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy-policy.txt")));
        } catch (Exception e) {
        }
    }

    public final void showConfirmDialog() {
        try {
            // The anonymous listener has an empty body; any exception while showing the dialog is
            // swallowed.
            new ConfirmDialog(new ConfirmDialog.ConfirmDialogListener() {
            }).show(getSupportFragmentManager(), "");
        } catch (Exception e) {
        }
    }

    public void rateApp(String packageName) {
        Uri packageUri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, packageUri);
        // NO_HISTORY keeps the store page off the back stack; NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in a separate task.
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the flagged intent, the same address is opened again without
            // the flags.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public final void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n"
                    + "https://play.google.com/store/apps/details?id=" + "com.example.iphone.gallery.fullhdgallary" + "\n\n");
            // A chooser lets the user pick the target app; any exception is swallowed.
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    public void createFolderDialog() {
        // Folders are created directly under the external storage root, e.g. a name of Trips gives
        // root/Trips.
        storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        Dialog dialog = new Dialog(this, R.style.MyAlertDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_create_folder);
        dialog.setCanceledOnTouchOutside(true);
        // The view returned by AppUtils.prepareDialog is used as the name field, cast to
        // AppCompatEditText.
        AppCompatEditText fileNameInput = (AppCompatEditText) AppUtils.prepareDialog(0, dialog.getWindow(), dialog, Gravity.CENTER, R.id.edt_file_name);
        LinearLayout buttonOkay = dialog.findViewById(R.id.btn_ok);
        buttonOkay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty name keeps the dialog open and only shows the prompt toast.
                if (!fileNameInput.getText().toString().isEmpty()) {
                    String selectedFileName = fileNameInput.getText().toString();
                    File newFile = new File(storagePath + "/" + selectedFileName);
                    // An existing file or folder with that name closes the dialog without creating
                    // anything.
                    if (newFile.exists()) {
                        dialog.dismiss();
                        Toast.makeText(Ios_MainActivity.this, "This file already exists", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dialog.dismiss();
                    // mkdir creates only the last path part, so a name like a/b succeeds only if a
                    // already exists.
                    if (!newFile.exists() && !newFile.mkdir()) {
                        Toast.makeText(Ios_MainActivity.this, "Failed to create folder", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(Ios_MainActivity.this, "Successfully created folder", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(Ios_MainActivity.this, "Enter folder name", Toast.LENGTH_SHORT).show();
            }
        });
        LinearLayout buttonCancel = dialog.findViewById(R.id.btn_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
