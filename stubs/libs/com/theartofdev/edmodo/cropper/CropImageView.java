// Stands in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper), which no
// registry serves: shows an image with a crop window and crops the bitmap for real.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * The image is fitted in the view with a crop window, 10% in from each edge at first, that the user drags
 * to move or pulls by a corner to resize. The crop is cut from the loaded bitmap off the main thread and
 * delivered on it.
 */
public class CropImageView extends View {

    /** Images are decoded down to at most this many pixels a side. */
    private static final int MAX_DECODE_SIZE = 2048;
    private static final float INITIAL_INSET = 0.1f;

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * The result carries only the source Uri and the bitmap. The library's CropResult also gives
     * the error, the crop rectangle and the saved Uri.
     */
    public static class CropResult {
        private final Uri originalUri;
        private final Bitmap bitmap;

        CropResult(Uri originalUri, Bitmap bitmap) {
            this.originalUri = originalUri;
            this.bitmap = bitmap;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageMatrix = new Matrix();
    private final float touchRadius;
    private Bitmap bitmap;
    private Uri imageUri;
    /** The crop window in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private int loadGeneration;
    private int dragMode;
    private float lastX;
    private float lastY;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_LEFT_TOP = 2;
    private static final int DRAG_RIGHT_TOP = 3;
    private static final int DRAG_LEFT_BOTTOM = 4;
    private static final int DRAG_RIGHT_BOTTOM = 5;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        shadePaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    /** Decodes the image off the main thread and shows it when done. */
    public void setImageUriAsync(Uri uri) {
        final int generation = ++loadGeneration;
        final Context context = getContext().getApplicationContext();
        imageUri = uri;
        new Thread(() -> {
            Bitmap decoded = decode(context, uri);
            mainHandler.post(() -> {
                if (generation == loadGeneration) {
                    setBitmap(decoded);
                }
            });
        }, "CropImageView-load").start();
    }

    /**
     * Cuts the crop window out of the image off the main thread; the listener gets the result. Does
     * nothing while no image is shown (none loaded yet, or it could not be decoded).
     */
    public void getCroppedImageAsync() {
        final Bitmap source = bitmap;
        final Uri uri = imageUri;
        final RectF rect = new RectF(cropRect);
        if (source == null) {
            return;
        }
        new Thread(() -> {
            int left = Math.max(0, Math.min(source.getWidth() - 1, Math.round(rect.left)));
            int top = Math.max(0, Math.min(source.getHeight() - 1, Math.round(rect.top)));
            int width = Math.max(1, Math.min(source.getWidth() - left, Math.round(rect.width())));
            int height = Math.max(1, Math.min(source.getHeight() - top, Math.round(rect.height())));
            CropResult result = new CropResult(uri, Bitmap.createBitmap(source, left, top, width, height));
            mainHandler.post(() -> {
                if (onCropImageCompleteListener != null) {
                    onCropImageCompleteListener.onCropImageComplete(this, result);
                }
            });
        }, "CropImageView-crop").start();
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            // Any failure yields null, so no image shows and nothing is reported. The library
            // reports load errors to its OnSetImageUriCompleteListener, which this class does not
            // have.
            return null;
        }
    }

    private void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
        if (bitmap != null) {
            float insetX = bitmap.getWidth() * INITIAL_INSET;
            float insetY = bitmap.getHeight() * INITIAL_INSET;
            cropRect.set(insetX, insetY, bitmap.getWidth() - insetX, bitmap.getHeight() - insetY);
        } else {
            cropRect.setEmpty();
        }
        invalidate();
    }

    private void updateImageMatrix() {
        imageMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(availableWidth / bitmap.getWidth(), availableHeight / bitmap.getHeight());
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(getPaddingLeft() + (availableWidth - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (availableHeight - bitmap.getHeight() * scale) / 2f);
    }

    private float scale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X] == 0f ? 1f : values[Matrix.MSCALE_X];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateImageMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        RectF imageOnScreen = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageOnScreen);
        RectF windowOnScreen = new RectF(cropRect);
        imageMatrix.mapRect(windowOnScreen);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageOnScreen, Path.Direction.CW);
        shade.addRect(windowOnScreen, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(windowOnScreen, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateImageMatrix();
                dragMode = dragModeAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (dragMode != DRAG_NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragMode != DRAG_NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != DRAG_NONE) {
                    float s = scale();
                    dragBy(dragMode, (event.getX() - lastX) / s, (event.getY() - lastY) / s);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                dragMode = DRAG_NONE;
                return true;
        }
    }

    /**
     * Only the four corners resize the window and its inside moves it. The library's crop window
     * can also be pulled by its edges.
     */
    private int dragModeAt(float x, float y) {
        RectF window = new RectF(cropRect);
        imageMatrix.mapRect(window);
        if (near(x, y, window.left, window.top)) return DRAG_LEFT_TOP;
        if (near(x, y, window.right, window.top)) return DRAG_RIGHT_TOP;
        if (near(x, y, window.left, window.bottom)) return DRAG_LEFT_BOTTOM;
        if (near(x, y, window.right, window.bottom)) return DRAG_RIGHT_BOTTOM;
        return window.contains(x, y) ? DRAG_MOVE : DRAG_NONE;
    }

    private boolean near(float x, float y, float cornerX, float cornerY) {
        return Math.abs(x - cornerX) <= touchRadius && Math.abs(y - cornerY) <= touchRadius;
    }

    /** Moves or resizes the window by (dx, dy) bitmap pixels, keeping it inside the image. */
    private void dragBy(int mode, float dx, float dy) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float minSize = Math.max(1f, Math.min(width, height) / 10f);
        if (mode == DRAG_MOVE) {
            dx = Math.max(-cropRect.left, Math.min(width - cropRect.right, dx));
            dy = Math.max(-cropRect.top, Math.min(height - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        if (mode == DRAG_LEFT_TOP || mode == DRAG_LEFT_BOTTOM) {
            cropRect.left = Math.max(0f, Math.min(cropRect.right - minSize, cropRect.left + dx));
        } else {
            cropRect.right = Math.min(width, Math.max(cropRect.left + minSize, cropRect.right + dx));
        }
        if (mode == DRAG_LEFT_TOP || mode == DRAG_RIGHT_TOP) {
            cropRect.top = Math.max(0f, Math.min(cropRect.bottom - minSize, cropRect.top + dy));
        } else {
            cropRect.bottom = Math.min(height, Math.max(cropRect.top + minSize, cropRect.bottom + dy));
        }
    }
}
