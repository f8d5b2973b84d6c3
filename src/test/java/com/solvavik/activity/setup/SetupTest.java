/*
 * Drives the two setup screens against the server kept by ServerTest: the event chooser, whose
 * pages are events and whose click loads that event and opens home, and the university carousel,
 * whose continue, placeholder and no-support paths are checked. The results are read from stored
 * preferences and from the participation the server records. Each test first fixes the stored
 * state with loadEvent, builds the activity through Robolectric, acts on its views and then reads
 * next() for the activity started after it. show serves the carousel tests and needs a set-up
 * activity, since it reads the pager's adapter.
 */
package com.solvavik.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.solvavik.ServerTest;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Universidade;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.EventoHelper;
import com.solvavik.utils.RequestHelper;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Choosing the event and the university. */
public class SetupTest extends ServerTest {

    /** Swipes the universities carousel to the page of the given university. */
    @SuppressWarnings("unchecked")
    private static void show(ViewPager pager, String universidadeId) {
        // The cast holds for the carousel pager of SetupActivity; after each move show reads what
        // the adapter reports as selected, not the page index.
        ScalingPageAdapter<Universidade> adapter = (ScalingPageAdapter<Universidade>) pager.getAdapter();
        int start = pager.getCurrentItem();
        // The carousel starts on a random page, maybe near its end: then it is swiped backwards.
        int step = start + 20 < adapter.getCount() ? 1 : -1;
        // At most 20 pages are tried: with 100 pages a start of 5 walks forward over pages 5 to
        // 24, while a start of 90 gives 110, not below 100, so it walks back from 90 down to 71.
        for (int i = 0; i < 20; i++) {
            // Passing false skips the smooth scroll, so the page changes at once; the always-true
            // waitUntil returns after its first pass and is called for that pass before the
            // selected item is read.
            pager.setCurrentItem(start + i * step, false);
            waitUntil(() -> true);
            if (adapter.getSelectedItem().mId.equals(universidadeId)) {
                return;
            }
        }
        // Reached when none of the pages tried holds the id, so a wrong id fails the test here
        // instead of going on with another university.
        throw new AssertionError("no page for " + universidadeId);
    }

    /** The event chooser, for a user of the first event who supports no university (home asks with the stored university). */
    private static SetupSelectActivity openEventChooser() {
        // -999 is the value the no-support button stores (see the last test); the event data and
        // the stored event id are then cleared, so the chooser opens with no event chosen.
        loadEvent("-999");
        RequestHelper.clearEventoData(EVENTO_ID);
        AppPreferences.setEventoId(context(), "");
        return Robolectric.buildActivity(SetupSelectActivity.class).setup().get();
    }

    @Test
    public void choosingAnEventLoadsItAndOpensHome() {
        SetupSelectActivity activity = openEventChooser();
        ViewPager pager = activity.findViewById(R.id.setup_select_view_pager);
        CircleIndicator indicator = activity.findViewById(R.id.indicator);
        // Two events come from the server, and the indicator draws one child per page, so both
        // counts must match.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(pager.getAdapter().getCount(), indicator.getChildCount());

        // The second event's page, selected and clicked.
        pager.setCurrentItem(1, false);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", here
        // item 1 for the second page; the click goes to the page's own view.
        View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView();
        assertEquals("Copa Universitária de Inverno 2019", text(page, R.id.setup_select_title));
        page.performClick();

        // Its own data is loaded: its universities, not the first event's.
        assertEquals(HomeActivity.class.getName(), next(activity));
        // The helpers hold global state, so these lookups show the load replaced the first event's
        // universities rather than adding to them.
        assertEquals("2", EventoHelper.getEventoId());
        assertNotNull(UniversidadeHelper.getInstance().getById("21"));
        assertNull(UniversidadeHelper.getInstance().getById("11"));
        // Home shows it: its name and its live game (402).
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home fills its views only once its loading view turns GONE, so the test polls for that
        // before reading the title and the live list.
        waitUntil(() -> home.findViewById(R.id.home_loading).getVisibility() == View.GONE);
        assertEquals("Copa Universitária de Inverno 2019", text(home, R.id.home_info_title));
        ViewGroup live = home.findViewById(R.id.home_live_games_layout);
        assertEquals("Universidade do Planalto", text(live.getChildAt(0), R.id.home_game_row_uni_1));
    }

    /** A tap on the page beside the shown one chooses the tapped event. */
    @Test
    public void tappingTheNeighbourPageChoosesItsEvent() {
        SetupSelectActivity activity = openEventChooser();
        ViewPager pager = activity.findViewById(R.id.setup_select_view_pager);
        // Layout is needed before the current item and the page views can be read; the chooser
        // then sits on page 1, making page 0 its neighbour.
        layout(activity);
        assertEquals(1, pager.getCurrentItem());

        // Page 0 is not the current page, yet its click still chooses its own event, event 1.
        activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView().performClick();

        assertEquals(HomeActivity.class.getName(), next(activity));
        assertEquals("1", EventoHelper.getEventoId());
    }

    @Test
    public void continueStoresTheUniversityRegistersAndOpensHome() throws Exception {
        // Unlike the chooser tests, no university is given here, so the carousel decides it.
        loadEvent(null);
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        show(activity.findViewById(R.id.setup_view_pager), "12");

        activity.findViewById(R.id.setup_continue_btn).performClick();

        assertEquals(HomeActivity.class.getName(), next(activity));
        assertEquals("12", AppPreferences.getUniversidadeId(context()));
        String userId = AppPreferences.getUserId(context());
        // The participation reaches the server after home has started, so the test polls for it
        // under the user id the app stored.
        waitUntil(() -> server.participation(userId) != null);
        JSONObject participation = server.participation(userId);
        // The server keeps the university id as a number, while the preference keeps it as text.
        assertEquals(12, participation.getInt("universidadeID"));
        // "Vou participar do evento" was left unticked.
        assertFalse(participation.getBoolean("ativo"));
    }

    @Test
    public void thePlaceholderCannotBeConfirmed() {
        loadEvent(null);
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.setup_view_pager);
        View continueButton = activity.findViewById(R.id.setup_continue_btn);

        // -1 is the carousel's placeholder page, which keeps continue disabled; a real university
        // such as 13 enables it.
        show(pager, "-1");
        assertFalse(continueButton.isEnabled());
        show(pager, "13");
        assertTrue(continueButton.isEnabled());
    }

    @Test
    public void notSupportingStoresTheNeutralChoiceWithoutParticipation() {
        loadEvent(null);
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();

        // The no-support button skips the carousel, stores -999 and leaves no participation on the
        // server.
        activity.findViewById(R.id.setup_nao_torcer).performClick();

        assertEquals(HomeActivity.class.getName(), next(activity));
        assertEquals("-999", AppPreferences.getUniversidadeId(context()));
        assertNull(server.participation(AppPreferences.getUserId(context())));
    }
}
