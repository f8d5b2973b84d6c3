/*
 * Checks the home screen under Robolectric: the live game rows, the countdown to the event start,
 * the empty state, the shortcut to a followed athlete and the menu. openHome builds the activity
 * and blocks until the loading view is GONE, which every test needs before it reads any view.
 * Preferences written before a launch (the university, the event, the followed athlete) decide
 * what the next home shows. The countdown runs on java.util.Timer threads, so
 * oneCountdownRunsAtATime counts threads named Timer- to prove that a reload replaces its timer
 * and that destroy ends it.
 */
package com.solvavik.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.solvavik.ServerTest;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.sobre.SobreActivity;
import com.solvavik.models.JogadorBusca;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class HomeTest extends ServerTest {

    private static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The loading view turning GONE is the signal that the event data has been applied to the
        // screen.
        waitUntil(() -> home.findViewById(R.id.home_loading).getVisibility() == View.GONE);
        return home;
    }

    /** The first live game row: team 1, its score, team 2, its score. */
    private static void assertLiveGame(HomeActivity home, String... expected) {
        // Only the first child of the live games layout is read. The four texts are compared as
        // one list, so a failure shows every value side by side.
        View row = ((LinearLayout) home.findViewById(R.id.home_live_games_layout)).getChildAt(0);
        assertEquals(Arrays.asList(expected), Arrays.asList(text(row, R.id.home_game_row_uni_1),
                text(row, R.id.home_game_row_uni_1_value), text(row, R.id.home_game_row_uni_2),
                text(row, R.id.home_game_row_uni_2_value)));
    }

    /** The user's live games with each score beside its team, the running countdown, and the empty state. */
    @Test
    public void homeShowsLiveGameCountdownAndEmptyState() {
        loadEvent("13");
        // 2 days, 2 h, 2 min and 30 s before the start (2019-05-31 08:00:00).
        server.setNow("2019-05-29 05:57:30");
        HomeActivity home = openHome();
        View main = home.findViewById(R.id.home_main);
        assertEquals(View.VISIBLE, main.getVisibility());

        // The countdown, ticking every second.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_info).getVisibility());
        assertEquals("2", text(main, R.id.home_info_remaining_day));
        assertEquals("2", text(main, R.id.home_info_remaining_hour));
        assertEquals("2", text(main, R.id.home_info_remaining_min));
        String sec = text(main, R.id.home_info_remaining_sec);
        // The countdown starts with 30 s left on its last field. A reading above 15 and at most 30
        // allows up to 15 s to pass before it is read. parseInt also fails the test if the field
        // holds no number.
        assertTrue(sec, Integer.parseInt(sec) > 15 && Integer.parseInt(sec) <= 30);
        // Waiting for the seconds to change proves the countdown ticks rather than showing a fixed
        // value.
        waitUntil(() -> !text(main, R.id.home_info_remaining_sec).equals(sec));

        // Live game 307: Universidade do Vale (team 1) leads Universidade do Mar (team 2) 30 x 28.
        assertLiveGame(home, "Universidade do Vale", "30", "Universidade do Mar", "28");
        // Live game 311: Universidade Solar (team 1) trails Universidade da Serra (team 2) 0 x 1 in sets.
        AppPreferences.setUniversidadeId(context(), "14");
        HomeActivity serra = openHome();
        assertLiveGame(serra, "Universidade Solar", "0", "Universidade da Serra", "1");
        // The whole row takes the user's university colour.
        View row = ((LinearLayout) serra.findViewById(R.id.home_live_games_layout)).getChildAt(0);
        // The row's background must be a plain ColorDrawable, or the cast fails.
        assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) row.getBackground()).getColor());

        // An event the server has no data for.
        AppPreferences.setEventoId(context(), "99");
        HomeActivity empty = openHome();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.home_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.home_main).getVisibility());
        // The empty text is the home_empty string formatted with the app name.
        assertEquals(empty.getString(R.string.home_empty, empty.getString(R.string.app_name)), text(empty, R.id.home_empty));
    }

    /** The countdown threads now running. */
    private static Set<Thread> timers() {
        // java.util.Timer names its threads Timer- followed by a number unless given a name.
        // isAlive drops timers that have finished. A new set is returned on every call, so callers
        // may remove from it freely.
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) {
                timers.add(t);
            }
        }
        return timers;
    }

    /** A reload runs its countdown in place of the one before, and leaving home ends it. */
    @Test
    public void oneCountdownRunsAtATime() {
        loadEvent("13");
        server.setNow("2019-05-29 05:57:30");
        // A snapshot of the timers already running, taken before home starts, is subtracted later
        // so that only this home's timers are counted.
        Set<Thread> before = timers();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil(() -> controller.get().findViewById(R.id.home_loading).getVisibility() == View.GONE);
        Set<Thread> first = timers();
        first.removeAll(before);
        // Exactly one countdown thread must have started.
        assertEquals(1, first.size());

        // Pausing and resuming reloads home, which starts a fresh countdown.
        controller.pause().resume();
        waitUntil(() -> controller.get().findViewById(R.id.home_loading).getVisibility() == View.GONE);
        // Counting happens only after the first timer has died; counting earlier could see both
        // the old thread and the new one.
        waitUntil(() -> !first.iterator().next().isAlive());
        Set<Thread> second = timers();
        second.removeAll(before);
        assertEquals(1, second.size());

        // Destroying home must end its last countdown thread too.
        controller.pause().stop().destroy();
        waitUntil(() -> !second.iterator().next().isAlive());
    }

    /** The followed athlete (as the statistics screen stores it) opens on the statistics' athlete tab. */
    @Test
    public void followedAthleteOpensTheirStatistics() {
        loadEvent("13");
        // These three keys are the ones the statistics screen's follow button writes.
        AppPreferences.putString(context(), "atleta_acompanhar", "520");
        AppPreferences.putString(context(), "atleta_acompanhar_name", "Ana Almeida");
        AppPreferences.putString(context(), "atleta_acompanhar_uni", "Universidade do Vale");
        HomeActivity home = openHome();

        // The statistics shortcut opens the followed athlete rather than the statistics screen's
        // default tab.
        home.findViewById(R.id.home_estatistica_all).performClick();

        JogadorBusca jogador = (JogadorBusca) shadowOf(home).getNextStartedActivity().getSerializableExtra("jogador");
        assertEquals("520", jogador.getJogadorID());
        // evtUniID 101 is not among the stored preferences, so home resolves it itself before
        // starting statistics.
        assertEquals("101", jogador.getEvtUniID());
    }

    @Test
    public void menuEntryStartsItsScreen() {
        loadEvent("13");
        HomeActivity home = openHome();
        shadowOf(home).clickMenuItem(R.id.menu_sobre);
        // follow returns the activity that home just started.
        Activity next = follow(home);
        assertTrue(next instanceof SobreActivity);
    }
}
