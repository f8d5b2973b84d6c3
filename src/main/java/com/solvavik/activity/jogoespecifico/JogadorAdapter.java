/*
 * Binds each JogoEspecificoJogador to a list row. getView reuses recycled rows through a
 * JogadorViewHolder kept in the view tag, then fills in the classification, athlete name, value
 * and university logo. The unit given to the constructor is appended to the value only for ranked
 * rows. Logos are looked up in UniversidadeHelper by the item's university id.
 */
package com.solvavik.activity.jogoespecifico;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.util.ImageLoader;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.JogoEspecificoJogador;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;

import java.util.List;

public class JogadorAdapter extends ArrayAdapter<JogoEspecificoJogador> {

    private int layoutId;

    private Context context;
    /**
     * Suffix added to a ranked player's value, e.g. unit "s" turns value "12.5" into "12.5s".
     */
    private String unit;

    private LayoutInflater inflater;

    public JogadorAdapter(Context context, int layoutId, List<JogoEspecificoJogador> items, String unit) {
        super(context, layoutId, items);

        this.context = context;
        this.unit = unit;

        this.layoutId = layoutId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        JogadorViewHolder holder = null;

        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a holder stored as the tag; later calls read that tag back instead
        // of repeating findViewById.
        if (v == null) {
            v = inflater.inflate(layoutId, parent, false);

            holder = new JogadorViewHolder();
            holder.classificacao = (TextView) v.findViewById(R.id.jogo_especifico_jogador_uni);
            holder.atleta = (TextView) v.findViewById(R.id.jogo_especifico_jogador_atleta);
            holder.valor = (TextView) v.findViewById(R.id.jogo_especifico_jogador_valor);
            holder.logo = (ImageView) v.findViewById(R.id.jogo_especifico_jogador_uni_img);

            v.setTag(holder);
        }
        else {
            holder = (JogadorViewHolder) v.getTag();
        }

        JogoEspecificoJogador item = getItem(position);
        if (item != null) {
            // The classification counts as missing when it is null, empty or the literal text
            // "null"; the row then shows "-" and the value without the unit.
            if (!TextUtils.isEmpty(item.mClassificacao) && !item.mClassificacao.equals("null")) {
                holder.classificacao.setText(item.mClassificacao);
                holder.valor.setText(item.mValor + unit);
            }
            else {
                holder.classificacao.setText("-");
                holder.valor.setText(item.mValor);
            }

            Universidade uni = UniversidadeHelper.getInstance().getById(item.mUniversidade);
            // Visibility is set on every bind because a recycled row may still show the previous
            // row's logo; an unknown university id hides it.
            holder.logo.setVisibility(uni != null ? View.VISIBLE : View.GONE);
            if (uni != null) {
                ImageLoader.load(context, uni.mLogoUrl, holder.logo, R.drawable.jogo_no_icon);
            }

            holder.atleta.setText(item.mNome);
        }

        return v;
    }
}
