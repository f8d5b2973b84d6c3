/*
 * Shows the event's games as one pager tab per day, filtered by university, sport, gym, division
 * or no filter. The chosen filter lives in the static filterType and in preferences, and buildUrl
 * turns it plus the stored selected id into a results URL. newInstance hands the first URL to the
 * base fragment's loader under URL_KEY, and later reloads go through loadCalendarUrl. Fetched JSON
 * arrives in onDataLoaded and is passed to a ScheduleLoadTask. The task's day list comes back in
 * onDiasLoaded, which rebuilds CalendarioPagerAdapter and picks the tab to show. onTabChanged maps
 * filter positions to a TabelaFilterDialog or an immediate unfiltered load, and onFilterChanged
 * saves the choice, reloads and retitles.
 */
package com.solvavik.activity.calendario;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.activity.tabela.TabelaFilterDialog;
import com.solvavik.fragments.BaseFragment;
import com.solvavik.general.KnActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.general.KnConstants;
import com.solvavik.helper.DiaHelper;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ModalidadeHelper.PageSelector;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.listeners.ContentSetupListener;
import com.solvavik.listeners.FilterChangeListener;
import com.solvavik.models.Dia;
import com.solvavik.models.Divisao;
import com.solvavik.models.Modalidade;
import com.solvavik.models.Universidade;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.tasks.ScheduleLoadTask;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;
import com.solvavik.utils.EventoHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class CalendarioFragment extends BaseFragment implements FilterChangeListener, ContentSetupListener {

    private static final String TAG = "c";
    public ViewPager viewPager;
    private CalendarioPagerAdapter pagerAdapter;
    /**
     * Days currently in the pager; findTodayIndex and findNextDayIndex read this, so it must be
     * replaced before the adapter is rebuilt.
     */
    private List<Dia> dias;
    /**
     * While true, the next onTabChanged call does nothing except reset this flag to false.
     */
    private boolean skipNextSelection = false;
    private TabLayout tabLayout;

    /**
     * Static, so every instance shares it and it outlives the fragment; it is assigned only in
     * newInstance, showFilterDialog and onTabChanged, and stays null until one of them sets it.
     */
    private static TabelaSetupType filterType;

    /**
     * Reads the stored selected id for the given filter from preferences and fills the matching
     * URL template. The university id defaults to the user's own university, and the other ids
     * default to "-1". For example, MODALIDADE with nothing stored yields
     * "...&modalidadeID=-1&json_=true" with the current event id in place. The default branch
     * returns null. If encoding throws, the builtUrl already assigned is still returned.
     */
    private static String buildUrl(TabelaSetupType setupType) {

        String builtUrl = null;
        String encodedUrl = null;

        try {

            // A null type is read as UNIVERSIDADE, the same default used by loadCalendarUrl,
            // loadCalendarJson, showFilterDialog and setupContent.
            if (setupType == null) {
                setupType = TabelaSetupType.UNIVERSIDADE;
            }

            switch (setupType) {
                case UNIVERSIDADE:
                    String uniIdSelected = AppPreferences.getString("settings_uni_calendar_selected", AppPreferences.getUniversidadeId(KnApplication.getInstance().getApplicationContext()));
                    Log.d(TAG, "Uni selected : " + uniIdSelected);

                    builtUrl = "https://scores.example/index.php?r=site/resultados&eventoID=selected_evento_id&universidadeID={ID}&json_=true";
                    builtUrl = builtUrl.replace("{ID}", "" + uniIdSelected);
                    builtUrl = builtUrl.replace("selected_evento_id", EventoHelper.getEventoId());
                    // encodedUrl only goes to the log below; the caller receives builtUrl as it
                    // is.
                    encodedUrl = URLEncoder.encode(builtUrl, "utf-8");
                    break;
                case MODALIDADE:
                    String modSelected = AppPreferences.getString("settings_mod_calendar_selected", "-1");
                    Log.d(TAG, "Mod selected : " + modSelected);

                    builtUrl = "https://scores.example/index.php?r=site/resultados&eventoID=selected_evento_id&modalidadeID={ID}&json_=true";
                    builtUrl = builtUrl.replace("{ID}", "" + modSelected);
                    builtUrl = builtUrl.replace("selected_evento_id", EventoHelper.getEventoId());
                    encodedUrl = URLEncoder.encode(builtUrl, "utf-8");
                    break;
                case GINASIO:
                    String ginSelected = AppPreferences.getString("settings_gin_calendar_selected", "-1");
                    Log.d(TAG, "Ginasio selected : " + ginSelected);

                    builtUrl = "https://scores.example/index.php?r=site/resultados&eventoID=selected_evento_id&ginasioID={ID}&json_=true";
                    builtUrl = builtUrl.replace("{ID}", "" + ginSelected);
                    builtUrl = builtUrl.replace("selected_evento_id", EventoHelper.getEventoId());
                    encodedUrl = URLEncoder.encode(builtUrl, "utf-8");
                    break;
                case DIVISAO:
                    String divSelected = AppPreferences.getString("settings_div_calendar_selected", "-1");
                    Log.d(TAG, "Divisao selected : " + divSelected);

                    builtUrl = "https://scores.example/index.php?r=site/resultados&eventoID=selected_evento_id&divisaoID={ID}&json_=true";
                    builtUrl = builtUrl.replace("{ID}", "" + divSelected);
                    builtUrl = builtUrl.replace("selected_evento_id", EventoHelper.getEventoId());
                    encodedUrl = URLEncoder.encode(builtUrl, "utf-8");
                    break;
                // SEM_FILTRO reads no preference, so its URL depends only on the event id.
                case SEM_FILTRO:
                    builtUrl = "https://scores.example/index.php?r=site/resultados&eventoID=selected_evento_id&json_=true";
                    builtUrl = builtUrl.replace("selected_evento_id", EventoHelper.getEventoId());
                    encodedUrl = URLEncoder.encode(builtUrl, "utf-8");
                    break;
                default:
                    builtUrl = null;
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Builded URL NOT Encoded : " + builtUrl);

        Log.d(TAG, "Builded URL : " + encodedUrl);

        // The returned value is the unencoded URL.
        return builtUrl;
    }

    /**
     * Builds the toolbar title from the calendar title, adding ": " and the selected entity's name
     * when filterType is set and the stored id resolves. SEM_FILTRO, a null filter or an unknown
     * id leaves the bare title. Nothing happens unless the host is a KnActivity.
     */
    private void updateTitle() {
        if (getActivity() instanceof KnActivity) {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(getString(R.string.calendario_title));

            if (filterType != null) {

                switch (filterType) {
                    case UNIVERSIDADE:

                        String uniIdSelected = AppPreferences.getString("settings_uni_calendar_selected", AppPreferences.getUniversidadeId(KnApplication.getInstance().getApplicationContext()));
                        Universidade universidade = UniversidadeHelper.getInstance().getById(uniIdSelected);
                        if (universidade != null) {
                            stringBuilder.append(": ").append(universidade.mNome);
                        }

                        break;
                    case MODALIDADE:

                        String modSelected = AppPreferences.getString("settings_mod_calendar_selected", "-1");
                        Modalidade modalidade = ModalidadeHelper.getInstance().findById(modSelected);

                        if (modalidade != null) {
                            stringBuilder.append(": ").append(modalidade.mNome);
                        }
                        break;
                    case GINASIO:

                        String ginSelected = AppPreferences.getString("settings_gin_calendar_selected", "-1");
                        String ginasio = GinasioHelper.getInstance().getName(ginSelected);

                        // The gym lookup returns a name rather than a model, so null and empty
                        // names are both treated as not found.
                        if (!TextUtils.isEmpty(ginasio)) {
                            stringBuilder.append(": ").append(ginasio);
                        }
                        break;
                    case DIVISAO:

                        String divSelected = AppPreferences.getString("settings_div_calendar_selected", "-1");
                        Divisao divisao = DivisaoHelper.getInstance().getById(divSelected);
                        if (divisao != null) {
                            stringBuilder.append(": ").append(divisao.mNome);
                        }
                        break;
                    default:
                        break;
                }
            }

            ((KnActivity) getActivity()).setToolbarTitle(stringBuilder.toString());
        }

    }

    /**
     * Hides the empty view, which also shows the pager and tabs again, then shows the spinner. It
     * then starts a ScheduleLoadTask in fetch mode (third argument true) with this fragment as its
     * listener. The task runs on the thread pool executor, not AsyncTask's default serial one, so
     * it does not queue behind other AsyncTasks.
     */
    private void loadCalendarUrl(String url, TabelaSetupType setupType) {
        if (setupType == null) {
            setupType = TabelaSetupType.UNIVERSIDADE;
        }


        setEmptyVisibility(View.GONE);
        setLoadingVisibility(View.VISIBLE);

        ScheduleLoadTask task = new ScheduleLoadTask(null, this, true, setupType);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);


    }

    /**
     * Starts the task on an already fetched array (fetch flag false, no URL). It changes no
     * visibility, so the spinner stays as the caller left it. onDataLoaded also calls it with a
     * null array for UNIVERSIDADE and MODALIDADE.
     */
    private void loadCalendarJson(JSONArray jsonArray, TabelaSetupType setupType) {
        if (setupType == null) {
            setupType = TabelaSetupType.UNIVERSIDADE;
        }

        ScheduleLoadTask task = new ScheduleLoadTask(jsonArray, this, false, setupType);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Returns the first index, in list order, whose day is later in the current month and year
     * than today. If none qualifies, or dias is null, it returns 0, so days in a later month never
     * win. For example, today the 14th with days on the 12th, 15th and 16th of this month gives
     * index 1.
     */
    private int findNextDayIndex() {
        long todayLong = System.currentTimeMillis();
        Date dateToday = new Date(todayLong);
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTime(dateToday);

        if (dias != null) {

            for (int i = 0; i < dias.size(); ++i) {
                long diaLong = dias.get(i).mDateLong;
                Date diaDate = new Date(diaLong);
                Calendar calendarDiaDay = Calendar.getInstance();
                calendarDiaDay.setTime(diaDate);

                // Both Calendars use the device's default time zone and locale, so the day
                // boundary follows the phone's settings.
                if (calendarDiaDay.get(Calendar.DAY_OF_MONTH) > calendarToday.get(Calendar.DAY_OF_MONTH)
                        && calendarDiaDay.get(Calendar.YEAR) == calendarToday.get(Calendar.YEAR)
                        && calendarDiaDay.get(Calendar.MONTH) == calendarToday.get(Calendar.MONTH)
                        ) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Returns the index of the day whose year, month and day of month match today, or -1 when none
     * does or dias is null. The pager adapter uses the result to title the "today" tab.
     */
    private int findTodayIndex() {
        long todayLong = System.currentTimeMillis();
        Date dateToday = new Date(todayLong);
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTime(dateToday);

        if (dias != null) {

            for (int i = 0; i < dias.size(); ++i) {
                long diaLong = dias.get(i).mDateLong;
                Date diaDate = new Date(diaLong);
                Calendar calendarDiaDay = Calendar.getInstance();
                calendarDiaDay.setTime(diaDate);

                if (calendarDiaDay.get(Calendar.DAY_OF_MONTH) == calendarToday.get(Calendar.DAY_OF_MONTH)
                        && calendarDiaDay.get(Calendar.YEAR) == calendarToday.get(Calendar.YEAR)
                        && calendarDiaDay.get(Calendar.MONTH) == calendarToday.get(Calendar.MONTH)
                        ) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Stores the enum ordinal that newInstance reads back, so reordering TabelaSetupType changes
     * what saved values mean. filterType must be non-null here, or the ordinal() call throws.
     */
    private void saveSelectedFilter() {
        AppPreferences.putInt(getContext(), "calendar_last_selected", filterType.ordinal());
    }


    /**
     * Reattaches the adapter and then calls refreshFragments. FragmentPagerAdapter reuses page
     * fragments it finds in the FragmentManager by tag instead of calling getItem, so without the
     * refresh, existing pages would keep the previous filter's games.
     */
    private void updatePager() {
        if (viewPager != null && pagerAdapter != null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.getAdapter().notifyDataSetChanged();
            pagerAdapter.refreshFragments();

            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);

                // Prefer today's tab; otherwise the next day of the current month
                int indexToSelect = findTodayIndex() == -1 ? findNextDayIndex() : findTodayIndex();

                viewPager.setCurrentItem(indexToSelect);
            }
        }
    }

    /**
     * Records the requested type in filterType before the dialog is confirmed, so a later save or
     * title uses it. The fragment is passed to the dialog as its content-setup listener. The tag
     * lookup keeps a second dialog from stacking while one is shown, and setRetainInstance keeps
     * it across configuration changes.
     */
    synchronized private void showFilterDialog(TabelaSetupType setupType) {

        FragmentActivity activity = getActivity();

        if (setupType == null) {
            setupType = TabelaSetupType.UNIVERSIDADE;
        }

        filterType = setupType;

        if (activity != null) {
            TabelaFilterDialog tabelaFilterDialog = new TabelaFilterDialog();
            tabelaFilterDialog.setRetainInstance(true);
            tabelaFilterDialog.setPageSelector(PageSelector.CALENDARIO);
            tabelaFilterDialog.setSetupType(setupType);
            tabelaFilterDialog.setContentSetupListener(this);

            if (activity.getSupportFragmentManager().findFragmentByTag("tabela_tag") == null) {
                tabelaFilterDialog.show(activity.getSupportFragmentManager(), "tabela_tag");
            }

        }
    }

    /**
     * activeTabTitleResId is only logged. Loading is skipped when the fragment is not attached to
     * an activity.
     */
    private void setupContent(TabelaSetupType setupType, int activeTabTitleResId) {
        Log.d(TAG, "setupContent : " + activeTabTitleResId);

        if (setupType == null) {
            setupType = TabelaSetupType.UNIVERSIDADE;
        }
        if (isAdded()) {
            String url = buildUrl(setupType);

            loadCalendarUrl(url, setupType);
        }
    }

    /**
     * Uses the activity's support FragmentManager, which is also where
     * CalendarioPagerAdapter.refreshFragments looks up page fragments by tag. Nothing changes when
     * there is no activity. findTodayIndex runs after this.dias is replaced, so the "today" title
     * matches the new list.
     */
    private void setupAdapter(List<Dia> dias) {
        if (getActivity() != null) {

            this.dias = dias;

            pagerAdapter = new CalendarioPagerAdapter(getActivity().getSupportFragmentManager(), this.dias, this, findTodayIndex());
        }
    }

    /**
     * The filter index comes from the saved preference, defaulting to SEM_FILTRO. When args are
     * given, their "selected" value replaces it entirely, also defaulting to SEM_FILTRO. An
     * out-of-range index leaves the static filterType as it was, possibly null, and buildUrl then
     * treats null as UNIVERSIDADE. A passed Bundle is modified in place.
     */
    public static CalendarioFragment newInstance(final Bundle args) {
        Log.d(TAG, "Creating instance..");

        CalendarioFragment fragment = new CalendarioFragment();

        int selectedIndex = AppPreferences.getInt("calendar_last_selected", TabelaSetupType.SEM_FILTRO.ordinal());

        if (args != null) {
            selectedIndex = args.getInt("selected", TabelaSetupType.SEM_FILTRO.ordinal());
        }

        if (selectedIndex >= 0 && selectedIndex < TabelaSetupType.values().length) {
            filterType = TabelaSetupType.values()[selectedIndex];
        }

        Bundle nArgs;
        if (args == null) {
            nArgs = new Bundle();
        } else {
            nArgs = args;
        }

        String url = buildUrl(filterType);
        nArgs.putString("URL_KEY", url);

        fragment.setLoaderArguments(nArgs, KnConstants.LoaderIds.CALENDARIO.ordinal());

        return fragment;

    }

    /**
     * viewPager and tabLayout are set in onCreateView, so any call with a view present can use
     * them.
     */
    private void setEmptyVisibility(int visibility) {

        View inflated = getView();

        if (inflated != null) {
            View view = inflated.findViewById(R.id.calendario_empty);
            if (view != null) {
                view.setVisibility(visibility);
            }
            // The empty view takes the place of the days an earlier filter left in the pager.
            viewPager.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            // The tabs copy the pager's visibility, so both hide and show together.
            tabLayout.setVisibility(viewPager.getVisibility());
        }

    }

    private void setLoadingVisibility(int visibility) {

        View inflated = getView();

        if (inflated != null) {

            View view = inflated.findViewById(R.id.calendario_loading);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Refreshing the title on each resume picks up a filter changed while the fragment was in the
     * background.
     */
    @Override
    public void onResume() {
        updateTitle();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflated = inflater.inflate(R.layout.calendario_fragment, container, false);
        viewPager = (ViewPager) inflated.findViewById(R.id.calendario_view_pager);
        // Keeps up to four day pages on each side of the current one alive, so more of them stay
        // registered for refreshFragments to update.
        viewPager.setOffscreenPageLimit(4);

        int color = AppPreferences.getAccentColor(getActivity());

        int barsColor = ColorUtils.getBarColor(AppPreferences.getThemeColor(getActivity().getApplicationContext()));

        tabLayout = (TabLayout) inflated.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(barsColor);
        tabLayout.setSelectedTabIndicatorColor(color);
        // Unselected tab text uses the whiteDisabled color and the selected tab uses the accent
        // color, matching the indicator.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), color);

        return inflated;
    }


    /**
     * Saves first, using the filterType that showFilterDialog already set, then reloads with the
     * dialog's setupType, then retitles.
     */
    @Override
    public void onFilterChanged(TabelaSetupType setupType, int activeTabTitleResId) {
        saveSelectedFilter();

        this.setupContent(setupType, activeTabTitleResId);
        updateTitle();
    }

    /**
     * Results that arrive after the fragment is detached are dropped. A non-empty list is shown
     * directly. An empty result under MODALIDADE falls back to the locally known days for the
     * stored sport, if the calendar sport list contains it. Every path that does not return ends
     * by showing the empty view.
     */
    @Override
    public void onDiasLoaded(List<Dia> dias) {

        if (isAdded() && !isDetached()) {

            if (dias != null && !dias.isEmpty()) {

                setupAdapter(dias);

                updatePager();

                setLoadingVisibility(View.GONE);
                return;

            } else if (filterType == TabelaSetupType.MODALIDADE) {
                String modSelected = AppPreferences.getString("settings_mod_calendar_selected", "-1");

                // The membership check uses the CALENDARIO page list, and only then is the model
                // looked up.
                if (ModalidadeHelper.getInstance(PageSelector.CALENDARIO).contains(modSelected)) {
                    Modalidade modalidade = ModalidadeHelper.getInstance(PageSelector.CALENDARIO).findById(modSelected);

                    if (modalidade != null) {
                        this.dias = DiaHelper.getInstance().getDiasByModalidade(modalidade.mId);
                    } else {
                        this.dias = new ArrayList<>();
                    }

                    // The adapter and pager are rebuilt even for an empty fallback list, so pages
                    // from the previous filter are cleared before the empty view appears.
                    setupAdapter(this.dias);

                    updatePager();

                    setLoadingVisibility(View.GONE);

                    if (this.dias != null && !this.dias.isEmpty()) {
                        return;
                    }

                } else {
                    setLoadingVisibility(View.GONE);
                }

            } else {

                setLoadingVisibility(View.GONE);
            }
            // Reached by every empty case, including a MODALIDADE fallback that produced no days.
            setEmptyVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty array is parsed by the task, and an empty array shows the empty view at once.
     * For a null array, GINASIO restarts the task in fetch mode through loadCalendarUrl,
     * UNIVERSIDADE and MODALIDADE run the task with no JSON, and every other type shows the empty
     * view.
     */
    @Override
    protected void onDataLoaded(JSONArray json) {
        if (json != null) {
            if (json.length() > 0) {
                loadCalendarJson(json, filterType);
            } else {
                setLoadingVisibility(View.GONE);
                setEmptyVisibility(View.VISIBLE);
            }
        } else {

            if (filterType == TabelaSetupType.GINASIO) {

                loadCalendarUrl("justanemptyurlwontbeused", filterType);
            } else if (filterType == TabelaSetupType.UNIVERSIDADE || filterType == TabelaSetupType.MODALIDADE) {
                loadCalendarJson(null, filterType);
            } else {
                setLoadingVisibility(View.GONE);
                setEmptyVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Positions 0, 1, 2 and 4 open the filter dialog for university, sport, gym and division.
     * Position 3 switches to SEM_FILTRO and loads at once without a dialog, and any other position
     * is ignored.
     */
    public void onTabChanged(int position) {

        if (!skipNextSelection) {
            if (position == 2) {
                showFilterDialog(TabelaSetupType.GINASIO);
            } else if (position == 0) {
                showFilterDialog(TabelaSetupType.UNIVERSIDADE);
            } else if (position == 1) {
                showFilterDialog(TabelaSetupType.MODALIDADE);
            } else if (position == 3) {
                filterType = TabelaSetupType.SEM_FILTRO;
                saveSelectedFilter();
                updateTitle();

                // This is the same URL buildUrl produces for SEM_FILTRO.
                String url = "https://scores.example/index.php?r=site/resultados&eventoID=selected_evento_id&json_=true";
                url = url.replace("selected_evento_id", EventoHelper.getEventoId());
                loadCalendarUrl(url, TabelaSetupType.SEM_FILTRO);
            } else if (position == 4) {
                showFilterDialog(TabelaSetupType.DIVISAO);
            }
        } else {
            skipNextSelection = false;
        }
    }


}
