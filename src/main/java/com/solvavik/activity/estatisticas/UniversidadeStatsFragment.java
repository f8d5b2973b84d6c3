/*
 * Shows stats per university: a carousel of universities from UniversidadeHelper's list, and below
 * it the selected university's title, match and win totals, and a tab pager with one page per
 * modality. The carousel adapter reports page changes to onItemChanged, which stores the
 * university and runs loadUniversidade. That call resets the screen to the loading state and
 * starts UniversityStatsTask, whose result arrives in onStatsLoaded. onActivityCreated builds the
 * carousel first and then assigns viewPager and tabLayout, which onStatsLoaded uses to show the
 * modality tabs. The carousel starts at the user's saved university.
 */
package com.solvavik.activity.estatisticas;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.activity.setup.ScalingPageAdapter;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.listeners.StatsListener;
import com.solvavik.listener.EventoListener;
import com.solvavik.models.EstatisticaUniversidade;
import com.solvavik.models.Universidade;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.tasks.UniversityStatsTask;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;

import java.util.List;

public class UniversidadeStatsFragment extends Fragment implements EventoListener<Universidade>, StatsListener {

    public static final String TAG = "j";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The university whose stats are shown. onStatsLoaded drops any result whose id differs from
     * this one's mEventoUniversidadeId.
     */
    private Universidade universidade;

    public UniversidadeStatsFragment() {
        // Required empty public constructor
    }

    public static UniversidadeStatsFragment newInstance() {
        Log.d(TAG, "Creating instance..");

        return new UniversidadeStatsFragment();
    }

