/*
 * Shows the results of one event for a modality. newInstance puts the results request for a
 * modality id into the loader arguments of BaseJsonFragment, and onDataLoaded parses the reply
 * into a JogoEspecifico whose infos become ViewPager pages tied to the TabLayout. The toolbar
 * title and header icon come from the modality that ModalidadeHelper finds by that id. The options
 * menu shows an add-to-calendar action only for a game on the current page that has not started,
 * and choosing it opens a calendar insert prefilled with that game.
 */
package com.solvavik.activity.jogoespecifico;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.activity.jogo.GameInfoFragment;
import com.solvavik.general.KnApplication;
import com.solvavik.general.KnConstants;
import com.solvavik.util.CalendarHelper;
import com.solvavik.utils.ColorUtils;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.base.BaseJsonFragment;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.JogoEspecifico;
import com.solvavik.models.Modalidade;
import com.solvavik.uni2019.R;

import java.util.Calendar;

import org.json.JSONObject;

public class JogoEspecificoFragment extends BaseJsonFragment {

    private static final String LOG_TAG = "b";

    private ViewPager viewPager;

    private JogoEspecificoPagerAdapter pagerAdapter;
    /**
     * Keeps the first parsed result that had infos; later non-empty loads do not replace it.
     */
    private JogoEspecifico jogoEspecifico = null;
    /**
     * The game on the current page when the menu was last built; onOptionsItemSelected reads it,
     * so the calendar action relies on onCreateOptionsMenu having run first.
     */
    private DetailedJogo detailedJogo = null;

    private TabLayout tabLayout;

