/*
 * Glide decodes imagePath into FilterImageTarget. FilterAdapter shows one row item per name, each
 * tinting a fresh Glide load of the file with its matrix. A tap calls applyFilter with the item's
 * position: filterPhoto draws sourceBitmap through that matrix into a new bitmap on a computation
 * thread, and FilterCallbacks runs the progress dialog and receives the result or the error. Every
 * pass starts from sourceBitmap, so filters replace each other rather than stack. Save writes
 * lastBitmap, or sourceBitmap before any result, as a JPEG.
 */
package com.lannerix.iphone.ImageEditing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.FilterViewHolder;
import app.imageedit.FilterCallbacks;
import app.imageedit.FilterImageTarget;
import app.imageedit.FilterProgressCallback;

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
 * Filter editor. A row of preset colour filters (0 keeps the original); a tap runs the filter on
 * a copy of the loaded image in the background and previews it; save writes the preview to
 * outputPath and returns it as "cropPath".
 */
public class Ios_FilterActivity extends AppCompatActivity {
    /**
     * Index i names row i of FILTERS, and getItemCount uses this length, so FILTERS needs a row
     * for every name.
     */
    public static final String[] FILTER_NAMES = {"Original", "Mono", "Sepia", "Warm", "Cool", "Bright", "Contrast", "Invert"};
    // 4x5 colour matrices, one for each name above.
    public static final float[][] FILTERS = {
            null,
            {0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0.33f, 0.59f, 0.11f, 0, 0, 0, 0, 0, 1, 0},
            {0.39f, 0.77f, 0.19f, 0, 0, 0.35f, 0.69f, 0.17f, 0, 0, 0.27f, 0.53f, 0.13f, 0, 0, 0, 0, 0, 1, 0},
            {1.1f, 0, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0},
            {0.85f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.1f, 0, 10, 0, 0, 0, 1, 0},
            {1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0},
            {1.4f, 0, 0, 0, -50, 0, 1.4f, 0, 0, -50, 0, 0, 1.4f, 0, -50, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}};

    public ProgressDialog progressDialog;
    public ImageView filterPreview;
    // The loaded image (unfiltered); currentBitmap and lastBitmap hold the latest filter result.
    public Bitmap sourceBitmap, currentBitmap, lastBitmap;
    public String imagePath, outputPath;
    public CompositeDisposable disposables = new CompositeDisposable();
    public FilterCallbacks filterCallbacks = new FilterCallbacks(this);
    public RecyclerView filterList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_layout);
        imagePath = getIntent().getStringExtra("imagePath");
        outputPath = getIntent().getStringExtra("outputPath");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        filterPreview = findViewById(R.id.img_filter_preview);
        Glide.with(this).asBitmap().load(imagePath).apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(new FilterImageTarget(this));

        filterList = findViewById(R.id.rv_filters);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(new FilterAdapter());

        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.txt_save).setOnClickListener(view -> {
            // Before any filter result exists, the loaded image is saved unfiltered.
            Bitmap result = lastBitmap != null ? lastBitmap : sourceBitmap;
            if (result == null) {
                return;
            }
            try {
                File file = new File(outputPath);
                FileOutputStream out = new FileOutputStream(file);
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

    /** Runs filter `index` on a copy of the loaded image off the main thread and previews it. */
    public void applyFilter(int index) {
        // Read once into a local, so the background pass uses the bitmap present at the tap.
        Bitmap source = sourceBitmap;
        if (source == null) {
            return;
        }
        // Each tap starts another pass without disposing earlier ones; onDestroy disposes them
        // all.
        disposables.add(Single.fromCallable(() -> filterPhoto(source, index))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new FilterProgressCallback(filterCallbacks))
                .doFinally(filterCallbacks::dismissProgress)
                .subscribe(filterCallbacks::updatePreview, filterCallbacks::showSaveError));
    }

    public static Bitmap filterPhoto(Bitmap source, int index) {
        // The target is a new ARGB_8888 bitmap of the same size, so source is never changed and
        // the method reads no activity state, which lets it run off the main thread.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // A null row draws the source as is. Otherwise each matrix row gives one output channel
        // (R, G, B, A) as a*R + b*G + c*B + d*A + e, clamped to 0..255. Invert maps R 200 to -200
        // + 255 = 55, Contrast maps 100 to 1.4*100 - 50 = 90, and Bright maps 230 to 270, clamped
        // to 255.
        if (FILTERS[index] != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(FILTERS[index])));
        }
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /** The filter row: each item shows the image through its filter, and the filter's name. */
    public class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {
        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            holder.getFilterName().setText(FILTER_NAMES[position]);
            // Each item decodes the file again, uncached; the ImageView applies the filter at draw
            // time instead of baking it into a bitmap.
            Glide.with(Ios_FilterActivity.this).load(imagePath).apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.getFilterImage());
            // Row 0 sets null, so a recycled holder drops the tint left by a previous filter.
            holder.getFilterImage().setColorFilter(FILTERS[position] == null ? null : new ColorMatrixColorFilter(new ColorMatrix(FILTERS[position])));
            // The position is read from the holder at click time, not captured at bind time.
            holder.itemView.setOnClickListener(view -> applyFilter(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return FILTER_NAMES.length;
        }
    }
}
