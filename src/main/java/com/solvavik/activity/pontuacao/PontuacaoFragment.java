/*
 * Shows scores split into one pager tab per division. newInstance gives the base fragment a loader
 * id and a request URL that carries the current event id. When the response arrives, onDataLoaded
 * either turns it into divisions and pages or shows an empty-state message. Each entry is kept
 * only if its university is a participant, and entries are grouped by conference when one is set,
 * otherwise by division. The divisoes field is not cleared between loads, so a later load only
 * appends ids not seen before.
 */
package com.solvavik.activity.pontuacao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.fragments.BaseFragment;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.general.KnConstants;
import com.solvavik.utils.ColorUtils;
import com.solvavik.utils.EventoHelper;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Divisao;
import com.solvavik.models.PontuacaoDivisao;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PontuacaoFragment extends BaseFragment {

    private static final String LOG_TAG = "h";

    public ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Tab list in display order; each id appears at most once, and the list persists across loads.
     */
    private List<Divisao> divisoes = new ArrayList<>();
    /**
     * Stays null until loadDivisoes finds at least one division while an activity is attached;
     * setupTabs does nothing while it is null.
     */
    private DivisaoPagerAdapter adapter;

    public static PontuacaoFragment newInstance() {
        Log.d(LOG_TAG, "Creating instance..");
        Bundle bundle = new Bundle();
        // The event id from EventoHelper replaces the placeholder token in the query, so the
        // request targets the event selected when the fragment is created.
        bundle.putString("URL_KEY", "https://api.scoreboard.example/index.php?r=evento/getUniversidades&id=selected_evento_id".replace("selected_evento_id", EventoHelper.getEventoId()));
        PontuacaoFragment fragment = new PontuacaoFragment();
        // The loader id is the PONTUACAO constant's ordinal, which the base fragment receives
        // together with the URL bundle.
        fragment.setLoaderArguments(bundle, KnConstants.LoaderIds.PONTUACAO.ordinal());
        return fragment;
    }

    /**
     * Looks the spinner up on the activity rather than on this fragment's view, and does nothing
     * when the fragment is detached or the layout lacks the view.
     */
    private void hideLoading() {
        final Activity activity = getActivity();
        if (activity != null) {
            final View view = activity.findViewById(R.id.pontuacao_loading);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Known divisions plus one when the event has an all-divisions tab; for example 3 divisions
     * with that tab give 4, and a single division without it gives 1, which hides the tabs.
     */
    private int getDivisaoCount() {
        return DivisaoHelper.getInstance().getDivisoes().size() + (EventoHelper.hasAllDivisionsTab() ? 1 : 0);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.pontuacao_fragment, container, false);

        // Get the ViewPager
        viewPager = (ViewPager) v.findViewById(R.id.pontuacao_view_pager);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their score lists.
        viewPager.setOffscreenPageLimit(3);

        final int selectedTabColor = AppPreferences.getAccentColor(getActivity());
        final int unselectedTabColor = ColorUtils.parseColor(AppPreferences.getPrimaryColor(getActivity()));

        // Style the TabLayout
        tabLayout = (TabLayout) v.findViewById(R.id.sliding_tabs);

        tabLayout.setBackgroundColor(unselectedTabColor);
        tabLayout.setSelectedTabIndicatorColor(selectedTabColor);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), selectedTabColor);
        // The null check runs first and short-circuits, so getDivisaoCount never calls size on a
        // null list; tabs show only when there are at least two pages.
        tabLayout.setVisibility(DivisaoHelper.getInstance().getDivisoes() != null && getDivisaoCount() > 1 ? View.VISIBLE : View.GONE);
        return v;
    }

    private void setupTabs() {
        // Needs both the pager from onCreateView and the adapter from loadDivisoes, so it runs
        // only after the data has been parsed.
        if (viewPager != null && adapter != null) {
            viewPager.setAdapter(adapter);
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    private void setTitle(final String title) {
        final TextView titleView = (TextView) getActivity().findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void showEmptyState(final int messageResId) {
        if (getActivity() != null) {
            final TextView empty = (TextView) getActivity().findViewById(R.id.pontuacao_empty);
            if (empty != null) {
                empty.setText(messageResId);
                empty.setVisibility(View.VISIBLE);
            }
            setTitle(getString(R.string.pontuacao_divisoes_title));
        }
    }

    @Override
    protected void onDataLoaded(JSONArray responseArray) {
        Log.d(LOG_TAG, "populate view");
        // A null or empty response takes the empty-state path; anything else is parsed, even if
        // every entry is later filtered out.
        if (responseArray != null && responseArray.length() > 0) {
            loadDivisoes(responseArray);
            setupTabs();

        } else {
            hideLoading();
            showEmptyState(R.string.pontuacao_empty);
        }
    }

    private void loadDivisoes(final JSONArray responseArray) {
        PontuacaoDivisao pontuacaoDivisao;
        final List<PontuacaoDivisao> pontuacaoList = new ArrayList<>();
        for (int i = 0; i < responseArray.length(); i++) {
            // Reset on each pass so that an entry which fails to parse is not taken for the
            // previous one.
            pontuacaoDivisao = null;
            try {
                pontuacaoDivisao = PontuacaoDivisao.fromJson(responseArray.getJSONObject(i));
            } catch (JSONException ex) {
                Log.e(LOG_TAG, ex.toString());
            }
            if (pontuacaoDivisao != null) {
                if (isParticipant(pontuacaoDivisao.mUniEvtId)) {
                    pontuacaoList.add(pontuacaoDivisao);
                }
            }
        }

        for (int i = 0; i < pontuacaoList.size(); i++) {
            Divisao div = new Divisao();
            // The conference wins when it is non-empty; for example, conference "" with division
            // "A" gives id "A".
            div.mId = TextUtils.isEmpty(pontuacaoList.get(i).mConferencia) ? pontuacaoList.get(i).mDivisao : pontuacaoList.get(i).mConferencia;
            Divisao divServer = DivisaoHelper.getInstance().getById(div.mId);
            // Falls back to the raw id as the tab name when DivisaoHelper does not know it.
            div.mNome = divServer != null ? divServer.mNome : div.mId;
            if (!divisoes.contains(div)) {
                boolean canAdd = true;
                // Compares ids directly, so a division already listed under the same id is not
                // added twice, whatever Divisao uses for equality.
                for (int j = 0; j < divisoes.size(); j++) {
                    if (divisoes.get(j).mId.equals(div.mId)) {
                        canAdd = false;
                    }
                }
                if (canAdd) {
                    divisoes.add(div);
                }
            }
        }
        if (divisoes != null && !divisoes.isEmpty()) {
            // Only a hidden tab bar is changed here, and only made visible when more than one
            // division was found; a bar that is already visible stays as it is.
            if (tabLayout != null && tabLayout.getVisibility() == View.GONE) {
                tabLayout.setVisibility(divisoes.size() > 1 ? View.VISIBLE : View.GONE);
            }
            if (getActivity() != null) {
                // The adapter gets the whole filtered score list along with the divisions, and
                // uses the activity's fragment manager.
                adapter = new DivisaoPagerAdapter(getActivity().getSupportFragmentManager(), divisoes, pontuacaoList);
            }
        }
    }

    /**
     * An id unknown to UniversidadeHelper counts as not participating.
     */
    private boolean isParticipant(final String uniEvtId) {
        final Universidade uni = UniversidadeHelper.getInstance().getUniversidade(uniEvtId);
        return uni != null && uni.isParticipant();
    }
}
