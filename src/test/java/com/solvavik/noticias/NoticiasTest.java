/*
 * Verifies the news screen's tabs under Robolectric: the general and university lists, opening an
 * item, and, for a signed-in user, the VIP tab and an empty tab's message. The helpers chain
 * together. titles reads the rows of list; list waits for a visible RecyclerView with rows inside
 * the fragment that fragment finds; fragment polls the support manager for the NoticiaListFragment
 * whose event_tag argument matches and whose view exists. Tabs are therefore found by tag rather
 * than by pager position.
 */
package com.solvavik.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.ServerTest;
import com.solvavik.activity.noticias.NoticiaListFragment;
import com.solvavik.activity.noticias.NoticiasActivity;
import com.solvavik.uni2019.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class NoticiasTest extends ServerTest {

    /** The general and university tabs list their news; a tapped row opens the item. */
    @Test
    public void listsNewsByTabAndOpensOne() {
        loadEvent("11");
        NoticiasActivity activity = Robolectric.buildActivity(NoticiasActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.noticias_view_pager);
        // Without a signed-in user the pager has two tabs; the signed-in test expects three.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Minha universidade", pager.getAdapter().getPageTitle(1));

        List<String> gerais = titles(activity, "event_news_tag");
        // The order expected is the order of the rows as laid out in the list.
        assertEquals(List.of("Mudança de horário no vôlei", "Começam os Jogos Universitários"), gerais);
        assertEquals(List.of("UNIVALE vence semifinal do futsal"), titles(activity, "event_team_tag"));

        RecyclerView list = list(activity, "event_news_tag");
        // The first row has no image, so its image view is GONE; the second row has one.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.noticia_row_image).getVisibility());
        View row = list.getChildAt(1);
        // The date text carries a trailing comma and space so that it reads straight into the hour
        // beside it.
        assertEquals("31/05/2019, ", ((TextView) row.findViewById(R.id.noticia_row_date)).getText().toString());
        assertEquals("07:30", ((TextView) row.findViewById(R.id.noticia_row_hour)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.noticia_row_image).getVisibility());
        row.performClick();
        // The row opens a platform AlertDialog, which is the kind ShadowAlertDialog records.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Começam os Jogos Universitários", shadowOf(dialog).getTitle().toString());
        // Only the end of the message is checked, so any text placed before the news body does not
        // affect the test.
        assertTrue(shadowOf(dialog).getMessage().toString()
                .endsWith("Seis universidades disputam o título em Vale Dourado."));
    }

    /** A tab without news shows its own empty message; a signed-in user gets the VIP tab of his e-mail. */
    @Test
    public void emptyTabMessageAndVipTabForSignedInUser() {
        loadEvent("14");
        // Signing in before the activity is built means the VIP tab is created along with the
        // others.
        signIn("Ana|ana@uni.example|42");
        NoticiasActivity activity = Robolectric.buildActivity(NoticiasActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.noticias_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(List.of("Credenciais VIP liberadas"), titles(activity, "event_vip_tag"));

        View team = fragment(activity, "event_team_tag").getView();
        // The empty message appears only after loading ends, hence the wait before reading it.
        waitUntil(() -> team.findViewById(R.id.noticias_empty).getVisibility() == View.VISIBLE);
        assertEquals("Nenhuma notícia da sua universidade.",
                ((TextView) team.findViewById(R.id.noticias_empty)).getText().toString());
        // The loader must be hidden once the empty message shows.
        assertEquals(View.GONE, team.findViewById(R.id.noticias_loading).getVisibility());
    }

    private static Fragment fragment(NoticiasActivity activity, String tag) {
        // A one-slot array holds the result because the lambda can capture only effectively final
        // locals. If several fragments match, the last one wins.
        Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Fragments whose views are not yet created are skipped, since callers read their
                // views straight away.
                if (f instanceof NoticiaListFragment && f.getView() != null
                        && tag.equals(f.getArguments().getString("event_tag"))) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView list(NoticiasActivity activity, String tag) {
        RecyclerView list = fragment(activity, tag).getView().findViewById(R.id.noticias_list);
        // Waits until the list is visible and has at least one attached row.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list;
    }

    private static List<String> titles(NoticiasActivity activity, String tag) {
        RecyclerView list = list(activity, tag);
        List<String> titles = new ArrayList<>();
        // getChildCount counts only attached rows, so titles returns the rows laid out on screen,
        // not every item the adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.noticia_row_title)).getText().toString());
        }
        return titles;
    }
}
