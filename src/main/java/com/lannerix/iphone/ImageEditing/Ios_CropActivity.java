/*
 * Glide decodes the image at imagePath into CropImageTarget while the crop overlay is hidden, so
 * the activity opens as a plain preview. The Crop button swaps the action bar for the options bar
 * and shows the overlay. From then on, the options bar's visibility is the crop-mode flag that
 * save reads. Save does nothing while sourceBitmap is null; otherwise it writes a JPEG and returns
 * its absolute path.
 */
package com.lannerix.iphone.ImageEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.imageedit.CropBackClickListener;
import app.imageedit.CropImageTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lannerix.iphone.gallery.fullhdgallary.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crop editor. "Crop" shows the crop window and its ratio options; save writes the chosen region
 * (or the whole image while the window is off) to outputPath and returns it as "cropPath".
 */
public class Ios_CropActivity extends AppCompatActivity {
    public CropImageView cropView;
    public Bitmap sourceBitmap;
    public View cropOptionsLayout, cropActionLayout;
    public String imagePath, outputPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_layout);
        imagePath = getIntent().getStringExtra("imagePath");
        outputPath = getIntent().getStringExtra("outputPath");

        cropView = findViewById(R.id.crop_view);
        cropOptionsLayout = findViewById(R.id.layout_crop_options);
        cropActionLayout = findViewById(R.id.layout_crop_action);
        // Starts hidden; save checks the options bar, not this overlay setting.
        cropView.setShowCropOverlay(false);
        // The file may have been rewritten by another editor, so no cache is used.
        Glide.with(this).asBitmap().load(imagePath).apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(new CropImageTarget(this));

        findViewById(R.id.img_back).setOnClickListener(new CropBackClickListener(this));
        findViewById(R.id.txt_crop).setOnClickListener(view -> {
            cropActionLayout.setVisibility(View.GONE);
            cropOptionsLayout.setVisibility(View.VISIBLE);
            cropView.setShowCropOverlay(true);
        });
        // Free turns the fixed ratio off; square asks the cropper for a 1:1 window.
        findViewById(R.id.txt_crop_free).setOnClickListener(view -> cropView.setFixedAspectRatio(false));
        findViewById(R.id.txt_crop_square).setOnClickListener(view -> cropView.setAspectRatio(1, 1));
        findViewById(R.id.txt_save).setOnClickListener(view -> {
            if (sourceBitmap == null) {
                return;
            }
            // getCroppedImage is called only in crop mode, after the overlay has been shown.
            Bitmap result = cropOptionsLayout.getVisibility() == View.VISIBLE ? cropView.getCroppedImage() : sourceBitmap;
            try {
                File file = new File(outputPath);
                FileOutputStream out = new FileOutputStream(file);
                // JPEG at quality 100; on failure a toast shows and the activity stays open, so
                // save can be tried again.
                result.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                setResult(RESULT_OK, new Intent().putExtra("cropPath", file.getAbsolutePath()));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "save error", Toast.LENGTH_LONG).show();
            }
        });
    }
}
