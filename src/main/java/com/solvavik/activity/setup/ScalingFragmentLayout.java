/*
 * Has only the constructor that takes attributes, the one layout inflation calls. setScaleBoth
 * with 0.8 draws the page at 80% around its pivot, which is the view's centre by default.
 */
package com.solvavik.activity.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of a carousel page (id root) that the pager adapter shrinks and enlarges around its centre.
 */
public class ScalingFragmentLayout extends FrameLayout {

    public ScalingFragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales the layout by the same factor on both axes.
     */
    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
