/*
 * Loads the image named by the "imagePath" extra into stickerView through Glide, with
 * StickerImageTarget taking the bitmap. The two sticker buttons add a drawable to stickerLayer.
 * Each sticker is dragged by its own touch listener, and all of them share the activity's
 * lastX/lastY. processSticker maps each sticker's on-screen box back into bitmap pixels through
 * the inverse of stickerView's image matrix, then draws the same drawable at that place on a copy
 * of the bitmap.
 */
package com.lannerix.iphone.ImageEditing;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.imageedit.StickerImageTarget;
import app.imageedit.StickerSaveClickListener;
import app.imageedit.StickerTouchListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Sticker editor. A tap on a sticker puts it in the middle of the image, a finger drags it; save
 * draws the stickers into the image (StickerSaveClickListener) and returns it as "cropPath".
 */
public class Ios_StickerActivity extends AppCompatActivity {
    public ImageView stickerView;
    public Bitmap stickerBitmap;
    // The layer over the image that holds the placed stickers.
    public FrameLayout stickerLayer;
    public ProgressDialog progressDialog;
    /**
     * Disposed in onDestroy, so anything added here is cut off when the activity goes away.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Both come from intent extras in onCreate.
     */
    public String imagePath, outputPath;
    /**
     * Raw screen coordinates of the last touch event on any sticker. One pair is enough because
     * each gesture begins with a down event that resets it.
     */
    public float lastX, lastY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_layout);
        imagePath = getIntent().getStringExtra("imagePath");
        outputPath = getIntent().getStringExtra("outputPath");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        stickerView = findViewById(R.id.img_sticker);
        stickerLayer = findViewById(R.id.layout_sticker_layer);
        stickerView.setOnTouchListener(new StickerTouchListener(this));
        // Glide's memory and disk caches are both skipped, so every load reads the file at
        // imagePath afresh.
        Glide.with(this).asBitmap().load(imagePath).apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(new StickerImageTarget(this));

        findViewById(R.id.sticker_circle).setOnClickListener(view -> addSticker(R.drawable.sticker_circle));
        findViewById(R.id.sticker_square).setOnClickListener(view -> addSticker(R.drawable.sticker_square));
        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.txt_save).setOnClickListener(new StickerSaveClickListener(this));
    }

    /**
     * Adds a sticker of drawableId centred in stickerLayer. The id is kept as the view's tag so
     * processSticker can draw the same resource into the bitmap.
     */
    public void addSticker(int drawableId) {
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(drawableId);
        sticker.setTag(drawableId);
        // 80 dp in pixels; at a density of 2.75 this is 220 px.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // Centring uses the layer's current size: a 1080×1500 layer and a 220 px sticker give
        // margins of 430 and 640.
        params.leftMargin = (stickerLayer.getWidth() - size) / 2;
        params.topMargin = (stickerLayer.getHeight() - size) / 2;
        sticker.setOnTouchListener((view, event) -> {
            // A move adds the change in raw position since the last event to the translation. Raw
            // coordinates are screen-based, so they do not shift while the view itself moves.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
            }
            // Every event, down included, updates the last position, so the first move is measured
            // from the touch-down point.
            lastX = event.getRawX();
            lastY = event.getRawY();
            // Consuming the down event is what makes the later move events arrive.
            return true;
        });
        stickerLayer.addView(sticker, params);
    }

    /** A copy of the image with each placed sticker drawn where it shows over the image. */
    public Bitmap processSticker(Bitmap bitmap) {
        // A mutable ARGB_8888 copy is needed for the Canvas; the passed bitmap is not drawn on.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels to view content; its inverse maps a box over the
        // view back to bitmap pixels.
        stickerView.getImageMatrix().invert(inverse);
        for (int i = 0; i < stickerLayer.getChildCount(); i++) {
            View sticker = stickerLayer.getChildAt(i);
            // The sticker's box is its layout position plus drag translation, minus stickerView's
            // padding, which is the space the image matrix maps into. For example, with the image
            // shown at scale 0.5, a box from 430 to 650 becomes 860 to 1300 in the bitmap.
            RectF bounds = new RectF(sticker.getLeft() + sticker.getTranslationX() - stickerView.getPaddingLeft(),
                    sticker.getTop() + sticker.getTranslationY() - stickerView.getPaddingTop(), 0, 0);
            bounds.right = bounds.left + sticker.getWidth();
            bounds.bottom = bounds.top + sticker.getHeight();
            inverse.mapRect(bounds);
            // The tag set in addSticker picks the resource; setBounds scales the drawable to the
            // mapped box.
            Drawable drawable = ContextCompat.getDrawable(this, (Integer) sticker.getTag());
            drawable.setBounds(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));
            drawable.draw(canvas);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
