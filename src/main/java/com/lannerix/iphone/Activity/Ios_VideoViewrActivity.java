/*
 * Shows the gallery's videos in a swipeable full-screen pager and routes the bottom buttons to
 * playback, conversion, cropping, trimming, sharing and a details dialog. onCreate copies
 * GalleryState.viewerItems into items and opens the pager at the "currentposition" extra. It loads
 * a banner ad only when a network is active. Convert, crop and trim need libvideokit.so in the
 * app's files folder; when it is absent, onClick starts a DownloadTask that fetches a zip chosen
 * by the device ABI, and onPostExecute calls unzip to extract it into that folder. Convert and
 * crop report back through onActivityResult with request code 158, which plays the produced file
 * and asks the media scanner to index it.
 */
package com.lannerix.iphone.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.ShareUtils;
import com.lannerix.iphone.Editors.Ios_VideoCropActivity;
import com.lannerix.iphone.Editors.Ios_VideoTrimActivity;
import com.lannerix.iphone.VideoPlayer.ViewPlus.Ios_VideoPlayerActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import ads.admob.AdHolder;
import ads.admob.BannerAdListener;

import base.DialogBase;

import gallery.FileUtils2;
import gallery.GalleryState;
import gallery.ImagePagerAdapter;
import gallery.ProgressDialogFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import u7.VideoItem;

/**
 * Every bottom button shares the single onClick below, which switches on the view id. The pager's
 * current item, not a stored index, picks the video for every action except share and info.
 */
