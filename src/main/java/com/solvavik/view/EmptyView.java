/*
 * A plain AppCompatTextView subclass with only the constructor used for XML inflation, so it is
 * declared in layouts rather than created from code with just a Context.
 */
package com.solvavik.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The message a list shows when it has nothing to show.
 */
public class EmptyView extends AppCompatTextView {

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
