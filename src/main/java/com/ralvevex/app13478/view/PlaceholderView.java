/*
 * Inflates placeholder_view into a frame holding a CircularProgressView and a text. At
 * construction the spinner gets the view_default_fill colour, which setColor can change. showText
 * and showEmptySearchResults both go through showMessage, which swaps the spinner for one of two
 * messages. The class has no call that brings the spinner back or hides the text, so each instance
 * goes from loading to a message once.
 */
package com.ralvevex.app13478.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvevex.app13478.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

/**
 * The view a list shows while it has nothing to show: a spinner while the first load runs, then a
 * text saying the list is empty (or that a search found nothing).
 */
public class PlaceholderView extends FrameLayout {

    private final CircularProgressView progressView;
    private final TextView textView;
    /**
     * Kept so that getColor can return the spinner's colour without reading it back from the
     * spinner.
     */
    private int color;

    public PlaceholderView(Context context) {
        this(context, null);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.placeholder_view, this);
        progressView = findViewById(R.id.placeholder_progress);
        textView = findViewById(R.id.placeholder_text);
        setColor(ContextCompat.getColor(context, R.color.view_default_fill));
    }

    public int getColor() {
        return color;
    }

    /**
     * Colours the spinner.
     */
    public void setColor(int color) {
        this.color = color;
        progressView.setColor(color);
    }

    /**
     * Stops the spinner and says that there is nothing here yet.
     */
    public void showText() {
        showMessage(R.string.view_placeholder_nothing_here);
    }

    /**
     * Stops the spinner and says that the search found nothing.
     */
    public void showEmptySearchResults() {
        showMessage(R.string.view_placeholder_no_search_results);
    }

    private void showMessage(int textId) {
        // GONE rather than INVISIBLE, so the spinner takes no room and the text sits alone in the
        // frame.
        progressView.setVisibility(View.GONE);
        textView.setText(textId);
        textView.setVisibility(View.VISIBLE);
    }
}
