/*
 * Registered on a ValueAnimator, it converts each animated value with String.valueOf, so an
 * Integer animation shows whole numbers and a float animation shows decimals.
 */
package com.solvavik.activity.torcidometro;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Writes each value of a counting animation into its text view.
 */
class CounterUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final TextView textView;

    CounterUpdateListener(TorcidometroFragment fragment, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        textView.setText(String.valueOf(animation.getAnimatedValue()));
    }
}
