/*
 * Displays the wallpaper assets full-screen in a swipeable pager, with a native ad and buttons to
 * share or apply the current image. The pager opens at the index given by the "pos" extra.
 * listAssets walks the "sticker2/wallpaper" asset folder into assetPaths before AssetPagerAdapter
 * is built from that list, so the order found there becomes the page order. Page changes, share
 * taps and wallpaper taps go to listener objects that receive this activity.
 */
package com.lannerix.iphone.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import base.DialogBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ads.admob.AdManager;

import app.adapter.AssetPagerAdapter;

import listeners.NativeAdListener;
import listeners.PageChangeListener;
import listeners.ShareClickListener;
import listeners.WallpaperClickListener;

public class Ios_WallpaperViewPagerActivity extends DialogBase {
    public ImageView backButton;
    public FrameLayout adsLayout;
    public RelativeLayout wallLayout;
    public ViewPager pager;
    public LinearLayout wallpaperButton, shareButton;
    /**
     * Filled only by listAssets; index i corresponds to page i.
     */
    public ArrayList<String> assetPaths = new ArrayList<>();
    public File sharedFile;
    public int position,count;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.view_pager_wall_paper_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backButton = findViewById(R.id.iv_back);
        adsLayout = findViewById(R.id.fra_ads);
        pager = findViewById(R.id.vp_pager);
        wallLayout = findViewById(R.id.rl_wall_recy);
        wallpaperButton = findViewById(R.id.ll_wall_paper);
        shareButton = findViewById(R.id.ll_share);
        Intent intent = getIntent();
        // Defaults to page 0 when the extra is absent.
        position = intent.getIntExtra("pos", 0);
        AdManager adManager = new AdManager(this);
        getResources().getString(R.string.native_app_id);
        adManager.loadNativeAd(Ios_WallpaperViewPagerActivity.this, new NativeAdListener(Ios_WallpaperViewPagerActivity.this, adsLayout, adManager));
        backButton.setOnClickListener(view -> {
            finish();
        });

        // Must run before the adapter is built, because the adapter is given this list.
        listAssets("sticker2/wallpaper");
        AssetPagerAdapter adapter = new AssetPagerAdapter(this, assetPaths);

        pager.setAdapter(adapter);
        pager.setCurrentItem(position);

        pager.setOnPageChangeListener(new PageChangeListener(this));

        shareButton.setOnClickListener(new ShareClickListener(this));

        wallpaperButton.setOnClickListener(new WallpaperClickListener(this));
    }

    // Collects the paths of all asset files below the folder, descending into subfolders
    public final boolean listAssets(String assetDir) {
        // An asset file lists to an empty array, so a recursive call on a file returns true at
        // once, while a folder is walked in the order list returns.
        try {
            String[] names = getAssets().list(assetDir);

            // Empty folders and plain files end the recursion here with true.
            if (names.length <= 0) {
                return true;
            }
            for (String file : names) {
                // A failure at any depth returns false up through every level, but paths already
                // added stay in the list. A subfolder's files are added before the walk moves to
                // the next sibling.
                if (!listAssets(assetDir + "/" + file)) {
                    return false;
                }
                // A name containing a dot counts as a file: sticker2/wallpaper/w1.jpg is stored,
                // while a folder named sub is only logged.
                if (file.contains(".")) {

                    this.assetPaths.add(assetDir + "/" + file);
                    System.out.println("This is a file = " + assetDir + "/" + file);

                } else {

                    System.out.println("This is a folder = " + assetDir + "/" + file);

                }

            }


            return true;
        } catch (IOException unused) {
            return false;
        }
    }


}
