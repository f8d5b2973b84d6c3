/*
 * A single day page of the calendar pager: it lists that day's games in a RecyclerView and opens a
 * game screen when a row is tapped. The list given to setJogos is the same object the adapter
 * reads, so updateJogos refills that list in place and notifies the adapter. This lets
 * CalendarioPagerAdapter push new games into a page that already exists. Row taps come back
 * through MarcacaoListener.onItemClick, which chooses between two game activities.
 */
package com.solvavik.activity.calendario;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.solvavik.activity.CustomLayoutManager;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogoespecifico.JogoEspecificoActivity;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.listeners.MarcacaoListener;
import com.solvavik.models.DisplayJogo;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's page listing its games. setJogos must run before the adapter is built in onActivityCreated(), or the
 * adapter is built on null.
 */
public class CalendarioItemFragment extends Fragment implements MarcacaoListener {

    private static final String TAG = "e";
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private List<DisplayJogo> jogos;
    private CalendarioJogoAdapter adapter;

    /**
     * Takes no arguments; the games arrive only through setJogos, so a page the system recreates
     * on its own starts with null jogos.
     */
    public static CalendarioItemFragment newInstance() {
        Log.d(TAG, "Creating instance..");
        return new CalendarioItemFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflated = inflater.inflate(R.layout.calendario_item_fragment, container, false);

        this.recyclerView = (RecyclerView) inflated.findViewById(R.id.calendario_list);
        recyclerView.setHasFixedSize(false);

        // Draws the list_divider drawable between rows.
        RecyclerViewDivider.with(getContext()).drawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider)).build().addTo(recyclerView);

        layoutManager = new CustomLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        return inflated;
    }

    /**
     * The range check also absorbs the -1 position a holder can report. Games with a special UI
     * open JogoEspecificoActivity, keyed by the sport-event id and the server sport id. Every
     * other game opens JogoActivity with its id, the whole DisplayJogo, and the tapped view.
     */
    @Override
    public void onItemClick(View v, int position) {

        if (jogos != null && position >= 0 && position < jogos.size()) {
            DisplayJogo jogo = jogos.get(position);

            if (jogo != null) {
                if (jogo.hasSpecialUI()) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("jogo_especifico_modalidade_evt_id", jogo.mModalidadeEvtId);
                    bundle.putSerializable("jogo_especifico_modalidade_id", jogo.mModalidadeIdFromServer);

                    JogoEspecificoActivity.start(getActivity(), bundle);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("jogo_id", jogo.mJogoId);
                    bundle.putSerializable("jogo_display", jogo);
                    JogoActivity.start(getActivity(), bundle, v);
                }
            }
        }
    }

    public void setJogos(List<DisplayJogo> jogos) {
        this.jogos = jogos;
    }

    /**
     * Copies newJogos before clearing, because the caller may pass the very list this page holds,
     * and clearing it first would empty the source before addAll. It does nothing while jogos is
     * null. The list then scrolls back to the top.
     */
    public void updateJogos(List<DisplayJogo> newJogos) {
        if (jogos != null) {
            List<DisplayJogo> newList = new ArrayList<>(newJogos);

            jogos.clear();

            jogos.addAll(newList);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter is built here, after onCreateView has created the RecyclerView.
        adapter = new CalendarioJogoAdapter(getActivity(), R.layout.jogo_row, jogos, false, this);

        if (this.recyclerView != null) {

            try {
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                JogosActivity.start(getActivity(), null);
                getActivity().finish();
            }

        }

        super.onActivityCreated(savedInstanceState);
    }


}
