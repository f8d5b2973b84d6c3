/*
 * Tests the points table in four ways: PontuacaoActivity's tabs loaded from EventServer,
 * PontuacaoFragment fed JSON directly to check how rows are grouped into tabs and ordered, and
 * PontuacaoTableAdapter and PontuacaoDivisaoFragment each on their own. The rows helper turns each
 * created row into one string of rank, name and then each extra column. So a header row reads as
 * HEADER and a data row as "1 Universidade do Mar 2 0 0 16". Two tests cover remaking: the whole
 * activity recreated, and one tab's view detached and attached again.
 */
package com.solvavik.activity.pontuacao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.ServerTest;
import com.solvavik.models.PontuacaoDivisao;
import com.solvavik.uni2019.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The universities' points by division. */
public class PontuacaoTest extends ServerTest {
    /**
     * The header row as rows builds it: "#", an empty name that makes the double space, then the
     * titles of the extra columns.
     */
    private static final String HEADER = "#  Ouro Prata Bronze Pts";

    @Before
    public void setUp() {
        loadEvent("11");
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.pontuacao_view_pager);
    }

    /** The rows of a tab as "rank name extra-columns" (the header row first). */
    private static List<String> rows(AppCompatActivity a, int position) {
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager(a).getId() + ":" + position).getView();
        RecyclerView list = page.findViewById(R.id.divisao_item_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // The rank text comes first; it is "#" on the header and empty on an unranked row,
            // which gives strings such as " Mar".
            StringBuilder sb = new StringBuilder(((TextView) r.findViewById(R.id.pnt_posicao_txt)).getText());
            sb.append(' ').append(((TextView) r.findViewById(R.id.pnt_classificacao_txt)).getText());
            ViewGroup extra = r.findViewById(R.id.pnt_extra_layout);
            // The extra columns are appended in view order.
            for (int j = 0; j < extra.getChildCount(); j++) {
                sb.append(' ').append(((TextView) extra.getChildAt(j)).getText());
            }
            rows.add(sb.toString());
        }
        assertEquals(list.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    @Test
    public void rankingByDivisionWithAllDivisionsTab() {
        ActivityController<PontuacaoActivity> controller = Robolectric.buildActivity(PontuacaoActivity.class).setup();
        PontuacaoActivity a = controller.get();
        // The adapter is set when the points arrive from the load.
        waitUntil(() -> pager(a).getAdapter() != null);
        layout(a);
        assertEquals(Arrays.asList("Divisão Principal", "Divisão de Acesso", "Geral"), titles(pager(a)));
        // A division tab follows the server's rank and shows gold, silver and bronze and then the
        // total, for example 2 0 0 16.
        assertEquals(Arrays.asList(HEADER, "1 Universidade do Mar 2 0 0 16", "2 Universidade do Vale 0 1 0 15",
                "3 Universidade da Serra 0 0 0 3", "4 Universidade Solar 0 0 1 1"), rows(a, 0));
        assertEquals(Arrays.asList(HEADER, "1 Universidade do Porto Novo 0 1 1 4",
                "2 Universidade dos Lagos 0 0 0 3"), rows(a, 1));
        // All divisions ranked together: equal totals share a rank and the next rank skips.
        assertEquals(Arrays.asList(HEADER, "1 Universidade do Mar 2 0 0 16", "2 Universidade do Vale 0 1 0 15",
                "3 Universidade do Porto Novo 0 1 1 4", "4 Universidade da Serra 0 0 0 3", "4 Universidade dos Lagos 0 0 0 3",
                "6 Universidade Solar 0 0 1 1"), rows(a, 2));
        // The loading view is hidden once the tabs are filled.
        assertEquals(View.GONE, a.findViewById(R.id.pontuacao_loading).getVisibility());

        // Turned (the screen made again), the tabs keep their tables.
        controller.recreate();
        // After recreate, get() returns the new instance, and it loads and fills its pager again.
        PontuacaoActivity turned = controller.get();
        waitUntil(() -> pager(turned).getAdapter() != null);
        layout(turned);
        assertEquals(Arrays.asList(HEADER, "1 Universidade do Porto Novo 0 1 1 4",
                "2 Universidade dos Lagos 0 0 0 3"), rows(turned, 1));
    }

    /**
     * A tab per grouping key (the conference when set, else the division), named after the event's
     * division or else the key; rows by rank, unranked ones by total; universities that don't take
     * part left out.
     */
    @Test
    public void tabsFollowTheGroupingKeys() throws Exception {
        // A bare host activity: the fragment gets its data through onDataLoaded, with no request.
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PontuacaoFragment f = new PontuacaoFragment();
        // commitNow attaches the fragment and creates its view before the data is delivered.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Vale and Mar share the conference Norte, which becomes the tab name; Lagos and Porto
        // have none and group by division 2, named Divisão de Acesso by the event; 999 takes no
        // part and is left out despite its total of 50.
        f.onDataLoaded(new JSONArray("["
                + "{'uniEvtId':'101','conferencia':'Norte','divisao':'1','total':'5','classificacao':'','title':'Vale'},"
                + "{'uniEvtId':'105','conferencia':'','divisao':'2','total':'9','classificacao':'2','title':'Lagos'},"
                + "{'uniEvtId':'106','conferencia':'','divisao':'2','total':'3','classificacao':'1','title':'Porto'},"
                + "{'uniEvtId':'103','conferencia':'Norte','divisao':'1','total':'7','classificacao':'','title':'Mar'},"
                + "{'uniEvtId':'999','conferencia':'','divisao':'1','total':'50','classificacao':'1','title':'Fora'}]"));
        layout(a);
        assertEquals(Arrays.asList("Norte", "Divisão de Acesso", "Geral"), titles(pager(a)));
        // Norte has no ranks, so Mar (7) comes before Vale (5) by total; the header is "# "
        // because these rows bring no extra columns.
        assertEquals(Arrays.asList("# ", " Mar", " Vale"), rows(a, 0));
        // In a division the server's rank decides; in all divisions together, the total.
        assertEquals(Arrays.asList("# ", "1 Porto", "2 Lagos"), rows(a, 1));
        // Geral orders by total: Lagos 9, Mar 7, Vale 5, Porto 3, ranked 1 to 4 with no ties.
        assertEquals(Arrays.asList("# ", "1 Lagos", "2 Mar", "3 Vale", "4 Porto"), rows(a, 2));
    }

    private static List<PontuacaoDivisao> pontuacoes() throws Exception {
        // Two ranked rows, each with one extra column, Ouro.
        JSONArray rows = new JSONArray("[{'uniEvtId':'101','divisao':'1','total':'5','classificacao':'1','title':'Vale','extra':{'Ouro':'1'}},"
                + "{'uniEvtId':'103','divisao':'1','total':'3','classificacao':'2','title':'Mar','extra':{'Ouro':'0'}}]");
        List<PontuacaoDivisao> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(PontuacaoDivisao.fromJson(rows.getJSONObject(i)));
        }
        return list;
    }

    /** A row bound again, as on scrolling, shows its own columns and its logo; the header's are not kept. */
    @Test
    public void aRecycledRowShowsOnlyItsOwnCellsAndLogo() throws Exception {
        PontuacaoTableAdapter adapter = new PontuacaoTableAdapter(pontuacoes());
        // One holder is created and then bound to two positions, as recycling would do.
        PontuacaoRowViewHolder holder = adapter.createRowViewHolder(new FrameLayout(context()), 0);
        // Position 0 is the header, and binding it hides the logo.
        adapter.bindRow(holder, 0);
        assertEquals(View.GONE, holder.uniImageView.getVisibility());
        // Position 1 is Vale: one extra cell holding its Ouro value of 1, and the logo shown
        // again, so nothing from the header binding remains.
        adapter.bindRow(holder, 1);
        assertEquals(1, holder.extraLayout.getChildCount());
        assertEquals("1", ((TextView) holder.extraLayout.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, holder.uniImageView.getVisibility());
    }

    /** A tab whose view is made again (the fragment kept) shows its table once, with one header. */
    @Test
    public void aTabsViewMadeAgainKeepsOneHeader() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PontuacaoDivisaoFragment f = PontuacaoDivisaoFragment.newInstance();
        // The data is set before the fragment is added, with no load.
        f.setPontuacoes(pontuacoes());
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Detach and then attach destroys and remakes the fragment's view while the fragment and
        // its data stay.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        layout(a);
        RecyclerView list = f.requireView().findViewById(R.id.divisao_item_list);
        // One header and two rows; a header added twice would make 4.
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1, right after the header, is Vale, the first by rank.
        assertEquals("Vale", text(list.getChildAt(1), R.id.pnt_classificacao_txt));
    }
}
