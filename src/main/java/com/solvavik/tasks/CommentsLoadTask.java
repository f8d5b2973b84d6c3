/*
 * Fetches or receives a JSON array of comments in the background, turns each object into a
 * Comment, drops entries that give null, sorts the rest and passes the list to the listener on the
 * main thread. With a preloaded array no request is made; otherwise the game id chooses between
 * the game's comments and the event chat.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.solvavik.listeners.CommentListener;
import com.solvavik.models.Comment;
import com.solvavik.network.HttpFetcher;
import com.solvavik.utils.EventoHelper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the comments of a game, or of the event chat when the game id is empty, and hands them
 * to the listener oldest first (the lists scroll to their last row, the newest). A load that
 * fails gives null.
 */
public class CommentsLoadTask extends AsyncTask<Void, Void, List<Comment>> {

    private static final String CHAT_URL =
            "https://api.sportsapp.example/index.php?r=eventoComentario/getComentarios&json={\"eventoID\":{ID}}";
    private static final String JOGO_URL =
            "https://api.example/index.php?r=jogoComentario/getComentarios&json={\"jogoID\":{ID}}";

    private final CommentListener listener;
    private final String jogoId;
    /**
     * Null when the task is built with a game id; when it is set, it takes precedence over
     * fetching in doInBackground.
     */
    private final JSONArray array;

    /**
     * isFinished (the game has ended) is accepted for the callers; comments load the same way.
     */
    public CommentsLoadTask(CommentListener listener, String jogoId, boolean isFinished) {
        this.listener = listener;
        this.jogoId = jogoId;
        this.array = null;
    }

    /** Parses comments already loaded (the chat's loader). */
    public CommentsLoadTask(CommentListener listener, JSONArray array, boolean isFinished) {
        this.listener = listener;
        this.jogoId = null;
        this.array = array;
    }

    @Override
    protected List<Comment> doInBackground(Void... params) {
        JSONArray json = array;
        if (json == null) {
            // A null or empty game id falls back to the chat of the current event.
            String url = TextUtils.isEmpty(jogoId)
                    ? CHAT_URL.replace("{ID}", EventoHelper.getEventoId())
                    : JOGO_URL.replace("{ID}", jogoId);
            json = new HttpFetcher().fetchJsonArray(url);
        }
        if (json == null) {
            // A failed fetch gives null, while an empty array gives an empty list.
            return null;
        }
        List<Comment> comments = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            Comment comment = Comment.fromJson(json.optJSONObject(i));
            if (comment != null) {
                comments.add(comment);
            }
        }
        // Sorted by mData, then by numeric id. With equal mData, ids "9" and "10" put 9 before 10,
        // where string order would put "10" first. Collections.sort is stable, so items equal on
        // both keys keep their array order.
        Collections.sort(comments, (a, b) -> {
            int byDate = a.mData.compareTo(b.mData);
            return byDate != 0 ? byDate : Long.compare(number(a.mId), number(b.mId));
        });
        return comments;
    }

    /**
     * A non-numeric or empty id counts as 0, so it sorts before positive ids that have the same
     * mData.
     */
    private static long number(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onPostExecute(List<Comment> comments) {
        // comments is null after a failed load.
        listener.onCommentsLoaded(comments);
    }
}
