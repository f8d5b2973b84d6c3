/*
 * Wraps LinearLayoutManager unchanged; the one-argument constructor yields a vertical,
 * non-reversed layout.
 */
package com.solvavik.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical list layout of the app's lists.
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }
}
