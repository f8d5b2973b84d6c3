/*
 * Hosts the schedule fragment and a filter dialog. onCreate adds CalendarioFragment under
 * "calendario_tag" only when none is registered, so a recreated activity keeps the restored
 * fragment instead of stacking a second one. The filter menu item opens a list dialog whose titles
 * come from FILTER_TITLES. The tapped index goes unchanged to the fragment, so the array order
 * must match the fragment's tab positions.
 */
package com.solvavik.activity.calendario;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

/**
 * The schedule screen. Its extras ("selected": a TabelaSetupType ordinal) go to the fragment; the
 * filter menu item offers the filter types in the fragment's tab order (university, sport, gym,
 * all, division) and hands the chosen position to CalendarioFragment.onTabChanged.
 */
public class CalendarioActivity extends KnActivity {
    private static final String TAG = CalendarioActivity.class.getSimpleName();

    /** Titles of the filter types, indexed by CalendarioFragment's tab positions. */
    private static final int[] FILTER_TITLES = {R.string.label_universidade, R.string.label_modalidade,
            R.string.calendario_filtro_ginasio, R.string.calendario_filtro_todos, R.string.label_divisao};

    /**
     * Opens the schedule with the given extras copied into the intent. A null activity does
     * nothing, and launch failures are only logged, so callers never see them.
     */
    public static void start(Activity activity, Bundle extras) {
        if (activity != null) {
            Intent i = new Intent(activity, CalendarioActivity.class);
            if (extras != null) {
                i.putExtras(extras);
            }
            try {
                activity.startActivity(i);
                // The fade pair must follow startActivity to replace this launch's default
                // transition.
                activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageUrl("www.games-portal.example/juca/calendario");
        setupLayout();
        if (getSupportFragmentManager().findFragmentByTag("calendario_tag") == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, CalendarioFragment.newInstance(getIntent().getExtras()), "calendario_tag")
                    .commit();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The filter item is made visible on every menu preparation, before the base class
        // prepares the rest.
        menu.findItem(R.id.action_filtrar).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filtrar) {
            showFilterTypes();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFilterTypes() {
        // Each resource id is resolved in order, so dialog entry i is FILTER_TITLES[i]; tapping
        // the fourth entry (all), for example, gives position 3.
        String[] titles = new String[FILTER_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(FILTER_TITLES[i]);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.action_filtrar)
                .setItems(titles, (dialog, which) -> onFilterTypeChosen(which))
                .show();
    }

    private void onFilterTypeChosen(int position) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("calendario_tag");
        // The instanceof test also covers a missing fragment, and in that case the choice is
        // dropped.
        if (fragment instanceof CalendarioFragment) {
            ((CalendarioFragment) fragment).onTabChanged(position);
        }
    }
}
