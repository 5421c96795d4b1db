/*
 * A MediaPlayer renders into a child TextureView, which onLayout sizes to videoBounds: the frame
 * scaled to fit and centred. dispatchDraw then shades those bounds outside the crop window and
 * outlines the window. Nothing in the class writes videoWidth, videoHeight or videoRotation, yet
 * frame sizes, bounds, aspect fitting and getCropRect all read them; the size-change listener
 * installed by setPlayer only requests a new layout. Touches are turned into fractions of
 * videoBounds, so the window, its drawing and getCropRect share one coordinate space. dragMode and
 * lastX/lastY carry a gesture from its down event through its moves.
 */
package com.lannerix.iphone.Editors.VideoPlayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * Shows the video fitted into the view with a crop window over it. The window is kept as fractions
 * of the video frame, so it holds while the view or the video size changes; it can be moved, and
 * resized by its corners, free or at a fixed aspect ratio.
 */
public class Ios_CropVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Rotation in degrees; any value that is not a multiple of 180, such as 90 or 270, swaps width
     * and height in frameWidth and frameHeight.
     */
    public int videoWidth, videoHeight, videoRotation;
    private final TextureView textureView;
    private MediaPlayer player;
    private boolean fixedAspectRatio;
    private int aspectX = 1, aspectY = 1;
    // Crop window as fractions of the (upright) video frame
    private float cropLeft = 0, cropTop = 0, cropRight = 1, cropBottom = 1;
    /**
     * 0 is no drag, 1 moves the whole window and 2 to 5 drag a corner; any event other than down
     * or move resets it to 0.
     */
    private int dragMode;
    private float lastX, lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Grab distance in pixels, 24dp: at density 3, a touch within 72 px of an edge line counts as
     * near it.
     */
    private final float touchSlop;

    public Ios_CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView);
        touchSlop = 24 * getResources().getDisplayMetrics().density;
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
        player.setOnVideoSizeChangedListener((mp, width, height) -> requestLayout());
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the player later, so
        // setPlayer works before or after the view is laid out.
        if (textureView.isAvailable()) {
            player.setSurface(new Surface(textureView.getSurfaceTexture()));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) {
            player.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        if (fixed) {
            // Turning the ratio on resets the window to the largest centred one; turning it off
            // keeps the window as it is.
            fitAspectRatio();
        }
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        if (fixedAspectRatio) {
            fitAspectRatio();
        }
    }

    private int frameWidth() {
        return videoRotation % 180 == 0 ? videoWidth : videoHeight;
    }

    private int frameHeight() {
        return videoRotation % 180 == 0 ? videoHeight : videoWidth;
    }

    /** Height of the window, as a fraction, that keeps the ratio for a width fraction. */
    private float heightFor(float widthFraction) {
        // Keeps the ratio in video pixels, not in fractions: on a 1920x1080 frame at 1:1, a width
        // of 0.5 (960 px) gives 0.5*1920/1080 ≈ 0.889, also 960 px.
        return widthFraction * frameWidth() * aspectY / (float) (frameHeight() * aspectX);
    }

    /** Largest window of the ratio, centred in the frame. */
    private void fitAspectRatio() {
        // Without a known frame size the ratio can't be converted, so the window is left
        // unchanged.
        if (frameWidth() <= 0 || frameHeight() <= 0) {
            return;
        }
        float w = 1, h = heightFor(1);
        // Full width is too tall, so the height is capped at the frame and the width shrinks:
        // 1920x1080 at 1:1 gives h = 1.778, then w = 0.5625 and h = 1, a 1080x1080 window from
        // 0.21875 to 0.78125.
        if (h > 1) {
            w = 1 / h;
            h = 1;
        }
        cropLeft = (1 - w) / 2;
        cropRight = cropLeft + w;
        cropTop = (1 - h) / 2;
        cropBottom = cropTop + h;
        invalidate();
    }

    /** Crop window in video pixels: left and top are the offset, right and bottom the width and height. */
    public Rect getCropRect() {
        // Offsets round to the nearest pixel; sizes are rounded and then have bit 0 cleared, so a
        // width of 1081 px becomes 1080.
        int w = frameWidth(), h = frameHeight();
        // Even sizes, as the H.264 encoder needs
        return new Rect(Math.round(cropLeft * w), Math.round(cropTop * h),
                Math.round((cropRight - cropLeft) * w) & ~1, Math.round((cropBottom - cropTop) * h) & ~1);
    }

    /** Where the video is shown, fitted and centred. */
    private RectF videoBounds() {
        int w = frameWidth(), h = frameHeight();
        // Until both the frame size and the view size are known, the whole view counts as the
        // video area.
        if (w <= 0 || h <= 0 || getWidth() == 0 || getHeight() == 0) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        // The smaller scale fits both sides: a 1920x1080 frame in a 1080x1920 view gets scale
        // 0.5625 and is shown at 1080x607.5, with its top at 656.25.
        float scale = Math.min(getWidth() / (float) w, getHeight() / (float) h);
        float left = (getWidth() - w * scale) / 2, top = (getHeight() - h * scale) / 2;
        return new RectF(left, top, left + w * scale, top + h * scale);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The texture view is measured and placed by hand at the video bounds instead of filling
        // the layout, so the picture keeps its aspect and lines up with the overlay.
        RectF bounds = videoBounds();
        textureView.measure(MeasureSpec.makeMeasureSpec(Math.round(bounds.width()), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(bounds.height()), MeasureSpec.EXACTLY));
        textureView.layout(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        RectF b = videoBounds();
        RectF crop = new RectF(b.left + cropLeft * b.width(), b.top + cropTop * b.height(),
                b.left + cropRight * b.width(), b.top + cropBottom * b.height());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(140, 0, 0, 0));
        // Full-width bands above and below, then side bands only between crop.top and crop.bottom,
        // so no area is shaded twice; alpha 140 of 255 darkens them by about 55%.
        canvas.drawRect(b.left, b.top, b.right, crop.top, paint);
        canvas.drawRect(b.left, crop.bottom, b.right, b.bottom, paint);
        canvas.drawRect(b.left, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, b.right, crop.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(crop, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF b = videoBounds();
        float x = (event.getX() - b.left) / b.width(), y = (event.getY() - b.top) / b.height();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 1 moves the window; 2..5 drag the corner left-top, right-top, left-bottom, right-bottom
                boolean nearLeft = Math.abs(event.getX() - (b.left + cropLeft * b.width())) < touchSlop;
                boolean nearRight = Math.abs(event.getX() - (b.left + cropRight * b.width())) < touchSlop;
                boolean nearTop = Math.abs(event.getY() - (b.top + cropTop * b.height())) < touchSlop;
                boolean nearBottom = Math.abs(event.getY() - (b.top + cropBottom * b.height())) < touchSlop;
                // A corner needs the finger near both a vertical and a horizontal edge; when both
                // sides are within the slop, right or bottom wins. Near right and bottom gives 2 +
                // 1 + 2 = 5.
                if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
                    dragMode = 2 + (nearRight ? 1 : 0) + (nearBottom ? 2 : 0);
                } else {
                    dragMode = x > cropLeft && x < cropRight && y > cropTop && y < cropBottom ? 1 : 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    // The delta is clamped so the window stops at the frame edges: with cropLeft
                    // at 0.1, a move of -0.3 becomes -0.1.
                    float dx = Math.max(-cropLeft, Math.min(x - lastX, 1 - cropRight));
                    float dy = Math.max(-cropTop, Math.min(y - lastY, 1 - cropBottom));
                    cropLeft += dx;
                    cropRight += dx;
                    cropTop += dy;
                    cropBottom += dy;
                } else if (dragMode >= 2) {
                    dragCorner(dragMode - 2, Math.max(0, Math.min(x, 1)), Math.max(0, Math.min(y, 1)));
                }
                invalidate();
                break;
            default:
                dragMode = 0;
        }
        // Stored on every event, including down, so the first move measures from the touch-down
        // point.
        lastX = x;
        lastY = y;
        return true;
    }

    private void dragCorner(int corner, float x, float y) {
        float min = 0.1f;
        // corner is dragMode - 2: bit 0 selects the right edge and bit 1 the bottom edge, while
        // the opposite edges stay fixed.
        boolean right = (corner & 1) != 0, bottom = (corner & 2) != 0;
        float w = right ? Math.max(x - cropLeft, min) : Math.max(cropRight - x, min);
        float h = bottom ? Math.max(y - cropTop, min) : Math.max(cropBottom - y, min);
        // Room from the fixed edge to the frame edge: dragging right with cropLeft at 0.3 allows a
        // width of at most 0.7.
        float maxW = right ? 1 - cropLeft : cropRight, maxH = bottom ? 1 - cropTop : cropBottom;
        w = Math.min(w, maxW);
        h = Math.min(h, maxH);
        if (fixedAspectRatio) {
            // With a fixed ratio the height follows the width; if that runs past the frame, the
            // width shrinks by the same factor, so maxH 0.4 against h 0.5 scales w by 0.8.
            h = heightFor(w);
            if (h > maxH) {
                w = w * maxH / h;
                h = maxH;
            }
        }
        if (right) {
            cropRight = cropLeft + w;
        } else {
            cropLeft = cropRight - w;
        }
        if (bottom) {
            cropBottom = cropTop + h;
        } else {
            cropTop = cropBottom - h;
        }
    }
}
