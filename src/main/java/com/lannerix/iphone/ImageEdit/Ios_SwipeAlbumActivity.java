/*
 * Shows the shared GalleryState.viewerItems list in a ViewPager, opening at the "position" extra.
 * A counter in the title keeps the page number over the total. Each bottom-menu action first
 * copies the pager's current item into the position field, and the helpers it calls then read that
 * field. Delete removes the list entry and rebuilds the pager through refreshPager. The editor
 * path goes through an interstitial ad when one is loaded. A static field points to the live
 * instance while it exists.
 */
package com.lannerix.iphone.ImageEdit;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.internal.ads.ShareUtils;
import com.lannerix.iphone.ImageEditing.Ios_EditingActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import base.DialogBase;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ads.admob.AdHolder;
import ads.admob.AdManager;

import ui.viewer.AdCloseIntentListener;
import ui.viewer.AdLoadListener;
import ui.viewer.ImagePagerAdapter;
import ui.viewer.PageCounterListener;

import u7.VideoItem;

import gallery.FileUtils2;
import gallery.GalleryState;

/**
 * Full-screen pager over the shared GalleryState.viewerItems list. Rename, delete and wallpaper write
 * their results back into that list. As wired here, ll_edit opens the rename dialog and ll_rename
 * launches the editor.
 */
