/*
 * Shows one modality's stats for a player: efficiency, ranking, match count and wins, plus a
 * four-column grid filled by MarcacaoAdapter, and a button that follows or unfollows the player.
 * The stats object and home flag are set through setters right after newInstance and before the
 * view is built. This order matters because onCreateView picks the layout from isHome, and
 * onActivityCreated fills the grid and texts from estatistica. Player id, name and university id
 * come from the hosting EstatisticasActivity, with fixed defaults under any other host. Following
 * is stored in AppPreferences under atleta_acompanhar and its _name and _uni keys.
 */
package com.solvavik.activity.estatisticas;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.models.EstatisticaModalidade;
import com.solvavik.models.Universidade;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;

public class ModalidadeStatsFragment extends Fragment {

    private boolean isHome;
    private static final String TAG = "q";
    private RecyclerView recyclerView;
    private EstatisticaModalidade estatistica;

    public ModalidadeStatsFragment() {
        // Required empty public constructor
    }

    public static ModalidadeStatsFragment newInstance() {
        Log.d(TAG, "Creating instance..");

        Bundle args = new Bundle();

        ModalidadeStatsFragment fragment = new ModalidadeStatsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    final String getEvtUniId() {
        FragmentActivity activity = getActivity();
        if (activity instanceof EstatisticasActivity) {
            EstatisticasActivity estatisticasActivity = (EstatisticasActivity) activity;
            return estatisticasActivity.getEvtUniId();
        }

        return "";
    }

    /**
     * Outside an EstatisticasActivity this gives "-1", and isAtletaAcompanhado compares the stored
     * id against that.
     */
    final String getAtletaId() {
        FragmentActivity activity = getActivity();
        if (activity instanceof EstatisticasActivity) {
            EstatisticasActivity estatisticasActivity = (EstatisticasActivity) activity;
            return estatisticasActivity.getAtletaId();
        }

        return "-1";
    }

    /**
     * The player counts as followed only when the stored atleta_acompanhar value equals the
     * current athlete id exactly.
     */
    final boolean isAtletaAcompanhado() {

        String idAtleta = getAtletaId();
        String followedAtletaId = AppPreferences.getString(getContext(), "atleta_acompanhar");

        // No athlete shown yet (a university's page) gives a null id: not followed.
        return followedAtletaId.equals(idAtleta);
    }

    final String getAtletaNome() {
        FragmentActivity activity = getActivity();
        if (activity instanceof EstatisticasActivity) {
            EstatisticasActivity estatisticasActivity = (EstatisticasActivity) activity;
            return estatisticasActivity.getAtletaNome();
        }

        return "";
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // isHome must already be set, since it selects the layout here.
        View view = inflater.inflate(isHome ? R.layout.estatistica_item_fragment_home : R.layout.estatistica_atleta_item_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.marcacoes_list);

        TextView btnAcompanhar = (TextView) view.findViewById(R.id.estatistica_atleta_acompanhar);
        btnAcompanhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle. A followed athlete is unfollowed by storing an empty id;
                // otherwise the id, name and university name are stored. The label is then
                // recomputed from preferences, so it reflects what was written.
                if (isAtletaAcompanhado()) {
                    AppPreferences.putString(getContext(), "atleta_acompanhar", "");
                } else {
                    AppPreferences.putString(getContext(), "atleta_acompanhar", getAtletaId());
                    // Home shows the followed athlete's name and finds the university by its name.
                    AppPreferences.putString(getContext(), "atleta_acompanhar_name", getAtletaNome());
                    Universidade uni = UniversidadeHelper.getInstance().getUniversidade(getEvtUniId());
                    // An unknown university id stores an empty university name.
                    AppPreferences.putString(getContext(), "atleta_acompanhar_uni", uni != null ? uni.mNome : "");
                }

                ((TextView) v).setText(isAtletaAcompanhado() ? "Atleta sendo acompanhado" : "Acompanhar atleta");
            }
        });

        int highlightColor = AppPreferences.getHighlightColor(getContext());
        String defaultColor = AppPreferences.getPrimaryColor(getContext());

        btnAcompanhar.setBackgroundColor(Color.parseColor(defaultColor));
        btnAcompanhar.setTextColor(highlightColor);
        btnAcompanhar.setText(isAtletaAcompanhado() ? "Atleta sendo acompanhado" : "Acompanhar atleta");
        // The follow button is hidden on the home layout.
        btnAcompanhar.setVisibility(isHome ? View.GONE : View.VISIBLE);

        return view;
    }

    public void setEstatistica(EstatisticaModalidade estatistica) {
        this.estatistica = estatistica;
    }

    public void setHome(boolean isHome) {
        this.isHome = isHome;
    }

    /**
     * Writes the four figures as decimal text, with the match count taken as the size of the games
     * list rather than a stored total. It returns without change before the view exists or when no
     * stats are set.
     */
    private void fillStats() {
        View view = this.getView();

        if (view == null || estatistica == null) {
            return;
        }

        TextView tv = (TextView) view.findViewById(R.id.estatistica_atleta_efi_value);
        if (tv != null) {
            tv.setText("" + estatistica.getEficiencia());
        }

        // Ranking
        tv = (TextView) view.findViewById(R.id.estatistica_atleta_rank_value);
        if (tv != null) {
            tv.setText("" + estatistica.getRanking());
        }

        // Partidas
        tv = (TextView) view.findViewById(R.id.estatistica_atleta_partidas_value);
        if (tv != null) {
            tv.setText("" + estatistica.getJogos().size());
        }

        // Vitorias
        tv = (TextView) view.findViewById(R.id.estatistica_atleta_vit_value);
        if (tv != null) {
            tv.setText("" + estatistica.getVitorias());
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (recyclerView != null) {
            // Four columns per row.
            GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 4);


            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);

            // Built from the estatistica set before the view existed. Assigning a new object later
            // through setEstatistica does not reach this adapter.
            RecyclerView.Adapter adapter = new MarcacaoAdapter(estatistica);
            recyclerView.setAdapter(adapter);
        }

        // Called here because it reads from getView(), which exists only after onCreateView.
        fillStats();
    }

}
