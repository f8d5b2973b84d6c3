/*
 * Like CollapseAnimation it rewrites the layout height per frame, and so reports willChangeBounds
 * as true.
 */
package com.solvavik.activity.tabela;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the filter pane from its current height to targetHeight, then lets it wrap its content.
 */
class ExpandAnimation extends Animation {
    private final View view;
    private final int targetHeight;

    ExpandAnimation(TabelaFragment fragment, View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Height grows linearly from 0, e.g. targetHeight 200 at time 0.25 gives 50; the last
        // frame switches to WRAP_CONTENT so the final height follows the content rather than
        // targetHeight.
        view.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (targetHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
