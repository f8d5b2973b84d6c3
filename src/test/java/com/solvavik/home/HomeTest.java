package com.solvavik.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavik.ServerTest;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.sobre.SobreActivity;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends ServerTest {

    private static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> home.findViewById(R.id.home_loading).getVisibility() == View.GONE);
        return home;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** J4: the user's live game with each score beside its team, the running countdown, and the empty state. */
    @Test
    public void homeShowsLiveGameCountdownAndEmptyState() {
        loadEvent("13");
        // 2 days, 2 h, 2 min and 30 s before the start (2019-05-31 08:00:00).
        server.setNow("2019-05-29 05:57:30");
        HomeActivity home = openHome();
        View main = home.findViewById(R.id.home_main);
        assertEquals(View.VISIBLE, main.getVisibility());

        // Live game 307: Universidade do Vale (team 1) leads Universidade do Mar (team 2) 30 x 28.
        LinearLayout live = home.findViewById(R.id.home_live_games_layout);
        assertEquals(1, live.getChildCount());
        View row = live.getChildAt(0);
        assertEquals("Universidade do Vale", text(row, R.id.home_game_row_uni_1));
        assertEquals("30", text(row, R.id.home_game_row_uni_1_value));
        assertEquals("Universidade do Mar", text(row, R.id.home_game_row_uni_2));
        assertEquals("28", text(row, R.id.home_game_row_uni_2_value));

        assertEquals(View.VISIBLE, home.findViewById(R.id.home_info).getVisibility());
        assertEquals("2", text(main, R.id.home_info_remaining_day));
        assertEquals("2", text(main, R.id.home_info_remaining_hour));
        assertEquals("2", text(main, R.id.home_info_remaining_min));
        String sec = text(main, R.id.home_info_remaining_sec);
        assertTrue(sec, Integer.parseInt(sec) > 15 && Integer.parseInt(sec) <= 30);
        waitUntil(() -> !text(main, R.id.home_info_remaining_sec).equals(sec));

        // An event the server has no data for.
        AppPreferences.setEventoId(context(), "99");
        HomeActivity empty = openHome();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.home_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.home_main).getVisibility());
        assertEquals(empty.getString(R.string.home_empty, empty.getString(R.string.app_name)), text(empty.findViewById(R.id.home_empty).getRootView(), R.id.home_empty));
    }

    @Test
    public void menuEntryStartsItsScreen() {
        loadEvent("13");
        HomeActivity home = openHome();
        shadowOf(home).clickMenuItem(R.id.menu_sobre);
        Activity next = follow(home);
        assertTrue(next instanceof SobreActivity);
    }
}
