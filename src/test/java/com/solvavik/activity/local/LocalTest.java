package com.solvavik.activity.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.ServerTest;
import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.activity.calendario.CalendarioTest;
import com.solvavik.uni2019.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J13: the places of the event; a gym opens the schedule of its games. */
public class LocalTest extends ServerTest {

    @Test
    public void placesByKindAndAGymOpensItsSchedule() {
        loadEvent("11");
        LocalActivity a = Robolectric.buildActivity(LocalActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.local_view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Ginásios", pager.getAdapter().getPageTitle(0));
        assertEquals("Parceiros", pager.getAdapter().getPageTitle(3));
        layout(a);
        Fragment gyms = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        RecyclerView list = gyms.getView().findViewById(R.id.local_item_list);
        assertEquals(3, list.getAdapter().getItemCount());

        // Open "Ginásio Poliesportivo" (court 3) and ask for its games.
        list.getChildAt(1).findViewById(R.id.local_row_collapsed_layout).performClick();
        layout(a);
        list.getChildAt(1).findViewById(R.id.local_row_expanded_btn_1).performClick();
        assertTrue(a.isFinishing());
        CalendarioActivity schedule = follow(a);
        CalendarioTest.waitForGames(schedule);
        assertEquals("Calendário: Ginásio Poliesportivo", text(schedule, R.id.title));
        // Futsal Feminino 314 and Basquete 305 on 31 May, Basquete 306 and 307 on 1 June.
        assertEquals(2, CalendarioTest.pager(schedule).getAdapter().getCount());
        assertEquals("[Universidade dos Lagos x Universidade do Porto Novo, Universidade do Vale x Universidade Solar]",
                CalendarioTest.rows(schedule, 0).toString());
        assertEquals("[Universidade Solar x Universidade do Mar, Universidade do Vale x Universidade do Mar]",
                CalendarioTest.rows(schedule, 1).toString());
    }
}
