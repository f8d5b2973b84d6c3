/*
 * Base class for the pager pages: subclasses inflate and fill their own content, and onCreateView
 * adds the shared tap handling and initial scaling. The adapter sets item, scale, alpha and
 * listener through the setters before the view exists, because onCreateView reads them only once.
 */
package com.solvavik.activity.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solvavik.listener.EventoListener;
import com.solvavik.uni2019.R;

/**
 * Represent self-scaling template view.
 *
 */
public abstract class ScalingItemFragment<T> extends Fragment {
    protected EventoListener<T> listener;
    protected float scale;
    protected float alpha;
    protected T item;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = createContentView(inflater, container);

        // A tap anywhere on the page reports this page's item, which the adapter passes on to its
        // own listener.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(item);
            }
        });

        // Only pages whose root has id root and is a ScalingFragmentLayout get the initial scale
        // and alpha; later changes come from the adapter.
        ScalingFragmentLayout layout = view.findViewById(R.id.root);
        if (layout != null) {
            layout.setScaleBoth(scale);
            layout.setAlpha(alpha);
        }

        return view;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setListener(EventoListener<T> listener) {
        this.listener = listener;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
