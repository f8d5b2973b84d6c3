/*
 * Posts one comment in the background. doInBackground checks the session, fills the request
 * template with the event id, game id, user id, name and text, and sends it through HttpFetcher;
 * the post counts as sent only when the answer has "ok" set to true. onPostExecute then hands the
 * result to the listener on the main thread.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;

import com.solvavik.helper.SessionManager;
import com.solvavik.listeners.CommentListener;
import com.solvavik.network.HttpFetcher;
import com.solvavik.utils.EventoHelper;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Posts a comment of the signed-in user to the event chat (no game id) or to a game. Without a
 * session nothing is sent and the post fails.
 */
public class CommentPostTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Placeholders are swapped by plain text replacement; HttpFetcher.resolve later
     * percent-encodes the template's own braces and quotes.
     */
    private static final String URL =
            "https://api.example/index.php?r=eventoComentario/comentar&json={\"eventoID\":{EVENTO},\"jogoID\":{JOGO},\"userID\":{USER},\"nome\":{NOME},\"texto\":{TEXTO}}";

    private final CommentListener listener;
    private final String message;
    private final String jogoId;

    /**
     * isFinished (the game has ended) is accepted for the callers; a comment posts the same way.
     */
    public CommentPostTask(CommentListener listener, String message, String jogoId, boolean isFinished) {
        this.listener = listener;
        this.message = message;
        this.jogoId = jogoId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        SessionManager session = SessionManager.getInstance();
        // Checked before any request, so a signed-out user gets false without any network access.
        if (!session.isLoggedIn()) {
            return false;
        }
        String url = URL.replace("{EVENTO}", EventoHelper.getEventoId())
                .replace("{JOGO}", value(jogoId))
                .replace("{USER}", value(session.getUserId()))
                .replace("{NOME}", value(session.getUserName()))
                .replace("{TEXTO}", value(message));
        JSONObject answer = new HttpFetcher().fetchJsonObject(url);
        // A failed request, a non-object answer, or an answer without a true "ok" all give false.
        return answer != null && answer.optBoolean("ok");
    }

    /** A JSON string, URL-encoded. */
    private static String value(String text) {
        try {
            // Quoting makes the text a JSON string. URL-encoding then keeps '&', '=' and braces in
            // it from breaking the query or matching a later placeholder: Olá becomes "Olá" and
            // then %22Ol%C3%A1%22, and null gives %22%22. resolve keeps these escapes as written.
            return URLEncoder.encode(JSONObject.quote(text != null ? text : ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        listener.onCommentPosted(success);
    }
}
