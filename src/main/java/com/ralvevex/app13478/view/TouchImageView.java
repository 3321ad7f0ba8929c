/*
 * Shows its drawable through an image matrix built from two parts. fitMatrix is recomputed by
 * fitImage whenever the drawable or the view size changes. zoomMatrix is changed by pinch, double
 * tap and drag. Touch events feed a ScaleGestureDetector and a GestureDetector, whose callbacks
 * change zoom and zoomMatrix and then call applyMatrix. applyMatrix combines the two into
 * drawMatrix, pushes the image back over any gap it leaves, stores that push in zoomMatrix too,
 * and sets the result on the view.
 */
package com.ralvevex.app13478.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and can be zoomed (pinch or double tap, up to MAX_SCALE) and, while
 * zoomed, dragged within its bounds. The listener is told of every move.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnTouchImageViewListener {
        void onMove();
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    /**
     * A double tap with no zoom goes straight to 2.5 times the fitted size, centred on the tap.
     */
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /** Zoom on top of the fitted image: 1 is the image fitted into the view. */
    private float zoom = MIN_SCALE;
    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Working values are kept as fields so that layout and every touch move reuse them instead of
     * allocating new ones.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnTouchImageViewListener onTouchImageViewListener;
    private boolean zoomingEnabled = true;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type makes ImageView draw with the matrix from setImageMatrix instead
        // of its own fitting.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isZoomed()) {
                    return false;
                }
                // distanceX and distanceY are the last position minus the new one, so they are
                // negated to move the image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onTouchEvent keeps every event here, so a single tap is turned into a click for
                // any OnClickListener.
                return performClick();
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener onTouchImageViewListener) {
        this.onTouchImageViewListener = onTouchImageViewListener;
    }

    public boolean isZoomed() {
        // zoomBy clamps to exactly MIN_SCALE, so this float comparison holds at the fitted size.
        return zoom > MIN_SCALE;
    }

    public void resetZoom() {
        zoom = MIN_SCALE;
        zoomMatrix.reset();
        applyMatrix();
    }

    /**
     * Drops any zoom and ignores zoom and drag gestures until enableZooming(), e.g. while the image
     * takes part in a shared element transition.
     */
    public void disableZooming() {
        zoomingEnabled = false;
        resetZoom();
    }

    public void enableZooming() {
        zoomingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomingEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && onTouchImageViewListener != null) {
            onTouchImageViewListener.onMove();
        }
        // While zoomed the image keeps the gesture, so a pager around it does not swipe.
        getParent().requestDisallowInterceptTouchEvent(isZoomed());
        // Returns true even for events the detectors ignore, so the view keeps receiving the rest
        // of the gesture.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an XML src before this class's fields exist.
        if (drawMatrix != null) {
            fitImage();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (drawMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is redone whenever the size changes.
        fitImage();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // For example, with zoom at 3 and a factor of 2, newZoom is clamped to 4, so only 4/3 is
        // applied around the focus point.
        float newZoom = Math.max(MIN_SCALE, Math.min(MAX_SCALE, zoom * factor));
        float applied = newZoom / zoom;
        zoom = newZoom;
        zoomMatrix.postScale(applied, applied, focusX, focusY);
        if (!isZoomed()) {
            // Back at the fitted size, any leftover scale or offset is dropped so the image lands
            // exactly fitted.
            zoomMatrix.reset();
        }
        applyMatrix();
    }

    /** Fits the whole image into the view, centred, as ScaleType.FIT_CENTER would. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        fitMatrix.reset();
        // Without a drawable, a laid-out size or an intrinsic size, fitMatrix stays the identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            fitMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()),
                    Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Applies fit then zoom, keeping the zoomed image from leaving gaps it could cover. */
    private void applyMatrix() {
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            float dx = correction(bounds.left, bounds.right, getWidth());
            float dy = correction(bounds.top, bounds.bottom, getHeight());
            if (dx != 0 || dy != 0) {
                // Stored in zoomMatrix as well, so the next gesture starts from the corrected
                // position.
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int viewSize) {
        float size = end - start;
        // An image smaller than the view is centred. For example, with a view of 1000 and an image
        // at 200..1000 (size 800), the shift is 200 / 2 - 200 = -100, which places it at 100..900.
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        // An image larger than the view has a gap at its start closed. For example, an image at
        // 200..2200 in a view of 1000 moves by -200.
        if (start > 0) {
            return -start;
        }
        // Otherwise a gap at its end is closed. For example, an image at -1500..500 in a view of
        // 1000 moves by 500 to -1000..1000.
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
