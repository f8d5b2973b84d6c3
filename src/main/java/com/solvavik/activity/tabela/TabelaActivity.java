/*
 * Hosts the table screen. onCreate only creates TabelaFragment, or takes it back from saved state.
 * The fragment is placed under "tabela_setup_tag" from onPrepareOptionsMenu, which also shows or
 * hides the filter action depending on whether filtering is enabled for the TABELA page. When
 * filtering is on, the first visit shows a one-time calendar tutorial instead of the table. The
 * filter action and back both look the fragment up by tag, and back closes an open filter before
 * leaving the screen.
 */
package com.solvavik.activity.tabela;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.solvavik.general.KnActivity;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;

public class TabelaActivity extends KnActivity {

    /** Which filter the table/calendar opens with. The ordinal is persisted, so keep this order. */
    public enum TabelaSetupType { UNIVERSIDADE, MODALIDADE, GINASIO, SEM_FILTRO, DIVISAO }

    private static final String TAG = TabelaActivity.class.getSimpleName();
    private TabelaFragment tabelaFragment;

    public static void start(Activity activity, Bundle params) {
        if (activity != null) {
            Intent intent = new Intent(activity, TabelaActivity.class);
            if (params != null)
                intent.putExtras(params);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageUrl("www.eventos.example/juca/tabela");
        setupLayout();
        Log.d(TAG, "onCreate TabelaActivity");
        // The fragment is created here (or taken back from the restored state) but added only from
        // onPrepareOptionsMenu.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("tabela_setup_tag");
        // The instanceof check covers both a missing fragment and a tag held by some other
        // fragment type; both cases get a new instance.
        tabelaFragment = restored instanceof TabelaFragment ? (TabelaFragment) restored : TabelaFragment.newInstance();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_filtrar);
        // This runs on each menu preparation, so each call where the table path is taken commits
        // another replace of the same fragment.
        boolean showFilter = isFilterEnabled(ModalidadeHelper.PageSelector.TABELA);
        item.setVisible(showFilter);
        if (showFilter) {
            showFilterTutorialOrFragment();
        } else {
            showTabelaFragment();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_filtrar) {

            applyFilter();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void applyFilter() {

        // Looking the fragment up by tag means the toggle reaches only a fragment that has
        // actually been added, not the unadded instance from onCreate.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tabela_setup_tag");
        if (fragment instanceof TabelaFragment){
            ((TabelaFragment)fragment).toggleFilter();
        }
    }

    /**
     * Package-visible so that code outside this class, such as the tutorial listener, can place
     * the table.
     */
    final void showTabelaFragment() {
        if (tabelaFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, tabelaFragment, "tabela_setup_tag").commit();
        }
    }

    // Shows the calendar tutorial once; afterwards the table is shown directly
    private void showFilterTutorialOrFragment() {
        // The learned flag is stored before the tutorial is shown, so the tutorial appears at most
        // once even if the screen closes during it.
        if (!AppPreferences.getBoolean("settings_tabela_learned", false)){
            AppPreferences.putBoolean("settings_tabela_learned", true);

            View target1 = findViewById(R.id.showcase_view_notification_calendar);

            TapTargetView.showFor(this,
                    TapTarget.forView(target1, getString(R.string.sc_calendar_desc))
                    .transparentTarget(true)
                    .outerCircleColorInt(ColorUtils.getShowcaseColor())
                    .cancelable(false), new TabelaShowcaseListener(this));
        }else{
            showTabelaFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // While the filter panel is visible, back only closes the panel; otherwise the normal back
        // handling runs.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tabela_setup_tag");
        if (fragment instanceof TabelaFragment){
            TabelaFragment tabelaFragment = (TabelaFragment) fragment;
            if (tabelaFragment.isFilterVisible()){
                tabelaFragment.toggleFilter();
                return;
            }
        }

        super.onBackPressed();
    }
}
