// Stands in for Duolingo's RtlViewPager, which no registry serves: the app uses it as a plain
// androidx ViewPager (page-change listeners); pages keep their adapter order in either layout direction.
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
