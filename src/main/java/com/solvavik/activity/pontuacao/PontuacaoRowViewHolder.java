/*
 * Looks up the views of one score row once so PontuacaoTableAdapter can fill them on each bind;
 * extraLayout is the container the adapter fills with one text cell per extra column.
 */
package com.solvavik.activity.pontuacao;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.uni2019.R;

public class PontuacaoRowViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter that created this holder.
     */
    final PontuacaoTableAdapter adapter;

    TextView posicaoView;
    TextView classificacaoView;
    TextView ptsView;
    ImageView uniImageView;
    LinearLayout extraLayout;

    public PontuacaoRowViewHolder(final PontuacaoTableAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        posicaoView = (TextView) itemView.findViewById(R.id.pnt_posicao_txt);
        classificacaoView = (TextView) itemView.findViewById(R.id.pnt_classificacao_txt);
        ptsView = (TextView) itemView.findViewById(R.id.pnt_pts_txt);
        uniImageView = (ImageView) itemView.findViewById(R.id.pnt_uni_img);
        extraLayout = (LinearLayout) itemView.findViewById(R.id.pnt_extra_layout);
    }
}
