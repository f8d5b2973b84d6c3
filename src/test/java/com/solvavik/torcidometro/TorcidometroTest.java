/*
 * Robolectric tests for the fan-count screen. Each calls loadEvent("11"), builds the activity and
 * waits for its bar rows before it reads texts or widths. The first checks the total, the top
 * three, the order of the rows and what the share action sends. The second adds twenty
 * registrations through HttpFetcher and checks each bar's width against the scaling formula. The
 * third feeds a hand-made JSON array straight into the fragment's onDataLoaded to show how empty
 * and non-numeric counts appear.
 */
package com.solvavik.torcidometro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.solvavik.ServerTest;
import com.solvavik.activity.torcidometro.TorcidometroActivity;
import com.solvavik.activity.torcidometro.TorcidometroFragment;
import com.solvavik.network.HttpFetcher;
import com.solvavik.uni2019.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.time.Duration;

public class TorcidometroTest extends ServerTest {

    /** The total, the top three and one bar per university, highest first; share sends the page. */
    @Test
    public void showsFanCountsAndShares() {
        loadEvent("11");
        TorcidometroActivity activity = Robolectric.buildActivity(TorcidometroActivity.class).setup().get();
        // The rows appear after setup returns, so the test waits for all six before it reads any
        // of them.
        LinearLayout bars = barsOf(activity, 6);
        // Advances the main looper's clock five seconds, so tasks posted with a delay run before
        // the count texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("550", text(activity, R.id.torcidometro_total_value));
        assertEquals("180", text(activity, R.id.torcidometro_title_1));
        assertEquals("140", text(activity, R.id.torcidometro_title_2));
        assertEquals("95", text(activity, R.id.torcidometro_title_3));
        assertEquals("Universidade do Mar", text(bars.getChildAt(0), R.id.torcidometro_progress_universidade_title));
        assertEquals("Universidade do Porto Novo", text(bars.getChildAt(5), R.id.torcidometro_progress_universidade_title));
        assertEquals("30", text(bars.getChildAt(5), R.id.torcidometro_progress_universidade_value));

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share starts a chooser, and the SEND intent it wraps travels in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("www.events.example/games/torcidometro", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Bars scale to the highest count over 190 dp, with 30 dp as the least. */
    @Test
    public void barWidthsAreProportionalWithAFloor() {
        loadEvent("11");
        // 20 more fans for UNIMAR: 200 is now the highest count, and 30 fans fall under the least width.
        for (int i = 0; i < 20; i++) {
            // The test expects each of the twenty distinct userIDs to add one fan to university
            // 13, which lifts the top count from 180 to 200; each request is checked, because a
            // failed one would throw every expected width off.
            HttpFetcher fetcher = new HttpFetcher();
            fetcher.fetch("https://backend.example/?r=appuser/cadastrar&json={\"userID\":\"u" + i
                    + "\",\"eventoID\":1,\"universidadeID\":13,\"ativo\":true}");
            assertFalse(fetcher.hasError());
        }
        TorcidometroActivity activity = Robolectric.buildActivity(TorcidometroActivity.class).setup().get();
        LinearLayout bars = barsOf(activity, 6);
        float dp = activity.getResources().getDisplayMetrics().density;
        int[] counts = {200, 140, 95, 60, 45, 30};
        for (int i = 0; i < counts.length; i++) {
            // Integer arithmetic in this order: multiply, divide, then apply the floor. At density
            // 1, bar 0 is 190*200/200 = 190, bar 1 is 190*140/200 = 133, and bar 5 is 190*30/200 =
            // 28, which the floor raises to 30.
            int expected = Math.max(Math.round(190 * dp) * counts[i] / 200, Math.round(30 * dp));
            assertEquals("bar " + i, expected, bars.getChildAt(i).findViewById(R.id.progress).getLayoutParams().width);
        }
    }

    /** A count the server leaves empty or not a number counts as 0, in the top three and the bars alike. */
    @Test
    public void aCountThatIsNotANumberCountsAsZero() throws Exception {
        loadEvent("11");
        TorcidometroActivity activity = Robolectric.buildActivity(TorcidometroActivity.class).setup().get();
        barsOf(activity, 6);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("torcidometro_tag");
        // getDeclaredMethod with setAccessible reaches onDataLoaded even if it is not public, so
        // the server is bypassed.
        Method onDataLoaded = TorcidometroFragment.class.getDeclaredMethod("onDataLoaded", JSONArray.class);
        onDataLoaded.setAccessible(true);
        // org.json accepts single-quoted strings. The entries hold one count of 40, one empty
        // count and one count of "n/d".
        onDataLoaded.invoke(fragment, new JSONArray("[{'evtUniID':'101','torcida':'40'},{'evtUniID':'103','torcida':''},"
                + "{'evtUniID':'104','torcida':'n/d'}]"));
        // The test expects nine rows after the call, three more than the six that were there
        // before it.
        LinearLayout bars = barsOf(activity, 9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("40", text(activity, R.id.torcidometro_title_1));
        assertEquals("0", text(activity, R.id.torcidometro_title_3));
        // The row keeps the server's raw "n/d" text, while the top three counts it as 0.
        assertEquals("n/d", text(bars.getChildAt(8), R.id.torcidometro_progress_universidade_value));
    }

    /**
     * Returns the container only once it holds exactly count rows.
     */
    private static LinearLayout barsOf(TorcidometroActivity activity, int count) {
        LinearLayout bars = activity.findViewById(R.id.torcidometro_progress_content);
        waitUntil(() -> bars.getChildCount() == count);
        return bars;
    }
}
