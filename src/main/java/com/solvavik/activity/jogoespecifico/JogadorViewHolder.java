/*
 * Plain holder of one row's looked-up views, with no behaviour of its own.
 */
package com.solvavik.activity.jogoespecifico;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a JogadorAdapter row.
 */
class JogadorViewHolder {
    TextView classificacao;
    TextView atleta;
    TextView valor;
    ImageView logo;
}
