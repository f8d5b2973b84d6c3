/*
 * Hosts the standings screen: a collapsible filter pane for division, sex and modality above tabs
 * with one page per phase. onCreateView reads the stored selections into the three id fields,
 * wires the filter views and listeners, and starts a TabelaLoadTask for the selected modality. The
 * task reports back through onFasesLoaded, which builds a FasesAdapter over the returned phases,
 * links the tabs and jumps to a computed phase. The id fields and several methods are
 * package-private and are reached by the listener and animation objects that are constructed with
 * this fragment. saveFilters pushes the fields into the helpers and refreshes the filter labels.
 */
package com.solvavik.activity.tabela;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.listeners.TabelaListener;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.general.KnActivity;
import com.solvavik.utils.ColorUtils;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.models.Divisao;
import com.solvavik.models.Fase;
import com.solvavik.models.Modalidade;
import com.solvavik.tasks.TabelaLoadTask;
import com.solvavik.uni2019.R;
import com.solvavik.view.TabelaFilterLayout;

import java.util.ArrayList;
import java.util.List;

public class TabelaFragment extends Fragment implements TabelaListener {
    public ViewPager viewPager;
    private FasesAdapter fasesAdapter;
    private TabLayout tabLayout;
    /**
     * Working copies of the filter selections. loadSelections fills them from the helpers and
     * saveFilters writes them back.
     */
    int sexoId;
    int divisaoId;
    int modalidadeId;
    /**
     * Replaced wholesale by buildFases with the list delivered by the load task.
     */
    private List<Fase> fases = new ArrayList<>();
    /**
     * Set in setupFilterViews. While it is null, isFilterVisible returns false and toggleFilter
     * does nothing.
     */
    View filterRoot;

    private static final String TAG = "f";

    /**
     * A null modality shows the "sem_modalidade" text and disables the accept button, so filters
     * cannot be accepted without a modality.
     */
    void showModalidade(final Modalidade modalidade) {
        final String modSelected = modalidade != null ? modalidade.mNome : getString(R.string.sem_modalidade);
        setModalidadeText(modSelected);
        updateAcceptButton(modalidade);
    }

    private void updateAcceptButton(final Modalidade modalidade) {
        final View root = getView();
        if (root != null) {
            final View acceptButton = root.findViewById(R.id.tabela_filter_accept);
            if (acceptButton != null) {
                acceptButton.setEnabled(modalidade != null);
                // The disabled button is also dimmed to half opacity, because setEnabled alone
                // does not change its look.
                acceptButton.setAlpha(modalidade != null ? 1.0f : 0.5f);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is rebuilt on every resume as well as in onCreateView, so it follows
        // selections changed while the fragment was away.
        updateTitle();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.tabela_fragment, container, false);
        viewPager = root.findViewById(R.id.tabela_view_pager);
        // Keeps up to three phase pages on each side of the current one alive, instead of
        // rebuilding them while swiping.
        viewPager.setOffscreenPageLimit(3);
        final int colorInt = AppPreferences.getThemeColor(getActivity());
        tabLayout = root.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(ColorUtils.getPrimaryColor());
        tabLayout.setSelectedTabIndicatorColor(colorInt);
        // Unselected tab text uses the whiteDisabled color; the selected tab uses the theme color,
        // as does the indicator.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), colorInt);
        loadSelections();
        setupFilterViews(root);
        setupFilterListeners(root);
        // During onCreateView getView() is still null, so the loading and tab toggles inside
        // startLoadTask only act on later calls.
        startLoadTask(getSelectedModalidadeId());
        updateTitle();
        return root;
    }

    private void setupFilterListeners(final View root) {
        if (root != null) {
            final TabelaFilterLayout divisaoFilter = root.findViewById(R.id.tabela_filter_divisao_options);
            if (divisaoFilter != null) {
                divisaoFilter.setClickListener(new DivisaoFilterListener(this));
            }
            final TabelaFilterLayout sexoFilter = root.findViewById(R.id.tabela_filter_sexo_options);
            if (sexoFilter != null) {
                sexoFilter.setClickListener(new SexoFilterListener(this));
            }
        }
    }

    /**
     * Labels here are read from the helpers and the stored modality preference, not from the id
     * fields. This method also decides which filter sections are visible.
     */
    private void setupFilterViews(final View root) {
        if (root != null) {
            this.filterRoot = root.findViewById(R.id.tabela_filter_root);

            if (this.filterRoot != null) {
                this.filterRoot.setBackgroundColor(ColorUtils.getPrimaryColor());
            }

            final View filterDiv = root.findViewById(R.id.tabela_filter_div);
            if (filterDiv != null) {
                filterDiv.setBackgroundColor(ColorUtils.getSecondaryColor());
            }

            final View divListView = root.findViewById(R.id.tabela_filter_divisao_options_list);
            if (divListView != null) {
                divListView.setOnClickListener(new DivisaoOptionsClickListener(this));
            }

            final View modView = root.findViewById(R.id.tabela_filter_mod_options);
            if (modView != null) {
                modView.setOnClickListener(new ModalidadeOptionsClickListener(this));
            }

            final String modId = getSelectedModalidadeId();
            // If the stored or default modality id resolves to nothing, the label falls back to
            // the "sem_modalidade" string.
            final Modalidade tabelaModalidade = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).findById(modId);
            final TextView modalidadeSelected = root.findViewById(R.id.tabela_filter_mod_selected);
            if (modalidadeSelected != null) {
                if (tabelaModalidade != null) {
                    modalidadeSelected.setText(tabelaModalidade.mNome);
                } else {
                    modalidadeSelected.setText(R.string.sem_modalidade);
                }
            }

            final int divId = DivisaoHelper.getInstance().getSelectedId(true);
            final Divisao d = DivisaoHelper.getInstance().getDivisao(divId);
            final TextView divisaoSelected = root.findViewById(R.id.tabela_filter_div_selected);
            if (divisaoSelected != null) {
                // With no matching division, the label keeps its layout text.
                if (d != null) {
                    divisaoSelected.setText(d.mNome);
                }
            }

            final View cancelButton = root.findViewById(R.id.tabela_filter_cancel);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new CancelClickListener(this));
            }

