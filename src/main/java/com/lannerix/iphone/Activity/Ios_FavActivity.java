/*
 * Shows the stored favourite paths in a ListView and opens a tapped one by kind: folders go to the
 * storage browser, JPEG, PNG and WebP images to the editor, MP4 and MKV videos to the player, and
 * anything else to a system chooser through the FileProvider. The kind is checked as a folder
 * first, then by the MIME type from the file's extension.
 */
package com.lannerix.iphone.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.android.gms.internal.ads.zzekv;
import com.lannerix.iphone.CopyData.Ios_StorageActivity;
import com.lannerix.iphone.ImageEditing.Ios_EditingActivity;
import com.lannerix.iphone.VideoPlayer.ViewPlus.Ios_VideoPlayerActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.util.ArrayList;

import base.DialogBase;

/**
 * Lists the stored favourite paths; a tap opens the folder or file the way the explorer's rows do.
 */
public class Ios_FavActivity extends DialogBase {
    public ArrayList<String> favourites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        favourites = zzekv.getFavourites(this);
        // No stored favourites gives null, so an empty list is used and the empty view shows.
        if (favourites == null) {
            favourites = new ArrayList<>();
        }
        ListView list = findViewById(R.id.list_fav);
        list.setEmptyView(findViewById(R.id.ll_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, favourites));
        // The adapter wraps this same list, so the row position indexes it directly.
        list.setOnItemClickListener((parent, view, position, id) -> open(favourites.get(position)));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    public void open(String path) {
        String type = zzekv.getMimeType(path);
        Intent intent;
        // The folder check comes first, so a folder named like "a.jpg" still opens as a folder.
        if (new File(path).isDirectory()) {
            intent = new Intent(this, Ios_StorageActivity.class);
            intent.putExtra("type", "Favourite");
            intent.putExtra("path", path);
        } else if (type != null && (type.equalsIgnoreCase("image/jpeg") || type.equalsIgnoreCase("image/png") || type.equalsIgnoreCase("image/webp"))) {
            intent = new Intent(this, Ios_EditingActivity.class);
            intent.putExtra("imagePath", path);
            // The edited copy goes to the cache directory, named by the current time in
            // milliseconds so repeated edits get separate files.
            intent.putExtra("outputPath", getCacheDir().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpeg");
        } else if (type != null && (type.equalsIgnoreCase("video/mp4") || type.equalsIgnoreCase("video/x-matroska"))) {
            ArrayList<String> paths = new ArrayList<>();
            // A one-item list, so the player has only this video.
            paths.add(path);
            intent = new Intent(this, Ios_VideoPlayerActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("list", paths);
        } else {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
            intent = new Intent(Intent.ACTION_VIEW);
            // type is null for unknown extensions, which leaves the chooser to match on the URI
            // alone.
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(intent, "Open with");
        }
        startActivity(intent);
    }
}
