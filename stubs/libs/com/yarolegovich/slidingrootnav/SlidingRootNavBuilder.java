// Stands in for SlidingRootNav's SlidingRootNavBuilder (com.yarolegovich.slidingrootnav), which no
// registry serves: inject() puts the menu layout behind the activity's content view.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The library builder also takes drag distance, content scale, toolbar toggle and saved state
 * options; this stub has none of them, and its layout uses fixed values instead.
 */
public class SlidingRootNavBuilder {

    private final Activity activity;
    private int menuLayoutRes;
    private boolean contentClickableWhenMenuOpened = true;
    private SlideGravity gravity = SlideGravity.LEFT;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withGravity(SlideGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Call after setContentView: the activity's content view moves into the sliding layout, above the menu. */
    public SlidingRootNav inject() {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        View rootView = contentParent.getChildAt(0);
        contentParent.removeView(rootView);
        SlidingRootNavLayout layout = new SlidingRootNavLayout(activity, gravity, contentClickableWhenMenuOpened);
        View menuView = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
        layout.setViews(menuView, rootView);
        contentParent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
