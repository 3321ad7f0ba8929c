/*
 * The header of a Substance screen: a picture, a title and a location line that hides when empty.
 * When collapsible, dispatchTouchEvent fades it in proportion to how far an upward drag has gone,
 * measured from the point passed to setActionDownY. setToolbarExpanded then animates it fully in
 * or out to match the toolbar.
 */
package com.ralvevex.app13478.view.substance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app13478.R;

/**
 * The header of a Substance screen under its collapsing toolbar: a round picture, a title and a
 * location. When collapsible, it fades out as the user drags the content up and hides while the
 * toolbar is collapsed.
 */
public class SubstanceTitleLayout extends LinearLayout {

    private static final long FADE_DURATION = 200;

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView locationView;

    private boolean collapsible;
    /**
     * Starts true, so fading by drag works before the first toolbar update.
     */
    private boolean toolbarExpanded = true;
    /**
     * Set by the caller at the start of each drag; dispatchTouchEvent measures move distance from
     * it.
     */
    private float actionDownY;

    public SubstanceTitleLayout(Context context) {
        this(context, null);
    }

    public SubstanceTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubstanceTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.substance_title_layout_view, this);
        imageView = findViewById(R.id.title_image);
        titleView = findViewById(R.id.title_text);
        locationView = findViewById(R.id.title_location);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * An empty location hides the location line.
     */
    public void setLocation(CharSequence location) {
        locationView.setText(location);
        locationView.setVisibility(location == null || location.length() == 0 ? GONE : VISIBLE);
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        // Turning collapsing off cancels a running fade and restores full opacity, so the header
        // cannot stay half faded.
        if (!collapsible) {
            animate().cancel();
            setAlpha(1f);
        }
    }

    /**
     * Shows the header while the toolbar is expanded and hides it while collapsed, if collapsible;
     * called on every offset change of the toolbar, so it also settles a header faded by a drag.
     */
    public void setToolbarExpanded(boolean toolbarExpanded) {
        this.toolbarExpanded = toolbarExpanded;
        float targetAlpha = toolbarExpanded ? 1f : 0f;
        // No animation starts when the alpha already matches, such as an expanded header at full
        // opacity.
        if (collapsible && getAlpha() != targetAlpha) {
            animate().alpha(targetAlpha).setDuration(FADE_DURATION).start();
        }
    }

    /**
     * Where the drag that the next move events belong to started, in the parent's coordinates.
     */
    public void setActionDownY(float actionDownY) {
        this.actionDownY = actionDownY;
    }

    /**
     * While collapsible and expanded, a move dragging the content up fades the header by the part
     * of its height dragged. The move is never consumed, so the content still scrolls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The height check avoids dividing by zero before layout.
            if (collapsible && toolbarExpanded && getHeight() > 0) {
                // Example: down at 400 and a move at 340 give 60; with a height of 120 the
                // fraction is 0.5, so the alpha becomes 0.5. Dragging downward gives a negative
                // value, clamped to 0, so the alpha stays 1.
                float dragged = actionDownY - event.getY();
                float fraction = Math.max(0f, Math.min(1f, dragged / getHeight()));
                setAlpha(1f - fraction);
            }
            // Move events return here without being dispatched, so they never reach this layout's
            // children.
            return false;
        }
        return super.dispatchTouchEvent(event);
    }
}
