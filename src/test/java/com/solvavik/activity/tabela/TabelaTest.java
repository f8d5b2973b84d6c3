/*
 * Opens the tables screen for event data loaded with university 11 and checks what it renders: the
 * phase pages of the chosen sport, their game rows and group standings, the filter of sex, sport
 * and division with the choice it stores, and the hint shown on the first visit. Helpers find the
 * pager, wait until its phases are loaded and laid out, fetch a page's fragment view by its
 * FragmentPagerAdapter tag, pick popup menu entries and flatten rows into strings. The last two
 * tests build TabelaJogoAdapter by hand from DisplayJogo values made from JSON, so row naming and
 * row reuse are checked without the activity.
 */
package com.solvavik.activity.tabela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.solvavik.ServerTest;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.helper.FaseRepository;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Fase;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The group tables and phases of a sport, the filter, and the first-use hint. */
public class TabelaTest extends ServerTest {

    @Before
    public void setUp() {
        loadEvent("11");
    }

    private static TabelaActivity open() {
        TabelaActivity a = Robolectric.buildActivity(TabelaActivity.class).setup().get();
        // The always-true waitUntil returns after one pass and is called for that pass before the
        // screen is read.
        waitUntil(() -> true);
        return a;
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.tabela_view_pager);
    }

    private static void waitForFases(TabelaActivity a) {
        // The pager and its adapter can be absent until the phases load, so both are null-checked
        // before the loading view is tested; layout then gives the pages their views.
        waitUntil(() -> pager(a) != null && pager(a).getAdapter() != null
                && a.findViewById(R.id.tabela_loading).getVisibility() == View.GONE);
        layout(a);
    }

    private static View page(TabelaActivity a, int position) {
        FasesAdapter adapter = (FasesAdapter) pager(a).getAdapter();
        // The tag ends in the adapter's item id, not the position, because FragmentPagerAdapter
        // names its fragments by getItemId.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager(a).getId() + ":" + adapter.getItemId(position));
        return f.getView();
    }

    private static String cells(View v, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // Texts are joined by single spaces, so two cells reading P and J give "P J".
            sb.append(sb.length() > 0 ? " " : "").append(text(v, id));
        }
        return sb.toString();
    }

    /** Picks an entry of the popup menu shown last, as a tap on it would. */
    private static void pick(Activity a, String title) {
        waitUntil(() -> true);
        // The sport menu is a popup window outside the activity's views; Robolectric's application
        // shadow keeps the latest one.
        android.widget.PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // Before a measure and layout the ListView has no child views and getChildAt(i) would give
        // null; once laid out, child i matches position i while all entries fit in the 2000
        // pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 2000);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) list.getItemAtPosition(i)).getTitle()))) {
                // performItemClick runs the list's item listener with the row view, position and
                // id, as a tap would.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** A game row as "top score | bottom score": names and scores as the user reads them. */
    private static String row(View r) {
        return text(r, R.id.tabela_jogo_top_universidade) + " " + text(r, R.id.tabela_jogo_placar_top_value) + " | "
                + text(r, R.id.tabela_jogo_bottom_universidade) + " " + text(r, R.id.tabela_jogo_placar_bottom_value);
    }

    @Test
    public void showsPhasesWithGamesAndGroupTablesOfTheChosenSport() {
        // Setting the learned flag first skips the first-use hint, which otherwise holds back the
        // tables until closed (see filterHintShowsOnce).
        AppPreferences.putBoolean("settings_tabela_learned", true);
        TabelaActivity a = open();
        waitForFases(a);
        assertEquals("Tabela: Futsal Masculino", text(a, R.id.title));
        assertEquals(Arrays.asList("Semifinal", "Terceiro lugar", "Final"), titles(pager(a)));
        ListView games = page(a, 0).findViewById(R.id.tabela_item_jogo_list);
        assertEquals("Universidade do Vale 3 | Universidade Solar 2", row(games.getChildAt(0)));
        // Semifinal 2 ended 1 x 1 and went to penalties (4 x 3).
        assertEquals("Universidade do Mar 1 (4) | Universidade da Serra 1 (3)", row(games.getChildAt(1)));

        // Tapping a game row opens its game screen with the game id as a string extra, here 302
        // for the second semifinal.
        games.performItemClick(games.getChildAt(1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(JogoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getSerializableExtra("jogo_id"));

        // The filter: another sex and, in the same filter, one of its sports from the menu.
        TabelaFragment fragment = (TabelaFragment) a.getSupportFragmentManager().findFragmentByTag("tabela_setup_tag");
        // toggleFilter opens the filter panel; the same fragment, tagged tabela_setup_tag, is
        // reused for every later filter change.
        fragment.toggleFilter();
        ViewGroup sexos = a.findViewById(R.id.tabela_filter_sexo_options);
        assertEquals("Feminino", ((TextView) sexos.getChildAt(1)).getText().toString());
        // Child 1 of the sex options is Feminino, as asserted above; the panel's choice only takes
        // effect once accept is pressed.
        sexos.getChildAt(1).performClick();
        a.findViewById(R.id.tabela_filter_mod_options).performClick();
        pick(a, "Vôlei");
        assertEquals("Vôlei", text(a, R.id.tabela_filter_mod_selected));
        a.findViewById(R.id.tabela_filter_accept).performClick();
        waitForFases(a);
        // Accepting stores the sport's id, 204 for women's volleyball, under
        // settings_mod_tabela_selected, which the next visit reads.
        assertEquals("204", AppPreferences.getString("settings_mod_tabela_selected", ""));
        assertEquals("Tabela: Vôlei Feminino", text(a, R.id.title));
        assertEquals(Arrays.asList("Fase de grupos"), titles(pager(a)));
        View card = ((ViewGroup) page(a, 0).findViewById(R.id.tabela_grupo_item_jogo_main_layout)).getChildAt(0);
        assertEquals("Grupo A", text(card, R.id.tabela_grupo_header_name));
        // The seven header cells in column order; the row cells below are read in the same order,
        // so values line up with these labels whatever their ids say.
        assertEquals("P J E D Pró Contra Saldo", cells(card, R.id.t1, R.id.t2, R.id.t3, R.id.tabela_empate_title, R.id.t5,
                R.id.tabela_grupo_header_saldo, R.id.t7));
        // Standings as the server orders them: most points first.
        LinearLayout grid = card.findViewById(R.id.tabela_grupo_row_grid);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View r = grid.getChildAt(i);
            rows.add(text(r, R.id.tabela_grupo_item_name) + " " + cells(r, R.id.tabela_grupo_item_points, R.id.tabela_grupo_item_jogos,
                    R.id.tabela_grupo_item_vitorias, R.id.tabela_grupo_item_empates, R.id.tabela_grupo_item_derrotas,
                    R.id.tabela_grupo_item_saldo, R.id.t6));
        }
        // The last value is Pró minus Contra: 172 - 138 = 34, 110 - 101 = 9, 84 - 97 = -13 and 155
        // - 185 = -30.
        assertEquals(Arrays.asList("Universidade do Vale 6 2 0 0 172 138 34", "Universidade da Serra 3 1 0 0 110 101 9",
                "Universidade Solar 0 1 0 1 84 97 -13", "Universidade do Mar 0 2 0 2 155 185 -30"), rows);

        // Another division: volleyball has no games in it; women's futsal has.
        fragment.toggleFilter();
        ((ViewGroup) a.findViewById(R.id.tabela_filter_divisao_options)).getChildAt(1).performClick();
        // Division option 1 reads Divisão de Acesso; the sport choice, volleyball, is kept across
        // this change.
        assertEquals("Divisão de Acesso", text(a, R.id.tabela_filter_div_selected));
        a.findViewById(R.id.tabela_filter_accept).performClick();
        waitForFases(a);
        // With no games for that division and sport, the empty view shows in place of phases.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tabela_empty).getVisibility());
        fragment.toggleFilter();
        a.findViewById(R.id.tabela_filter_mod_options).performClick();
        pick(a, "Futsal");
        a.findViewById(R.id.tabela_filter_accept).performClick();
        waitForFases(a);
        assertEquals(Arrays.asList("Fase de grupos", "Final"), titles(pager(a)));

        // The choice is kept: the next visit opens on it.
        TabelaActivity again = open();
        // A fresh activity starts from the stored choice, so its title names women's futsal
        // without any filter action.
        waitForFases(again);
        assertEquals("Tabela: Futsal Feminino", text(again, R.id.title));
    }

    private static TapTargetView hint(Activity a) {
        // Only the direct children of the window's decor view are searched, the level where the
        // hint is expected; null means no hint is shown.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The hint on the filter shows on the first visit only; the table follows once it is closed. */
    @Test
    public void filterHintShowsOnce() {
        TabelaActivity first = open();
        TapTargetView hint = hint(first);
        assertNotNull(hint);
        // The learned flag is already set while the hint is still on screen, and the table
        // fragment is not yet added.
        assertTrue(AppPreferences.getBoolean("settings_tabela_learned", false));
        assertNull(first.getSupportFragmentManager().findFragmentByTag("tabela_setup_tag"));
        // dismiss(true) closes the hint as a tap on its target would; the three Futsal Masculino
        // phases then load.
        hint.dismiss(true);
        waitForFases(first);
        assertNull(hint(first));
        assertEquals(3, pager(first).getAdapter().getCount());

        TabelaActivity second = open();
        assertNull(hint(second));
        waitForFases(second);
        assertEquals(3, pager(second).getAdapter().getCount());
    }

    private static DisplayJogo game(String nivel, String json) throws Exception {
        // Single-quoted JSON, which org.json accepts; the json argument is spliced in before the
        // closing brace, so it must start with a comma, and the reuse test repeats status,
        // jogoAdv1 and jogoResultado there to set its own values.
        return DisplayJogo.fromJson(new JSONObject("{'nivel':'" + nivel + "','jogoNome':'J','jogoChildNome1':'Semifinal 1',"
                + "'jogoChildNome2':'Semifinal 2','status':'AGENDADO','jogoAdv1':{'id':'','evtUniId':''},"
                + "'jogoAdv2':{'id':'','evtUniId':''},'jogoResultado':{'placar':''}" + json + "}"));
    }

    /** Teams not yet known read as the winners of the games before, or their losers in the third-place phase. */
    @Test
    public void undecidedTeamsAreNamedAfterTheGamesBefore() throws Exception {
        // FaseRepository holds the phases shared with the adapter, which matches a game to its
        // phase by nivel: 2 is the third-place phase, 1 the final.
        FaseRepository.getInstance().setFases(Arrays.asList(
                Fase.fromJson(new JSONObject("{'nivel':'2','type':'TERCEIROEQUARTO'}")),
                Fase.fromJson(new JSONObject("{'nivel':'1','type':'FINAL'}"))));
        TabelaJogoAdapter adapter = new TabelaJogoAdapter(context(), Arrays.asList(game("2", ""), game("1", "")));
        FrameLayout parent = new FrameLayout(context());
        // Empty scores leave a double space: "Perdedor Semifinal 1" + " " + "" + " | " and so on.
        assertEquals("Perdedor Semifinal 1  | Perdedor Semifinal 2 ", row(adapter.getView(0, null, parent)));
        assertEquals("Vencedor Semifinal 1  | Vencedor Semifinal 2 ", row(adapter.getView(1, null, parent)));
    }

    /** A row reused from a game team 1 lost, for a game not played yet, dims neither team. */
    @Test
    public void aReusedRowOfAnUnplayedGameDimsNoTeam() throws Exception {
        // Team 1 is university 101 while the winner is 102, so team 1 lost 1x2 and its image is
        // dimmed to 0.54.
        DisplayJogo lost = game("2", ",'status':'FINALIZADO','jogoAdv1':{'id':'','evtUniId':'101'},"
                + "'jogoResultado':{'placar':'1x2','uniVencedorId':'102','uniVencedorPontos':'2','uniPerdedorPontos':'1'}");
        TabelaJogoAdapter adapter = new TabelaJogoAdapter(context(), Arrays.asList(lost, game("1", "")));
        FrameLayout parent = new FrameLayout(context());
        View r = adapter.getView(0, null, parent);
        assertEquals(0.54f, r.findViewById(R.id.tabela_jogo_top_image).getAlpha(), 0.001f);
        // Passing r back as the convertView rebinds the same row for the unplayed game; the test
        // expects alpha and text colour reset rather than carried over from the lost game.
        adapter.getView(1, r, parent);
        assertEquals(1f, r.findViewById(R.id.tabela_jogo_top_image).getAlpha(), 0.001f);
        assertEquals(((TextView) r.findViewById(R.id.tabela_jogo_bottom_universidade)).getCurrentTextColor(),
                ((TextView) r.findViewById(R.id.tabela_jogo_top_universidade)).getCurrentTextColor());
    }
}
