/*
 * Tests JogoEspecificoActivity, which shows a sport as races with ranked athletes instead of team
 * games. The activity is reached the way the lists reach it: a bare FragmentActivity makes the
 * static start call, and follow builds the started activity from its intent, so the extras keys
 * are exercised too. One test reads the swimming races from EventServer. The other feeds the
 * fragment race data directly and checks the calendar insert intent built for the race still to
 * come.
 */
package com.solvavik.activity.jogoespecifico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.ServerTest;
import com.solvavik.uni2019.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** One special-UI sport's races and athletes, and its calendar action. */
public class JogoEspecificoTest extends ServerTest {

    @Before
    public void setUp() {
        // No university is selected; these screens don't need one.
        loadEvent(null);
    }

    /** Opens the sport as the lists do for a swimming or athletics game. */
    private static JogoEspecificoActivity open(String evtModId, String sportId) {
        // Both ids go in as Serializable strings under the keys the activity reads.
        Bundle extras = new Bundle();
        extras.putSerializable("jogo_especifico_modalidade_id", sportId);
        extras.putSerializable("jogo_especifico_modalidade_evt_id", evtModId);
        // A plain host activity used only to call start; follow builds from the intent it records.
        Activity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JogoEspecificoActivity.start(list, extras);
        return follow(list);
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.jogo_especifico_especial_view_pager);
    }

    @Test
    public void swimmingShowsItsRacesWithRankedAthletes() {
        JogoEspecificoActivity a = open("206", "20");
        // The adapter is set only when the races arrive, so its presence marks the load as done.
        waitUntil(() -> pager(a).getAdapter() != null);
        assertEquals("Natação Masculino", text(a, R.id.title));
        JogoEspecificoPagerAdapter adapter = (JogoEspecificoPagerAdapter) pager(a).getAdapter();
        // Three pages; the titles of pages 1 and 2 are races.
        assertEquals(3, adapter.getCount());
        assertEquals("100m livre", adapter.getPageTitle(1));
        assertEquals("50m borboleta", adapter.getPageTitle(2));

        // Selecting page 1 without animation and then laying out creates that page's fragment
        // view.
        pager(a).setCurrentItem(1, false);
        layout(a);
        ListView athletes = adapter.getItem(1).getView().findViewById(R.id.jogo_especifico_especial_item_list);
        // Binds row 0 straight through the adapter with no recycled view, instead of reading the
        // ListView's children.
        View first = athletes.getAdapter().getView(0, null, athletes);
        // In this list the jogador_uni field holds the athlete's place, here 1.
        assertEquals("1", text(first, R.id.jogo_especifico_jogador_uni));
        assertEquals("Tiago Duarte", text(first, R.id.jogo_especifico_jogador_atleta));
        assertEquals("55.87s", text(first, R.id.jogo_especifico_jogador_valor));
        assertEquals("Centro Aquático e Atlético",
                text(adapter.getItem(1).getView(), R.id.local_desc));
    }

    /** A race not started yet: the menu item opens the calendar's insert screen filled with it. */
    @Test
    public void addCalendarInsertsTheNextRace() throws Exception {
        // A calendar app that answers ACTION_INSERT on the events URI, so the package manager can
        // resolve the insert intent.
        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "calendar.app";
        calendar.activityInfo.name = "calendar.app.Insert";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI), calendar);
        // A sport with no races yet, so the races below are the ones shown.
        JogoEspecificoActivity a = open("999", "20");
        // The empty view shows that the sport's own load has finished with no races before other
        // data is fed in.
        waitUntil(() -> a.findViewById(R.id.jogo_especifico_especial_empty).getVisibility() == View.VISIBLE);

        // Two days ahead, so the race has not started; seconds and milliseconds are dropped so the
        // formatted text parses back to exactly this value (12:34:56.789 becomes 12:34:00.000).
        long start = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2);
        start -= start % 60000;
        String data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(start);
        JogoEspecificoFragment fragment =
                (JogoEspecificoFragment) a.getSupportFragmentManager().findFragmentByTag("jogo_especifico_tag");
        // The first race is finished at gym 5 and the second is scheduled at gym 41; only the
        // second may fill the insert.
        fragment.onDataLoaded(new JSONObject("{\"infos\":["
                + "{\"nome\":\"100m livre\",\"data\":\"2019-06-01 09:00:00\",\"status\":\"Finalizado\",\"ginasioId\":\"5\",\"jogadores\":[]},"
                + "{\"nome\":\"50m borboleta\",\"data\":\"" + data + "\",\"status\":\"Agendado\",\"ginasioId\":\"41\",\"jogadores\":[]}]}"));
        // The menu is made again on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_add_calendar).isVisible());

        shadowOf(a).clickMenuItem(R.id.action_add_calendar);
        // The started intent is read without starting any activity for it.
        Intent insert = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        // The begin time is the race's date; the end below is one hour later.
        assertEquals(start, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(start + TimeUnit.HOURS.toMillis(1), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("50m borboleta", insert.getStringExtra(CalendarContract.Events.TITLE));
        // The location is the name of gym 41, taken from the loaded event data.
        assertEquals("Ginásio Municipal", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }
}
