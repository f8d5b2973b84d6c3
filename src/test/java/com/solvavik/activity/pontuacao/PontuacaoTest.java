package com.solvavik.activity.pontuacao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.ServerTest;
import com.solvavik.uni2019.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J10: the universities' points by division. */
public class PontuacaoTest extends ServerTest {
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
            StringBuilder sb = new StringBuilder(((TextView) r.findViewById(R.id.pnt_posicao_txt)).getText());
            sb.append(' ').append(((TextView) r.findViewById(R.id.pnt_classificacao_txt)).getText());
            ViewGroup extra = r.findViewById(R.id.pnt_extra_layout);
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
        PontuacaoActivity a = Robolectric.buildActivity(PontuacaoActivity.class).setup().get();
        waitUntil(() -> pager(a).getAdapter() != null);
        layout(a);
        assertEquals(Arrays.asList("Divisão Principal", "Divisão de Acesso", "Geral"), titles(pager(a)));
        assertEquals(Arrays.asList(HEADER, "1 Universidade do Mar 2 0 0 16", "2 Universidade do Vale 0 1 0 15",
                "3 Universidade da Serra 0 0 0 3", "4 Universidade Solar 0 0 1 1"), rows(a, 0));
        assertEquals(Arrays.asList(HEADER, "1 Universidade do Porto Novo 0 1 1 4",
                "2 Universidade dos Lagos 0 0 0 3"), rows(a, 1));
        // All divisions ranked together: equal totals share a rank and the next rank skips.
        assertEquals(Arrays.asList(HEADER, "1 Universidade do Mar 2 0 0 16", "2 Universidade do Vale 0 1 0 15",
                "3 Universidade do Porto Novo 0 1 1 4", "4 Universidade da Serra 0 0 0 3", "4 Universidade dos Lagos 0 0 0 3",
                "6 Universidade Solar 0 0 1 1"), rows(a, 2));
        assertEquals(View.GONE, a.findViewById(R.id.pontuacao_loading).getVisibility());
    }

    /**
     * A tab per grouping key (the conference when set, else the division), named after the event's
     * division or else the key; rows by rank, unranked ones by total; universities that don't take
     * part left out.
     */
    @Test
    public void tabsFollowTheGroupingKeys() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PontuacaoFragment f = new PontuacaoFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.onDataLoaded(new JSONArray("["
                + "{'uniEvtId':'101','conferencia':'Norte','divisao':'1','total':'5','classificacao':'','title':'Vale'},"
                + "{'uniEvtId':'105','conferencia':'','divisao':'2','total':'9','classificacao':'2','title':'Lagos'},"
                + "{'uniEvtId':'106','conferencia':'','divisao':'2','total':'3','classificacao':'1','title':'Porto'},"
                + "{'uniEvtId':'103','conferencia':'Norte','divisao':'1','total':'7','classificacao':'','title':'Mar'},"
                + "{'uniEvtId':'999','conferencia':'','divisao':'1','total':'50','classificacao':'1','title':'Fora'}]"));
        layout(a);
        assertEquals(Arrays.asList("Norte", "Divisão de Acesso", "Geral"), titles(pager(a)));
        assertEquals(Arrays.asList("# ", " Mar", " Vale"), rows(a, 0));
        // In a division the server's rank decides; in all divisions together, the total.
        assertEquals(Arrays.asList("# ", "1 Porto", "2 Lagos"), rows(a, 1));
        assertEquals(Arrays.asList("# ", "1 Lagos", "2 Mar", "3 Vale", "4 Porto"), rows(a, 2));
    }
}
