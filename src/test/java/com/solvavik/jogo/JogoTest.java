/*
 * Exercises the game detail screen under Robolectric for game 307, and for game 311 where
 * isolation is checked. It covers the header score, the info, statistics, players and comments
 * tabs, the timed refresh and the player dialog. open mimics the list screens: it fetches the
 * schedule, copies the matching row into the extras, launches from a bare FragmentActivity and
 * follows the started intent. showTab waits for the pager's four pages before switching, because
 * the pager fills after the game loads. Timed refreshes are set off by moving the main looper's
 * clock past the refresh interval stored in preferences.
 */
package com.solvavik.jogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.ServerTest;
import com.solvavik.activity.jogo.CommentsFragment;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogo.PlayerStatsFragment;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.DisplayJogo;
import com.solvavik.network.HttpFetcher;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.signin.SignInService;
import com.solvavik.uni2019.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A game's detail screen, from a game of the schedule list (307, basketball, in progress). */
public class JogoTest extends ServerTest {

    @Before
    public void setUp() {
        loadEvent(null);
    }

    /** Opens the game as the lists do: its id and its list row in the extras. */
    private static JogoActivity open(String jogoId) {
        // Fetches the schedule of event 1 and parses each entry with DisplayJogo.fromJson, the
        // same parsing the list rows use.
        JSONArray games = new HttpFetcher().fetchJsonArray(
                "https://scores.example/index.php?r=site/resultados&eventoID=1&json_=true");
        Bundle extras = new Bundle();
        for (int i = 0; i < games.length(); i++) {
            DisplayJogo jogo = DisplayJogo.fromJson(games.optJSONObject(i));
            // When no row matches, the extras stay empty and the game opens without them. If
            // several rows match, the last one wins.
            if (jogoId.equals(jogo.mJogoId)) {
                extras.putSerializable("jogo_id", jogo.mJogoId);
                extras.putSerializable("jogo_display", jogo);
            }
        }
        // A bare FragmentActivity acts as the launching list, so follow can take the intent that
        // start records on it.
        Activity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JogoActivity.start(list, extras, null);
        return follow(list);
    }

    private static void showTab(JogoActivity a, int position) {
        ViewPager pager = a.findViewById(R.id.jogo_detalhes_view_pager);
        // Layout runs on every poll so the pager can take its adapter and create its pages as the
        // game loads.
        waitUntil(() -> {
            layout(a);
            // Four pages: 0 info, 1 statistics, 2 players, 3 comments, as the tests below use
            // them.
            return pager.getAdapter() != null && pager.getAdapter().getCount() == 4;
        });
        // false skips the smooth scroll so the page becomes current at once. The layout after it
        // creates that page's views.
        pager.setCurrentItem(position, false);
        layout(a);
    }

