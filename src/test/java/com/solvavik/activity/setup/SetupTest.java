package com.solvavik.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvavik.ServerTest;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.models.Universidade;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.EventoHelper;
import com.solvavik.utils.RequestHelper;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J2 (choose the event) and J3 (choose the university). */
public class SetupTest extends ServerTest {

    /** Swipes the universities carousel to the page of the given university. */
    @SuppressWarnings("unchecked")
    private static void show(ViewPager pager, String universidadeId) {
        ScalingPageAdapter<Universidade> adapter = (ScalingPageAdapter<Universidade>) pager.getAdapter();
        int start = pager.getCurrentItem();
        // The carousel starts on a random page, maybe near its end: then it is swiped backwards.
        int step = start + 20 < adapter.getCount() ? 1 : -1;
        for (int i = 0; i < 20; i++) {
            pager.setCurrentItem(start + i * step, false);
            waitUntil(() -> true);
            if (adapter.getSelectedItem().mId.equals(universidadeId)) {
                return;
            }
        }
        throw new AssertionError("no page for " + universidadeId);
    }

    @Test
    public void choosingAnEventLoadsItAndOpensHome() {
        loadEvent(null);
        RequestHelper.clearEventoData(EVENTO_ID);
        AppPreferences.setEventoId(context(), "");
        SetupSelectActivity activity = Robolectric.buildActivity(SetupSelectActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.setup_select_view_pager);
        CircleIndicator indicator = activity.findViewById(R.id.indicator);
        assertEquals(pager.getAdapter().getCount(), indicator.getChildCount());

        pager.getChildAt(0).performClick();

        assertEquals(HomeActivity.class.getName(), next(activity));
        assertEquals(EVENTO_ID, EventoHelper.getEventoId());
    }

    @Test
    public void continueStoresTheUniversityRegistersAndOpensHome() throws Exception {
        loadEvent(null);
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        show(activity.findViewById(R.id.setup_view_pager), "12");

        activity.findViewById(R.id.setup_continue_btn).performClick();

        assertEquals(HomeActivity.class.getName(), next(activity));
        assertEquals("12", AppPreferences.getUniversidadeId(context()));
        String userId = AppPreferences.getUserId(context());
        waitUntil(() -> server.participation(userId) != null);
        JSONObject participation = server.participation(userId);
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

        show(pager, "-1");
        assertFalse(continueButton.isEnabled());
        show(pager, "13");
        assertTrue(continueButton.isEnabled());
    }

    @Test
    public void notSupportingStoresTheNeutralChoiceWithoutParticipation() {
        loadEvent(null);
        SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();

        activity.findViewById(R.id.setup_nao_torcer).performClick();

        assertEquals(HomeActivity.class.getName(), next(activity));
        assertEquals("-999", AppPreferences.getUniversidadeId(context()));
        assertNull(server.participation(AppPreferences.getUserId(context())));
    }
}
