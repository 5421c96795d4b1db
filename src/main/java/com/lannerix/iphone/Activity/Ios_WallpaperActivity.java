/*
 * Shows the bundled wallpaper images in a two-column vertical grid, with a native ad loaded into
 * the ads frame and a back button that closes the screen. The adapter is attached first. Its
 * imageNames list is then cleared and filled by listAssetsRecursive from the "sticker2/wallpaper"
 * asset folder, and notifyDataSetChanged makes the grid show the new entries.
 */
package com.lannerix.iphone.Activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannerix.iphone.gallery.fullhdgallary.R;

import base.DialogBase;

import java.util.ArrayList;

import ads.admob.AdManager;

import app.adapter.WallpaperAdapter;

import listeners.NativeAdListener;

public class Ios_WallpaperActivity extends DialogBase {
    public ImageView backButton;
    public FrameLayout adsLayout;
    public RecyclerView recyclerView;
    public RelativeLayout wallLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.wall_paper_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backButton = findViewById(R.id.iv_back);
        adsLayout = findViewById(R.id.fra_ads);
        recyclerView = findViewById(R.id.rv_wall_list);
        wallLayout = findViewById(R.id.rl_wall_recy);
        AdManager adManager = new AdManager(this);
        getResources().getString(R.string.native_app_id);
        // The listener is given the ads frame and the same AdManager instance that loads the ad.
        adManager.loadNativeAd(Ios_WallpaperActivity.this, new NativeAdListener(Ios_WallpaperActivity.this, adsLayout, adManager));
        backButton.setOnClickListener(view -> {
            finish();
        });

        WallpaperAdapter adapter = new WallpaperAdapter(Ios_WallpaperActivity.this);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 2, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.imageNames.clear();
        adapter.listAssetsRecursive("sticker2/wallpaper");
        adapter.notifyDataSetChanged();
    }

    public Ios_WallpaperActivity() {
        new ArrayList<>();
    }
}