    @Test
    public void gameShowsScoreInfoStatisticsAndComments() {
        // The property gives the profile that sign-in will use when the not-logged button is
        // pressed further on.
        System.setProperty(SignInService.USER_PROPERTY, "Ana Prado|ana@example.com|u-ana");
        JogoActivity a = open("307");
        waitUntil(() -> "Basquete Masculino - Divisão Principal".equals(text(a, R.id.title)));
        assertEquals("Universidade do Vale", text(a, R.id.jogo_row_uni_1_title));
        assertEquals("Universidade do Mar", text(a, R.id.jogo_row_uni_2_title));
        assertEquals("30", text(a, R.id.jogo_row_goal_1));
        assertEquals("28", text(a, R.id.jogo_row_goal_2));

        showTab(a, 0);
        assertEquals("Ginásio Poliesportivo", text(a, R.id.local_desc));
        showTab(a, 1);
        LinearLayout stats = a.findViewById(R.id.jogo_estatistica_progress_content);
        // One child per mark row: Pontos, Rebotes and Assistências for this game.
        assertEquals(3, stats.getChildCount());
        assertEquals("Pontos", ((TextView) stats.getChildAt(0).findViewById(R.id.item)).getText().toString());
        showTab(a, 3);
        // Pressing the sign-in button in the comments tab signs in with the profile set above,
        // after which the game's single comment loads.
        a.findViewById(R.id.jogo_comentario_not_logged_btn).performClick();
        RecyclerView list = a.findViewById(R.id.jogo_comentario_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A layout pass is needed before the first row has a view holder to read.
        layout(a);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Que jogo!", ((TextView) row.findViewById(R.id.jogo_comentario_row_texto)).getText().toString());
        assertEquals("Rafael Lima", ((TextView) row.findViewById(R.id.jogo_comentario_row_nome)).getText().toString());

        // A comment posted here comes back in this game's comments.
        ((EditText) a.findViewById(R.id.jogo_comentario_insert_edt)).setText("Vai, Vale!");
        // The image acts as the send button. The wait for a second row shows the comment was
        // stored for this game and listed again.
        a.findViewById(R.id.jogo_comentario_insert_img).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    /** A timed refresh that gets no answer stops the spinner and lets the user pull again. */
    @Test
    public void aFailedRefreshStopsTheSpinner() {
        AppPreferences.setRefreshTime(context(), 15);
        JogoActivity a = open("307");
        // The score is read first so the refresh below is the timed one, not the initial load.
        waitUntil(() -> "30".equals(text(a, R.id.jogo_row_goal_1)));
        // Repoints the server property at a loopback port so that the timed refresh gets no
        // answer.
        System.setProperty("solvavik.server", "http://127.0.0.1:1");
        // Sixteen seconds of looper time passes the 15 s interval set above, so exactly one timed
        // refresh fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_layout);
        waitUntil(() -> !swipe.isRefreshing());
        // The layout must stay enabled after the failure so that the user can pull to refresh
        // again.
        assertTrue(swipe.isEnabled());
    }

    /** The player and comment pages of two games, made one after the other, each keep their own game. */
    @Test
    public void pagesOfTwoGamesKeepTheirOwnGame() {
        signIn("Ana Prado|ana@example.com|u-ana");
        // The 311 pages are made after the 307 pages but before those are attached. If newInstance
        // kept its game in state shared across instances, the 307 pages would show game 311.
        Fragment players = PlayerStatsFragment.newInstance(detail("307"));
        Fragment comments = CommentsFragment.newInstance("307", false);
        PlayerStatsFragment.newInstance(detail("311"));
        CommentsFragment.newInstance("311", false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches both pages right away, so their views exist on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, players)
                .add(android.R.id.content, comments).commitNow();
        assertEquals("Universidade do Vale", text(players.requireView(), R.id.jogo_estatistica_atleta_uni_1));
        RecyclerView list = comments.requireView().findViewById(R.id.jogo_comentario_list);
        waitUntil(() -> list.getAdapter() != null);
        // Game 307 has one comment, the same count the first test sees before posting.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static DetailedJogo detail(String jogoId) {
        // Fetches one game's live detail and parses it into the DetailedJogo that the player page
        // takes.
        return DetailedJogo.fromJSON(new HttpFetcher().fetchJsonObject(
                "https://backend.example/index.php?r=site/tempoReal&jogoID=" + jogoId + "&json_=true"));
    }

    /** Each statistics row's bars as "team 1 %-team 2 %". */
    private static List<String> bars(JogoActivity a) {
        LinearLayout stats = a.findViewById(R.id.jogo_estatistica_progress_content);
        List<String> bars = new ArrayList<>();
        for (int i = 0; i < stats.getChildCount(); i++) {
            // Each row is searched separately because every row uses the same progressA and
            // progressB ids. A lookup from the parent would only ever find the first row's bars.
            bars.add(((ProgressBar) stats.getChildAt(i).findViewById(R.id.progressA)).getProgress() + "-"
                    + ((ProgressBar) stats.getChildAt(i).findViewById(R.id.progressB)).getProgress());
        }
        return bars;
    }

    /** The automatic reload rebuilds the statistics: each row keeps its own bars (all rows share the bars' ids). */
    @Test
    public void statisticsBarsKeepTheirValuesAfterAReload() {
        AppPreferences.setRefreshTime(context(), 15);
        JogoActivity a = open("307");
        showTab(a, 1);
        View shown = a.findViewById(R.id.jogo_estatistica_progress_content);
        // Pontos 30 x 28, Rebotes 3 x 0, Assistências 0 x 0.
        List<String> expected = Arrays.asList("51-48", "100-0", "0-0");
        assertEquals(expected, bars(a));
        // Passing the 15 s interval fires the automatic reload, which rebuilds the statistics tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // A new content view instance shows that the rebuild has happened. Reading the bars before
        // it would only check the old view again.
        waitUntil(() -> a.findViewById(R.id.jogo_estatistica_progress_content) != shown);
        showTab(a, 1);
        assertEquals(expected, bars(a));
    }

    /** The dialog hides "previous" on the team's first player and "next" on its last. */
    @Test
    public void playerDialogWalksTheTeamWithinItsEnds() {
        JogoActivity a = open("307");
        showTab(a, 2);
        TextView team = a.findViewById(R.id.jogo_estatistica_atleta_uni_1);
        // Clicking team 1's header selects that team's players.
        team.performClick();
        layout(a);
        // White on the dark red of Universidade do Vale.
        assertEquals(Color.WHITE, team.getCurrentTextColor());
        RecyclerView players = a.findViewById(R.id.jogo_estatistica_atletas_list);
        assertEquals(2, players.getAdapter().getItemCount());
        players.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The dialog is added to the activity's own manager under jogador_dialog, and its view
        // exists only some time after the fragment does.
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("jogador_dialog") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("jogador_dialog");
        waitUntil(() -> dialog.getView() != null);
        View d = dialog.getView();
        TextView name = d.findViewById(R.id.estatisticas_atleta_nome);
        assertEquals("Heitor Moura", name.getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.estatistica_dialog_previous).getVisibility());
        // The first player shows only "next".
        assertEquals(View.VISIBLE, d.findViewById(R.id.estatistica_dialog_next).getVisibility());

        d.findViewById(R.id.estatistica_dialog_next).performClick();
        assertEquals("João Teixeira", name.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.estatistica_dialog_previous).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.estatistica_dialog_next).getVisibility());
        // João's points, not Heitor's: the marks follow the player.
        RecyclerView marks = d.findViewById(R.id.jogo_estatistica_jogador_dialog_list);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) marks.getAdapter();
        RecyclerView.ViewHolder points = adapter.createViewHolder(marks, 0);
        adapter.bindViewHolder(points, 0);
        // 12 is the second player's points. This proves the marks are rebound when the dialog
        // moves to another player.
        assertEquals("12", ((TextView) points.itemView.findViewById(R.id.estatistica_value)).getText().toString());

        d.findViewById(R.id.estatistica_dialog_previous).performClick();
        assertEquals("Heitor Moura", name.getText().toString());
        // Going back shows the first player again and restores "next".
        assertEquals(View.VISIBLE, d.findViewById(R.id.estatistica_dialog_next).getVisibility());
    }
}
