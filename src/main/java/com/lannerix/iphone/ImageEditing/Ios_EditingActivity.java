/*
 * Hosts an image editor: it shows the image at imagePath, opens one of five tool screens on
 * request, and saves what is shown as a PNG. Each tool screen gets the current imagePath and the
 * unchanged outputPath, and returns a new file path. onActivityResult then makes that path the
 * shown image, so the next tool works on the edited result. Save draws the ImageView into a
 * bitmap, writes it under Downloads, waits for the media scan, then opens the share screen. Back
 * posts a closing event carrying outputPath and returns RESULT_CANCELED.
 */
package com.lannerix.iphone.ImageEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.admob.AdManager;

import app.imageedit.EditingAdListener;

import com.lannerix.iphone.ImageEdit.Ios_ShareImageActivity;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import events.EditingClosedEvent;

import com.bumptech.glide.request.RequestOptions;

import gallery.EventBus;

import androidx.appcompat.app.AppCompatActivity;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class Ios_EditingActivity extends AppCompatActivity {
    public AdManager adManager;

    /**
     * Tool buttons; each starts its own screen with a distinct request code from 100 to 500.
     */
    public LinearLayout cropLayout,stickerLayout,paintLayout,filterLayout,beautyLayout;

    public ImageView backImage,editImage;
    public TextView saveText;
    public RelativeLayout adContainer;
    /**
     * Read in onResume; while it is false, every resume asks the ad manager to load a banner
     * again.
     */
    public boolean adLoaded = false;

    /**
     * imagePath tracks the image on screen and changes after each accepted edit; outputPath comes
     * from the launching intent and is only passed along.
     */
    public String outputPath,imagePath;

    @Override
    public void onBackPressed() {
        // Posted before finish so listeners on the shared bus learn the target path even though no
        // result data is returned.
        EventBus.getInstance().post(new EditingClosedEvent(outputPath));
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editing_layout);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adManager =
                AdManager.getInstance(this);

        AdManager.getInstance(this);
        imagePath = getIntent().getStringExtra("imagePath");

        outputPath = getIntent().getStringExtra("outputPath");

        editImage = findViewById(R.id.img_edit_path);
        // With both caches skipped, Glide decodes the file afresh on every load, so a file
        // rewritten at an unchanged path shows its new contents.
        Glide.with(this).load(imagePath).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(editImage);

        backImage=findViewById(R.id.img_back);
        saveText=findViewById(R.id.txt_save);
        cropLayout=findViewById(R.id.layout_crop);
        stickerLayout=findViewById(R.id.layout_sticker);
        filterLayout=findViewById(R.id.layout_filter);
        paintLayout=findViewById(R.id.layout_paint);
        beautyLayout=findViewById(R.id.layout_beauty);
        adContainer = findViewById(R.id.ad_view_container);


        backImage.setOnClickListener(view -> onBackPressed());
        // Saves the rendered view rather than the source file; the name is the current time in
        // milliseconds plus ".png", and any exception here is swallowed without a message.
        saveText.setOnClickListener(view -> {
            try {
                Bitmap bitmap = Ios_EditingActivity.this.captureView(editImage);

                saveBitmap(String.valueOf(System.currentTimeMillis()), bitmap);
            }catch (Exception e){

            }
        });
        // Request codes differ per tool, but onActivityResult does not check them, so every tool
        // must return its file under the "cropPath" extra.
        cropLayout.setOnClickListener(view -> {

                        Intent  crop= new Intent(getApplicationContext(), Ios_CropActivity.class);
            crop.putExtra("imagePath",imagePath);
            crop.putExtra("outputPath",outputPath);

            startActivityForResult(crop, 100);

        });

        filterLayout.setOnClickListener(view -> {
            Intent  filter= new Intent(getApplicationContext(), Ios_FilterActivity.class);
            filter.putExtra("imagePath",imagePath);
            filter.putExtra("outputPath",outputPath);
            startActivityForResult(filter, 200);
        });

        stickerLayout.setOnClickListener(view -> {
            Intent  sticker= new Intent(getApplicationContext(), Ios_StickerActivity.class);
            sticker.putExtra("imagePath",imagePath);
            sticker.putExtra("outputPath",outputPath);
            startActivityForResult(sticker, 300);
        });
        paintLayout.setOnClickListener(view -> {
            Intent  paint= new Intent(getApplicationContext(), Ios_PaintActivity.class);
            paint.putExtra("imagePath",imagePath);
            paint.putExtra("outputPath",outputPath);
            startActivityForResult(paint, 400);
        });
        beautyLayout.setOnClickListener(view -> {
            Intent  beauty= new Intent(getApplicationContext(), Ios_BeautyActivity.class);
            beauty.putExtra("imagePath",imagePath);
            beauty.putExtra("outputPath",outputPath);
            startActivityForResult(beauty, 500);

        });

    }

    @Override
    public void onResume() {
        super.onResume();

        if (!adLoaded) {
            getResources().getString(R.string.banner_id);
            // The banner goes into adContainer, and EditingAdListener receives this activity.
            adManager.loadAdaptiveBanner(this, adContainer, new EditingAdListener(this));
        }
    }

    /**
     * Writes the bitmap to Downloads/<app_name>/<fileName>.png. mkdirs has no effect when the
     * folder already exists. The share screen opens only once the scanner reports the file. A
     * failure in compress, flush or close shows "save error" instead.
     */
    public void saveBitmap(String fileName, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + getResources().getString(
                R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, fileName + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                public void onScanCompleted(String path, Uri uri) {

                    Log.i("ExternalStorage", "Scanned " + path + ":");

                    Log.i("ExternalStorage", "-> uri=" + uri);




                    // The scanner calls back on its own thread, so the toast and the share screen go
                    // to the main thread.
                    runOnUiThread(() -> {
                        Toast.makeText(Ios_EditingActivity.this, "Saved...", Toast.LENGTH_SHORT).show();
                        // The share screen gets the saved file's absolute path under the key
                        // "outputPath".
                        startActivity(new Intent(getApplicationContext(), Ios_ShareImageActivity.class).putExtra("outputPath",file.getAbsolutePath()));
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "save error", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * The bitmap takes the view's laid-out size, so it must be called after layout. ARGB_8888 uses
     * four bytes per pixel, so a 1080×1920 view needs about 8.3 MB.
     */
    public Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled tools leave the shown image and imagePath unchanged.
        if (resultCode==RESULT_OK){

            String imagePath= data.getStringExtra("cropPath");

            // Announces the returned file to the media store both by broadcast and through
            // MediaScannerConnection, whose callback does nothing.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            File file = new File(imagePath);

            Uri contentUri = Uri.fromFile(file);

            intent.setData(contentUri);

            sendBroadcast(intent);

            MediaScannerConnection.scanFile(Ios_EditingActivity.this, new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {


                }
            });

            // The local variable shadows the field, so "this." is needed; later tool launches then
            // pass the edited file instead of the original.
            this.imagePath=imagePath;
            Glide.with(this).load(imagePath).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(editImage);

        }
    }
}
