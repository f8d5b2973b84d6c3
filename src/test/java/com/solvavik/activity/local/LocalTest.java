/*
 * Tests LocalActivity, which shows the event's places in four tabs from gyms to partners, with
 * university 11 selected. One test expands the first gym's row and uses its button to open the
 * schedule for that gym, then reads each day's games with CalendarioTest's helpers. The other
 * recreates the activity and checks that the gyms tab still holds the gyms.
 */
package com.solvavik.activity.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.ServerTest;
import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.activity.calendario.CalendarioTest;
import com.solvavik.uni2019.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The places of the event; a gym opens the schedule of its games. */
public class LocalTest extends ServerTest {

    @Test
    public void placesByKindAndAGymOpensItsSchedule() {
        loadEvent("11");
        // The adapter is read with no wait, since the event data was loaded beforehand.
        LocalActivity a = Robolectric.buildActivity(LocalActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.local_view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Ginásios", pager.getAdapter().getPageTitle(0));
        assertEquals("Parceiros", pager.getAdapter().getPageTitle(3));
        layout(a);
        // The tag FragmentPagerAdapter gives page 0, the gyms.
        Fragment gyms = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        RecyclerView list = gyms.getView().findViewById(R.id.local_item_list);
        assertEquals(3, list.getAdapter().getItemCount());

        // Open "Ginásio Municipal" (gym 41, courts 1 and 2) and ask for its games: the games of both courts.
        list.getChildAt(0).findViewById(R.id.local_row_collapsed_layout).performClick();
        // Laid out again so the row's expanded part exists before its button is clicked.
        layout(a);
        list.getChildAt(0).findViewById(R.id.local_row_expanded_btn_1).performClick();
        // The places screen finishes itself when it opens the schedule.
        assertTrue(a.isFinishing());
        CalendarioActivity schedule = follow(a);
        // The schedule loads the games of both courts before its rows are read.
        CalendarioTest.waitForGames(schedule);
        assertEquals("Calendário: Ginásio Municipal", text(schedule, R.id.title));
        assertEquals(View.GONE, schedule.findViewById(R.id.calendario_empty).getVisibility());
        // Futsal 301 (court 1) and 302 (court 2) on 31 May, 315 on 1 June, 304, 303 and 320 on 2 June.
        assertEquals(3, CalendarioTest.pager(schedule).getAdapter().getCount());
        assertEquals("[Universidade do Vale x Universidade Solar, Universidade do Mar x Universidade da Serra]",
                CalendarioTest.rows(schedule, 0).toString());
        assertEquals("[Universidade do Porto Novo x Universidade dos Lagos]", CalendarioTest.rows(schedule, 1).toString());
        assertEquals("[Universidade Solar x Universidade da Serra, Universidade do Vale x Universidade do Mar, "
                + "Universidade dos Lagos x Universidade do Porto Novo]", CalendarioTest.rows(schedule, 2).toString());
    }

    /** Made again by the system (a rotation), each tab keeps its kind of place. */
    @Test
    public void tabsKeepTheirKindWhenMadeAgain() {
        loadEvent("11");
        // recreate() destroys and rebuilds the activity as a configuration change would, and the
        // pager's fragments return from saved state.
        LocalActivity a = Robolectric.buildActivity(LocalActivity.class).setup().recreate().get();
        ViewPager pager = a.findViewById(R.id.local_view_pager);
        layout(a);
        Fragment gyms = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        // Still three gyms; a restored page that lost its kind would show a different tab's count.
        assertEquals(3, ((RecyclerView) gyms.getView().findViewById(R.id.local_item_list)).getAdapter().getItemCount());
    }
}