    /**
     * A missing view or id is skipped.
     */
    private void setViewVisibility(int id, boolean visible) {
        View view = this.getView();
        if (view != null) {
            View target = view.findViewById(id);
            if (target != null) {
                target.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Finds the position of the user's saved university in the same list the carousel adapter uses
     * (getUniversidades(false)). A null list, or no matching id, gives 0.
     */
    private int findCurrentIndex() {
        UniversidadeHelper uniHelper = UniversidadeHelper.getInstance();
        List<Universidade> universidades = uniHelper.getUniversidades(false);

        // Reposicionando pager
        int pos = 0;
        if (universidades != null) {
            String evtUniIdUsuario = AppPreferences.getUniversidadeId(getContext());
            for (Universidade verifica : universidades) {
                // Compares each university id with the user's saved one.
                if (verifica.mId.equals(evtUniIdUsuario)) {
                    break;
                }

                pos++;
            }
        }

        // For example, with the list [A, B, C] and B's id saved, the loop stops at pos 1. With no
        // match, pos reaches 3, which equals the size, so 0 is returned.
        return (universidades != null && pos >= universidades.size()) ? 0 : pos;
    }

    @Override
    @Nullable
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            KnApplication app = (KnApplication) activity.getApplication();
            app.trackScreen(getActivity(), EstatisticaUniversidade.class.getSimpleName());
        }

        return inflater.inflate(R.layout.estatistica_uni_fragment, container, false);
    }

    private void updateTitle() {

        View view = this.getView();
        if (view != null) {
            TextView txtTitle = (TextView) view.findViewById(R.id.estatisticas_uni_title);
            if (txtTitle != null && universidade != null) {
                txtTitle.setText(universidade.mNome);
                txtTitle.setTextColor(ColorUtils.getTitleColor());
            }
        }
    }

    private void updateStats(EstatisticaUniversidade estatistica) {
        View view = this.getView();
        if (view != null) {
            // Labels and values take the highlight color, and the labels are dimmed to 70%
            // opacity.
            int pointColor = AppPreferences.getHighlightColor(getContext());

            // Partidas
            TextView txtPartida = (TextView) view.findViewById(R.id.estatisticas_uni_partidas);
            txtPartida.setTextColor(pointColor);
            txtPartida.setAlpha(0.7f);

            TextView txtPartidaValue = (TextView) view.findViewById(R.id.estatisticas_uni_partidas_value);
            txtPartidaValue.setTextColor(pointColor);
            // A null estatistica blanks both values, which is how a new load clears them.
            txtPartidaValue.setText((estatistica != null) ? "" + estatistica.getJogos() : "");

            // Vitorias
            TextView txtVitoria = (TextView) view.findViewById(R.id.estatisticas_uni_vitorias);
            txtVitoria.setTextColor(pointColor);
            txtVitoria.setAlpha(0.7f);

            TextView txtVitoriaValue = (TextView) view.findViewById(R.id.estatisticas_uni_vitorias_value);
            txtVitoriaValue.setTextColor(pointColor);
            txtVitoriaValue.setText((estatistica != null) ? "" + estatistica.getVitorias() : "");
        }
    }

    private void loadUniversidade(String evtUniId) {

        // The title switches at once and the stats are blanked. The loading view is shown, while
        // the empty state and tabs stay hidden until onStatsLoaded.
        updateTitle();
        updateStats(null);

        setViewVisibility(R.id.estatistica_uni_loading, true);
        setViewVisibility(R.id.estatistica_uni_empty, false);
        setViewVisibility(R.id.sliding_tabs, false);

        UniversityStatsTask task = new UniversityStatsTask(evtUniId, this);
        // The thread pool lets loads for several quickly selected pages run at the same time.
        // Their results may arrive out of order, and onStatsLoaded filters them.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onStatsLoaded(EstatisticaUniversidade result) {
        // Ignored when the fragment is no longer attached, when the result is null, or when it
        // belongs to a university other than the one now selected. This keeps a slower earlier
        // load from overwriting a newer one.
        if (!this.isAdded() || result == null || !result.getEvtUniId().equals(universidade.mEventoUniversidadeId)) {
            return;
        }

        setViewVisibility(R.id.estatistica_uni_loading, false);

        // With no modality stats, the empty state is shown and the tabs stay hidden; loading is
        // already off at this point.
        if (result.getEstatisticasModalidades() == null || result.getEstatisticasModalidades().size() <= 0) {
            setViewVisibility(R.id.estatistica_uni_empty, true);
            return;
        }

        setViewVisibility(R.id.sliding_tabs, true);
        updateStats(result);

        // A new adapter per result replaces the previous university's pages, and
        // setupWithViewPager retitles the tabs from it.
        StatsPagerAdapter adapter = new StatsPagerAdapter(this.getChildFragmentManager(), result.getEstatisticasModalidades());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onItemSelected(Universidade universidade) {

    }

    /**
     * Builds the university carousel (estatisticas_uni_pager) in the local carouselPager, a
     * different pager from the viewPager field that holds the stats tabs.
     */
    private void setupPager(@Nullable View view) {
        if (view == null) {
            return;
        }

        // Colorindo fundo
        View first = view.findViewById(R.id.estatisticas_uni_first_layout);
        String color = AppPreferences.getPrimaryColor(getActivity().getApplicationContext());
        if (TextUtils.isEmpty(color)) {
            color = "#2F3D4D";
        }

        first.setBackgroundColor(Color.parseColor(color));

        ViewPager carouselPager = (ViewPager) view.findViewById(R.id.estatisticas_uni_pager);

        int pos = findCurrentIndex();

        // Built on the same list that findCurrentIndex searched, so pos refers to the same
        // university. This fragment is passed as the listener that receives onItemChanged.
        ScalingPageAdapter<Universidade> adapter = new ScalingPageAdapter<>(
                this.getChildFragmentManager(),
                UniversidadeHelper.getInstance().getUniversidades(false),
                this,
                0.45f,
                0.25f,
                ScalingPageAdapter.Types.UNI,
                true);

        // Marks the starting page as selected in the adapter before it is attached.
        adapter.setSelectedPosition(pos);

        if (carouselPager != null) {
            carouselPager.setAdapter(adapter);
            carouselPager.addOnPageChangeListener(adapter);
            // For a nonzero pos, this move reaches the adapter registered above as a page change.
            carouselPager.setCurrentItem(pos);
            // Staying on page 0 reports no page change, so that university is loaded here.
            if (carouselPager.getCurrentItem() == 0) {
                onItemChanged(0);
            }
            // Keeps three pages on each side of the current one alive.
            carouselPager.setOffscreenPageLimit(3);

            // A negative margin of the spacing dimension makes neighbouring universities overlap
            // the current one.
            carouselPager.setPageMargin( -(int) this.getResources().getDimension(R.dimen.estatistica_setup_space_between_uni) );
        }
    }

    /**
     * Assigns the viewPager and tabLayout fields that onStatsLoaded uses later. view is
     * dereferenced, so it must be non-null.
     */
    private void setupViews(@Nullable View view) {

        // The modality tab pager, separate from the carousel built in setupPager.
        this.viewPager = (ViewPager) view.findViewById(R.id.estatisticas_uni_view_pager);

        int highlightColor = AppPreferences.getHighlightColor(getActivity());
        String defaultColor = AppPreferences.getPrimaryColor(getActivity().getApplicationContext());
        // An empty primary color falls back to #2F3D4D.
        if (TextUtils.isEmpty(defaultColor)) {
            defaultColor = "#2F3D4D";
        }

        tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(ColorUtils.parseColor(defaultColor));
        tabLayout.setSelectedTabIndicatorColor(highlightColor);

        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), highlightColor);

        // Initial tab visibility follows whether more than one modality exists. loadUniversidade
        // and onStatsLoaded change it again later.
        tabLayout.setVisibility(ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.CALENDARIO).hasMultipleModalidades(false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemChanged(int position) {
        List<Universidade> universidades = UniversidadeHelper.getInstance().getUniversidades(false);

        // A missing list or an out-of-range position is ignored, so the current university stays.
        if (universidades==null || position<0 || position>=universidades.size()) {
            return;
        }

        Universidade _universidade = universidades.get(position);
        if (_universidade != null) {
            this.universidade = _universidade;
            // Loads by the event-university id, which is the same id onStatsLoaded compares
            // results against.
            this.loadUniversidade(this.universidade.mEventoUniversidadeId);
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = this.getView();
        if (view != null) {
            // setupPager runs first and may start a load. setupViews then assigns viewPager and
            // tabLayout, which onStatsLoaded needs when that result arrives.
            this.setupPager(view);
            this.setupViews(view);
        }
    }
}
