/*
 * Sets the background view's colour from the outcome of the image load: the highlight colour read
 * through AppPreferences on success, transparent on error.
 */
package com.solvavik.activity.estatisticas;

import android.graphics.Color;
import android.view.View;

import com.solvavik.preferences.AppPreferences;
import com.solvavik.util.ImageLoader;

/**
 * Frames the athlete's photo in the highlight colour once it has loaded; no frame without a photo.
 */
class JogadorFotoCallback implements ImageLoader.Callback {

    final AtletaStatsFragment fragment;
    final View background;

    JogadorFotoCallback(AtletaStatsFragment fragment, View background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public void onSuccess() {
        // The context is read when the load finishes, not when the callback is built.
        background.setBackgroundColor(AppPreferences.getHighlightColor(fragment.getContext()));
    }

    @Override
    public void onError() {
        background.setBackgroundColor(Color.TRANSPARENT);
    }
}
