/*
 * Overlays a Lottie download animation on an icon and tracks whether the item is downloading or
 * downloaded. startDownloading plays the animation, and while mIsDownloading is set the update
 * callback keeps jumping it from 0.82 back to 0.18. completeDownloading clears that flag so the
 * running animation plays on to its end, where the overlay is hidden and the stored callback runs.
 * cancelDownloading stops and rewinds the animation, and setIsDownloaded sets the state directly
 * by hiding or showing the overlay.
 */
package com.ralvevex.app13478.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app13478.R;

public class DownloadableIconView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener  {

    private static final float DOWNLOADING_START_VALUE = 0.18f;
    private static final float DOWNLOADING_END_VALUE = 0.82f;

    private LottieAnimationView mAnimationView;
    private ImageView mIconView;

    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;

    private Runnable mOnAnimationEnd = null;

    public DownloadableIconView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.content_downloadable_icon_view, this);
        setBackgroundResource(R.drawable.background_store_icon);
        mIconView = findViewById(R.id.icon);
        mAnimationView = findViewById(R.id.animation_view);
        mAnimationView.addAnimatorUpdateListener(this);
    }

    public void setAnimationProgress(float progress) {
        mAnimationView.setProgress(progress);
    }

    public void startDownloading() {
        // Ignored while already downloading or once downloaded, so repeated calls don't restart
        // the animation.
        if (!mIsDownloading && !mIsDownloaded) {
            mIsDownloading = true;
            mAnimationView.playAnimation();
        }
    }

    /**
     * Doesn't start playback itself; the callback only runs if the animation is already playing
     * from startDownloading and reaches the end.
     */
    public void completeDownloading(Runnable onAnimationEnd) {
        mIsDownloading = false;
        mIsDownloaded = true;
        mOnAnimationEnd = onAnimationEnd;
    }

    public void cancelDownloading() {
        mIsDownloading = false;
        mIsDownloaded = false;
        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(0f);
    }

    public void setIsDownloaded(boolean downloaded) {
        mIsDownloaded = downloaded;
        mAnimationView.setVisibility(downloaded ? GONE : VISIBLE);
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public ImageView iconView() {
        return mIconView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float animatedValue = (float) animation.getAnimatedValue();
        // Loop the middle part of the animation while downloading is in progress
        if (mIsDownloading && animatedValue >= DOWNLOADING_END_VALUE) {
            // For example, a frame at 0.85 while downloading is moved back to 0.18.
            mAnimationView.setProgress(DOWNLOADING_START_VALUE);
        }

        // Reaching 1 hides the animation overlay, leaving only the icon, and then runs the
        // completion callback if one is set.
        if (animatedValue >= 1f) {
            mAnimationView.setVisibility(GONE);
            if (mOnAnimationEnd != null) {
                mOnAnimationEnd.run();
            }
        }
    }
}
