/*
 * A ScrollView that inflates a brand placeholder layout into itself and switches it from a
 * progress spinner to brand content. Every constructor runs init, which stretches the content to
 * the viewport and caches the child views that the setters later use. showBrand hides the spinner
 * and reveals the brand info and placeholder image, while the logo comes either from a drawable
 * resource or from a file loaded through the supplied ImageDownloader.
 */
package com.ralvevex.app13478.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app13478.R;
import com.ralvevex.app13478.component.network.ImageDownloader;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import timber.log.Timber;

public class BrandPlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private LinearLayout mBrandInfo;
    private ImageView mBrandPlaceholder;
    private ImageView mBrandLogo;
    private TextView mBrandHolderText;

    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Timber.d("init");
        // Makes the inflated content at least as tall as the scroll view, even when it is shorter.
        setFillViewport(true);
        View view = inflate(getContext(), R.layout.brand_placeholder_layout, this);
        mProgressBar = view.findViewById(R.id.circular_progress_bar);
        mBrandInfo = view.findViewById(R.id.brand_info);
        mBrandPlaceholder = view.findViewById(R.id.brand_placeholder);
        mBrandHolderText = view.findViewById(R.id.brand_holder_text);
        mBrandLogo = view.findViewById(R.id.drawer_brand_logo);
    }

    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void setLogoFile(File logoFile, ImageDownloader downloader) {
        // The white placeholder resource is handed to the downloader along with the target
        // ImageView.
        downloader.downloadArtyGeekImage(logoFile, R.drawable.image_placeholder_white, mBrandLogo);
    }

    public void setLogoDrawable(int drawable) {
        mBrandLogo.setImageResource(drawable);
    }

    public void setText(int textResId) {
        mBrandHolderText.setText(textResId);
    }

    public void showBrand() {
        mProgressBar.setVisibility(GONE);
        mBrandInfo.setVisibility(VISIBLE);
        mBrandPlaceholder.setVisibility(VISIBLE);
    }
}
