/*
 * Fields for the two sides of a row, top and bottom, each with a university name, score and image,
 * plus the row's name.
 */
package com.solvavik.activity.tabela;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one tabela_jogo row, kept in the row's tag by TabelaJogoAdapter.
 */
class TabelaJogoViewHolder {
    TextView nome;
    TextView topUniversidade;
    TextView bottomUniversidade;
    TextView placarTop;
    TextView placarBottom;
    ImageView topImage;
    ImageView bottomImage;
}
