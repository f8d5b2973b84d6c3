/*
 * Drives CalendarioActivity against EventServer's sample event with university 11 selected,
 * checking each day as a ViewPager tab, each day's games as RecyclerView rows, the filter menu
 * with its dialogs, and today's tab. open builds the activity, then waitForGames waits until the
 * loading view is gone and lays the screen out, so the day fragments and their rows exist. pager,
 * rows and waitForGames are public because LocalTest reuses them on the schedule that a gym opens.
 * Row counts come from created child views, so they depend on ServerTest's 4000 px layout height
 * holding every row of a day.
 */
package com.solvavik.activity.calendario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.ServerTest;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The schedule by day, its filters and today's tab. */
public class CalendarioTest extends ServerTest {

    @Before
    public void setUp() {
        // Selects university 11 and loads the event before each test, as the app's start would.
        loadEvent("11");
    }

    /** Opens the schedule as JogosActivity/LocalViewHolder do and waits for its games. */
    private static CalendarioActivity open(Intent intent) {
        CalendarioActivity a = Robolectric.buildActivity(CalendarioActivity.class, intent).setup().get();
        waitForGames(a);
        return a;
    }

    public static void waitForGames(CalendarioActivity a) {
        // The loading view turning GONE is the sign that the games have arrived from the
        // real-thread load.
        waitUntil(() -> a.findViewById(R.id.calendario_loading).getVisibility() == View.GONE);
        layout(a);
    }

    public static ViewPager pager(Activity a) {
        return a.findViewById(R.id.calendario_view_pager);
    }

    /** The list of one day's page. */
    private static RecyclerView day(CalendarioActivity a, int position) {
        // The tag FragmentPagerAdapter gives its pages, such as "android:switcher:<pager id>:2"; a
        // page that was never created is null and fails on the next line.
        Fragment page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager(a).getId() + ":" + position);
        return page.getView().findViewById(R.id.calendario_list);
    }

    /** Each row of a day as "team 1 x team 2" (or the sport of a game without teams). */
    public static List<String> rows(CalendarioActivity a, int position) {
        RecyclerView list = day(a, position);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row with team titles is a match; a row without them is read from the generic
            // layout's sport name, such as "Atletismo Feminino".
            TextView uni1 = row.findViewById(R.id.jogo_row_uni_1_title);
            rows.add(uni1 != null ? uni1.getText() + " x " + ((TextView) row.findViewById(R.id.jogo_row_uni_2_title)).getText()
                    : ((TextView) row.findViewById(R.id.jogo_row_generic_mod)).getText().toString());
        }
        // Every item must have a created view, so a layout too short for all the rows fails here
        // instead of undercounting.
        assertEquals(list.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    @Test
    public void scheduleShowsEachDaysGamesAndOpensAGame() {
        CalendarioActivity a = open(new Intent(context(), CalendarioActivity.class));
        assertEquals("Calendário", text(a, R.id.title));
        assertEquals(View.GONE, a.findViewById(R.id.calendario_empty).getVisibility());
        // One tab per day with games: 31 May, 1 June and 2 June.
        assertEquals(3, pager(a).getAdapter().getCount());
        assertEquals(7, rows(a, 0).size());
        assertEquals(7, rows(a, 1).size());
        // 2 June, by time: 304 and 312 at 09:00, 319 (athletics) at 10:00, 303 and 313 at 11:00, 320 at 14:00.
        List<String> sunday = rows(a, 2);
        assertEquals(6, sunday.size());
        assertEquals("Atletismo Feminino", sunday.get(2));
        assertEquals("Universidade dos Lagos x Universidade do Porto Novo", sunday.get(5));

        // Row 5 of the 2 June page is game 320, the last one by time; clicking it starts
        // JogoActivity with that id.
        day(a, 2).getChildAt(5).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JogoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("320", next.getSerializableExtra("jogo_id"));
    }

    /** The schedule reads the device clock: its package is instrumented so that the test sets it. */
    @Test
    @Config(instrumentedPackages = "com.solvavik.activity.calendario")
    public void todaysTabIsLabelledAndShownFirst() throws Exception {
        // Noon on 1 June in the default time zone is the second of the three days, so today's tab
        // is at position 1.
        SystemClock.setCurrentTimeMillis(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2019-06-01 12:00").getTime());
        CalendarioActivity a = open(new Intent(context(), CalendarioActivity.class));
        assertEquals("Hoje", pager(a).getAdapter().getPageTitle(1));
        assertNotEquals("Hoje", pager(a).getAdapter().getPageTitle(0));
        // Today's tab is also the page selected on opening.
        assertEquals(1, pager(a).getCurrentItem());
    }

    /** Counts of each day's games, e.g. "[7, 7, 6]". */
    private static String counts(CalendarioActivity a) {
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < pager(a).getAdapter().getCount(); i++) {
            counts.add(rows(a, i).size());
        }
        return counts.toString();
    }

    /** Picks a filter type in the menu and, but for "all", an option of its dialog. */
    private static void filter(CalendarioActivity a, int type, int option) {
        // Type positions as the titles below show them: 0 university, 1 sport, 2 place, 3 all, 4
        // division.
        shadowOf(a).clickMenuItem(R.id.action_filtrar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, type, type);
        // The type click brings up the option dialog; idling shows it before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        // A negative option means no second dialog, which is how "all" (type 3) is picked.
        if (option >= 0) {
            // The option dialog is a DialogFragment added under the tag "tabela_tag".
            DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("tabela_tag");
            ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, option, option);
        }
        // Each choice reloads the games, so this waits for the loading view again and lays out
        // anew.
        waitForGames(a);
    }

    /** Each filter type shows its games by day; the last choice is stored and is where the next opening starts. */
    @Test
    public void eachFilterShowsItsGamesAndTheChoiceIsKept() {
        CalendarioActivity a = open(new Intent(context(), CalendarioActivity.class));
        filter(a, 0, 4);
        assertEquals("Calendário: Universidade dos Lagos", text(a, R.id.title));
        // University 11 plays one game on each of the three days.
        assertEquals("[1, 1, 1]", counts(a));
        filter(a, 4, 0);
        assertEquals("Calendário: Divisão Principal", text(a, R.id.title));
        assertEquals("[5, 4, 4]", counts(a));
        // A gym of three courts, fetched court by court: their games merge in time order.
        filter(a, 2, 2);
        assertEquals("Calendário: Centro Aquático e Atlético", text(a, R.id.title));
        assertEquals("[3, 4, 3]", counts(a));
        assertEquals("[Atletismo Feminino, Universidade do Vale x Universidade Solar, Universidade do Mar x Universidade da Serra]",
                rows(a, 0).toString());
        // Type "all" clears the filter: plain title and the full counts 7, 7 and 6.
        filter(a, 3, -1);
        assertEquals("Calendário", text(a, R.id.title));
        assertEquals("[7, 7, 6]", counts(a));
        filter(a, 1, 3);
        // The sport picked as option 3 is stored by its id, here 204, next to the ordinal of the
        // filter type.
        assertEquals("204", AppPreferences.getString("settings_mod_calendar_selected", ""));
        assertEquals(TabelaSetupType.MODALIDADE.ordinal(), AppPreferences.getInt("calendar_last_selected", -1));

        // A fresh open reads both stored values and starts filtered on Vôlei without using the
        // menu.
        CalendarioActivity again = open(new Intent(context(), CalendarioActivity.class));
        assertEquals("Calendário: Vôlei", text(again, R.id.title));
        assertEquals("[2, 2, 2]", counts(again));
    }
}