    /**
     * The title starts as the app name and becomes the modality name plus its sex display name
     * (e.g. "Futsal" and "Masculino" give "Futsal Masculino"), or "" when no modality matches; if
     * the lookup throws, the app name stays. Only a JogoEspecificoActivity host gets a title.
     */
    private void updateTitle() {
        Activity act = getActivity();
        if (act instanceof JogoEspecificoActivity) {
            String modNome = KnApplication.getAppString(R.string.app_name);
            try {
                Modalidade mod = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.FULL).findById(modalidadeId);
                modNome = mod != null ? mod.mNome : "";
                if (mod != null && mod.mSexo != null) {
                    modNome += " " + mod.mSexo.mNomeExibicao;
                }
            } catch (Exception ex) {
            }
            ((JogoEspecificoActivity) act).setToolbarTitle(modNome);
        }
    }

    private void setupTabs(JogoEspecifico je) {
        // Each entry of je.mInfos becomes one page, using the activity's fragment manager.
        pagerAdapter = new JogoEspecificoPagerAdapter(getActivity().getSupportFragmentManager(), je.mInfos, jogoEspecifico);
        viewPager.setAdapter(pagerAdapter);

        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(viewPager);
    }

    private void hideLoading() {
        View v = getView().findViewById(R.id.jogo_especifico_especial_loading);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    private void showEmpty() {
        View v = getView().findViewById(R.id.jogo_especifico_especial_empty);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static, so every instance shares it: each newInstance call overwrites it, and updateTitle
     * and applyHeaderIcon read whichever id was set last.
     */
    private static String modalidadeId;

    public static JogoEspecificoFragment newInstance(String modalidadeId) {
        Log.d(LOG_TAG, "Creating fragment...");
        JogoEspecificoFragment.modalidadeId = modalidadeId;

        Bundle bundle = new Bundle();
        // The modality id replaces the {ID} placeholder in the request template, and the result is
        // stored in the loader arguments together with the JOGO_ESPECIFICO loader id.
        String url = "https://results.example/index.php?r=site/resultados&evtModID={ID}&json_=true".replace("{ID}", modalidadeId);
        Log.d(LOG_TAG, "URL " + url);
        bundle.putString("URL_KEY", url);
        JogoEspecificoFragment fragment = new JogoEspecificoFragment();
        fragment.setLoaderArguments(bundle, KnConstants.LoaderIds.JOGO_ESPECIFICO.ordinal());

        return fragment;
    }

    private void applyHeaderIcon(View v) {
        if (v != null) {
            View imgLayout = v.findViewById(R.id.jogo_especifico_especial_img_layout);
            if (imgLayout != null) {
                imgLayout.setBackgroundColor(ColorUtils.parseColor(AppPreferences.getPrimaryColor(getActivity())));
            }
            imgLayout.setVisibility(View.GONE);
            ImageView img = (ImageView) v.findViewById(R.id.jogo_especifico_especial_img);
            if (img != null) {
                Modalidade mod = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.FULL).findById(modalidadeId);
                if (mod != null) {
                    // Modality ids "20" and "38" get their own icons; any other id gets the
                    // generic sportsicon, as does a modality that is not found.
                    int imgResource = R.drawable.sportsicon;
                    if ("20".equals(mod.mModalidadeId)) {
                        imgResource = R.drawable.icone_natacao;
                    }
                    else if ("38".equals(mod.mModalidadeId)) {
                        imgResource = R.drawable.icone_atletismo;
                    }

                    img.setBackgroundResource(imgResource);
                }
                else {
                    img.setBackgroundResource(R.drawable.sportsicon);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume, when getActivity can be checked against
        // JogoEspecificoActivity.
        updateTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.jogo_especifico_especial, container, false);

        // Register the screen view
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((KnApplication) activity.getApplication()).trackScreen(getActivity(), "Disputa");
        }

        viewPager = (ViewPager) v.findViewById(R.id.jogo_especifico_especial_view_pager);
        // Keeps up to two pages on each side of the current one alive instead of rebuilding them
        // on swipe.
        viewPager.setOffscreenPageLimit(2);
        int indicatorColor = AppPreferences.getAccentColor(getActivity());
        int tabsColor = ColorUtils.parseColor(AppPreferences.getPrimaryColor(getActivity()));

        tabLayout = (TabLayout) v.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(tabsColor);
        tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        // Unselected tabs use whiteDisabled and the selected tab matches the accent indicator.
        tabLayout.setTabTextColors(
            ContextCompat.getColor(getContext(), R.color.whiteDisabled), // Unselected
            indicatorColor); // Selected

        applyHeaderIcon(v);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem calendarItem = menu.findItem(R.id.action_add_calendar);
        boolean canCalendar = CalendarHelper.canUseCalendar(getContext());

        boolean isNotStarted = false;
        boolean validDate = false;

        // Before data arrives pagerAdapter is null, so the calendar item stays hidden and
        // detailedJogo is not set.
        if (pagerAdapter != null &&
            pagerAdapter.getCount() > 0 ) {
            // Only a GameInfoFragment page can supply the not-started flag and the game; any other
            // page type leaves both flags false.
            Fragment current = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (current instanceof GameInfoFragment) {
                GameInfoFragment f = (GameInfoFragment) current;
                isNotStarted = f.isNotStarted();
                detailedJogo = f.getCurrentJogo();
                validDate = CalendarHelper.isValidDate(detailedJogo.getDate());
            }
        }

        // All three conditions must hold, e.g. a game that has already started hides the item even
        // when its date is valid.
        if (isNotStarted && canCalendar && validDate) {
            calendarItem.setVisible(true);
        }
        else {
            calendarItem.setVisible(false);
        }
    }

    @Override
    protected void onDataLoaded(JSONObject json) {
        hideLoading();
        if (json != null &&
            json.length() > 0) {
            // Trace: a first load with infos sets jogoEspecifico and builds tabs; a later load
            // whose infos are null or empty clears it and shows the empty view; a later load with
            // infos keeps the earlier result.
            JogoEspecifico je = JogoEspecifico.fromJson(json);
            if (je != null) {
                if (jogoEspecifico == null) {
                    jogoEspecifico = je;
                }
                if (je.mInfos == null ||
                    je.mInfos.size() == 0) {
                    jogoEspecifico = null;
                }
            }
            if (jogoEspecifico != null) {
                setupTabs(jogoEspecifico);
            }
            else {
                showEmpty();
            }

            // Force update
            Activity activity = getActivity();
            if (activity != null) {
                // Rebuilds the menu so onCreateOptionsMenu re-checks the calendar item now that
                // pages may exist.
                activity.invalidateOptionsMenu();
            }
        }
        else {
            showEmpty();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null detailedJogo means no game page was found when the menu was built, so the item
        // falls through to super.
        if (item.getItemId() == R.id.action_add_calendar && detailedJogo != null) {
            // Calendar appointment
            Calendar beginTime = Calendar.getInstance();
            beginTime.setTime(detailedJogo.getDate());
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(detailedJogo.getDate());
            // The event lasts one hour from the game's date, e.g. a start at 18:00 ends at 19:00.
            endTime.add(Calendar.HOUR, 1);
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                    .putExtra(CalendarContract.Events.TITLE, CalendarHelper.getEventTitle(null, detailedJogo))
                    .putExtra(CalendarContract.Events.DESCRIPTION, CalendarHelper.getEventDescription(null, detailedJogo))
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, GinasioHelper.getInstance().getName(detailedJogo.mGinasioId))
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_FREE)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // No calendar application available to handle the intent
            }

            return true;
        }
        // Nothing to do, leave it to the super class
        return super.onOptionsItemSelected(item);
    }
}
