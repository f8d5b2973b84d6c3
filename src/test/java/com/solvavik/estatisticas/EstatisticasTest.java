/*
 * Drives the statistics screen under Robolectric through its athlete, university and sport tabs,
 * loading event 11 before every launch. Each test builds the activity through start, with or
 * without an athlete extra, and then waits on views rather than on calls, because the screen fills
 * itself asynchronously. openAthlete wraps start with the extra that home sends and returns once
 * either the totals or the error text is showing. Views inside the view pagers exist only after a
 * layout pass, so tests lay out before reading a page. The last test edits the shared event's mark
 * types, and only after its first ranking check.
 */
package com.solvavik.estatisticas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.solvavik.ServerTest;
import com.solvavik.activity.estatisticas.EstatisticasActivity;
import com.solvavik.general.EventoData;
import com.solvavik.models.JogadorBusca;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The statistics screen's three tabs against the stand-in server's sample event. */
public class EstatisticasTest extends ServerTest {

    /**
     * The event is loaded before the intent is built, so the activity reads event 11 when it is
     * created. A null bundle opens the screen on its default tab, which the sport test shows to be
     * the modalidade tab.
     */
    private static EstatisticasActivity start(Bundle extras) {
        loadEvent("11");
        Intent intent = new Intent(context(), EstatisticasActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(EstatisticasActivity.class, intent).setup().get();
    }

    /**
     * A missing view, an INVISIBLE view and a GONE view all count as not shown; only VISIBLE
     * passes.
     */
    private static boolean shown(Activity a, int id) {
        View view = a.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Opens an athlete as home does: the athlete tab with a "jogador" extra. */
    private static EstatisticasActivity openAthlete(String id, String nome, String evtUniId) {
        Bundle extras = new Bundle();
        // The JSON is built by splicing strings, so id, nome and evtUniId must hold no quote or
        // backslash. Gson fills only those three fields of JogadorBusca, and the object travels as
        // a Serializable extra under the key "jogador".
        extras.putSerializable("jogador", new Gson().fromJson(
                "{\"jogadorID\":\"" + id + "\",\"nome\":\"" + nome + "\",\"evtUniID\":\"" + evtUniId + "\"}",
                JogadorBusca.class));
        EstatisticasActivity a = start(extras);
        // Waits for the loader to hide and then for either outcome: the third totals section for a
        // known athlete, or the search description that carries the error for an unknown one. This
        // lets the found and the not-found tests share one helper.
        waitUntil(() -> !shown(a, R.id.estatistica_atleta_loading) && (shown(a, R.id.estatisticas_atleta_third)
                || shown(a, R.id.estatistica_atleta_search_descr)));
        return a;
    }

    @Test
    public void searchByNameListsOnlyTheMatchingPlayers() {
        EstatisticasActivity a = start(null);
        // The search view belongs to the athlete tab's content, which is built after the header
        // click, hence the wait for it to exist.
        a.findViewById(R.id.header_atleta).performClick();
        waitUntil(() -> a.findViewById(R.id.estatistica_atleta_search) != null);
        SearchView search = a.findViewById(R.id.estatistica_atleta_search);

        // a name with a space, in other case: the two players of that name and no one else
        search.setQuery("pedro jardim", true);
        // The true argument submits the query. The suggestions cursor arrives later, so its
        // absence is waited out before reading.
        waitUntil(() -> search.getSuggestionsAdapter().getCursor() != null);
        Cursor rows = search.getSuggestionsAdapter().getCursor();
        List<String> found = new ArrayList<>();
        // Each row is joined as column 0, the nome column and column 1. The expected list fixes
        // both which rows match and their order, so a case-sensitive match, or a split on the
        // space, would change it.
        while (rows.moveToNext()) {
            found.add(rows.getString(0) + " " + rows.getString(rows.getColumnIndex("nome")) + " " + rows.getString(1));
        }
        assertEquals(List.of("507 Pedro Jardim 104", "527 Pedro Jardim 101"), found);
    }

    @Test
    public void anAthletesTotalsAndSportPage() {
        EstatisticasActivity a = openAthlete("520", "Ana Almeida", "101");

        assertEquals("Ana Almeida", text(a, R.id.estatisticas_atleta_nome));
        assertEquals("Universidade do Vale", text(a, R.id.estatisticas_atleta_uni));
        // Matches and wins, each shown as 2.
        assertEquals("2", text(a, R.id.estatisticas_atleta_partidas_pts));
        assertEquals("2", text(a, R.id.estatisticas_atleta_vitoria_pts));
        // The sport pages of the inner pager get their views only after a layout pass, so the
        // efficiency value can be found only after it.
        layout(a);
        waitUntil(() -> a.findViewById(R.id.estatistica_atleta_efi_value) != null);
        ViewPager tabs = a.findViewById(R.id.estatisticas_view_pager);
        assertEquals("Vôlei", tabs.getAdapter().getPageTitle(0).toString());
        // Efficiency is shown with one decimal and rank as a whole number.
        assertEquals("21.0", text(a, R.id.estatistica_atleta_efi_value));
        assertEquals("2", text(a, R.id.estatistica_atleta_rank_value));
    }

    @Test
    public void followingAnAthleteStoresWhatHomeShows() {
        EstatisticasActivity a = openAthlete("520", "Ana Almeida", "101");
        layout(a);
        waitUntil(() -> a.findViewById(R.id.estatistica_atleta_acompanhar) != null);
        TextView follow = a.findViewById(R.id.estatistica_atleta_acompanhar);
        assertEquals("Acompanhar atleta", follow.getText().toString());

        follow.performClick();
        assertEquals("520", AppPreferences.getString(a, "atleta_acompanhar"));
        assertEquals("Ana Almeida", AppPreferences.getString(a, "atleta_acompanhar_name"));
        assertEquals("Universidade do Vale", AppPreferences.getString(a, "atleta_acompanhar_uni"));
        assertEquals("Atleta sendo acompanhado", follow.getText().toString());

        follow.performClick();
        assertEquals("", AppPreferences.getString(a, "atleta_acompanhar"));
        assertEquals("Acompanhar atleta", follow.getText().toString());
    }

    @Test
    public void anUnknownAthleteShowsTheErrorInsteadOfTotals() {
        EstatisticasActivity a = openAthlete("999", "Ninguém", "101");

        assertEquals(a.getString(R.string.estatistica_atleta_erro),
                text(a, R.id.estatistica_atleta_search_descr));
        assertTrue(!shown(a, R.id.estatisticas_atleta_second) && !shown(a, R.id.estatisticas_atleta_third));
    }

    @Test
    public void aUniversitysTotalsThenThoseOfTheOneSwipedTo() {
        EstatisticasActivity a = start(null);
        a.findViewById(R.id.header_universidade).performClick();

        // the user's university is the carousel's first page: it loads without a swipe
        waitUntil(() -> "5".equals(text(a, R.id.estatisticas_uni_partidas_value)));
        assertEquals("Universidade do Vale", text(a, R.id.estatisticas_uni_title));
        assertEquals("4", text(a, R.id.estatisticas_uni_vitorias_value));
        ViewPager tabs = a.findViewById(R.id.estatisticas_uni_view_pager);
        assertEquals(List.of("Basquete Masculino", "Futsal Masculino", "Vôlei Feminino"), titles(tabs));
        layout(a);
        waitUntil(() -> a.findViewById(R.id.estatistica_atleta_vit_value) != null);
        // The lookup is scoped to the sport pager, so it reads the view inside the university
        // pages rather than any other view with the same id.
        assertEquals("1", text(tabs, R.id.estatistica_atleta_vit_value));
        // The university sport pages reuse the athlete page's ids, but the follow button is hidden
        // there, since there is no athlete to follow.
        assertEquals(View.GONE, tabs.findViewById(R.id.estatistica_atleta_acompanhar).getVisibility());

        ViewPager carousel = a.findViewById(R.id.estatisticas_uni_pager);
        // Page 4 is the fifth university in the carousel. Moving to it reloads the totals, and the
        // count changing from 5 to 2 marks the new load.
        carousel.setCurrentItem(4);
        waitUntil(() -> "2".equals(text(a, R.id.estatisticas_uni_partidas_value)));
        assertEquals("Universidade dos Lagos", text(a, R.id.estatisticas_uni_title));
        assertEquals("1", text(a, R.id.estatisticas_uni_vitorias_value));
    }

    @Test
    public void aSportsCardsAndTheRankingOfOneMark() {
        EstatisticasActivity a = start(null);

        // the modalidade tab opens first; sports in name order, the first one's variants as tabs
        ViewPager tabs = a.findViewById(R.id.estatisticas_view_pager);
        // The pager gets its adapter only once the sports have loaded.
        waitUntil(() -> tabs.getAdapter() != null);
        assertEquals("BASQUETE", text(a, R.id.estatisticas_mod_title));
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals("Basquete Masculino", tabs.getAdapter().getPageTitle(0).toString());
        layout(a);
        waitUntil(() -> a.findViewById(R.id.estatistica_more) != null);
        // 103.00 marked in total against 51.50 per match means two matches: 103 / 2 = 51.50. Both
        // are shown with two decimals.
        assertEquals("103.00", text(tabs, R.id.estatistica_mod_ataque_marcados));
        assertEquals("51.50", text(tabs, R.id.estatistica_mod_ataque_marcados_partida));
        assertEquals("Lucas Ferraz", text(tabs, R.id.destaque_row_name));

        // the first mark of the grid (Pontos): its ranking over the sport's players
        a.findViewById(R.id.estatistica_more).performClick();
        // For a page that already exists, instantiateItem returns the fragment the pager created.
        // The ranking dialog lives in that fragment's child manager, not in the activity's
        // manager.
        Fragment card = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 0));
        waitUntil(() -> card.getChildFragmentManager().findFragmentByTag("est_mod_dialog_tag") != null);
        DialogFragment dialog = (DialogFragment) card.getChildFragmentManager().findFragmentByTag("est_mod_dialog_tag");
        View view = dialog.requireView();
        assertEquals("Pontos", text(view, R.id.estatistica_mod_title));
        // The row count is read only after the loader hides, because the list fills
        // asynchronously.
        waitUntil(() -> view.findViewById(R.id.estatistica_mod_loading).getVisibility() == View.GONE);
        RecyclerView list = view.findViewById(R.id.estatistica_mod_list);
        assertEquals(6, list.getAdapter().getItemCount());

        // A mark of a type the event doesn't list still opens its ranking, untitled.
        dialog.dismiss();
        // Waiting for the old dialog to leave the manager ensures that the next lookup by tag
        // finds the reopened dialog and not the dismissed one.
        waitUntil(() -> card.getChildFragmentManager().findFragmentByTag("est_mod_dialog_tag") == null);
        // Removes Pontos from the shared event's mark types. The reopened ranking then finds no
        // type for its mark and shows an empty title, yet it still opens.
        EventoData.get().tiposMarcacao.removeIf(t -> "Pontos".equals(t.nome));
        a.findViewById(R.id.estatistica_more).performClick();
        waitUntil(() -> card.getChildFragmentManager().findFragmentByTag("est_mod_dialog_tag") != null);
        DialogFragment untitled = (DialogFragment) card.getChildFragmentManager().findFragmentByTag("est_mod_dialog_tag");
        assertEquals("", text(untitled.requireView(), R.id.estatistica_mod_title));
    }
}
