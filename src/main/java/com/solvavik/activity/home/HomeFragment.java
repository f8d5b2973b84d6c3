/*
 * Builds an event's home screen from one JSON response. newInstance puts a request URL and the
 * HOME loader id into the fragment's arguments. The base class delivers the parsed result to
 * onDataLoaded, which switches between the empty, loading and main views and then has showHome
 * fill each section: event countdown, news, live and next games, party, score, accommodation and
 * the followed athlete's statistics. Each section hides its container when its data is missing.
 * While the event start lies in the future, a Timer runs a CountdownTask every second; every new
 * startCountdown and onDestroy cancel it.
 */
package com.solvavik.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.google.android.material.tabs.TabLayout;
import com.solvavik.activity.CustomLayoutManager;
import com.solvavik.activity.estatisticas.ModalidadePagerAdapter;
import com.solvavik.activity.local.LocalAdapter;
import com.solvavik.base.BaseJsonFragment;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.general.KnApplication;
import com.solvavik.general.KnConstants;
import com.solvavik.utils.ColorUtils;
import com.solvavik.util.DateUtils;
import com.solvavik.utils.EventoHelper;
import com.solvavik.util.ImageLoader;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Alojamento;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.EstatisticaAtleta;
import com.solvavik.models.Festa;
import com.solvavik.models.Home;
import com.solvavik.models.Local;
import com.solvavik.models.PontuacaoHome;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;
import com.solvavik.view.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HomeFragment extends BaseJsonFragment {
    /**
     * Tag for the log call in onCreateView.
     */
    private static final String TAG = "b";
    /**
     * At most one live timer per fragment; startCountdown cancels the previous one before it
     * creates another, and onDestroy cancels the last.
     */
    private Timer countdownTimer;

    public HomeFragment() {
    }

    /**
     * The followed athlete id comes from preferences, and an empty value becomes "-1". The three
     * placeholders are replaced one after another. Replacing "{ID}" does not touch "{ID2}",
     * because that text lacks the closing brace right after "ID". With event 7, university 3 and
     * no athlete, the query ends in {"ID":7,"universidadeID":3,"jogadorID":-1}.
     */
    public static HomeFragment newInstance() {
        String atletaId = AppPreferences.getString(KnApplication.getInstance().getApplicationContext(), "atleta_acompanhar");
        if(TextUtils.isEmpty(atletaId)) atletaId = "-1";

        Bundle args = new Bundle();
        String url = "https://api.example/index.php?r=evento/home&json={\"ID\":selected_evento_id,\"universidadeID\":{ID},\"jogadorID\":{ID2}}"
                .replace("selected_evento_id", EventoHelper.getEventoId())
                .replace("{ID}", AppPreferences.getUniversidadeId(KnApplication.getInstance().getApplicationContext()))
                .replace("{ID2}", atletaId);
        // The URL is stored under "URL_KEY" and handed to setLoaderArguments together with the
        // HOME loader ordinal.
        args.putString("URL_KEY", url);

        HomeFragment frag = new HomeFragment();
        frag.setLoaderArguments(args, KnConstants.LoaderIds.HOME.ordinal());
        return frag;
    }

    @Override
    public void onResume() {
        // Every time the fragment returns to the foreground, it shows only the loading view and
        // requests the data again. onDataLoaded later replaces that state.
        super.onResume();
        setViewVisible(R.id.home_empty, false);
        setViewVisible(R.id.home_loading, true);
        setViewVisible(R.id.home_main, false);

        loadData();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first, so no countdown tick runs once the fragment is being
        // destroyed.
        if(countdownTimer != null) countdownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        final View currentView = inflater.inflate(R.layout.home_fragment, container, false);

        // The empty-state text is a format string, and the app name is inserted into it.
        TextView empty = currentView.findViewById(R.id.home_empty);
        if(empty != null)
            empty.setText(getString(R.string.home_empty, getString(R.string.app_name)));

        return currentView;
    }

    @Override
    protected void onDataLoaded(JSONObject json) {
        // A null JSON object and a Home whose hasData() is false both end in the empty state.
        final Home home = json != null? Home.fromJSON(json): null;

        if(home != null && home.hasData()) {
            setViewVisible(R.id.home_empty, false);
            setViewVisible(R.id.home_loading, false);
            setViewVisible(R.id.home_main, true);

            showHome(home);
        }
        else {
            setViewVisible(R.id.home_empty, true);
            setViewVisible(R.id.home_loading, false);
            setViewVisible(R.id.home_main, false);
        }
    }

    /**
     * Views are looked up in the whole activity through getActivity(), not in getView(), so any
     * view with this id in the activity is affected.
     */
    private void setViewVisible(int id, boolean isVisible) {
        // Does nothing when getActivity() gives null or the id is not in its hierarchy. GONE also frees the
        // view's layout space, unlike INVISIBLE.
        if(getActivity() != null) {
            View view = getActivity().findViewById(id);
            if(view != null) {
                view.setVisibility(isVisible? View.VISIBLE: View.GONE);
            }
        }
    }

    private void showHome(Home home) {
        // updateCountdown fills the fields at once, and startCountdown then schedules its ticks
        // with zero delay. Both rely on the same Home object.
        setInfoTitle();
        showNoticia(home);
        updateCountdown(home);
        startCountdown(home);
        showGames(home.getLiveGames(), R.id.home_live, R.id.home_live_games_layout);
        showGames(home.getNextGames(), R.id.home_next_game, R.id.home_next_games_layout);
        showFesta(home.getFesta());
        showPontuacao(home.getPontuacao());
        showAlojamento(home.getAlojamento());
        showEstatistica(home.getEstatisticaAtleta());
    }

    private void setInfoTitle() {
        View currentView = getView();
        if(currentView == null) return;

        final TextView title = currentView.findViewById(R.id.home_info_title);
        if(title != null) {
            title.setText(EventoHelper.getEventoTitle());
            title.setSelected(true);
        }
    }

    private void showNoticia(Home home) {
        View currentView = getView();
        // When there is no news item, the method returns before touching the news container, so
        // that container keeps whatever visibility it already had.
        if(home == null || home.getNoticia() == null || currentView == null)
            return;

        final View all = currentView.findViewById(R.id.home_noticia_all);
        if(all != null) {
            all.setOnClickListener(new NoticiaAllClickListener(this));
        }

        final View container = currentView.findViewById(R.id.home_noticia);
        if(container != null) container.setVisibility(View.VISIBLE);
        View noticia;

        noticia = currentView.findViewById(R.id.noticia_row_title);
        if(noticia != null) {
            ((TextView) noticia).setText(home.getNoticia().getTitle());
        }
        noticia = currentView.findViewById(R.id.noticia_row_description);
        if(noticia != null) {
            ((TextView) noticia).setText(home.getNoticia().getDescricao());
        }
        noticia = currentView.findViewById(R.id.noticia_row_date);
        if(noticia != null) {
            ((TextView) noticia).setText(home.getNoticia().getDia().trim() + ", ");
        }
        noticia = currentView.findViewById(R.id.noticia_row_hour);
        if(noticia != null) {
            ((TextView) noticia).setText(home.getNoticia().getHour());
        }
        noticia = currentView.findViewById(R.id.noticia_row_image);
        if(noticia != null) {
            // The image view is hidden when the news item reports no image, but the loader is
            // still called with the id-based URL either way.
            noticia.setVisibility(home.getNoticia().getImage()? View.VISIBLE: View.GONE);
            ImageLoader.load(KnApplication.getInstance().getApplicationContext(), "https://api.example/index.php?r=noticias/displayImagem&id=" +
                    home.getNoticia().getId(), (ImageView) noticia, R.drawable.placeholder_local);
        }
    }

    /**
     * The field diff is the time left in milliseconds. The block is shown only when diff is above
     * 0, and the method returns early only when diff is below 0. So at exactly 0 the fields are
     * still set while hidden, and when home_info is missing nothing stops a negative diff.
     */
    void updateCountdown(Home home) {
        View currentView = getView();
        if(currentView == null) return;

        long diff = home.getDiff();

        final View info = currentView.findViewById(R.id.home_info);
        if(info != null) {
            info.setVisibility(diff > 0? View.VISIBLE: View.GONE);
            if(diff < 0) return;
        }

        View diffInfo = currentView.findViewById(R.id.home_info_img);
        if(diffInfo != null) {
            ImageLoader.load(getContext(), "https://api.example/index.php?r=imagem/getCacheUrl&id={ID}".replace("{ID}",
                    home.getImageId()), (ImageView) diffInfo, R.drawable.jogo_no_icon);
        }
        diffInfo = currentView.findViewById(R.id.home_info_date);
        if(diffInfo != null) {
            ((TextView) diffInfo).setText(home.getData());
        }
        diffInfo = currentView.findViewById(R.id.home_info_place);
        if(diffInfo != null) {
            ((TextView) diffInfo).setText(home.getCidade());
        }
        diffInfo = currentView.findViewById(R.id.home_info_remaining_day);
        if(diffInfo != null) {
            // Each unit takes its share and leaves the rest for the next one. 93,784,000 ms gives
            // 1 day with 7,384,000 left, then 2 h with 184,000 left, then 3 min with 4,000 left,
            // then 4 s. A unit subtracts only when its view exists, so if the day view is missing
            // the hour field shows total hours, such as 26.
            long value = diff / TimeUnit.DAYS.toMillis(1);
            diff = diff - (value * TimeUnit.DAYS.toMillis(1));
            ((TextView) diffInfo).setText(value + "");
        }
        diffInfo = currentView.findViewById(R.id.home_info_remaining_hour);
        if(diffInfo != null) {
            long value = diff / TimeUnit.HOURS.toMillis(1);
            diff = diff - (value * TimeUnit.HOURS.toMillis(1));

            ((TextView)diffInfo).setText(value + "");
        }
        diffInfo = currentView.findViewById(R.id.home_info_remaining_min);
        if(diffInfo != null) {
            long value = diff / TimeUnit.MINUTES.toMillis(1);
            diff = diff - (value * TimeUnit.MINUTES.toMillis(1));

            ((TextView)diffInfo).setText(value + "");
        }
        diffInfo = currentView.findViewById(R.id.home_info_remaining_sec);
        if(diffInfo != null) {
            // The seconds value is truncated, so leftover milliseconds below one second are
            // dropped.
            long value = diff / TimeUnit.SECONDS.toMillis(1);

            ((TextView)diffInfo).setText(value + "");
        }
    }

    private void startCountdown(final Home home) {
        // A reload replaces the countdown of the data before it.
        if(countdownTimer != null) countdownTimer.cancel();
        // A timer is created only for a future event. scheduleAtFixedRate starts at once and
        // repeats every 1,000 ms on the Timer's own background thread.
        if(home.getDiff() > 0) {
            countdownTimer = new Timer();
            countdownTimer.scheduleAtFixedRate(new CountdownTask(this, home), 0,
                    TimeUnit.SECONDS.toMillis(1));
        }
    }

    /**
     * The same method serves the live list and the next-games list, depending on the ids passed
     * in. The container lookup has no null check, unlike the other lookups.
     */
    private void showGames(List<DisplayJogo> games, int containerId, int layoutId) {
        View currentView = getView();
        if(currentView == null) return;

        View container = currentView.findViewById(containerId);
        // The container is hidden for a null or empty list, and the method returns before any rows
        // are built.
        container.setVisibility(games != null && games.size() > 0 ? View.VISIBLE : View.GONE);

        if(games == null || games.size() <= 0)
            return;

        // Both "all" links are wired on either call, so whichever list is non-empty sets the
        // listeners for both.
        final View all = currentView.findViewById(R.id.home_next_game_all);
        if(all != null) {
            all.setOnClickListener(new NextGameAllClickListener(this));
        }

        final View liveAll = currentView.findViewById(R.id.home_live_all);
        if(liveAll != null) {
            liveAll.setOnClickListener(new LiveGamesAllClickListener(this));
        }

        // An alpha of 172 out of 255 is about 67% opacity, giving the dimmed colour used for time
        // and sport text.
        final int textDisableColor = androidx.core.graphics.ColorUtils.setAlphaComponent(ColorUtils.getTextColor(), 172);
        final String globalUniversidade = AppPreferences.getUniversidadeId(getContext());
        // Row background and logo come from the university saved in preferences, not from either
        // team in the game, so every row shares the same colour and logo.
        final Universidade globalUni = UniversidadeHelper.getInstance().getById(globalUniversidade);

        LinearLayout layout = currentView.findViewById(layoutId);
        View row;
        if(layout != null) {
            // Old rows are removed so that each reload rebuilds the list instead of appending to
            // it.
            layout.removeAllViews();
            for(DisplayJogo jogo : games) {
                // The row is inflated without a parent; its layout params are supplied when it is
                // added below.
                row = LayoutInflater.from(getContext()).inflate(R.layout.home_game_row, null);
                row.findViewById(R.id.home_game_row_layout).setBackgroundColor(Color.parseColor(globalUni.mCor));

                View view = row.findViewById(R.id.home_game_row_img);
                if(view != null) {
                    ImageView img = (ImageView) view;
                    ImageLoader.load(getContext(), globalUni.mLogoUrl, img,
                            R.drawable.jogo_no_icon);
                }
                view = row.findViewById(R.id.home_game_row_time);
                if(view != null) {
                    ((TextView)view).setText(DateUtils.format(jogo.getDate(), "dd/MM, HH:mm"));
                    ((TextView)view).setTextColor(textDisableColor);
                }
                view = row.findViewById(R.id.home_game_row_mod);
                if(view != null) {
                    StringBuilder sb = new StringBuilder();
                    // The label is built from sport, then gender (only when SexoHelper allows it),
                    // then division. For example, sport "X", gender "F" and division "A" give "X F
                    // - A".
                    if(!TextUtils.isEmpty(jogo.mModalidade)) {
                        sb.append(jogo.mModalidade);
                    }

                    if (!TextUtils.isEmpty(jogo.mSexoNomeExibicao)) {
                        if (SexoHelper.getInstance().isSexoVisible()) {
                            sb.append(" ").append(jogo.mSexoNomeExibicao);
                        }
                    }

                    // The division text is taken from the first available source: the name
                    // DivisaoHelper finds for the id, then the game's own division name, then the
                    // raw division id.
                    if(EventoHelper.isDivisaoEnabled()) {
                        if (!TextUtils.isEmpty(DivisaoHelper.getInstance().getDivisaoName(jogo.mDivisaoId))) {
                            sb.append(" - ").append(DivisaoHelper.getInstance().getDivisaoName(jogo.mDivisaoId));
                        } else if (!TextUtils.isEmpty(jogo.mDivisaoName)) {
                            sb.append(" - ").append(jogo.mDivisaoName);
                        } else if (!TextUtils.isEmpty(jogo.mDivisaoId)) {
                            sb.append(" - ").append(jogo.mDivisaoId);
                        }
                    }
                    ((TextView)view).setText(sb.toString());
                    ((TextView)view).setTextColor(textDisableColor);
                }
                view = row.findViewById(R.id.home_game_row_uni_1);
                if(view != null) {
                    ((TextView)view).setText(jogo.mJogoAdv1.mNome);
                    ((TextView)view).setTextColor(ColorUtils.getTextColor());
                }
                view = row.findViewById(R.id.home_game_row_uni_2);
                if(view != null) {
                    ((TextView)view).setText(jogo.mJogoAdv2.mNome);
                    ((TextView)view).setTextColor(ColorUtils.getTextColor());
                }
                view = row.findViewById(R.id.home_game_row_uni_1_value);
                TextView score2View = row.findViewById(R.id.home_game_row_uni_2_value);

                if(view != null && score2View != null) {
                    // Put each score next to the team it belongs to
                    if(jogo.mJogoResultado.mUniPerdedorId.equals(jogo.mJogoAdv1.mEvtUniId)) {
                        ((TextView)view).setText(jogo.mJogoResultado.mUniPerdedorPontos);
                        score2View.setText(jogo.mJogoResultado.mUniVencedorPontos);
                    }
                    else {
                        score2View.setText(jogo.mJogoResultado.mUniPerdedorPontos);
                        ((TextView)view).setText(jogo.mJogoResultado.mUniVencedorPontos);
                    }
                    ((TextView)view).setTextColor(ColorUtils.getTextColor());
                    score2View.setTextColor(ColorUtils.getTextColor());
                }

                row.setOnClickListener(new GameRowClickListener(this, jogo));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // indexOf returns the first equal element, so the first row gets no top margin and
                // later rows get 20 px. An element equal to the first one would also get 0.
                params.topMargin = games.indexOf(jogo) == 0? 0: 20;
                layout.addView(row, params);
            }
        }
    }

    /**
     * The party is shown through the shared local-list adapter as a one-item list of FESTAS type.
     * The container lookup has no null check.
     */
    private void showFesta(Festa festa) {
        View currentView = getView();
        if(currentView == null) return;

        final View container = currentView.findViewById(R.id.home_next_event);
        container.setVisibility(festa != null? View.VISIBLE: View.GONE);

        if(festa == null) return;


        final View all = container.findViewById(R.id.home_next_event_all);
        if(all != null) {
            all.setOnClickListener(new NextEventClickListener(this));
        }

        final List<Local> local = new ArrayList<>();
        local.add(festa);
        EmptyRecyclerView eventList = currentView.findViewById(R.id.home_event_list);
        eventList.setAdapter(new LocalAdapter(local, Local.LocalTypes.FESTAS, getActivity(), -1));
        // A transparent divider of size 20 spaces the list items. It is attached on every call to
        // this method.
        RecyclerViewDivider.with(getContext()).color(Color.TRANSPARENT).size(20).build().addTo(eventList);
        eventList.setLayoutManager(new CustomLayoutManager(getActivity()));
    }

    /**
     * The click listener is set on the container even when the score is null and the container is
     * hidden.
     */
    private void showPontuacao(PontuacaoHome pts) {
        View currentView = getView();
        if(currentView == null) return;

        final View container = currentView.findViewById(R.id.home_pontuation);
        container.setVisibility(pts != null ? View.VISIBLE : View.GONE);
        container.setOnClickListener(new PontuacaoClickListener(this));

        if(pts == null) return;

        final View all = container.findViewById(R.id.home_pontuation_all);
        if(all != null) {
            all.setOnClickListener(new PontuacaoAllClickListener(this));
        }

        final String globalUniversidade = AppPreferences.getUniversidadeId(getContext());
        final Universidade globalUni = UniversidadeHelper.getInstance().getById(globalUniversidade);

        View view = container.findViewById(R.id.home_pt_row_layout);
        // This lookup and the colour parse have no null guard, so the preferred university must
        // resolve and carry a parsable colour string.
        view.setBackgroundColor(Color.parseColor(globalUni.mCor));

        view = container.findViewById(R.id.home_pt_row_img);
        if(view != null) {
            ImageView img = (ImageView) view;
            ImageLoader.load(getContext(), globalUni.mLogoUrl, img, R.drawable.jogo_no_icon);
        }
        view = container.findViewById(R.id.home_pt_row_ranking);
        if(view != null) {
            ((TextView)view).setText(pts.getClassificacao() + getString(R.string.degree_symbol));
            ((TextView) view).setTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(ColorUtils.getTextColor(), 172));
        }
        view = container.findViewById(R.id.home_pt_row_name);
        if(view != null) {
            ((TextView)view).setText(globalUni.mNome);
            ((TextView) view).setTextColor(ColorUtils.getTextColor());
        }
        view = container.findViewById(R.id.home_pt_row_pts);
        if(view != null) {
            ((TextView)view).setText(pts.getTotal());
            ((TextView) view).setTextColor(ColorUtils.getTextColor());
        }
        view = container.findViewById(R.id.home_pt_row_pct);
        if(view != null) {
            ((TextView)view).setText(pts.getPercentage());
            ((TextView) view).setTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(ColorUtils.getTextColor(), 172));
        }
    }

    private void showAlojamento(Alojamento alojamento) {
        final View currentView = getView();
        if(currentView == null) return;

        final View container = currentView.findViewById(R.id.home_alojamento);
        container.setVisibility(alojamento != null? View.VISIBLE: View.GONE);

        if(alojamento == null) return;

        final View all = container.findViewById(R.id.home_alojamento_all);
        if(all != null) {
            all.setOnClickListener(new AlojamentoAllClickListener(this));
        }

        final List<Local> local = new ArrayList<>();
        local.add(alojamento);
        final EmptyRecyclerView alojamentoList = currentView.findViewById(R.id.home_alojamento_list);
        alojamentoList.setAdapter(new LocalAdapter(local, Local.LocalTypes.ALOJAS, getActivity(), -1));
        alojamentoList.setLayoutManager(new CustomLayoutManager(getActivity()));
    }

    /**
     * Statistics are shown in tabs backed by a ModalidadePagerAdapter on the child fragment
     * manager, so the tab fragments belong to this fragment.
     */
    private void showEstatistica(EstatisticaAtleta estatisticaAtleta) {
        View currentView = getView();
        if(currentView == null) return;

        View container = currentView.findViewById(R.id.home_estatistica);
        container.setVisibility(estatisticaAtleta != null? View.VISIBLE: View.GONE);

        if(estatisticaAtleta == null) return;

        final ModalidadePagerAdapter adapter = new ModalidadePagerAdapter(getChildFragmentManager(),
                estatisticaAtleta, true);
        final View all = container.findViewById(R.id.home_estatistica_all);
        if(all != null) {
            all.setOnClickListener(new EstatisticaAllClickListener(this));
        }

        final String globalUniversidadeName = AppPreferences.getString(getContext(), "atleta_acompanhar_uni");
        // The athlete's university is found by the name stored under "atleta_acompanhar_uni", not
        // by id. When no university matches, the app's text and primary colours are used.
        final Universidade globalUni = UniversidadeHelper.getInstance().findByName(globalUniversidadeName);

        int textColor = ColorUtils.getTextColor();
        int backgroundColor = ColorUtils.getPrimaryColor();
        if(globalUni != null) {
            textColor = globalUni.mCorTexto;
            backgroundColor = Color.parseColor(globalUni.mCor);
        }

        final ViewPager viewPager = container.findViewById(R.id.estatisticas_view_pager);
        final TabLayout tabLayout = container.findViewById(R.id.sliding_tabs);
        if(viewPager != null && tabLayout != null) {
            viewPager.setAdapter(adapter);
            // The adapter is attached before setupWithViewPager, so the tabs are built from its
            // pages.
            tabLayout.setupWithViewPager(viewPager);

            tabLayout.setBackgroundColor(backgroundColor);
            tabLayout.setSelectedTabIndicatorColor(textColor);
            // Unselected tabs use the whiteDisabled colour, and the selected tab uses the
            // university's text colour.
            tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), textColor);
        }
        View view = container.findViewById(R.id.estatisticas_atleta_partidas_pts);
        if(view != null) {
            ((TextView)view).setText(estatisticaAtleta.getTotalPartidas() + "");
        }
        view = container.findViewById(R.id.estatisticas_atleta_vitoria_pts);
        if(view != null) {
            ((TextView)view).setText(estatisticaAtleta.getTotalVitorias() + "");
        }
        view = container.findViewById(R.id.estatisticas_atleta_first);
        // These header views are used without null checks, so the layout must contain all of them.
        view.setBackgroundColor(backgroundColor);
        view = container.findViewById(R.id.estatisticas_atleta_third);
        view.setVisibility(View.VISIBLE);
        view = container.findViewById(R.id.estatisticas_atleta_nome);
        ((TextView)view).setText(AppPreferences.getString(getContext(), "atleta_acompanhar_name"));
        view = container.findViewById(R.id.estatisticas_atleta_uni);
        ((TextView)view).setText(globalUni != null? globalUni.mNome: "");
    }
}
