/*
 * Single click callback for list rows that also passes the clicked view.
 */
package com.solvavik.listeners;

import android.view.View;

/**
 * A click on a row of a list, with the row's adapter position.
 */
public interface MarcacaoListener {

    void onItemClick(View view, int position);
}