public class Ios_SwipeAlbumActivity extends DialogBase implements View.OnClickListener, ImagePagerAdapter.ViewerCallback {
    public static Activity activeInstance;
    public AdManager adManager;
    public LinearLayout bottomMenu;
    public ImageView backButton;
    public ImageView deleteIcon;
    public TextView deleteLabel;
    public LinearLayout deleteLayout;
    public ImageView editIcon;
    public TextView editLabel;
    public LinearLayout editLayout;
    public TextView moreLabel;
    public LinearLayout moreLayout;
    public LinearLayout mainLayout;
    public ImagePagerAdapter pagerAdapter;
    public ViewPager pager;
    /**
     * Index into GalleryState.viewerItems. showRenameDialog and shareFile read it without asking
     * the pager, so callers must update it first.
     */
    public int position;
    public ImageView propertyIcon;
    public ImageView renameIcon;
    public TextView renameLabel;
    public LinearLayout renameLayout;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_swipe_layout);
        // A static reference to the most recently created instance is replaced on every onCreate
        // and cleared when that instance is destroyed.
        activeInstance = this;
        this.adManager = AdManager.getInstance(this);
        RelativeLayout bannerContainer = findViewById(R.id.rl_ads);
        getApplicationContext().getString(R.string.banner_id);
        // Loads an adaptive banner into the rl_ads container, with an AdLoadListener built around
        // this activity.
        this.adManager.loadAdaptiveBanner(this, bannerContainer, new AdLoadListener(this));
        // Defaults to 0 when the extra is missing, so the pager then opens on the first item.
        this.position = getIntent().getIntExtra("position", 0);
        this.pager = findViewById(R.id.viewPagerMain);
        this.bottomMenu = findViewById(R.id.rl_bottom_menu);
        this.editIcon = findViewById(R.id.iv_edit);
        this.renameIcon = findViewById(R.id.iv_rename);
        this.deleteIcon = findViewById(R.id.iv_delete);
        this.propertyIcon = findViewById(R.id.iv_property);
        this.titleView = findViewById(R.id.tv_title);
        this.pagerAdapter = new ImagePagerAdapter(this, GalleryState.viewerItems, this);
        this.pager.setAdapter(this.pagerAdapter);
        // The adapter has to be set before this call, or the pager would have no pages to select.
        this.pager.setCurrentItem(this.position);
        // This shows the page number over the count, e.g. the third of ten images reads
        // "3/10". Later page changes are handled by PageCounterListener.
        this.titleView.setText("" + (this.position + 1) + "/" + GalleryState.viewerItems.size() + "");
        this.pager.addOnPageChangeListener(new PageCounterListener(this));
        this.mainLayout = findViewById(R.id.ll_main);
        this.renameLayout = findViewById(R.id.ll_rename);
        this.deleteLayout = findViewById(R.id.ll_delete_file);
        this.moreLayout = findViewById(R.id.ll_more);
        this.editLayout = findViewById(R.id.ll_edit);
        this.backButton = findViewById(R.id.iv_back);
        this.editLabel = findViewById(R.id.tv_edit_b);
        this.renameLabel = findViewById(R.id.tv_rename_b);
        this.deleteLabel = findViewById(R.id.tv_delete_b);
        this.moreLabel = findViewById(R.id.tv_more_b);
        // All six views use onClick. ll_main has no case there, so its taps reach default and do
        // nothing.
        this.mainLayout.setOnClickListener(this);
        this.renameLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
        this.moreLayout.setOnClickListener(this);
        this.editLayout.setOnClickListener(this);
    }

    /**
     * Sets the current page's image as the system wallpaper. It reads the pager itself, so it
     * works without the caller updating position.
     */
    public final void setWallpaper() {
        this.position = this.pager.getCurrentItem();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            // Decodes the whole file into memory at full size before handing it to
            // WallpaperManager.
            Bitmap bitmap = BitmapFactory.decodeFile(GalleryState.viewerItems.get(this.position).path);
            wallpaperManager.setBitmap(bitmap);
            Toast.makeText(this, "Set Wallpaper..", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Wallpaper not set..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a modal dialog to rename the item at position. Any exception while building it is
     * caught by the outer catch and ignored.
     */
    public final void showRenameDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_rename);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            final String filePath = GalleryState.viewerItems.get(this.position).path;
            // The parent folder of the absolute path is where the renamed file will go.
            final String basePath = new File(new File(filePath).getAbsolutePath()).getParent();
            File file = new File(filePath);
            // The extension keeps its dot and is appended to the typed name, e.g. "/x/pic.jpg"
            // gives ".jpg", and "new" becomes "/x/new.jpg". A name without a dot has none.
            final String extension = file.getName().lastIndexOf(".") < 0 ? "" : file.getName().substring(file.getName().lastIndexOf("."));
            LinearLayout cancelButton = dialog.findViewById(R.id.btn_cancel);
            LinearLayout okButton = dialog.findViewById(R.id.btn_ok);
            final AppCompatEditText fileNameField = dialog.findViewById(R.id.edt_file_name);
            try {
                // If FileUtils2.getFileName throws, the error is only printed and the field starts
                // empty.
                fileNameField.setText(FileUtils2.getFileName(new File(filePath)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String fileName = fileNameField.getText().toString();
                    // Only an empty field is refused, and the dialog stays open after the toast.
                    // Any other text is used exactly as typed.
                    if (!fileName.isEmpty()) {
                        // The new path is folder + "/" + typed name + extension. renameFile closes
                        // the dialog only when the rename succeeds.
                        renameFile(filePath, basePath + "/" + fileName + extension, dialog);
                    } else {
                        Toast.makeText(Ios_SwipeAlbumActivity.this, "Enter file name..", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Renames the file at oldPath to newPath. On success the list entry at position gets the new
     * path and name. On failure the dialog stays open.
     */
    public final void renameFile(String oldPath, String newPath, Dialog dialog) {
        String message;
        File sourceFile = new File(oldPath);
        File targetFile = new File(newPath);
        // Short-circuit order means renameTo is attempted only when both the source file and its
        // folder exist and the new name is free, so another file of that name is never replaced.
        if (sourceFile.getParentFile().exists() && sourceFile.exists() && !targetFile.exists() && sourceFile.renameTo(targetFile)) {
            dialog.dismiss();
            // The entry is changed in place and then put back at the same index. Pages already
            // drawn are not rebuilt here.
            VideoItem item = GalleryState.viewerItems.get(this.position);
            item.path = newPath;
            item.name = targetFile.getName();
            GalleryState.viewerItems.set(this.position, item);
            message = "Rename successfully..";
        } else {
            // Typing the unchanged name makes the target the source file itself, which exists, so
            // the "name taken" message is shown.
            message = targetFile.exists() ? getString(R.string.storage_name_taken) : "Rename failed..";
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void shareFile(String type) {
        // Shares the file at position, with the app name and the caller's type string, through
        // ShareUtils.
        ShareUtils.shareFile(this, new File(GalleryState.viewerItems.get(this.position).path), getString(R.string.app_name), type);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the dispatcher, so any registered back callbacks get it first.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            // iv_close is handled the same way as back. In onCreate only iv_back is given this
            // listener.
            case R.id.iv_close:
                onBackPressed();
                return;
            case R.id.ll_delete_file:
                // Every menu action first turns all four labels black.
                resetMenuColors();
                this.position = this.pager.getCurrentItem();
                // The path is captured before the dialog opens. The dialog is modal, so position
                // cannot change while it is showing.
                final String fileToDelete = GalleryState.viewerItems.get(this.position).path;
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_delete);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                TextView deleteText = dialog.findViewById(R.id.tv_delete);
                TextView cancelText = dialog.findViewById(R.id.tv_cancle);
                deleteText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String message;
                        // For example, with 5 items, deleting index 2 leaves 4, and the pager
                        // reopens at 2 on the item that came after. Deleting index 4 leaves size 4
                        // <= 4, so index 3 is shown. Deleting the only item empties the list and
                        // passes -1 to refreshPager.
                        if (FileUtils2.deleteFile(fileToDelete)) {
                            dialog.dismiss();
                            // The removal runs only if position is still inside the list.
                            if (GalleryState.viewerItems.size() > position) {
                                GalleryState.viewerItems.remove(position);
                            }
                            if (GalleryState.viewerItems.size() <= position) {
                                int indexToShow = position - 1;
                                if (GalleryState.viewerItems.size() > indexToShow) {
                                    refreshPager(indexToShow);
                                }
                            } else {
                                refreshPager(position);
                            }
                            message = "File deleted..";
                        } else {
                            // On failure the dialog stays open, so the user can retry or cancel.
                            message = "File not Deleted";
                        }
                        Toast.makeText(Ios_SwipeAlbumActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
                cancelText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return;
            case R.id.ll_edit:
                resetMenuColors();
                this.position = this.pager.getCurrentItem();
                String editPath = GalleryState.viewerItems.get(this.position).path;
                // Position was refreshed just above, and showRenameDialog depends on that.
                showRenameDialog();
                return;
            case R.id.ll_more:
                resetMenuColors();
                // The popup is anchored to the tapped ll_more view.
                PopupMenu popup = new PopupMenu(this, view);
                popup.getMenuInflater().inflate(R.menu.menu_more, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Info and share refresh position first because the methods they call read
                        // it. setWallpaper reads the pager itself.
                        switch (item.getItemId()) {
                            case R.id.menu_info:
                                Ios_SwipeAlbumActivity activity = Ios_SwipeAlbumActivity.this;
                                activity.position = activity.pager.getCurrentItem();
                                showInfoDialog(GalleryState.viewerItems.get(activity.position));
                                break;
                            case R.id.menu_share:
                                Ios_SwipeAlbumActivity.this.position = pager.getCurrentItem();
                                shareFile("Allshare");
                                break;
                            case R.id.menu_set_as_wallpapers:
                                setWallpaper();
                                break;
                        }
                        // Returns true for every item, including unknown ids, which marks the
                        // click as handled.
                        return true;
                    }
                });
                popup.show();
                return;
            case R.id.ll_rename:
                resetMenuColors();
                this.position = this.pager.getCurrentItem();
                // Makes sure a folder named after the app exists on external storage. The editor
                // output below is written to the cache directory instead.
                File imageRootPath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name));
                if (!imageRootPath.exists()) {
                    imageRootPath.mkdirs();
                }
                File cacheDir = new File(getCacheDir().getAbsolutePath());
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The name is "IMG_" plus a time stamp down to the second, with day and month
                // unpadded and a two-digit year, then ".jpeg".
                String path = cacheDir.getPath() + "/IMG_" + new SimpleDateFormat("HHmmss_dMyy").format(new Date()) + ".jpeg";
                Log.e("Tag", "str " + path);
                Intent intent = new Intent(getApplicationContext(), Ios_EditingActivity.class);
                intent.putExtra("imagePath", GalleryState.viewerItems.get(this.position).path);
                // This is the same extra key that Ios_ShareImageActivity reads for the image it
                // displays.
                intent.putExtra("outputPath", path);
                InterstitialAd interstitialAd = AdHolder.interstitialAd;
                // If an interstitial is loaded, it is shown, and AdCloseIntentListener holds the
                // intent to start later. Otherwise a new ad is requested and the editor starts
                // right away.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    AdCloseIntentListener adListener = new AdCloseIntentListener(this, intent);
                    interstitialAd.setAdListener(adListener);
                    interstitialAd.show();
                    return;
                }
                AdHolder.requestInterstitial(this);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    /**
     * Fills a modal dialog with the item's name, path, size from FileUtils2.getFileSize and date
     * formatted by FileUtils2.formatDate. Any exception is caught and dropped, and the dialog is
     * left as far as it got.
     */
    public final void showInfoDialog(VideoItem item) {
        try {
            Dialog infoDialog = new Dialog(this);
            infoDialog.setContentView(R.layout.dialog_information);
            infoDialog.setCanceledOnTouchOutside(false);
            infoDialog.setCancelable(false);
            infoDialog.show();
            TextView imageName = infoDialog.findViewById(R.id.tv_name);
            TextView imagePathField = infoDialog.findViewById(R.id.tv_path);
            TextView imageSize = infoDialog.findViewById(R.id.tv_size);
            TextView imageDate = infoDialog.findViewById(R.id.tv_date);
            Button okButton = infoDialog.findViewById(R.id.btn_ok);
            imageName.setText(item.name);
            imagePathField.setText(item.path);
            // Appending "" turns the returned value into a String for setText.
            imageSize.setText(FileUtils2.getFileSize(new File(item.path)) + "");
            imageDate.setText(FileUtils2.formatDate(item.date) + "");
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    infoDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Sets the four bottom-menu labels to the black colour resource. Each menu action calls this
     * before it runs.
     */
    public final void resetMenuColors() {
        this.editLabel.setTextColor(getResources().getColor(R.color.black));
        this.renameLabel.setTextColor(getResources().getColor(R.color.black));
        this.deleteLabel.setTextColor(getResources().getColor(R.color.black));
        this.moreLabel.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Builds a fresh adapter over the current list so removed entries disappear, then jumps to the
     * given index and counts again (no page change is reported when that index is the first).
     */
    public final void refreshPager(int position) {
        this.pagerAdapter = new ImagePagerAdapter(this, GalleryState.viewerItems, this);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setCurrentItem(position);
        // The title counts from the pager's own current item, not from the argument.
        this.titleView.setText("" + (this.pager.getCurrentItem() + 1) + "/" + GalleryState.viewerItems.size() + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance's reference when an older instance is destroyed after
        // it.
        if (activeInstance == this) {
            activeInstance = null;
        }
    }
}
