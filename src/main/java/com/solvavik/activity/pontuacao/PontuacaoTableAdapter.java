/*
 * Turns a list of score entries into table rows. The constructor puts a synthetic header entry
 * before the data. bindRow fills each row's rank, title and university logo. It then shows either
 * the total or one text column per extra JSON key. Header and data rows share one layout and one
 * binding path, so the header's fields are set to read as column titles.
 */
package com.solvavik.activity.pontuacao;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.Cache;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.PontuacaoDivisao;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PontuacaoTableAdapter extends RecyclerView.Adapter {

    /**
     * The header followed by the given entries, or empty when none were given; adapter positions
     * index this list.
     */
    private final List<PontuacaoDivisao> items;

    /**
     * The header goes at index 0 of the adapter's own list; the list passed in is left as it is.
     */
    public PontuacaoTableAdapter(final List<PontuacaoDivisao> pontuacoes) {
        items = new ArrayList<>();
        items.clear();
        // With a null or empty list no header is made, and the table has no rows.
        if (pontuacoes != null && pontuacoes.size() > 0) {
            // Header row: each extra column is titled with its own key
            PontuacaoDivisao top = new PontuacaoDivisao();
            top.mClassificacao = "#";
            top.mUniEvtId = "";
            top.mTitle = "";
            top.mTotal = "Pts";
            top.mExtra = new JSONObject();
            // Column keys come from the first entry only; e.g. extras {"V":3,"D":1} give header
            // cells reading V and D.
            Iterator<String> keys = pontuacoes.get(0).mExtra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    top.mExtra.put(key, key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            items.add(top);
            items.addAll(pontuacoes);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder vh = createRowViewHolder(parent, viewType);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PontuacaoRowViewHolder prvh = (PontuacaoRowViewHolder) holder;
        bindRow(prvh, position);
    }

    public void bindRow(PontuacaoRowViewHolder holder, int position) {
        PontuacaoDivisao pontuacao = items.get(position);

        Context context = KnApplication.getInstance().getApplicationContext();
        // Every extra cell gets the same fixed width from divisao_width, so the columns line up
        // across rows.
        float columnSizeInPixels = context.getResources().getDimension(R.dimen.divisao_width);
        if (pontuacao.mExtra != null) {
            // Cells left in a recycled row are removed before this row's cells are added.
            holder.extraLayout.removeAllViews();
            Iterator<String> keys = pontuacao.mExtra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                TextView et = new TextView(context);
                et.setWidth((int) columnSizeInPixels);
                et.setGravity(Gravity.CENTER);
                et.setTextColor(Color.DKGRAY);
                try {
                    // Values are read through getString; a key whose value it rejects shows a
                    // blank cell.
                    et.setText(pontuacao.mExtra.getString(key));
                } catch (JSONException e) {
                    et.setText("");
                }
                holder.extraLayout.addView(et);

            }
        } else {
            holder.extraLayout.setVisibility(View.GONE);
        }

        holder.posicaoView.setText(pontuacao.mClassificacao);
        holder.classificacaoView.setText(pontuacao.mTitle);
        // Rows with an extra object hide the total; the header always has one, so its "Pts" label
        // is hidden too.
        if (pontuacao.mExtra != null) {
            holder.ptsView.setVisibility(View.GONE);
        } else {
            holder.ptsView.setVisibility(View.VISIBLE);
            holder.ptsView.setText(pontuacao.mTotal);
        }
        // When no university is found for the id, the logo view is hidden.
        Universidade uni = UniversidadeHelper.getInstance().getUniversidade(pontuacao.mUniEvtId);
        if (uni != null) {
            holder.uniImageView.setVisibility(View.VISIBLE);
            // jogo_no_icon is shown in place of the logo until it loads.
            ImageLoader.load(Cache.getContext(), uni.mLogoUrl, holder.uniImageView, R.drawable.jogo_no_icon);
        } else {
            holder.uniImageView.setVisibility(View.GONE);
        }
    }

    public PontuacaoRowViewHolder createRowViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_row, parent, false);
        return new PontuacaoRowViewHolder(this, row);
    }
}
