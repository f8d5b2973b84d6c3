/*
 * Shows statistics per modalidade: a horizontal pager of modalidades on top and, for the selected
 * one, a tabbed pager of its stats below. newInstance puts the request URL into the loader
 * arguments. When the JSON arrives in onDataLoaded, it is parsed into estatistica and mods and the
 * top pager is built. Selecting a page calls onItemChanged, which sets the title and starts a
 * DelayedLoadTask that later calls back setupTabs and setSectionVisible.
 */
package com.solvavik.activity.estatisticas;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.activity.setup.ScalingPageAdapter;
import com.solvavik.base.BaseJsonFragment;
import com.solvavik.general.KnApplication;
import com.solvavik.general.KnConstants;
import com.solvavik.listener.EventoListener;
import com.solvavik.models.Estatistica;
import com.solvavik.models.EstatisticaUI;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;
import com.solvavik.utils.EventoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class EstatisticasModalidadeFragment extends BaseJsonFragment
        implements EventoListener<Estatistica.EstMod> {

    public static final String TAG = EstatisticasTabsFragment.class.getSimpleName();

    public ViewPager viewPager;
    private TabLayout tabLayout;

    private StatsPagerAdapter modalidadesAdapter;
    /**
     * Filled by parseEstatisticas and sorted in place by setupPager; positions passed to
     * onItemChanged index into it.
     */
    List<Estatistica.EstMod> mods;
    private EstatisticaUI estatistica;

    public static EstatisticasModalidadeFragment newInstance(Bundle extras) {

        Log.d(TAG, "Creating instance..");

        EstatisticasModalidadeFragment instance = new EstatisticasModalidadeFragment();
        if (extras == null) {
            extras = new Bundle();
        }

        String currentEventoId = EventoHelper.getEventoId();
        // The evento id is substituted into the JSON query by plain text replace, so the request
        // targets whichever evento EventoHelper reports when the instance is created.
        extras.putString("URL_KEY", "https://stats-api.example/?r=evento/getEstatisticasGerais&json={\"eventoID\":selected_evento_id}".replace("selected_evento_id", currentEventoId));

        instance.setLoaderArguments(extras, KnConstants.LoaderIds.ESTATISTICA.ordinal());
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = this.getActivity();
        if ((activity != null) && !activity.isFinishing()) {
            KnApplication knApplication = (KnApplication) activity.getApplication();
            knApplication.trackScreen(this.getActivity(), "EstatisticasModalidade");
        }

        View root = inflater.inflate(R.layout.estatistica_modalidade_fragment, container, false);

        viewPager = root.findViewById(R.id.estatisticas_view_pager);
        // Keeps up to five pages on each side of the current one alive, so switching stats tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(5);

        int textColor = AppPreferences.getAccentColor(this.getActivity());
        int headerColor = ColorUtils.parseColor(AppPreferences.getHeaderColorHex(this.getActivity()));
        tabLayout = root.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(headerColor);
        tabLayout.setSelectedTabIndicatorColor(textColor);
        tabLayout.setTabTextColors(ContextCompat.getColor(this.getContext(), R.color.whiteDisabled), textColor);

        return root;
    }

    private void setupPager() {
        View root = this.getView();
        if (root != null) {
            View firstLayout = root.findViewById(R.id.estatisticas_mod_first_layout);
            firstLayout.setBackgroundColor(ColorUtils.getBackgroundColor());

            ViewPager pager = root.findViewById(R.id.estatisticas_mod_pager);

            // mods is sorted in place before the adapter is built. onItemChanged indexes the same
            // sorted list, so the page positions and mods positions match.
            Collections.sort(mods, new ModalidadeOrderComparator());

            ScalingPageAdapter adapter = new ScalingPageAdapter(this.getChildFragmentManager(), this.mods, this, 1.2f, 0.5f, ScalingPageAdapter.Types.MOD, true);
            adapter.setSelectedPosition(0);

            if (pager != null) {
                pager.setAdapter(adapter);
                pager.addOnPageChangeListener(adapter);
                pager.setOffscreenPageLimit(5);

                // The dimension is negated, so the page margin is negative and neighbouring pages
                // overlap by that amount.
                int spaceBetweenPages = (int) -getResources().getDimension(R.dimen.estatistica_setup_space_between_uni);
                pager.setPageMargin(spaceBetweenPages);
                
                // Setting item 0 on a newly set adapter does not change the page, so
                // onItemChanged(0) is called directly to load the first modalidade's stats.
                pager.setCurrentItem(0);
                onItemChanged(0);
            }
        }
    }

    @Override
    public void onItemSelected(Estatistica.EstMod selectedMod) {

    }

    @Override
    public void onItemChanged(int position) {
        // Out-of-range positions and a null list are ignored; estatistica must already be parsed,
        // so calls before onDataLoaded do nothing.
        if ((this.mods != null) && (position >= 0) && (position < this.mods.size())) {
            if (estatistica != null) {
                Estatistica.EstMod mod = this.mods.get(position);
                setTitle(mod.getNome().toUpperCase());

                // Passes the stats list that estatistica holds for this mod's id, not the
                // top-level mods list.
                startDelayedLoad(estatistica.getEstatisticasMod(mod.getModID()));

            }
        }
    }

    private void setTitle(String title) {
        View root = getView();
        if (root != null) {
            TextView titleView = root.findViewById(R.id.estatisticas_mod_title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    private void startDelayedLoad(List<Estatistica.EstMod> mods) {
        new DelayedLoadTask(this, mods).execute();
    }

    void setupTabs(List<Estatistica.EstMod> mods) {
        // Runs after the task's delay, by which time the fragment may have been removed; without
        // this check getChildFragmentManager would throw.
        if (this.isAdded()) {
            modalidadesAdapter = new StatsPagerAdapter(getChildFragmentManager(), mods);
            viewPager.setAdapter(modalidadesAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    protected void onDataLoaded(JSONObject data) {

        parseEstatisticas(data);

        // Builds the pager before the visibility pass below; its first onItemChanged runs
        // DelayedLoadTask.onPreExecute synchronously, and the calls that follow here then replace
        // those settings until the task's onPostExecute.
        setupPager();
        boolean hasEstatisticas = (this.mods != null) && (this.mods.size() > 0);

        setSectionVisible(R.id.estatistica_loading, false);
        setSectionVisible(R.id.estatistica_empty, !hasEstatisticas);
        setSectionVisible(R.id.estatisticas_mod_first_layout, hasEstatisticas);
        setSectionVisible(R.id.sliding_tabs, (mods != null) && (mods.size() >= 1));
        setSectionVisible(R.id.estatisticas_view_pager, hasEstatisticas);
        setSectionVisible(R.id.toolbar_shadow, hasEstatisticas);
    }

    void setSectionVisible(int id, boolean visible) {
        View root = getView();
        if (root != null) {
            View section = root.findViewById(id);
            if (section != null) {
                // GONE rather than INVISIBLE, so hidden sections take no space; the call does
                // nothing before the view exists or when the id is absent.
                section.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void parseEstatisticas(JSONObject data) {
        estatistica = EstatisticaUI.fromJson(data);
        // A null parse result leaves an empty list rather than null, so later size checks report
        // no stats.
        this.mods = (estatistica != null) ? estatistica.getEstatisticasUnicas() : new ArrayList<>();
    }
}