            final View acceptButton = root.findViewById(R.id.tabela_filter_accept);
            if (acceptButton != null) {
                acceptButton.setOnClickListener(new AcceptClickListener(this));
            }

            final View divisaoLayout = root.findViewById(R.id.tabela_filter_divisao);
            if (divisaoLayout != null) {
                divisaoLayout.setVisibility(DivisaoHelper.getInstance().isFilterEnabled(false) ? View.VISIBLE : View.GONE);

                final View divisaoOptionsLayout = divisaoLayout.findViewById(R.id.tabela_filter_divisao_options);
                final View divisaoOptionsListLayout = divisaoLayout.findViewById(R.id.tabela_filter_divisao_options_list);
                final int divCount = DivisaoHelper.getInstance().getDivisoes().size();
                // Two or fewer divisions use the inline option layout; three or more use the list
                // entry that opens a popup. For example, 2 divisions show the options and 3 show
                // the list.
                divisaoOptionsLayout.setVisibility(divCount <= 2 ? View.VISIBLE : View.GONE);
                divisaoOptionsListLayout.setVisibility(divCount <= 2 ? View.GONE : View.VISIBLE);
            }

            final View modalidadeLayout = root.findViewById(R.id.tabela_filter_modalidade);
            if (modalidadeLayout != null) {
                modalidadeLayout.setVisibility(ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).isFilterEnabled(false) ? View.VISIBLE : View.GONE);
            }

            final View sexoLayout = root.findViewById(R.id.tabela_filter_sexo);
            if (sexoLayout != null) {
                sexoLayout.setVisibility(SexoHelper.getInstance().isFilterEnabled() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * A null name leaves the current label unchanged, as setDivisaoText also does.
     */
    private void setModalidadeText(String modalidadeName) {
        final View root = getView();
        if (root != null) {
            final TextView modalidadeSelected = root.findViewById(R.id.tabela_filter_mod_selected);
            if (modalidadeSelected != null) {
                if (modalidadeName != null) {
                    modalidadeSelected.setText(modalidadeName);
                }
            }
        }
    }

    void setDivisaoText(String divisaoName) {
        final View root = getView();
        if (root != null) {
            final TextView divisaoSelected = root.findViewById(R.id.tabela_filter_div_selected);
            if (divisaoSelected != null) {
                if (divisaoName != null) {
                    divisaoSelected.setText(divisaoName);
                }
            }
        }
    }

    /**
     * Ignored once the fragment is no longer added or is detached, since the view may be gone when
     * the task finishes. A null or empty list hides loading and shows the empty state.
     */
    @Override
    public void onFasesLoaded(final List<Fase> fases) {
        if (isAdded()) {
            if (isDetached()) {
                return;
            }
            if (fases != null && !fases.isEmpty()) {
                buildFases(fases);
                setupTabs();
                setLoadingVisibility(View.GONE);
            } else {
                setLoadingVisibility(View.GONE);
                showEmptyState(View.VISIBLE);
            }
        }
    }

    /**
     * A new adapter is created on each load, using the activity's fragment manager.
     * refreshFragments runs after notifyDataSetChanged so the pages reflect the new phase list.
     */
    private void buildFases(final List<Fase> fases) {
        if (getActivity() != null && fases != null) {
            Log.d(TAG, "buildFases : " + fases.size());
            this.fases = fases;
            fasesAdapter = new FasesAdapter(getActivity().getSupportFragmentManager(), this.fases, this);
            viewPager.setAdapter(fasesAdapter);
            viewPager.getAdapter().notifyDataSetChanged();
            fasesAdapter.refreshFragments();
        }
    }

    private void setupTabs() {
        if (viewPager != null && fasesAdapter != null && tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            final int checkIndex = getCurrentFaseIndex();
            viewPager.setCurrentItem(checkIndex);
        }
    }

    /**
     * Counts phases that are finished or of group type and subtracts one, which gives the position
     * of the last such phase when they come first. For example, [GRUPO, finished, open, open]
     * gives -1+2 = 1, the second tab. If none match, -1 becomes 0.
     */
    private int getCurrentFaseIndex() {
        int currentIndex = -1;
        if (fases != null) {
            for (final Fase f : fases) {
                if (f.hasFinished() || f.mType == Fase.FaseType.GRUPO) {
                    currentIndex++;
                }
            }
        }
        if (currentIndex == -1 || currentIndex > fases.size()) {
            currentIndex = 0;
        }
        return currentIndex;
    }

    /**
     * Tabs and pager are hidden whatever vis is; only the empty view follows the argument.
     */
    private void showEmptyState(int vis) {
        if (getView() != null) {
            final View empty = getView().findViewById(R.id.tabela_empty);
            if (empty != null) {
                empty.setVisibility(vis);
            }
            final View tabs = getView().findViewById(R.id.sliding_tabs);
            if (tabs != null) {
                tabs.setVisibility(View.GONE);
            }
            final View viewPager = getView().findViewById(R.id.tabela_view_pager);
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the empty view and shows loading first. The task runs on the shared thread pool, so
     * several loads can be in flight at once, and it receives this fragment as its TabelaListener.
     */
    void startLoadTask(final String modalidadeId) {
        Log.d(TAG, "Task : " + modalidadeId);
        setEmptyVisibility(View.GONE);
        setLoadingVisibility(View.VISIBLE);
        final TabelaLoadTask task = new TabelaLoadTask(this, modalidadeId);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Tabs, pager and info view always take the opposite state of the loading view. VISIBLE hides
     * all three; GONE or INVISIBLE shows them.
     */
    private void setLoadingVisibility(int visibility) {
        final View root = getView();
        if (root != null) {
            final View loading = root.findViewById(R.id.tabela_loading);
            if (loading != null) {
                loading.setVisibility(visibility);
            }
            final View tabs = root.findViewById(R.id.sliding_tabs);
            if (tabs != null) {
                tabs.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
            final View viewPager = root.findViewById(R.id.tabela_view_pager);
            if (viewPager != null) {
                viewPager.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
            final View infoView = root.findViewById(R.id.tabela_fragment_info);
            if (infoView != null) {
                infoView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Looks the empty view up through the activity's view hierarchy rather than getView(), and
     * does nothing once the fragment has no activity.
     */
    private void setEmptyVisibility(final int vis) {
        if (getActivity() != null) {
            final View empty = getActivity().findViewById(R.id.tabela_empty);
            if (empty != null) {
                empty.setVisibility(vis);
            }
        }
    }

    public static TabelaFragment newInstance() {
        Log.d(TAG, "Creating instance..");
        return new TabelaFragment();
    }

    public boolean isFilterVisible() {
        return filterRoot != null && filterRoot.getVisibility() == View.VISIBLE;
    }

    public void toggleFilter() {
        if (filterRoot != null) {
            if (filterRoot.getVisibility() == View.VISIBLE) {
                collapse(filterRoot);
            } else {
                expand(filterRoot);
            }
        }
    }

    /**
     * The pane is measured at the parent's exact width with unbounded height to get its natural
     * height. It then starts at 1px, visible, and ExpandAnimation grows it to that height.
     */
    private void expand(final View filterPane) {
        // Measure the full height the pane will grow to
        filterPane.measure(View.MeasureSpec.makeMeasureSpec(((View) filterPane.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = filterPane.getMeasuredHeight();

        // Start from a 1px height and make it visible before animating
        filterPane.getLayoutParams().height = 1;
        filterPane.setVisibility(View.VISIBLE);

        final Animation animation = new ExpandAnimation(this, filterPane, targetHeight);

        // Set a sensible speed for that animation based on the item height
        animation.setDuration((int) (targetHeight / filterPane.getContext()
                .getResources()
                .getDisplayMetrics().density));
        filterPane.startAnimation(animation);
    }

    /**
     * Uses the last measured height as the starting height, with the same one-millisecond-per-dp
     * duration as expand.
     */
    private void collapse(final View filterPane) {
        final int intialHeight = filterPane.getMeasuredHeight();
        final Animation animation = new CollapseAnimation(this, filterPane, intialHeight);
        // Set a sensible speed for that animation based on the item height
        animation.setDuration((int) (intialHeight / filterPane.getContext()
                .getResources()
                .getDisplayMetrics().density));
        filterPane.startAnimation(animation);
    }

    /**
     * Sex and division are read with the true flag; the modality comes from the TABELA-specific
     * helper instance.
     */
    final void loadSelections() {
        sexoId = SexoHelper.getInstance().getSelectedId(true);
        divisaoId = DivisaoHelper.getInstance().getSelectedId(true);
        modalidadeId = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).getSelectedId();
    }

    /**
     * The helpers are updated first, then the filter views are synced. The modality label comes
     * from getSelectedModalidadeId, meaning the stored preference with its fallbacks, rather than
     * directly from modalidadeId.
     */
    final void saveFilters() {
        DivisaoHelper.getInstance().setSelectedId(divisaoId, true);
        SexoHelper.getInstance().setSelectedId(sexoId, true);
        ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).setSelectedId(modalidadeId);

        final View root = getView();
        if (root != null) {
            final TabelaFilterLayout divisaoFilter = root.findViewById(R.id.tabela_filter_divisao_options);
            if (divisaoFilter != null) {
                divisaoFilter.setSelectedId(divisaoId);
            }
            final TabelaFilterLayout sexoFilter = root.findViewById(R.id.tabela_filter_sexo_options);
            if (sexoFilter != null) {
                sexoFilter.setSelectedId(sexoId);
            }

            final String modSelectedId = getSelectedModalidadeId();
            final Modalidade modSelected = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).findById(modSelectedId);
            showModalidade(modSelected);
        }
    }

    /**
     * Builds "<drawer_tabela>: <modality>" and appends the sex display name when the sex filter is
     * enabled. Without a resolvable modality only the base string is used, and nothing is set
     * unless the host is a KnActivity.
     */
    final void updateTitle() {
        if (getActivity() instanceof KnActivity) {
            final StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.drawer_tabela));
            final Modalidade selectedModalidade = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).findById(getSelectedModalidadeId());
            if (selectedModalidade != null) {
                sb.append(": ");
                sb.append(selectedModalidade.mNome);
                final boolean displaySexo = SexoHelper.getInstance().isFilterEnabled();
                if (displaySexo) {
                    sb.append(" ");
                    sb.append(selectedModalidade.mSexo.mNomeExibicao);
                }
            }
            ((KnActivity) getActivity()).setToolbarTitle(sb.toString());
        }
    }

    /**
     * Resolution order is the stored id, then the helper's default modality, then the raw stored
     * id. With nothing stored and no default, the result is "-1".
     */
    final String getSelectedModalidadeId() {
        final String lastSelectedId = AppPreferences.getString("settings_mod_tabela_selected", "-1");
        final ModalidadeHelper helper = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA);
        Modalidade modalidade = helper.findById(lastSelectedId);
        if (modalidade == null) {
            modalidade = helper.getDefault();
            if (modalidade == null) {
                return lastSelectedId;
            }
        }
        return modalidade.mId;
    }

    final void showModalidadeMenu() {
        final View root = getView();
        if (root != null) {
            final View modArrow = root.findViewById(R.id.tabela_filter_mod_arrow);
            final PopupMenu menu = new PopupMenu(getContext(), modArrow);
            // Modality names are filtered by the current sexoId working value, not by the saved
            // one.
            final List<String> modalidadeNames = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).getNames(sexoId);
            if (modalidadeNames != null) {
                for (String name : modalidadeNames) {
                    menu.getMenu().add(name);
                }
            }
            // The listener receives the same list that filled the menu, so menu entries and list
            // entries line up in order.
            menu.setOnMenuItemClickListener(new ModalidadeMenuListener(this, modalidadeNames));
            menu.show();
        }
    }

    final void showDivisaoMenu() {
        final View root = getView();
        if (root != null) {
            final View divArrow = root.findViewById(R.id.tabela_filter_div_arrow);
            final PopupMenu menu = new PopupMenu(getContext(), divArrow);
            final List<String> divisaoNames = DivisaoHelper.getInstance().getNames();
            if (divisaoNames != null) {
                for (String name : divisaoNames) {
                    menu.getMenu().add(name);
                }
            }
            menu.setOnMenuItemClickListener(new DivisaoMenuListener(this, divisaoNames));
            menu.show();
        }
    }

    /**
     * Only sets the reset flag in preferences; nothing is reloaded here.
     */
    final void resetSettings() {
        final Activity activity = getActivity();
        if (activity != null) {
            AppPreferences.setSettingsReset(activity.getApplicationContext(), true);
        }
    }
}