public class Ios_VideoViewrActivity extends DialogBase implements View.OnClickListener {
    public LinearLayout cropLayout;
    public LinearLayout playerLayout, convertLayout, trimLayout;
    public ImageView playButton;
    public RelativeLayout topLayout, touchLayout;
    public LinearLayout selectionMenu;
    public ImageView backButton;
    public VideoPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TextView counterText;
    /**
     * Pager position captured when a More-menu item is chosen. shareFile reads this field, so it
     * must be set before that call.
     */
    public int currentIndex;
    /**
     * Snapshot of GalleryState.viewerItems taken once in onCreate. getCount, the counter text and
     * every launch intent index into it by pager position.
     */
    public ArrayList<VideoItem> items = new ArrayList<VideoItem>();
    /**
     * Page the pager opens on, taken from the "currentposition" extra and 0 when that extra is
     * missing.
     */
    public int startPosition = 0;
    /**
     * Taken from the "currentImagePath" extra. onCreate passes it straight to new File, so a
     * missing extra throws a NullPointerException there.
     */
    public String currentImagePath;
    public LinearLayout moreLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        // Network state is read again on every click, so a connection lost after onCreate is still
        // noticed here.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if ((connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().isConnected())) {
            isConnected = true;
        } else {
            isConnected = false;
        }
        // Only the download of the tools' library needs the network
        if (isConnected == true || new File(getFilesDir(), "libvideokit.so").exists() || view.getId() == R.id.lv_bottom_player || view.getId() == R.id.lv_more) {
            // The native library folder's name picks the archive: a name containing "64" selects
            // the arm64-v8a zip, and any other name selects the armeabi-v7a zip.
            File nativeLibDir = new File(getApplicationInfo().nativeLibraryDir);
            // This one folder is checked for libvideokit.so, receives the downloaded zip, and is
            // where unzip extracts its contents.
            File destinationPath = getFilesDir();
            // The video tools need libvideokit.so; it is downloaded for the device's ABI when missing
            switch (view.getId()) {
                case R.id.lv_bottom_convert:
                    if (nativeLibDir.getName().contains("64")) {
                        // Once the library exists, both ABI branches behave the same; they differ
                        // only in which zip they would download.
                        File myFile = new File(destinationPath.getAbsolutePath(), "libvideokit.so");
                        boolean isExist = myFile.exists();
                        if (isExist == true) {

                            Intent videoPlayerIntent = new Intent(getApplicationContext(), Ios_VideoConveterActivity.class);
                            File f = new File(items.get(viewPager.getCurrentItem()).path);
                            videoPlayerIntent.putExtra("filepath", f.getAbsolutePath());
                            // Request code 158 makes onActivityResult open the output path that
                            // the converter returns.
                            startActivityForResult(videoPlayerIntent, 158);
                        } else {
                            // The zip is saved beside the library as libvideokit.zip. The tool is
                            // not opened on this tap; the user has to tap again after extraction
                            // finishes.
                            DownloadTask downloader = new DownloadTask("https://downloads.example/sbstatus/resources//androidq/arm64-v8a/libvideokit.zip", destinationPath.getAbsolutePath() + "/" + "libvideokit.zip");
                            downloader.execute();
                        }
                    } else {

                        File myFile = new File(destinationPath.getAbsolutePath(), "libvideokit.so");
                        boolean isExist = myFile.exists();

                        if (isExist == true) {

                            Intent videoPlayerIntent = new Intent(getApplicationContext(), Ios_VideoConveterActivity.class);
                            File f = new File(items.get(viewPager.getCurrentItem()).path);
                            videoPlayerIntent.putExtra("filepath", f.getAbsolutePath());
                            startActivityForResult(videoPlayerIntent, 158);
                        } else {
                            DownloadTask downloader = new DownloadTask("https://downloads.example/sbstatus/resources/androidq/armeabi-v7a/libvideokit.zip", destinationPath.getAbsolutePath() + "/" + "libvideokit.zip");
                            downloader.execute();
                        }
                    }
                    break;
                // Crop follows the same library check and request code as convert, with only a
                // different target activity.
                case R.id.lv_bottom_crop:

                    if (nativeLibDir.getName().contains("64")) {

                        File myFile = new File(destinationPath.getAbsolutePath(), "libvideokit.so");
                        boolean isExist = myFile.exists();
                        if (isExist == true) {
                            Intent videoPlayerIntent = new Intent(getApplicationContext(), Ios_VideoCropActivity.class);
                            File f = new File(items.get(viewPager.getCurrentItem()).path);
                            videoPlayerIntent.putExtra("filepath", f.getAbsolutePath());
                            startActivityForResult(videoPlayerIntent, 158);
                        } else {
                            DownloadTask downloader = new DownloadTask("https://downloads.example/sbstatus/resources//androidq/arm64-v8a/libvideokit.zip", destinationPath.getAbsolutePath() + "/" + "libvideokit.zip");
                            downloader.execute();
                        }
                    } else {

                        File myFile = new File(destinationPath.getAbsolutePath(), "libvideokit.so");
                        boolean isExist = myFile.exists();
                        if (isExist == true) {
                            Intent videoPlayerIntent = new Intent(getApplicationContext(), Ios_VideoCropActivity.class);
                            File f = new File(items.get(viewPager.getCurrentItem()).path);
                            videoPlayerIntent.putExtra("filepath", f.getAbsolutePath());
                            startActivityForResult(videoPlayerIntent, 158);
                        } else {
                            DownloadTask downloader = new DownloadTask("https://downloads.example/sbstatus/resources/androidq/armeabi-v7a/libvideokit.zip", destinationPath.getAbsolutePath() + "/" + "libvideokit.zip");
                            downloader.execute();
                        }
                    }

                    break;
                case R.id.lv_bottom_player:

                    // The player receives every path in items along with the current one, so it
                    // can move through the whole set starting from the shown video.
                    ArrayList<String> paths = new ArrayList<String>();
                    for (int i = 0; i < items.size(); i++) {
                        paths.add(items.get(i).path);
                    }
                    try {
                        Intent intent = new Intent(getApplicationContext(), Ios_VideoPlayerActivity.class);
                        intent.putExtra("path", items.get(viewPager.getCurrentItem()).path);
                        intent.putExtra("list", paths);

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Tag", "Ex--" + e.getMessage());
                    }
                    break;

                // Trim uses the same library check but launches through launchTrimmer, so no 158
                // result comes back to this activity for it.
                case R.id.lv_bottom_trim:
                    if (nativeLibDir.getName().contains("64")) {

                        File myFile = new File(destinationPath.getAbsolutePath(), "libvideokit.so");
                        boolean isExist = myFile.exists();
                        if (isExist == true) {
                            File f = new File(items.get(viewPager.getCurrentItem()).path);
                            Ios_VideoTrimActivity.launchTrimmer(this, f.getAbsolutePath(), "Mp3Cutter");

                        } else {
                            DownloadTask downloader = new DownloadTask("https://downloads.example/sbstatus/resources//androidq/arm64-v8a/libvideokit.zip", destinationPath.getAbsolutePath() + "/" + "libvideokit.zip");
                            downloader.execute();
                        }
                    } else {

                        File myFile = new File(destinationPath.getAbsolutePath(), "libvideokit.so");
                        boolean isExist = myFile.exists();

                        if (isExist == true) {
                            File f = new File(items.get(viewPager.getCurrentItem()).path);
                            Ios_VideoTrimActivity.launchTrimmer(this, f.getAbsolutePath(), "Mp3Cutter");

                        } else {
                            DownloadTask downloader = new DownloadTask("https://downloads.example/sbstatus/resources/androidq/armeabi-v7a/libvideokit.zip", destinationPath.getAbsolutePath() + "/" + "libvideokit.zip");
                            downloader.execute();
                        }
                    }

                    break;
                case R.id.lv_more:
                    // The popup is anchored to the More button.
                    PopupMenu popup = new PopupMenu(this, moreLayout);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_more_five, popup.getMenu());
                    popup.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            case R.id.menu_share:
                                // The pager position is stored right before sharing because
                                // shareFile reads currentIndex rather than taking a parameter.
                                currentIndex = viewPager.getCurrentItem();
                                shareFile("Allshare");
                                return true;

                            case R.id.menu_info:
                                currentIndex = viewPager.getCurrentItem();
                                // The details come from GalleryState.viewerItems, not items, so
                                // the two lists must still hold the same order for the index to
                                // match the shown page.
                                showInfoDialog(GalleryState.viewerItems.get(currentIndex));
                                return true;
                        }
                        // Any other menu item is also reported as handled.
                        return true;
                    });
                    popup.show();
                    break;
                default:
                    break;
            }

        } else {
            // Reached only for convert, crop or trim while offline and without the library.
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Full-screen is requested before super.onCreate and setContentView run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.ios_video_viwer_layout);
        // The shared list is copied once. Later changes to GalleryState.viewerItems are not seen
        // by the pager, but they are seen by share and info, which read the shared list directly.
        items.addAll(GalleryState.viewerItems);

        viewPager = findViewById(R.id.viewPager);
        currentImagePath = getIntent().getStringExtra("currentImagePath");
        startPosition = getIntent().getIntExtra("currentposition", 0);
        File temp = new File(currentImagePath);
        // getParentFile is dereferenced, so a bare file name with no parent folder throws a
        // NullPointerException here.
        String folderPath = temp.getParentFile().getAbsolutePath();

        playButton = findViewById(R.id.iv_play);
        backButton = findViewById(R.id.iv_back);
        counterText = findViewById(R.id.tv_counts);
        cropLayout = findViewById(R.id.lv_bottom_crop);
        playerLayout = findViewById(R.id.lv_bottom_player);
        convertLayout = findViewById(R.id.lv_bottom_convert);
        trimLayout = findViewById(R.id.lv_bottom_trim);
        moreLayout = findViewById(R.id.lv_more);
        touchLayout = findViewById(R.id.rl_touchlistner);
        topLayout = findViewById(R.id.rl_top);
        selectionMenu = findViewById(R.id.lv_selection_menu);
        RelativeLayout bannerLayout = this.findViewById(R.id.lv_google_banner);
        // AdHolder.adView is a shared static field; each opening of this viewer replaces it with a
        // new AdView bound to this activity.
        AdHolder.adView = new AdView(this);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isInternetConnected = false;
        if ((connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().isConnected())) {
            isInternetConnected = true;
        } else {
            isInternetConnected = false;
        }
        if (isInternetConnected == true) {
            AdHolder.adView.setVisibility(View.VISIBLE);
            AdHolder.adView.setEnabled(true);
            AdView adView = AdHolder.adView;
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;
            float adWidthPixels = bannerLayout.getWidth();
            // The banner layout has usually not been measured yet during onCreate, so a width of 0
            // falls back to the screen width.
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }
            // Pixels are converted to dp for the adaptive size. For example, 1080 px at density
            // 2.625 gives 411 dp after the int cast drops the fraction.
            int adWidth = (int) (adWidthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            adView.setAdSize(adSize);
            AdHolder.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            bannerLayout.setGravity(14);
            bannerLayout.setVisibility(View.VISIBLE);
            BannerAdListener bannerAdListener = new BannerAdListener(bannerLayout);
            AdHolder.adView.setAdListener(bannerAdListener);
            AdHolder.adView.loadAd(new AdRequest.Builder().build());
            // Old children are cleared before the new AdView is added, so the container holds a
            // single banner.
            bannerLayout.removeAllViews();
            bannerLayout.setPadding(5, 5, 5, 5);
            bannerLayout.addView(AdHolder.adView);
        } else {
            // When offline, both the ad view and its container are hidden and the container is
            // emptied.
            AdHolder.adView.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
            bannerLayout.removeAllViews();
        }

        // All five bottom buttons route to this activity's onClick.
        cropLayout.setOnClickListener(this);
        playerLayout.setOnClickListener(this);
        convertLayout.setOnClickListener(this);
        trimLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        try {
            // The adapter's count comes from items, which is already filled above, so
            // setCurrentItem can reach startPosition. ViewPager clamps a position past the end to
            // the last page.
            pagerAdapter = new VideoPagerAdapter();
            try {
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(startPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {

                // The counter is 1-based: page index 2 of 10 items shows "3/10".
                counterText.setText((position + 1) + "/" + items.size());
            }
        });
        // The counter starts at the page the viewer opened on
        counterText.setText((viewPager.getCurrentItem() + 1) + "/" + items.size());
        // Same launch as the play button in onClick: the full path list plus the current video.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> paths = new ArrayList<String>();
                for (int i = 0; i < items.size(); i++) {
                    paths.add(items.get(i).path);
                }
                try {
                    Intent intent = new Intent(getApplicationContext(), Ios_VideoPlayerActivity.class);
                    intent.putExtra("path", items.get(viewPager.getCurrentItem()).path);
                    intent.putExtra("list", paths);

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Tag", "Ex--" + e.getMessage());
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Swallows touches so they do not reach the views underneath
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Shares the file at currentIndex in GalleryState.viewerItems. The app name and shareType are
     * passed through to ShareUtils.shareFile.
     */
    public final void shareFile(String shareType) {
        String strName = getResources().getString(R.string.app_name);
        File file = new File(GalleryState.viewerItems.get(currentIndex).path);
        ShareUtils.shareFile(this, file, strName, shareType);
    }

    /**
     * The dialog cannot be closed by back or an outside touch; only the OK button dismisses it. It
     * is shown before its fields are filled, and any exception while filling them is caught,
     * leaving the remaining fields unset.
     */
    public final void showInfoDialog(VideoItem item) {
        try {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_information);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            TextView tvName = dialog.findViewById(R.id.tv_name);
            TextView tvPath = dialog.findViewById(R.id.tv_path);
            TextView tvSize = dialog.findViewById(R.id.tv_size);
            TextView tvDate = dialog.findViewById(R.id.tv_date);
            Button btnOk = dialog.findViewById(R.id.btn_ok);
            tvName.setText(item.name);
            tvPath.setText(item.path);
            tvSize.setText(FileUtils2.getFileSize(new File(item.path)) + "");
            tvDate.setText(FileUtils2.formatDate(item.date) + "");
            btnOk.setOnClickListener(view -> {
                dialog.dismiss();
            });

        } catch (Exception e) {
            String s = e.getMessage();
        }
    }

    /**
     * Pager adapter whose page count follows items. Each page holder wraps a freshly created
     * GestureImageView.
     */
    public class VideoPagerAdapter
            extends ImagePagerAdapter<VideoPagerAdapter.ImageHolder> {
        public VideoPagerAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public class ImageHolder
                extends ImagePagerAdapter.ViewHolder {
            public final GestureImageView image;

            public ImageHolder(ViewGroup parent) {
                // The view is created here and handed to the base ViewHolder; image is the same
                // object cast back for typed access.
                super(new GestureImageView(parent.getContext(), null, 0));
                this.image = ((GestureImageView) this.view);
            }
        }
    }


    /**
     * Downloads one URL to one file behind a progress dialog, then unzips it beside that file. The
     * params given to execute are ignored, so the URL and path come only from the constructor.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<String, String, String> {
        /**
         * Set by onCancelled. It is read by the copy loop and by onPostExecute, which skips
         * unzipping when it is true.
         */
        public boolean cancelled;
        public String url;
        public ProgressDialogFragment progressDialog;
        public String outputPath;

        public DownloadTask(String url, String outputPath) {
            this.url = url;
            this.outputPath = outputPath;
            this.cancelled = false;
            this.progressDialog = new ProgressDialogFragment();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the background copy starts and is
            // dismissed in onPostExecute.
            this.progressDialog.show(getSupportFragmentManager(), "");
            File destinationFile = new File(outputPath);
            // Creates the destination folder when it is missing, so FileOutputStream can open the
            // zip path.
            if (!destinationFile.getParentFile().exists()) {
                destinationFile.getParentFile().mkdirs();
                destinationFile.getParentFile().mkdir();
            }
        }

        @Override
        public String doInBackground(String... params) {
            try {
                URL downloadUrl = new URL(this.url);
                // connect is called to read the content length used for percentages. The data
                // itself is read through a second stream from openStream.
                URLConnection connection = downloadUrl.openConnection();
                connection.connect();
                int totalFileSize = connection.getContentLength();
                InputStream input = new BufferedInputStream(downloadUrl.openStream(), 8192);
                OutputStream output = new FileOutputStream(outputPath);
                // Data moves in 1024-byte chunks, and progress is published after each chunk.
                byte data[] = new byte[1024];
                long totalBytesRead = 0;
                int bytesRead;
                while ((bytesRead = input.read(data)) != -1) {
                    totalBytesRead += bytesRead;
                    // totalBytesRead is a long, so multiplying by 100 cannot overflow an int for
                    // large files. For example, 512 of 2048 bytes publishes "25".
                    publishProgress("" + (int) ((totalBytesRead * 100) / totalFileSize));

                    // Write the data to the output stream
                    output.write(data, 0, bytesRead);

                    // Check if the task is cancelled
                    if (cancelled) {
                        return null;
                    }
                }
                // Flush the output stream and close streams
                output.flush();
                output.close();
                input.close();
                // This path becomes onPostExecute's argument; every failure path returns null
                // instead.
                return outputPath;
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            }

            return null;
        }


        @Override
        public void onProgressUpdate(String... update) {
            // The percentage arrives as a string and is parsed back to an int for both the bar and
            // the label.
            int progress = Integer.parseInt(update[0]);
            progressDialog.progressBar.setProgress(progress);
            progressDialog.percentText.setText(progress + "%");
            System.out.println(" =====>>>>>>>>>>> " + Integer.parseInt(update[0]));
        }

        @Override
        public void onPostExecute(String conclusion) {
            // Dismissal is skipped if the fragment is no longer attached. Allowing state loss
            // avoids an exception when the activity has already saved its state.
            if (progressDialog != null && progressDialog.isAdded()) {
                progressDialog.dismissAllowingStateLoss();
            }
            // A null conclusion is a download that failed: nothing to unzip
            if (conclusion == null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
            } else if (!cancelled) {
                try {

                    // Extracts into the zip's own folder, which is the files folder where onClick
                    // checks for libvideokit.so.
                    unzip(new File(outputPath), new File(outputPath).getParentFile());
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }

        @Override
        public void onCancelled(String conclusion) {
            super.onCancelled(conclusion);
            // Records the cancellation in the flag read by the copy loop and onPostExecute.
            cancelled = true;
        }
    }

    /**
     * Extracts every entry of zipFile under targetLocation, recreating folders and overwriting
     * files of the same name, then deletes the zip. An IOException from the path check or a failed
     * mkdirs stops extraction, leaving the entries written so far in place.
     */
    public void unzip(File zipFile, File targetLocation) throws IOException {

        int size;
        byte[] buffer = new byte[8192];

        ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        System.out.println(" =====>>>>>>>>>>> Download SucessFully");

        File unzipFile = new File(targetLocation, zipFile.getName());

        // The trailing separator makes the prefix check exact. With a target of /data/files/, an
        // entry that resolves to /data/files2/x does not match.
        String targetPath = targetLocation.getCanonicalPath() + File.separator;

        try {
            // getNextEntry positions the stream at the next entry, so each read below consumes
            // only that entry's bytes.
            for (ZipEntry ze = null; (ze = zipIn.getNextEntry()) != null; ) {
                File file = new File(targetLocation, ze.getName());
                // Refuse entries that would be written outside the target folder
                if (!file.getCanonicalPath().startsWith(targetPath))
                    throw new IOException("Zip entry outside of target directory: " + ze.getName());
                // A folder entry creates itself; a file entry creates its parent. For example,
                // lib/a.so needs the folder lib.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // archive.
                    while ((size = zipIn.read(buffer)) != -1)
                        fileOutputStream.write(buffer, 0, size);
                } finally {
                    fileOutputStream.close();
                }
            }
        } finally {
            zipIn.close();
        }

        // The zip is deleted only after all entries are written; an exception above leaves it on
        // disk.
        if (zipFile.exists() == true) {
            zipFile.delete();
        }
        System.out.println(" =====>>>>>>>>>>> Download SucessFully Compleat");
    }

    /**
     * Only RESULT_OK is handled; an editor that returns any other result leaves the viewer
     * unchanged.
     */
    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 55:
                    break;

                case 158:
                    // Request code 158 comes from convert and crop, and the editor must return its
                    // file in the "OutputPath" extra.
                    String path = data.getStringExtra("OutputPath");
                    Toast.makeText(getApplicationContext(), path + "", Toast.LENGTH_LONG).show();

                    // The player gets a one-item list, so it shows only the new file.
                    ArrayList<String> paths = new ArrayList<String>();
                    paths.add(path);
                    try {
                        Intent intent = new Intent(getApplicationContext(), Ios_VideoPlayerActivity.class);
                        intent.putExtra("path", path);
                        intent.putExtra("list", paths);

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Tag", "Ex--" + e.getMessage());
                    }

                    // The media scanner is asked to index the new file so the system media store
                    // can list it; the callback only logs.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("TAG", "Finished scanning " + path);
                                }
                            });

                    break;

                default:
                    // Other request codes leave the result untouched
                    return;
            }
            // Reached for codes 55 and 158, and marks this viewer's own result as OK for whatever
            // started it.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onPause () {
        super.onPause();
        topLayout.getVisibility();
    }


    {
        Color.parseColor("#000000");
        Color.parseColor("#EEEEEE");
    }


}
