/*
 * Runs the event chat against the test server: sign-in through SignInService, which takes the user
 * from a system property, the comment list, and posting from the input field. open starts
 * ChatActivity from a bare host activity and follows the intent, so the chat is built as it would
 * be from another screen. stored reads the event's comments back from the server itself, checking
 * what a post stored rather than what the list shows. Each test sets the property before the
 * sign-in button is tapped, or leaves it unset so sign-in fails.
 */
package com.solvavik.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.ServerTest;
import com.solvavik.activity.chat.ChatActivity;
import com.solvavik.helper.SessionManager;
import com.solvavik.listeners.CommentListener;
import com.solvavik.models.Comment;
import com.solvavik.network.HttpFetcher;
import com.solvavik.signin.SignInService;
import com.solvavik.tasks.CommentPostTask;
import com.solvavik.uni2019.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The event chat, its sign-in and its posts. */
public class ChatTest extends ServerTest {

    @Before
    public void setUp() {
        loadEvent(null);
    }

    private static ChatActivity open() {
        // A plain FragmentActivity is enough as the caller; follow returns the ChatActivity that
        // start launched from it.
        Activity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatActivity.start(home, null);
        return follow(home);
    }

    private static JSONArray stored() {
        // Read straight from the server for event 1, independent of the chat's own list.
        return new HttpFetcher().fetchJsonArray(
                "https://api.example/index.php?r=eventoComentario/getComentarios&json={\"eventoID\":1}");
    }

    private static String lastRow(Activity a) {
        // Layout runs before and after the scroll: the first sizes the list, the second binds a
        // holder for the last position, which would otherwise be null.
        layout(a);
        RecyclerView list = a.findViewById(R.id.chat_list);
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        layout(a);
        return ((TextView) list.findViewHolderForAdapterPosition(last).itemView
                .findViewById(R.id.jogo_comentario_row_texto)).getText().toString();
    }

    private static int rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.chat_list);
        // The adapter can still be null while the chat waits, so rows reports 0 then instead of
        // throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void signedInUserReadsAndPosts() {
        ChatActivity a = open();
        // Set after the chat opens but before the tap, which is when sign-in reads it; the value
        // is name, email and user id separated by |.
        System.setProperty(SignInService.USER_PROPERTY, "Ana Prado|ana@example.com|u-ana");
        a.findViewById(R.id.chat_not_logged_btn).performClick();
        waitUntil(() -> rows(a) == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_content).getVisibility());
        assertEquals("Boa sorte a todos!", lastRow(a));

        ((EditText) a.findViewById(R.id.chat_insert_edt)).setText("Vamos, Vale! 100% & \"raça\"");
        // The text holds %, & and quotes, so the check shows whether it comes back unchanged after
        // the request's encoding.
        a.findViewById(R.id.chat_insert_img).performClick();
        // The list refreshes after the post, growing from the one stored comment to two.
        waitUntil(() -> rows(a) == 2);
        assertEquals("Vamos, Vale! 100% & \"raça\"", lastRow(a));
        // The server lists the new comment at index 0, with the name and user id taken from the
        // property.
        assertEquals("Ana Prado", stored().optJSONObject(0).optString("nome"));
        assertEquals("u-ana", stored().optJSONObject(0).optString("userId"));
    }

    @Test
    public void emptyTextIsNotPosted() {
        System.setProperty(SignInService.USER_PROPERTY, "Ana Prado|ana@example.com|u-ana");
        ChatActivity a = open();
        a.findViewById(R.id.chat_not_logged_btn).performClick();
        waitUntil(() -> rows(a) == 1);
        // Sending with the field left empty shows the empty-comment toast; the wait and the count
        // of 1 show no comment was added.
        a.findViewById(R.id.chat_insert_img).performClick();
        assertEquals(a.getString(R.string.jogo_comentario_vazio), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> true);
        assertEquals(1, stored().length());
    }

    /** Without a user the sign-in fails and the prompt stays; a post without a session sends nothing. */
    @Test
    public void postingNeedsSignIn() {
        ChatActivity a = open();
        waitUntil(() -> true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_not_logged).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.chat_content).getVisibility());
        // With the property unset, sign-in fails with the connect error toast, and the not-logged
        // prompt stays.
        a.findViewById(R.id.chat_not_logged_btn).performClick();
        assertEquals(a.getString(R.string.facebook_connect_error), ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, a.findViewById(R.id.chat_not_logged).getVisibility());

        // An array slot carries the callback's result out of the anonymous listener; null means no
        // answer yet.
        Boolean[] posted = new Boolean[1];
        // Built directly, outside the activity and with no session; executeOnExecutor runs it on
        // the thread pool.
        new CommentPostTask(new CommentListener() {
            @Override
            public void onCommentsLoaded(List<Comment> comments) {
            }

            @Override
            public void onCommentPosted(boolean success) {
                posted[0] = success;
            }
        }, "Oi", null, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitUntil(() -> posted[0] != null);
        // The task reports failure, and the server still holds only its one comment.
        assertFalse(posted[0]);
        assertEquals(1, stored().length());
    }
}
