/*
 * Lists players and drives one PlayerStatsDialogFragment at a time. A row tap builds the dialog
 * with the player, first/last flags and the player's marks aligned to the game's mark types, and
 * registers this adapter as its PlayerSwitchListener. The previous and next actions come back
 * here: the adapter finds the current player by id, steps through the list and updates the same
 * dialog in place. The dialog field holds the last dialog shown, and the switch and all-stats
 * callbacks act on it.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.activity.estatisticas.EstatisticasActivity;
import com.solvavik.listener.PlayerSwitchListener;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.Jogador;
import com.solvavik.models.JogadorBusca;
import com.solvavik.models.MarcacaoTO;
import com.solvavik.models.TipoMarcacao;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's players in a game. A tap opens the player's statistics dialog, whose previous/next
 * buttons walk through this list.
 */
public class JogadoresAdapter extends RecyclerView.Adapter<JogadoresAdapter.PlayerHolder> implements PlayerSwitchListener {

    private final List<Jogador> jogadores;
    private final FragmentManager fragmentManager;
    private final DetailedJogo jogo;
    private PlayerStatsDialogFragment dialog;

    public JogadoresAdapter(List<Jogador> jogadores, FragmentManager fragmentManager, DetailedJogo jogo) {
        this.jogadores = jogadores;
        this.fragmentManager = fragmentManager;
        this.jogo = jogo;
    }

    @Override
    public int getItemCount() {
        return jogadores.size();
    }

    @Override
    public PlayerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jogo_jogador_row, parent, false);
        return new PlayerHolder(v);
    }

    @Override
    public void onBindViewHolder(final PlayerHolder holder, int position) {
        Jogador jogador = jogadores.get(position);
        holder.numero.setText(jogador.mNumero);
        holder.nome.setText(jogador.mNome);
        // The position is read at click time, not at bind time, so a row that has moved since
        // binding still opens the right player.
        holder.itemView.setOnClickListener(v -> showPlayer(holder.getAdapterPosition()));
    }

    private void showPlayer(int position) {
        // NO_POSITION occurs while the holder is being removed or is not laid out yet; such a tap
        // is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Jogador jogador = jogadores.get(position);
        Bundle args = new Bundle();
        args.putSerializable("jogador", jogador);
        // With 11 players, for example, position 0 sets isFirst and position 10 sets isLast, and a
        // single player sets both.
        args.putBoolean("isFirst", position == 0);
        args.putBoolean("isLast", position == jogadores.size() - 1);
        dialog = new PlayerStatsDialogFragment();
        dialog.setArguments(args);
        dialog.setMarks(marksOf(jogador));
        dialog.setListener(this);
        dialog.show(fragmentManager, "jogador_dialog");
    }

    /**
     * The player's marks in the order of the game's mark types, 0 for a type without marks; the
     * player's own list when the game has no mark types.
     */
    private List<MarcacaoTO> marksOf(Jogador jogador) {
        // With no mark types there is nothing to align against, so the player's own list is passed
        // through unchanged.
        if (jogo.mTipoMarcacao == null || jogo.mTipoMarcacao.isEmpty()) {
            return jogador.mMarcacoes;
        }
        // With types [a, b] and player marks [b=2], for example, the result is [a=0, b=2].
        List<MarcacaoTO> marks = new ArrayList<>();
        for (TipoMarcacao tipo : jogo.mTipoMarcacao) {
            MarcacaoTO mark = new MarcacaoTO();
            mark.id = tipo.id;
            mark.value = "0";
            // All of the player's marks are scanned, so if an id appears twice the later value
            // wins.
            for (MarcacaoTO m : jogador.mMarcacoes) {
                if (TextUtils.equals(tipo.id, m.id)) {
                    mark.value = m.value;
                }
            }
            marks.add(mark);
        }
        return marks;
    }

    private int indexOf(Jogador jogador) {
        for (int i = 0; i < jogadores.size(); i++) {
            // Matching is by id, not by reference, so the Jogador the dialog hands back need not
            // be the list's instance; the result is -1 when no player matches.
            if (TextUtils.equals(jogadores.get(i).mId, jogador.mId)) {
                return i;
            }
        }
        return -1;
    }

    private void switchTo(Jogador current, int step) {
        int index = indexOf(current);
        // Steps past either end, or from an unknown player, are ignored and leave the dialog as it
        // is; at index 0, for example, step -1 gives -1 and nothing happens.
        if (index < 0 || index + step < 0 || index + step >= jogadores.size()) {
            return;
        }
        index += step;
        Jogador jogador = jogadores.get(index);
        // The flags are recomputed so the dialog knows whether it now shows the first or the last
        // player.
        dialog.update(jogador, marksOf(jogador), index == 0, index == jogadores.size() - 1);
    }

    @Override
    public void onNextPlayer(Jogador current) {
        switchTo(current, 1);
    }

    @Override
    public void onPreviousPlayer(Jogador current) {
        switchTo(current, -1);
    }

    /** Opens the statistics screen on the player's athlete tab. */
    @Override
    public void onAllStats(Jogador current) {
        // The activity is read before dismiss so the statistics screen can still be started from
        // it.
        Activity activity = dialog.getActivity();
        dialog.dismiss();
        Bundle args = new Bundle();
        args.putSerializable("jogador", new JogadorBusca(current.mId, current.mNome, current.mEventoUniId));
        EstatisticasActivity.start(activity, args);
    }

    static class PlayerHolder extends RecyclerView.ViewHolder {
        final TextView numero;
        final TextView nome;

        PlayerHolder(View v) {
            super(v);
            numero = v.findViewById(R.id.jogo_jogador_row_numero);
            nome = v.findViewById(R.id.jogo_jogador_row_nome);
        }
    }
}
