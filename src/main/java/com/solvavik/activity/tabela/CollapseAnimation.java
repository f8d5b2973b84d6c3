/*
 * Rewrites the view's layout height on every frame instead of scaling it, which is why
 * willChangeBounds returns true.
 */
package com.solvavik.activity.tabela;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the filter pane from initialHeight to nothing, then hides it.
 */
class CollapseAnimation extends Animation {
    private final View view;
    private final int initialHeight;

    CollapseAnimation(TabelaFragment fragment, View view, int initialHeight) {
        this.view = view;
        this.initialHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // Height falls linearly with interpolated time; with initialHeight 200 and time 0.25
            // it becomes 200 - 50 = 150.
            view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
