/*
 * A FrameLayout that forces its own size to a width-to-height ratio, read from styled attributes
 * with a 4 to 3 default or set later through setAspectRatio. onMeasure derives the height from the
 * available width. If that overflows a bounded height, it derives the width from the height
 * instead, then measures children with both sizes exact.
 */
package com.ralvevex.app13478.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvevex.app13478.R;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int mAspectRatioWidth;
    private int mAspectRatioHeight;

    public FixedAspectRatioFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public FixedAspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        // Reads indexes 1 and 0 of the styleable array; with no attributes the ratio stays 4 to 3.
        mAspectRatioWidth = a.getInt(1, 4);
        mAspectRatioHeight = a.getInt(0, 3);
        a.recycle();
    }

    public void setAspectRatio(int widthRatio, int heightRatio) {
        mAspectRatioWidth = widthRatio;
        mAspectRatioHeight = heightRatio;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // Integer division truncates, so a width of 401 still gives a height of 300.
        int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;

        int finalWidth, finalHeight;
        // Example at 4 to 3: a width of 400 gives a height of 300; if only 200 is available, the
        // width becomes 4 * 200 / 3 = 266 and the height 200.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED
                && calculatedHeight > originalHeight) {
            finalWidth = mAspectRatioWidth * originalHeight / mAspectRatioHeight;
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY));
    }
}
