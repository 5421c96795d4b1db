/*
 * Glide decodes imagePath into PaintImageTarget, and nothing can be drawn until sourceBitmap is
 * set. The first touch makes a mutable ARGB_8888 copy, drawnBitmap, and shows it in place of the
 * loaded image. Every later stroke draws into that copy in bitmap pixels, so the saved file keeps
 * full resolution whatever the view's scaling. The colour buttons change the brush for later
 * strokes only. Save writes drawnBitmap, or the untouched image if nothing was drawn, as a JPEG
 * and returns its absolute path.
 */
package com.lannerix.iphone.ImageEditing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.imageedit.PaintImageTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lannerix.iphone.gallery.fullhdgallary.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Paint editor. A finger draws strokes in the chosen colour over the image; save writes the image
 * with the strokes to outputPath and returns it as "cropPath".
 */
public class Ios_PaintActivity extends AppCompatActivity {
    public ImageView paintView;
    // The loaded image; strokes go onto a mutable copy of it, drawnBitmap.
    public Bitmap sourceBitmap, drawnBitmap;
    public Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String imagePath, outputPath;
    /**
     * Last touch point in bitmap pixels, where the next segment starts.
     */
    public float lastX, lastY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_layout);
        imagePath = getIntent().getStringExtra("imagePath");
        outputPath = getIntent().getStringExtra("outputPath");
        brush.setColor(Color.RED);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);

        paintView = findViewById(R.id.img_paint);
        Glide.with(this).asBitmap().load(imagePath).apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(new PaintImageTarget(this));
        paintView.setOnTouchListener((view, event) -> {
            if (sourceBitmap == null) {
                // Until the image is loaded, touches are not consumed and go on to other handlers.
                return false;
            }
            if (drawnBitmap == null) {
                drawnBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                paintView.setImageBitmap(drawnBitmap);
            }
            // Touch points go through the inverse of the view's image matrix into bitmap pixels.
            Matrix inverse = new Matrix();
            paintView.getImageMatrix().invert(inverse);
            // Padding is removed first because the image matrix applies within the view's content
            // area.
            float[] p = {event.getX() - paintView.getPaddingLeft(), event.getY() - paintView.getPaddingTop()};
            inverse.mapPoints(p);
            // Width scales with the image: a 3000x2000 bitmap gets 3000/60 = 50 px, so strokes
            // keep the same size relative to the image at any resolution.
            brush.setStrokeWidth(Math.max(drawnBitmap.getWidth(), drawnBitmap.getHeight()) / 60f);
            // A down only sets the start point; each later move or up draws a round-capped segment
            // from the last point, so a stroke is a chain of short lines.
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                new Canvas(drawnBitmap).drawLine(lastX, lastY, p[0], p[1], brush);
                paintView.invalidate();
            }
            lastX = p[0];
            lastY = p[1];
            return true;
        });
        findViewById(R.id.color_red).setOnClickListener(view -> brush.setColor(Color.RED));
        findViewById(R.id.color_green).setOnClickListener(view -> brush.setColor(Color.GREEN));
        findViewById(R.id.color_blue).setOnClickListener(view -> brush.setColor(Color.BLUE));

        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.txt_save).setOnClickListener(view -> {
            Bitmap result = drawnBitmap != null ? drawnBitmap : sourceBitmap;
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
}
