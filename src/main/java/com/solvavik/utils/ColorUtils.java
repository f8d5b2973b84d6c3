/*
 * Reads the theme colours from AppPreferences through the application context on every call, so
 * each getter reflects the values saved at that moment. The primary colour is stored as a string
 * and parsed here, while the others come back as ints. Several getters simply return the primary
 * or the secondary colour.
 */
package com.solvavik.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.general.KnApplication;
import com.solvavik.preferences.AppPreferences;

/**
 * The event's theme colours as ints, and colour parsing.
 */
public final class ColorUtils {
    private static final String TAG = ColorUtils.class.getSimpleName();

    private ColorUtils() {
    }

    /** "#RRGGBB" or "#AARRGGBB"; the primary colour for an empty or malformed value. */
    public static int parseColor(String hex) {
        if (!TextUtils.isEmpty(hex)) {
            try {
                return Color.parseColor(hex.trim());
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Bad colour " + hex);
            }
        }
        return getPrimaryColor();
    }

    public static int getPrimaryColor() {
        return Color.parseColor(AppPreferences.getPrimaryColor(KnApplication.getAppContext()));
    }

    /** Contrasts with the primary colour (indicators, selected text on it). */
    public static int getSecondaryColor() {
        return AppPreferences.getAccentColor(KnApplication.getAppContext());
    }

    /** The bars' background under text of the given colour. */
    public static int getBarColor(int textColor) {
        int primary = getPrimaryColor();
        // When the text has the primary colour and would vanish on it, the bar uses the primary
        // blended 30% toward black; otherwise the plain primary.
        return textColor == primary ? androidx.core.graphics.ColorUtils.blendARGB(primary, Color.BLACK, 0.3f) : primary;
    }

    public static int getIconColor() {
        return getPrimaryColor();
    }

    public static int getShowcaseColor() {
        return getPrimaryColor();
    }

    public static int getBackgroundColor() {
        return AppPreferences.getBackgroundColor(KnApplication.getAppContext());
    }

    /** Text on the background colour. */
    public static int getTextColor() {
        return AppPreferences.getTextColor(KnApplication.getAppContext());
    }

    /** Titles on the primary colour. */
    public static int getTitleColor() {
        return getSecondaryColor();
    }

    /** For things of no university. */
    public static int getDefaultColor() {
        return getPrimaryColor();
    }

    public static int lighten(int color) {
        // Blends 15% toward white, alpha included, so an opaque colour stays opaque.
        return androidx.core.graphics.ColorUtils.blendARGB(color, Color.WHITE, 0.15f);
    }
}
