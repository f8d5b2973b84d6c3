/*
 * Callbacks for a carousel: the chosen item, and the index of the page now shown.
 */
package com.solvavik.listener;

/**
 * The choice and the current page of a carousel (setup.ScalingPageAdapter).
 */
public interface EventoListener<T> {

    void onItemSelected(T item);

    void onItemChanged(int position);
}
