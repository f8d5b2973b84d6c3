/*
 * Searches players by name and shows one player's stats. Submitting text in the SearchView runs
 * PlayerSearchTask. onPlayersFound stores the list in resultados and feeds the suggestion dropdown
 * through a MatrixCursor, and clicking a suggestion picks the entry at that position and passes it
 * to showAtleta. showAtleta fills the header, photo and name, switches to the loading state and
 * runs AthleteStatsTask, whose result comes back in onAthleteStatsLoaded to fill the per-modality
 * pager and the totals. The search listeners and suggestionsAdapter are only created in
 * onActivityCreated, after onCreateView has found searchView, and a player passed in early through
 * setPendingBusca waits there.
 */
package com.solvavik.activity.estatisticas;

import android.app.Activity;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.listeners.AthleteListener;
import com.solvavik.models.EstatisticaAtleta;
import com.solvavik.models.JogadorBusca;
import com.solvavik.models.Universidade;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.tasks.AthleteStatsTask;
import com.solvavik.tasks.PlayerSearchTask;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;
import com.solvavik.utils.EventoHelper;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AtletaStatsFragment extends Fragment implements AthleteListener {

    public static final String TAG = "l";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ModalidadePagerAdapter pagerAdapter;
    private SearchView searchView = null;
    private CursorAdapter suggestionsAdapter;
    /**
     * Players from the latest search, in the same order as the suggestion cursor rows, so a
     * clicked suggestion's position indexes this list. It is replaced on each non-null result.
     */
    List<JogadorBusca> resultados = new ArrayList<>();
    /**
     * Player to show once the search listeners are set up. It is shown once in onActivityCreated and then cleared.
     */
    private JogadorBusca pendingBusca;


    public AtletaStatsFragment() {
        // Required empty public constructor
    }

    public static AtletaStatsFragment newInstance() {
        Log.d(TAG, "Creating instance..");

        return new AtletaStatsFragment();
    }


    /**
     * Hands the chosen player's name and ids to the host only when it is an EstatisticasActivity.
     * The modality pages read them back from there through getAtletaId, getAtletaNome and
     * getEvtUniId. Under any other host nothing is stored.
     */
    private void showAtletaHeader(String nome, String atletaId, String evtUniId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof EstatisticasActivity) {
            EstatisticasActivity estatisticasActivity = (EstatisticasActivity) activity;
            estatisticasActivity.setStatsArgs(nome, atletaId, evtUniId);
        }
    }

    /**
     * on=true shows the spinner and hides both result sections, and false reverses all three.
     * Before the view exists, or after it is destroyed, nothing changes.
     */
    private void setLoading(boolean on) {
        View view = this.getView();
        if (view != null) {
            View loading = view.findViewById(R.id.estatistica_atleta_loading);

            loading.setVisibility(on ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.estatisticas_atleta_second).setVisibility(!on ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.estatisticas_atleta_third).setVisibility(on ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Order: header and photo, then the loading state, then the name, university and hidden
     * keyboard, then the stats request. The result arrives in onAthleteStatsLoaded.
     */
    private synchronized void showAtleta(JogadorBusca jogador) {
        showAtletaHeader(jogador.getNome(), jogador.getJogadorID(), jogador.getEvtUniID());
        loadPhoto(jogador);

        setLoading(true);

        View view = this.getView();
        if (view != null && jogador != null) {
            view.findViewById(R.id.estatistica_atleta_search_descr).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.estatisticas_atleta_nome)).setText(jogador.getNome());

            // An evtUniID unknown to UniversidadeHelper blanks the university line, so a previous
            // player's university is not left showing.
            Universidade uni = UniversidadeHelper.getInstance().getUniversidade(jogador.getEvtUniID());
            if (uni != null) {
                ((TextView) view.findViewById(R.id.estatisticas_atleta_uni)).setText(uni.mNome);
            } else {
                ((TextView) view.findViewById(R.id.estatisticas_atleta_uni)).setText("");
            }

            Activity activity = this.getActivity();
            if (activity != null && !activity.isFinishing()) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Hides the keyboard that the search field opened once a player is picked.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        // Each call starts a new task, so several picks in a row start several tasks, and each one
        // reports to onAthleteStatsLoaded.
        AthleteStatsTask task = new AthleteStatsTask(this);
        task.execute(jogador);
    }

    private synchronized void searchJogadores(String nome) {

        // Results come back through onPlayersFound.
        PlayerSearchTask task = new PlayerSearchTask(this);
        task.execute(nome);
    }

    private void loadPhoto(@NonNull JogadorBusca jogador) {

        if (jogador == null) {
            return;
        }

        // getView() is dereferenced, so the view must exist. showAtleta is reached only from
        // onActivityCreated or a suggestion click, and both come after onCreateView.
        final ImageView photo = (ImageView) getView().findViewById(R.id.estatisticas_atleta_jogador_image);
        final View background = getView().findViewById(R.id.estatisticas_atleta_jogador_back);
        if (photo == null) {
            return;
        }

        Universidade universidade = UniversidadeHelper.getInstance().getUniversidade(jogador.getEvtUniID());
        if (universidade != null) {
            // The URL is built from the event id, the university id and the player id. With no
            // matching university, no photo is requested and the image view keeps what it showed
            // before.
            String photoUrl = "https://media.example/fotos/{ID}/{ID2}-{ID3}.png"
                    .replace("{ID}", EventoHelper.getEventoId())
                    .replace("{ID2}", universidade.mId)
                    .replace("{ID3}", jogador.getJogadorID());

            // icon_pessoa serves as both the placeholder and the error image, and
            // JogadorFotoCallback receives the background view behind the photo.
            ImageLoader.load(
                    photoUrl,
                    photo,
                    R.drawable.icon_pessoa,
                    R.drawable.icon_pessoa,
                    new JogadorFotoCallback(this, background));
        }

    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            KnApplication app = (KnApplication) activity.getApplication();
            app.trackScreen(getActivity(), "EstatisticasAtleta");
        }

        View view = inflater.inflate(R.layout.estatistica_atleta_fragment, container, false);

        // An empty primary color falls back to #2F3D4D, which colors both the header and the tab
        // bar.
        String color = AppPreferences.getPrimaryColor(getActivity().getApplicationContext());
        if (TextUtils.isEmpty(color)) {
            color = "#2F3D4D";
        }
        view.findViewById(R.id.estatisticas_atleta_first).setBackgroundColor(ColorUtils.parseColor(color));

        // Both result sections stay hidden until a player's stats load.
        view.findViewById(R.id.estatisticas_atleta_second).setVisibility(View.GONE);
        view.findViewById(R.id.estatisticas_atleta_third).setVisibility(View.GONE);

        searchView = (SearchView) view.findViewById(R.id.estatistica_atleta_search);
        viewPager = (ViewPager) view.findViewById(R.id.estatisticas_view_pager);
        // Keeps two modality pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        int highlightColor = AppPreferences.getHighlightColor(getActivity());
        tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(ColorUtils.parseColor(color));
        tabLayout.setSelectedTabIndicatorColor(highlightColor);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), highlightColor);

        // The tab strip is shown only when more than one modality exists.
        tabLayout.setVisibility(ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.CALENDARIO).hasMultipleModalidades(false) ? View.VISIBLE : View.GONE);

        return view;
    }


    @Override
    public void onAthleteStatsLoaded(@Nullable EstatisticaAtleta result) {
        // Loading is switched off first, for both a result and a failure.
        setLoading(false);

        View view = null;

        if (result != null) {
            pagerAdapter = new ModalidadePagerAdapter(this.getChildFragmentManager(), result, false);
            if (viewPager != null) {
                // The previous player's adapter is detached before the new one is attached. The
                // tabs are then relinked so their titles come from the new adapter.
                viewPager.setAdapter(null);
                viewPager.setAdapter(pagerAdapter);
                if (tabLayout != null) {
                    tabLayout.setupWithViewPager(viewPager);
                }
            }

            view = this.getView();
            if (view == null) {
                return;
            }

            view.findViewById(R.id.estatisticas_atleta_second).setVisibility(View.VISIBLE);

            TextView tvPts = (TextView) view.findViewById(R.id.estatisticas_atleta_partidas_pts);
            if (tvPts != null) {
                // Totals are written as plain decimal text, and any missing TextView is skipped.
                tvPts.setText("" + result.getTotalPartidas());
            }

            tvPts = (TextView) view.findViewById(R.id.estatisticas_atleta_vitoria_pts);
            if (tvPts != null) {
                tvPts.setText("" + result.getTotalVitorias());
            }

            view.findViewById(R.id.estatisticas_atleta_third).setVisibility(View.VISIBLE);

            // The shared last line hides the search description on success. On failure it hides
            // the third section instead, leaving only the error text.
            view = view.findViewById(R.id.estatistica_atleta_search_descr);

        } else {
            view = this.getView();
            if (view == null) {
                return;
            }

            TextView tv = (TextView) view.findViewById(R.id.estatistica_atleta_search_descr);
            tv.setText(getString(R.string.estatistica_atleta_erro));
            tv.setVisibility(View.VISIBLE);

            view.findViewById(R.id.estatisticas_atleta_second).setVisibility(View.GONE);
            view = view.findViewById(R.id.estatisticas_atleta_third);
        }

        view.setVisibility(View.GONE);
    }



    public void setPendingBusca(JogadorBusca jogador) {
        this.pendingBusca = jogador;
    }

    @Override
    public void onPlayersFound(List<JogadorBusca> results) {

        // A null result, or a searchView that was never found, leaves the previous suggestions in
        // place.
        if (results == null || searchView == null) {
            return;
        }

        resultados = results;

        // CursorAdapter needs a column named _id, and it holds the player id parsed with
        // Integer.valueOf, so ids must be decimal integer strings. For example, id "42" with
        // university "7" becomes the row (42, "7", name).
        final String[] from = new String[] {"_id", "jogador", "nome"};
        MatrixCursor cursor = new MatrixCursor(from);

        for (JogadorBusca result : results) {
            Object[] data = {
                    Integer.valueOf(result.getJogadorID()),
                    result.getEvtUniID(),
                    result.getNome()
            };
            cursor.addRow(data);
        }

        // changeCursor closes the previous cursor after swapping in the new one.
        suggestionsAdapter.changeCursor(cursor);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (searchView != null) {
            // Keeps the field expanded instead of collapsed to an icon.
            searchView.setIconifiedByDefault(false);
            searchView.setQueryHint(getString(R.string.search_hint));

            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    return false;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    // position is the suggestion row. It matches the index in resultados because
                    // onPlayersFound adds rows in list order.
                    showAtleta(resultados.get(position));
                    // Passing false sets the text without submitting it, so no new search runs.
                    searchView.setQuery(resultados.get(position).getNome(), false);

                    // Returning false leaves the SearchView's own suggestion-click handling in
                    // place.
                    return false;
                }
            });

            // The adapter must exist before any result arrives, since onPlayersFound calls
            // changeCursor on it. Searches can only start from the submit listener set below it.
            suggestionsAdapter = new JogadorSuggestionAdapter(this, getContext(), null);
            searchView.setSuggestionsAdapter(suggestionsAdapter);

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(final String query) {
                    searchJogadores(query);
                    // Returning true marks the submit as handled. Searches run only on submit, not
                    // while typing.
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

        }

        // Runs last, after searchView and its adapter are in place, so showAtleta finds a view to
        // fill.
        if (pendingBusca != null) {
            showAtleta(pendingBusca);
            pendingBusca = null;
        }

    }
}
