/*
 * Shows a game's two teams by name; tapping one name lists that team's players, and tapping it
 * again clears the list. The game arrives as a serialized argument and is read back in
 * onCreateView, which binds both names and makes them clickable. onActivityCreated then sorts the
 * game's mTipoMarcacao list and hides the loading view, or shows an empty message when the game or
 * list is missing. onClick keeps selectedTeam in step with the list on screen and recolours both
 * name views through highlightTeam.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.solvavik.general.KnApplication;
import com.solvavik.utils.ColorUtils;
import com.solvavik.util.DateUtils;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.Jogador;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerStatsFragment extends Fragment implements View.OnClickListener {
    private final static String TAG="j";
    /**
     * The game of this fragment, kept in its "jogo" argument so a recreated fragment has it too.
     */
    private DetailedJogo jogo;
    /**
     * selectedTeam is -1 when no team is selected, otherwise 0 or 1 as an index into jogo.mTimes.
     */
    private boolean playersLoaded = false;
    private int selectedTeam = -1;

    public static PlayerStatsFragment newInstance(@NonNull DetailedJogo jogo) {
        Log.d(TAG, "Creating instance..");
        Bundle args = new Bundle();
        args.putSerializable("jogo", jogo);
        PlayerStatsFragment fragment = new PlayerStatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Searches the activity's whole view hierarchy, not just getView(), and does nothing when the
     * activity or the view is absent; GONE also frees the view's space.
     */
    private void hideLoading() {
        Activity activity = getActivity();
        if (activity != null) {
            View loading = activity.findViewById(R.id.jogo_estatistica_atleta_loading);
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives viewId the team colour and resets otherId to grey with the primary text colour. An id
     * with no matching view, such as the -1 that onClick passes, skips its half, so only otherId
     * is reset. On the luminance test, white gives 1.0 and black text, while navy #000080 gives
     * about 0.016 and white text.
     */
    private void highlightTeam(int viewId, int otherId, String backgroundColor) {
        int color = ColorUtils.parseColor(backgroundColor);
        View v = getView();
        if (v != null) {
            View view = v.findViewById(viewId);
            if (view != null) {
                view.setBackgroundColor(color);
                // Black on light team colours, white on dark ones (0.179 is the luminance at which
                // both contrast alike).
                ((TextView) view).setTextColor(androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.179 ? Color.BLACK : Color.WHITE);
            }

            // The second view is reset whether or not the first one was found.
            view = v.findViewById(otherId);
            if (view != null) {
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey));
                ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
            }

        }
    }

    /**
     * Sets a new layout manager and a new JogadoresAdapter on every call. An empty list, as
     * onClick passes on deselect, leaves the list blank.
     */
    private void showPlayers(List<Jogador> players) {
        View v = getView();
        if (v != null) {
            RecyclerView rv = (RecyclerView) v.findViewById(R.id.jogo_estatistica_atletas_list);
            if (rv != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayout.VERTICAL);
                rv.setLayoutManager(layoutManager);

                // Attached only once per fragment
                if (!playersLoaded) {
                    // Every call reuses the same RecyclerView, and item decorations add up, so
                    // attaching the divider again would stack another gap on each tap.
                    RecyclerViewDivider.with(getContext()).color(Color.TRANSPARENT).size(10).build().addTo(rv);
                    playersLoaded = true;
                }
                JogadoresAdapter adapter = new JogadoresAdapter(players, getActivity().getSupportFragmentManager(), jogo);
                rv.setAdapter(adapter);
            }
        }
    }

    private void bindTeamNames(View v) {
        // Names are bound only when the game has exactly two teams. Otherwise both views keep
        // their layout text and get no click listener, so onClick is never reached.
        if (jogo != null && jogo.mTimes != null && jogo.mTimes.size() == 2) {
            TextView teamName = (TextView) v.findViewById(R.id.jogo_estatistica_atleta_uni_1);
            if (teamName != null) {
                // A team id unknown to UniversidadeHelper leaves its name blank and unclickable,
                // so that team cannot be selected.
                Universidade uniA = UniversidadeHelper.getInstance().getUniversidade(jogo.mTimes.get(0).mId);
                if (uniA != null) {
                    teamName.setText(uniA.mNome);
                    teamName.setOnClickListener(this);
                } else {
                    teamName.setText("");
                }
            }

            teamName = v.findViewById(R.id.jogo_estatistica_atleta_uni_2);
            if (teamName != null) {
                Universidade uniB = UniversidadeHelper.getInstance().getUniversidade(jogo.mTimes.get(1).mId);
                if (uniB != null) {
                    teamName.setText(uniB.mNome);
                    teamName.setOnClickListener(this);
                } else {
                    teamName.setText("");
                }
            }
        }
    }

    /**
     * A game whose date lies after the current time shows the not-started text instead of message;
     * in both cases the empty view becomes visible.
     */
    private void showEmptyMessage(int message) {
        if (getActivity() != null) {
            TextView empty = (TextView) getActivity().findViewById(R.id.jogo_estatistica_atleta_empty);
            if (empty != null) {
                if (jogo != null && DateUtils.toMillis(jogo.mData) > System.currentTimeMillis()) {
                    empty.setText(getString(R.string.jogo_estatistica_atleta_not_started));
                } else {
                    empty.setText(message);
                }
                empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing "jogo" key gives null here, which every later use of jogo checks before
        // reading it.
        jogo = (DetailedJogo) requireArguments().getSerializable("jogo");
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((KnApplication) activity.getApplication()).trackScreen(getActivity(), "JogoEstatisticaJogador");
        }

        View v = inflater.inflate(R.layout.jogo_estatistica_atleta, container, false);
        bindTeamNames(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (jogo != null && jogo.mTipoMarcacao != null) {
            // Sorts jogo's list in place. No players are shown until a team name is
            // tapped.
            Collections.sort(jogo.mTipoMarcacao, new TipoMarcacaoComparator());
            hideLoading();
        } else {
            // Reached when the game or its mTipoMarcacao list is null; showEmptyMessage still
            // picks the not-started text for a future game.
            hideLoading();
            showEmptyMessage(R.string.jogo_estatistica_atleta_empty);
        }
    }

    /**
     * Each name toggles. Tapping the selected team sets selectedTeam back to -1, shows an empty
     * list and greys only that name. Tapping the other team selects it, lists its players and
     * greys the other name. Example: from -1, tapping name 1 gives 0 and team 0's players; tapping
     * name 1 again gives -1 and an empty list.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jogo_estatistica_atleta_uni_1) {
            // The guards differ, size > 0 here and size > 1 below, so each branch checks only the
            // index it reads.
            if (jogo != null && jogo.mTimes != null && jogo.mTimes.size() > 0) {
                if(selectedTeam == 0) {
                    selectedTeam = -1;
                    showPlayers(new ArrayList<Jogador>());
                    highlightTeam(-1, R.id.jogo_estatistica_atleta_uni_1, jogo.mTimes.get(0).mCor);
                } else {
                    selectedTeam = 0;
                    showPlayers(jogo.mTimes.get(0).mJogadores);
                    highlightTeam(R.id.jogo_estatistica_atleta_uni_1, R.id.jogo_estatistica_atleta_uni_2, jogo.mTimes.get(0).mCor);
                }
            }
        } else if (v.getId() == R.id.jogo_estatistica_atleta_uni_2) {
            if (jogo != null && jogo.mTimes != null && jogo.mTimes.size() > 1) {
                if(selectedTeam == 1) {
                    selectedTeam = -1;
                    showPlayers(new ArrayList<Jogador>());
                    highlightTeam(-1, R.id.jogo_estatistica_atleta_uni_2, jogo.mTimes.get(1).mCor);
                } else {
                    selectedTeam = 1;
                    showPlayers(jogo.mTimes.get(1).mJogadores);
                    highlightTeam(R.id.jogo_estatistica_atleta_uni_2, R.id.jogo_estatistica_atleta_uni_1, jogo.mTimes.get(1).mCor);
                }
            }
        }
    }
}
