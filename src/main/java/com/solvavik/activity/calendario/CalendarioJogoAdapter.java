/*
 * Adapts a list of DisplayJogo to two row kinds. getItemViewType picks the view type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder dispatches on the holder's
 * class to bindRow or bindGeneric. Both binders share statusText and isLive, so the live mark and
 * the time-or-state text agree across both kinds. bindRow orients the score so that each side
 * shows its own team's numbers.
 */
package com.solvavik.activity.calendario;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.listeners.MarcacaoListener;
import com.solvavik.models.Adversario;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.JogoResultado;
import com.solvavik.models.StatusJogo;
import com.solvavik.uni2019.R;
import com.solvavik.util.DateUtils;
import com.solvavik.util.ImageLoader;

import java.util.List;

/**
 * Game rows of the schedule and of the live games list: a game between two universities gets the
 * given row layout (CalendarioRowViewHolder), any other game (e.g. swimming, athletics) the generic
 * row. The list is held by reference, so callers may change it and notify.
 */
public class CalendarioJogoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ROW = 0;
    private static final int TYPE_GENERIC = 1;

    private final Context context;
    private final int layoutRes;
    private final List<DisplayJogo> jogos;
    /** Every game of the list is live: the live mark shows on each row. */
    private final boolean liveMode;
    /**
     * Left package-visible; each view holder is handed this adapter when it is created.
     */
    final MarcacaoListener listener;

    public CalendarioJogoAdapter(Context context, int layoutRes, List<DisplayJogo> jogos, boolean liveMode, MarcacaoListener listener) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.jogos = jogos;
        this.liveMode = liveMode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return jogos != null ? jogos.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        DisplayJogo jogo = jogos.get(position);
        // A game without a special UI still gets TYPE_GENERIC when its first opponent has an empty
        // name, because there is no team row to fill.
        return jogo.hasSpecialUI() || TextUtils.isEmpty(jogo.mJogoAdv1.mNome) ? TYPE_GENERIC : TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GENERIC) {
            return new CalendarioGenericViewHolder(this, inflater.inflate(R.layout.jogo_row_generic, parent, false));
        }
        return new CalendarioRowViewHolder(this, inflater.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DisplayJogo jogo = jogos.get(position);
        if (holder instanceof CalendarioRowViewHolder) {
            bindRow((CalendarioRowViewHolder) holder, jogo);
        } else {
            bindGeneric((CalendarioGenericViewHolder) holder, jogo);
        }
    }

    private boolean isLive(DisplayJogo jogo) {
        // In live mode every row is live; otherwise only games with status ANDAMENTO are.
        return liveMode || jogo.mStatus == StatusJogo.ANDAMENTO;
    }

    /** The start time for a game not started yet, else the game's state. */
    private String statusText(DisplayJogo jogo) {
        // After the start the row shows the status's own string resource, so every status must
        // supply a valid string id.
        if (jogo.mStatus.isGameNotStarted()) {
            return DateUtils.getTime(jogo.mData);
        }
        return context.getString(jogo.mStatus.getStringId());
    }

    private void bindGeneric(CalendarioGenericViewHolder holder, DisplayJogo jogo) {
        holder.modalidadeText.setText(jogo.mModalidadeNome);
        holder.timeText.setText(statusText(jogo));
        holder.statusLayout.setVisibility(isLive(jogo) ? View.VISIBLE : View.GONE);
    }

    private void bindRow(CalendarioRowViewHolder holder, DisplayJogo jogo) {
        holder.modalidadeText.setText(jogo.mModalidadeNome);
        holder.statusTimeText.setText(statusText(jogo));
        // The time image shows only for status AGENDADO; every other status hides it.
        holder.statusTimeImage.setVisibility(jogo.mStatus == StatusJogo.AGENDADO ? View.VISIBLE : View.GONE);
        holder.statusImage.setVisibility(isLive(jogo) ? View.VISIBLE : View.GONE);

        Adversario adv1 = jogo.mJogoAdv1;
        Adversario adv2 = jogo.mJogoAdv2;
        holder.uni1Title.setText(adv1.mNome);
        holder.uni2Title.setText(adv2.mNome);
        ImageLoader.load(context, adv1.mLogoUrl, holder.uni1Image, R.drawable.jogo_no_icon);
        ImageLoader.load(context, adv2.mLogoUrl, holder.uni2Image, R.drawable.jogo_no_icon);

        // The result names winner and loser by event-university id; team 1 takes the winner's
        // side when it is the winner.
        JogoResultado r = jogo.mJogoResultado;
        boolean hasScore = !TextUtils.isEmpty(r.mPlacar);
        // If adv1's mEvtUniId equals the winner id, goal1 gets the winner's points and goal2 the
        // loser's. Otherwise the pair is swapped, so the numbers stay beside their team. Without a
        // score both fields are set to empty, which also clears a recycled row.
        boolean firstWins = hasScore && TextUtils.equals(r.mUniVencedorId, adv1.mEvtUniId);
        holder.goal1Text.setText(hasScore ? (firstWins ? r.mUniVencedorPontos : r.mUniPerdedorPontos) : "");
        holder.goal2Text.setText(hasScore ? (firstWins ? r.mUniPerdedorPontos : r.mUniVencedorPontos) : "");

        // Penalties show only when there is a score, and they follow the same side rule; each text
        // goes through the penalti format string with that side's value.
        boolean penalty = hasScore && r.hasPenalty;
        holder.penalti1Text.setText(penalty ? context.getString(R.string.penalti, firstWins ? r.mUniVencedorPenalty : r.mUniPerdedorPenalty) : "");
        holder.penalti2Text.setText(penalty ? context.getString(R.string.penalti, firstWins ? r.mUniPerdedorPenalty : r.mUniVencedorPenalty) : "");

        boolean sets = hasScore && r.hasSet;
        holder.statusSetLayout.setVisibility(sets ? View.VISIBLE : View.GONE);
        // When team 1 won, mSetsText is used, otherwise mSetsTextInvert, matching the swapped
        // score order.
        holder.setTitleText.setText(sets ? (firstWins ? r.mSetsText : r.mSetsTextInvert) : "");

        // The wo view shows whenever mTipo contains "wo", whether or not a score exists.
        holder.woView.setVisibility(r.mTipo.contains("wo") ? View.VISIBLE : View.GONE);
    }
}
