/*
 * Shows a storage overview screen: an arc that animates up to the percentage of storage in use, a
 * used/total text for the primary volume, and cards that open other screens or a create-folder
 * dialog. onCreateView binds the views, routes their clicks to onClick, hides the quotes card
 * unless a preference says "True", and starts the arc. onResume refreshes the text and restarts
 * the arc, and onPause stops its timer. Screen launches go through startActivityWithAd, which
 * first shows an interstitial if one is loaded and starts the activity once it closes.
 */
package app.storage;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import ads.admob.AdHolder;

import c7.StorageInfo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.lannerix.iphone.Activity.Ios_CreateQuotesActivity;
import com.lannerix.iphone.Activity.Ios_FavActivity;
import com.lannerix.iphone.Activity.Ios_WallpaperActivity;
import com.lannerix.iphone.Android.Ios_ArcProgress;
import com.lannerix.iphone.CopyData.Ios_StorageActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import util.AppUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import androidx.fragment.app.Fragment;

public class StorageFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView to the fragment whose view was created last; nothing in this class
     * clears it.
     */
    public static StorageFragment instance;
    public CardView cardMainStorage,cardWallpaper;
    public CardView cardQuotes;
    public TextView totalInternalText;
    public Ios_ArcProgress internalProgress;
    public FrameLayout adsContainer;
    /**
     * Drives the arc animation; each refreshStorageProgress cancels the previous timer before
     * making a new one, so at most one timer from here runs at a time.
     */
    public Timer progressTimer;
    public LinearLayout createFolderLayout, favFolderLayout;
    /**
     * Filled with the external storage root just before the create-folder dialog opens;
     * CreateFolderClickListener builds the new folder's path from it.
     */
    public String externalPath;

    /**
     * Computes used storage as a percentage of total and animates the arc from 0 up to it; it
     * needs an attached activity, since getActivity is dereferenced at the start and on every
     * timer tick.
     */
    public final void refreshStorageProgress() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }

        progressTimer = new Timer();
        ActivityManager activityManager = (ActivityManager) this.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long totalMemory = 0;
         StorageInfo cardInfo = null;

        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String line = reader.readLine();
            String[] fields = line.split("\\s+");
            StringBuilder sb = new StringBuilder();
            for (String field : fields) {
                sb.append(field).append("\t");
            }
            totalMemory = Integer.valueOf(fields[1]).intValue();
            reader.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Removable, mounted external storage is added to the internal figures; if StatFs throws
        // IllegalArgumentException, the card is left out.
        boolean isRemovable = Environment.isExternalStorageRemovable();
        if (isRemovable && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                StatFs extStat = new StatFs(Environment.getExternalStorageDirectory().getPath());

                long extBlockCount = extStat.getBlockCount();
                long extBlockSize = extStat.getBlockSize();
                long extAvailBlocks = extStat.getAvailableBlocks();
                long extFreeBlocks = extStat.getFreeBlocks();

                StorageInfo info = new StorageInfo();
                // Bytes are block count times block size; free space uses available blocks, which
                // exclude blocks reserved for the system.
                info.totalBytes = extBlockCount * extBlockSize;
                info.freeBytes = extAvailBlocks * extBlockSize;
                cardInfo = info;
            } catch (IllegalArgumentException e) {
            }
        }


        StatFs intStat = new StatFs(Environment.getDataDirectory().getPath());

        long intBlockSize = intStat.getBlockSize();
        long intBlockCount = intStat.getBlockCount();
        long intFreeBlocks = intStat.getAvailableBlocks();

        double total = intBlockSize * intBlockCount;
        double free = intBlockSize * intFreeBlocks;

        if (cardInfo != null) {
            free += cardInfo.freeBytes;

            total += cardInfo.totalBytes;
        }

        long usedBytes = (long) total - (long) free;
        // Example: a total of 64e9 bytes with 16e9 free gives 48e9 used and internalUsed 75.0. A
        // total of 0 gives NaN, which casts to int 0, so the arc stops at once.
        double internalUsed = usedBytes / total * 100;

        // The arc restarts from 0 on each call; the timer then adds 1 every 20 ms after a 50 ms
        // delay until it reaches the whole part of internalUsed, so 75 percent takes about 1.5 s.
        this.internalProgress.setProgress(0.0F);
        // Animates the arc one step at a time up to the used percentage
        this.progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts each step; the arc is read and set on the UI thread.
                StorageFragment.this.getActivity().runOnUiThread(() -> {
                    if (internalProgress.getProgress() >= (int) internalUsed) {
                        progressTimer.cancel();
                    } else {
                        internalProgress.setProgress(internalProgress.getProgress() + 1);
                    }

                });
            }
        }, 50L, 20L);
    }

    /**
     * Starts intent, first showing the shared interstitial if it is loaded, in which case the
     * activity starts only after the ad closes and a new interstitial is requested; with no loaded
     * ad, it requests one and starts the activity at once.
     */
    public void startActivityWithAd(Intent intent) {
            InterstitialAd interstitial = AdHolder.interstitialAd;
            if (interstitial != null) {
                if (interstitial.isLoaded()) {
                    // Setting the listener replaces any earlier one on the shared ad, so only this
                    // intent starts when the ad closes.
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            AdHolder.requestInterstitial(getActivity());
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdLoaded() {

                        }

                    });
                    interstitial.show();
                } else {
                    AdHolder.requestInterstitial(getActivity());
                    this.startActivity(intent);
                }
            } else {
                AdHolder.requestInterstitial(getActivity());
                this.startActivity(intent);
            }

    }

    /**
     * Routes clicks by view id, and ids with no case do nothing; every case except the folder
     * dialog opens its screen through startActivityWithAd.
     */
    @Override
    public void onClick(View v) {
                Intent intent;
                switch (v.getId()) {
                    case R.id.cardmainstorage:
                        intent = new Intent(this.getActivity(), Ios_StorageActivity.class);
                        intent.putExtra("type", "Internal");
                        startActivityWithAd(intent);
                        return;

                    case R.id.lnr_createFolder:
                        // externalPath is set before the dialog is built, so the OK listener reads
                        // the current root.
                        externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();

                        Context context = this.getActivity();

                        final Dialog dialog = new Dialog(context, R.style.MyAlertDialogTheme);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_create_folder);
                        dialog.setCanceledOnTouchOutside(true);
                        // The result is cast to the name field and handed to the OK listener.
                        AppCompatEditText nameInput = (AppCompatEditText) AppUtils.prepareDialog(Color.TRANSPARENT, dialog.getWindow(), dialog, Gravity.CENTER, R.id.edt_file_name);

                        LinearLayout btnOk = dialog.findViewById(R.id.btn_ok);
                        btnOk.setOnClickListener(new CreateFolderClickListener(this, nameInput, dialog));

                        LinearLayout btnCancel = dialog.findViewById(R.id.btn_cancel);
                        // Cancel only dismisses the dialog, discarding any typed name.
                        btnCancel.setOnClickListener(new CancelFolderClickListener(this,dialog));
                        dialog.show();


                        return;

                    case R.id.mCardQuotes:

                        intent = new Intent(this.getActivity(), Ios_CreateQuotesActivity.class);
                        startActivityWithAd(intent);
                        return;

                    case R.id.mCardWallpaper:
                        intent = new Intent(this.getActivity(), Ios_WallpaperActivity.class);
                        startActivityWithAd(intent);

                        return;

                    case R.id.lnr_favFolder:

                        intent = new Intent(this.getActivity(), Ios_FavActivity.class);
                        startActivityWithAd(intent);

                        return;

                }

            }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.videos_fragment_layout, container, false);
        this.instance = this;
        this.totalInternalText = contentView.findViewById(R.id.totalInternal);
        this.internalProgress = contentView.findViewById(R.id.internalProgress);
        this.cardMainStorage = contentView.findViewById(R.id.cardmainstorage);
        this.cardQuotes = contentView.findViewById(R.id.mCardQuotes);
        this.cardWallpaper = contentView.findViewById(R.id.mCardWallpaper);

        this.createFolderLayout = contentView.findViewById(R.id.lnr_createFolder) ;
        this.favFolderLayout = contentView.findViewById(R.id.lnr_favFolder) ;
        this.adsContainer = contentView.findViewById(R.id.fra_ads);

        this.cardMainStorage.setOnClickListener(this);
        this.cardQuotes.setOnClickListener(this);
        this.createFolderLayout.setOnClickListener(this);
        this.favFolderLayout.setOnClickListener(this);
        this.cardWallpaper.setOnClickListener(this);


        // The quotes card shows only when the stored "Quotes" string is exactly "True"; a missing
        // key yields "" and hides the card.
        SharedPreferences pref = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        String quotesFlag = pref.getString("Quotes", "");


        if (quotesFlag.equals("True")) {
            this.cardQuotes.setVisibility(View.VISIBLE);

        }
        else {
            this.cardQuotes.setVisibility(View.GONE);

        }


        // The arc starts here and again in onResume, which follows right after on first show; each
        // call cancels the earlier timer.
        this.refreshStorageProgress();
        AdHolder.showNativeBanner(getActivity(),adsContainer,false);


        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The arc's timer ticks off the UI thread and needs the activity; onResume starts it again.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * On API 26 and up, sets the used/total text for the primary volume from StorageStatsManager,
     * while below that the text is left unchanged; it then restarts the arc.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageStatsManager storageStatsManager = (StorageStatsManager)this.getActivity().getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager)this.getActivity().getSystemService(Context.STORAGE_SERVICE);
            if (storageManager != null && storageStatsManager != null) {

                Iterator iterator = storageManager.getStorageVolumes().iterator();

                while (iterator.hasNext()) {
                    StorageVolume storageVolume = (StorageVolume)iterator.next();
                    String uuidStr = storageVolume.getUuid();
                    boolean isPrimary = storageVolume.isPrimary();

                    if (isPrimary) {
                        // A primary volume with no UUID string is the built-in storage, which is
                        // queried as UUID_DEFAULT.
                        UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
                        // Any exception from the stats queries leaves the text as it was.
                        try {
                            // Used bytes are total minus free; for example, 128 GB total with 40
                            // GB free gives 88 GB used, shown before the formatted total.
                            long internalBytes = storageStatsManager.getTotalBytes(uuid) - storageStatsManager.getFreeBytes(uuid);
                            String usedText = Formatter.formatShortFileSize(this.getActivity(), internalBytes);

                            this.totalInternalText.setText(usedText + " / " + Formatter.formatShortFileSize(this.getActivity(), storageStatsManager.getTotalBytes(uuid)));
                        } catch (Exception e) {
                        }
                    }
                }

            }
        }
        this.refreshStorageProgress();
    }
}
