/*
 * Unlike the library's class, which is a FrameLayout stacking an image view and a separate overlay
 * view, this is one View: the crop window is kept in bitmap pixels and mapped through a centre-fit
 * matrix that is rebuilt on each draw and touch.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper),
 * which no registry here serves. Only the members the app calls: it shows a bitmap fitted to the
 * view, draws a crop window over it that a finger moves (inside) or resizes (near a corner), and
 * cuts that window out of the bitmap.
 */
public class CropImageView extends View {
    private Bitmap bitmap;
    // Crop window in bitmap pixels; starts 10% in from each edge, as the library's does.
    private final RectF cropRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private boolean showCropOverlay = true;
    private boolean fixedAspectRatio;
    private int aspectX = 1, aspectY = 1;
    private int dragCorner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            cropRect.inset(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f);
            if (fixedAspectRatio) {
                applyAspectRatio();
            }
        }
        invalidate();
    }

    public void setShowCropOverlay(boolean showCropOverlay) {
        this.showCropOverlay = showCropOverlay;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        if (fixedAspectRatio && bitmap != null) {
            applyAspectRatio();
        }
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        setFixedAspectRatio(true);
    }

    /** The part of the bitmap inside the crop window, or null when no bitmap is set. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(cropRect.left), top = Math.round(cropRect.top);
        int width = Math.max(1, Math.min(Math.round(cropRect.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(cropRect.height()), bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    // Keeps the window's centre and shrinks one side until the window has the wanted ratio.
    private void applyAspectRatio() {
        float cx = cropRect.centerX(), cy = cropRect.centerY();
        float w = cropRect.width(), h = cropRect.height();
        if (w / h > (float) aspectX / aspectY) {
            w = h * aspectX / aspectY;
        } else {
            h = w * aspectY / aspectX;
        }
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    private void updateMatrix() {
        imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    /**
     * This draws only the dimmed surround and a plain border, while the library also draws
     * guidelines and corner marks.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, null);
        if (!showCropOverlay) {
            return;
        }
        RectF window = new RectF();
        imageMatrix.mapRect(window, cropRect);
        canvas.drawRect(0, 0, getWidth(), window.top, dimPaint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !showCropOverlay) {
            return false;
        }
        updateMatrix();
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            // Here only corners resize the window; the library also resizes it when a single edge
            // is dragged.
            case MotionEvent.ACTION_DOWN:
                // A corner within about 24dp of the finger is resized, else the window moves.
                float slop = 24 * getResources().getDisplayMetrics().density / imageMatrix.mapRadius(1f);
                float[] cx = {cropRect.left, cropRect.right, cropRect.left, cropRect.right};
                float[] cy = {cropRect.top, cropRect.top, cropRect.bottom, cropRect.bottom};
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(p[0] - cx[i]) < slop && Math.abs(p[1] - cy[i]) < slop) {
                        dragCorner = i;
                    }
                }
                lastX = p[0];
                lastY = p[1];
                return dragCorner >= 0 || cropRect.contains(p[0], p[1]);
            case MotionEvent.ACTION_MOVE:
                float dx = p[0] - lastX, dy = p[1] - lastY;
                lastX = p[0];
                lastY = p[1];
                if (dragCorner < 0) {
                    dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
                    dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else {
                    if (fixedAspectRatio) {
                        dy = (dragCorner == 0 || dragCorner == 3 ? dx : -dx) * aspectY / aspectX;
                    }
                    float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
                    if (dragCorner % 2 == 0) {
                        cropRect.left = Math.max(0, Math.min(cropRect.left + dx, cropRect.right - min));
                    } else {
                        cropRect.right = Math.min(bitmap.getWidth(), Math.max(cropRect.right + dx, cropRect.left + min));
                    }
                    if (dragCorner < 2) {
                        cropRect.top = Math.max(0, Math.min(cropRect.top + dy, cropRect.bottom - min));
                    } else {
                        cropRect.bottom = Math.min(bitmap.getHeight(), Math.max(cropRect.bottom + dy, cropRect.top + min));
                    }
                }
                invalidate();
                return true;
            default:
                dragCorner = -1;
                return true;
        }
    }
}
