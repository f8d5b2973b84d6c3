/*
 * Adapts a list of games to list rows, each showing the game name, two competitors with logos, and
 * the score with any penalties. getView reuses row views through a TabelaJogoViewHolder stored as
 * the view's tag. It then binds in a fixed order: placeholder labels, real university names and
 * logos where known, colours and alpha, and finally the score, with penalties appended to it. The
 * order matters because each step overwrites or extends what the one before it set. Adversary 1
 * always goes on the top line and adversary 2 on the bottom.
 */
package com.solvavik.activity.tabela;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvavik.general.KnApplication;
import com.solvavik.util.ImageLoader;
import com.solvavik.helper.FaseRepository;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Fase;
import com.solvavik.models.StatusJogo;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.List;

class TabelaJogoAdapter extends BaseAdapter {

    // Lista de jogos.
    private List<DisplayJogo> jogos = new ArrayList<>();
    // Inflater.
    private LayoutInflater inflater;

    // Construtor da lista de jogos.
    TabelaJogoAdapter(Context context, List<DisplayJogo> jogos) {
        // Keeps the caller's list itself rather than a copy, replacing the empty default; a null
        // list is treated as empty by getCount and getItem.
        this.jogos = jogos;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only empties the two score texts; their visibility and colours are left as they were.
     */
    private void clearPlacar(TabelaJogoViewHolder holder) {
        holder.placarTop.setText("");
        holder.placarBottom.setText("");
    }

    /**
     * With a result and a score: if adversary 1 is the winner, the top line is full black and the
     * bottom is dimmed to 0.54 alpha; any other winner id dims the top instead. Adversary 1's
     * mEvtUniId must not be null here. Without one, neither line is dimmed.
     */
    private void colorTeams(TabelaJogoViewHolder holder, DisplayJogo jogo) {
        if (jogo.mJogoResultado != null && !TextUtils.isEmpty(jogo.mJogoResultado.mPlacar) ) {
            if (jogo.mJogoAdv1.mEvtUniId.equals(jogo.mJogoResultado.mUniVencedorId)) {
                holder.placarTop.setTextColor(Color.BLACK);
                holder.placarBottom.setTextColor(ContextCompat.getColor(KnApplication.getInstance(), R.color.blackDisabled));

                holder.topUniversidade.setTextColor(Color.BLACK);
                holder.bottomUniversidade.setTextColor(ContextCompat.getColor(KnApplication.getInstance(), R.color.blackDisabled));

                holder.topImage.setAlpha(1.0f);
                holder.bottomImage.setAlpha(0.54f);
            }
            else {
                holder.placarTop.setTextColor(ContextCompat.getColor(KnApplication.getInstance(), R.color.blackDisabled));
                holder.placarBottom.setTextColor(Color.BLACK);

                holder.topUniversidade.setTextColor(ContextCompat.getColor(KnApplication.getInstance(), R.color.blackDisabled));
                holder.bottomUniversidade.setTextColor(Color.BLACK);

                holder.bottomImage.setAlpha(1.0f);
                holder.topImage.setAlpha(0.54f);
            }
        }
        else {
            // Every view is reset here as well, because a recycled row may still carry the dimmed
            // colours and alpha of an earlier game.
            int color = ContextCompat.getColor(KnApplication.getInstance(), R.color.text_primary);
            holder.placarTop.setTextColor(color);
            holder.placarBottom.setTextColor(color);
            holder.topUniversidade.setTextColor(color);
            holder.bottomUniversidade.setTextColor(color);
            holder.topImage.setAlpha(1.0f);
            holder.bottomImage.setAlpha(1.0f);
        }
    }

    private void bindPlacar(TabelaJogoViewHolder holder, DisplayJogo jogo) {
        if (jogo.mJogoResultado != null && !TextUtils.isEmpty(jogo.mJogoResultado.mPlacar) ) {
            // Se o jogo estiver com resultado, adicionar o placar.
            if (jogo.mJogoAdv1.mEvtUniId.equals(jogo.mJogoResultado.mUniVencedorId)) {
                holder.placarTop.setText(jogo.mJogoResultado.mUniVencedorPontos);
                holder.placarBottom.setText(jogo.mJogoResultado.mUniPerdedorPontos);
            }
            else {
                holder.placarTop.setText(jogo.mJogoResultado.mUniPerdedorPontos);
                holder.placarBottom.setText(jogo.mJogoResultado.mUniVencedorPontos);
            }
            // Set back to VISIBLE because an earlier bind of this recycled row may have hidden
            // these views.
            holder.placarTop.setVisibility(View.VISIBLE);
            holder.placarBottom.setVisibility(View.VISIBLE);
        }
        else {
            // Se o jogo não tiver resultado, esconder o placar.
            holder.placarTop.setVisibility(View.GONE);
            holder.placarBottom.setVisibility(View.GONE);
        }
    }

    private void appendPenaltis(TabelaJogoViewHolder holder, DisplayJogo jogo) {
        // Must run after bindPlacar because it appends to the current score text: each line
        // becomes its score, a space, then R.string.penalti formatted with that side's penalty
        // value. The winner's penalty goes on top when adversary 1 won, otherwise on the bottom.
        if (jogo.mJogoResultado != null && jogo.mJogoResultado.hasPenalty) {
            String pVencedor = KnApplication.getInstance().getString(R.string.penalti, jogo.mJogoResultado.mUniVencedorPenalty);
            String pPerdedor = KnApplication.getInstance().getString(R.string.penalti, jogo.mJogoResultado.mUniPerdedorPenalty);

            if (jogo.mJogoAdv1.mEvtUniId.equals(jogo.mJogoResultado.mUniVencedorId)) {
                holder.placarTop.setText(holder.placarTop.getText() + " " + pVencedor);
                holder.placarBottom.setText(holder.placarBottom.getText() + " " + pPerdedor);
            }
            else {
                holder.placarTop.setText(holder.placarTop.getText() + " " + pPerdedor);
                holder.placarBottom.setText(holder.placarBottom.getText() + " " + pVencedor);
            }
        }
    }

    private void bindHeader(TabelaJogoViewHolder holder, DisplayJogo jogo) {
        holder.nome.setText(jogo.mJogoNome);

        // The phase is looked up by the game's level. Only a TERCEIROEQUARTO phase uses
        // tabela_perdedor; any other phase, or a level with no phase, uses tabela_vencedor. Both
        // are formatted with the child game names.
        Fase currentFase = FaseRepository.getInstance().getByNivel(jogo.mNivel);
        if (currentFase != null && currentFase.mType == Fase.FaseType.TERCEIROEQUARTO)
        {
            holder.topUniversidade.setText(KnApplication.getInstance().getString(R.string.tabela_perdedor, jogo.mJogoChildNome1));
            holder.bottomUniversidade.setText(KnApplication.getInstance().getString(R.string.tabela_perdedor, jogo.mJogoChildNome2));
        }
        else {
            holder.topUniversidade.setText(KnApplication.getInstance().getString(R.string.tabela_vencedor, jogo.mJogoChildNome1));
            holder.bottomUniversidade.setText(KnApplication.getInstance().getString(R.string.tabela_vencedor, jogo.mJogoChildNome2));
        }

        // Logos are reset to jogo_no_icon so a recycled row does not keep an earlier game's logo;
        // bindUniversidades replaces them when a university is found.
        ImageLoader.loadResource(R.drawable.jogo_no_icon, holder.topImage);
        ImageLoader.loadResource(R.drawable.jogo_no_icon, holder.bottomImage);
    }

    private void bindUniversidades(TabelaJogoViewHolder holder, DisplayJogo jogo) {
        // Names and logos overwrite the placeholders only when the adversary id is non-empty and
        // found; otherwise the placeholders stay. This lookup uses mId, while colouring and score
        // placement compare mEvtUniId.
        if (!TextUtils.isEmpty(jogo.mJogoAdv1.mId)) {
            Universidade uni = UniversidadeHelper.getInstance().getById(jogo.mJogoAdv1.mId);
            if (uni != null) {
                holder.topUniversidade.setText(uni.mNome);
                ImageLoader.load(KnApplication.getInstance().getApplicationContext(), uni.mLogoUrl, holder.topImage, R.drawable.jogo_no_icon);
            }
        }
        if (!TextUtils.isEmpty(jogo.mJogoAdv2.mId)) {
            Universidade uni = UniversidadeHelper.getInstance().getById(jogo.mJogoAdv2.mId);
            if (uni != null) {
                holder.bottomUniversidade.setText(uni.mNome);
                ImageLoader.load(KnApplication.getInstance().getApplicationContext(), uni.mLogoUrl, holder.bottomImage, R.drawable.jogo_no_icon);
            }
        }
    }

    @Override
    public int getCount() {
        return jogos != null? jogos.size():0;
    }

    @Override
    public Object getItem(int i) {
        // An out-of-range position or a null list returns null, and getView then returns the row
        // without binding it.
        return (jogos != null && i >= 0 && i < jogos.size())? jogos.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift when the list order changes.
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View cv, ViewGroup p) {
        // Jogo que será exibido.
        DisplayJogo jogo = (DisplayJogo) getItem(i);

        TabelaJogoViewHolder holder;
        // A new row looks up its views once; a reused row fetches the same holder from its tag, so
        // each bind step must set every property it touches for the current game.
        if (cv == null) {
            cv = inflater.inflate(R.layout.tabela_jogo, p, false);

            holder = new TabelaJogoViewHolder();

            holder.nome = cv.findViewById(R.id.tabela_jogo_nome);
            holder.topUniversidade = cv.findViewById(R.id.tabela_jogo_top_universidade);
            holder.bottomUniversidade = cv.findViewById(R.id.tabela_jogo_bottom_universidade);
            holder.placarTop =  cv.findViewById(R.id.tabela_jogo_placar_top_value);
            holder.placarBottom = cv.findViewById(R.id.tabela_jogo_placar_bottom_value);
            holder.topImage = cv.findViewById(R.id.tabela_jogo_top_image);
            holder.bottomImage = cv.findViewById(R.id.tabela_jogo_bottom_image);

            cv.setTag(holder);
        }
        else {
            holder = (TabelaJogoViewHolder) cv.getTag();
        }


        // The score is shown only when the game has a non-empty placar and its status is ANDAMENTO
        // or FINALIZADO. Otherwise the score texts are cleared, while the colours from colorTeams
        // still apply; for example, a game with a placar but some other status shows empty scores.
        if (jogo != null) {
            // Popular cabecalho da tabela.
            bindHeader(holder, jogo);

            // Popular universidades.
            bindUniversidades(holder, jogo);

            // Popular cores dos nomes das universidades.
            colorTeams(holder, jogo);

            // Set visibilidade do placar.
            if (jogo.mJogoResultado == null || TextUtils.isEmpty(jogo.mJogoResultado.mPlacar) ||
                    (jogo.mStatus != StatusJogo.ANDAMENTO && jogo.mStatus != StatusJogo.FINALIZADO) ) {
                // Se o jogo não tiver resultado ou não esteve em andamento, esconder o placar.
                clearPlacar(holder);
            }
            else {
                // Se o jogo estiver com resultado, adicionar o placar.
                bindPlacar(holder, jogo);

                // Se o resultado tiver penaltis.
                appendPenaltis(holder, jogo);
            }
        }

        return cv;
    }
}
