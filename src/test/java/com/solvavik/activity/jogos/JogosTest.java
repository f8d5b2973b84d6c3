/*
 * Tests JogosActivity, the list of games in progress, against EventServer with university 11
 * selected. open waits until the list has an adapter and the swipe layout has stopped refreshing,
 * then lays out so the rows exist. The interval stored with AppPreferences.setRefreshTime drives
 * the timed reload. JogosActivity.start chooses between the live list and CalendarioActivity from
 * the aoVivoEnabled flag in the stored event data.
 */
package com.solvavik.activity.jogos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvavik.ServerTest;
import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.general.EventoData;
import com.solvavik.general.KnDatabase;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

/** The live games list, its refresh, and where the live games entry leads. */
public class JogosTest extends ServerTest {

    private static JogosActivity open() {
        JogosActivity a = Robolectric.buildActivity(JogosActivity.class).setup().get();
        // Both conditions are needed: the adapter can be set before the first load has ended.
        waitUntil(() -> list(a).getAdapter() != null && !swipe(a).isRefreshing());
        layout(a);
        return a;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.jogos_list);
    }

    private static SwipeRefreshLayout swipe(Activity a) {
        return a.findViewById(R.id.swipe_layout);
    }

    /** The games in progress with their scores; a row opens the game. */
    @Test
    public void liveGamesShowTheirScoresAndOpenTheGame() {
        loadEvent("11");
        // An interval of 0 turns the timed reload off, so no refresh starts while the rows are
        // checked.
        AppPreferences.setRefreshTime(context(), 0);
        JogosActivity a = open();
        // Three games are in progress.
        assertEquals(3, list(a).getAdapter().getItemCount());
        View row = list(a).getChildAt(0);
        assertEquals("Basquete Masculino", text(row, R.id.jogo_row_modalidade));
        assertEquals("Universidade do Vale", text(row, R.id.jogo_row_uni_1_title));
        assertEquals("30", text(row, R.id.jogo_row_goal_1));
        assertEquals("Universidade do Mar", text(row, R.id.jogo_row_uni_2_title));
        assertEquals("28", text(row, R.id.jogo_row_goal_2));

        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JogoActivity.class.getName(), next.getComponent().getClassName());
        // The top row is game 307, and its id is passed as the extra.
        assertEquals("307", next.getSerializableExtra("jogo_id"));
    }

    /** The list reloads on its own after the interval set in the settings, and not when it is off. */
    @Test
    public void autoRefreshFollowsTheSetting() {
        loadEvent("11");
        AppPreferences.setRefreshTime(context(), 30);
        JogosActivity a = open();
        // The main looper's clock is moved on, not real time: after 29 of the 30 s the reload is
        // not yet due.
        shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS);
        assertFalse(swipe(a).isRefreshing());
        // Runs the next scheduled task, moving the clock to it; that is the reload due at 30 s,
        // which turns the indicator on.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(swipe(a).isRefreshing());
        waitUntil(() -> !swipe(a).isRefreshing());
        assertEquals(3, list(a).getAdapter().getItemCount());

        AppPreferences.setRefreshTime(context(), 0);
        // A second activity with the interval at 0: a full minute passes with no refresh.
        JogosActivity off = open();
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertFalse(swipe(off).isRefreshing());
    }

    /** With live games off for the event, the live games entry opens the schedule. */
    @Test
    public void liveModeOffOpensTheSchedule() throws Exception {
        loadEvent("11");
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JogosActivity.start(host, null);
        // With the flag as loaded, start opens the live list.
        assertEquals(JogosActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Sets aoVivoEnabled to false in the stored event JSON, then clears EventoData's entry for
        // the event so the next start reads the changed data.
        JSONObject dados = new JSONObject(KnDatabase.getInstance().getEventoDados(EVENTO_ID));
        dados.getJSONObject("evento").put("aoVivoEnabled", false);
        KnDatabase.getInstance().saveEventoDados(EVENTO_ID, dados.toString());
        EventoData.clear(EVENTO_ID);
        JogosActivity.start(host, null);
        assertEquals(CalendarioActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
