/*
 * Glide decodes the file at imagePath into BeautyImageTarget, skipping both its memory and disk
 * caches. The two seek bars report through BeautySeekListener and BeautyIntensityListener.
 * applyBeauty reads both bars when called, runs BeautySkinCallable with those values on a
 * computation thread and shows the returned bitmap, with a blocking progress dialog for the whole
 * run. applyBeauty and save both do nothing while currentBitmap is null. Pending passes sit in
 * disposables, which onDestroy disposes so that no result reaches the views afterwards.
 */
package com.lannerix.iphone.ImageEditing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.imageedit.BeautyImageTarget;
import app.imageedit.BeautyIntensityListener;
import app.imageedit.BeautySeekListener;
import app.imageedit.BeautySkinCallable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Beauty editor. Two seek bars set skin smoothing (0..500) and whitening (0..10); each release
 * redoes the pass on the loaded image in the background; save writes the result to outputPath
 * and returns it as "cropPath".
 */
public class Ios_BeautyActivity extends AppCompatActivity {
    public ImageView beautyView;
    // The loaded image; beautyBitmap is the latest pass over it.
    public Bitmap currentBitmap, beautyBitmap;
    public SeekBar smoothSeekBar, whiteSeekBar;
    public ProgressDialog progressDialog;
    public CompositeDisposable disposables = new CompositeDisposable();
    public String imagePath, outputPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_layout);
        imagePath = getIntent().getStringExtra("imagePath");
        outputPath = getIntent().getStringExtra("outputPath");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Back can't dismiss the dialog while a pass runs; doFinally closes it on success, error
        // or disposal.
        progressDialog.setCancelable(false);

        beautyView = findViewById(R.id.img_beauty);
        Glide.with(this).asBitmap().load(imagePath).apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(new BeautyImageTarget(this));
        smoothSeekBar = findViewById(R.id.sb_smooth);
        whiteSeekBar = findViewById(R.id.sb_white);
        smoothSeekBar.setOnSeekBarChangeListener(new BeautySeekListener(this));
        whiteSeekBar.setOnSeekBarChangeListener(new BeautyIntensityListener(this));

        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.txt_save).setOnClickListener(view -> {
            // The latest pass takes precedence over the loaded image; with no pass yet, the image
            // is saved unchanged.
            Bitmap result = beautyBitmap != null ? beautyBitmap : currentBitmap;
            if (result == null) {
                return;
            }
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

    public void applyBeauty() {
        if (currentBitmap == null) {
            return;
        }
        // Each call starts a new pass without stopping earlier ones, so whichever pass finishes
        // last sets the shown image.
        disposables.add(Single.fromCallable(new BeautySkinCallable(this, smoothSeekBar.getProgress(), whiteSeekBar.getProgress()))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> progressDialog.show())
                .doFinally(() -> progressDialog.dismiss())
                .subscribe(result -> {
                    beautyBitmap = (Bitmap) result;
                    beautyView.setImageBitmap(beautyBitmap);
                }, error -> Toast.makeText(getApplicationContext(), "Save error", Toast.LENGTH_LONG).show()));
    }

    @Override
    public void onDestroy() {
        // Disposing first keeps pending passes from touching the views or dialog of a destroyed
        // activity.
        disposables.dispose();
        super.onDestroy();
    }
}
