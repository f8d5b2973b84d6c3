/*
 * Shows the comment thread of one game and lets a logged-in user post to it. The game id and
 * finished flag travel in the fragment arguments and are read back in onCreateView. From there
 * they are shared with CommentsLoadTask, CommentPostTask and the two helper listeners, which reach
 * them through this fragment. Once the activity exists, a logged-in session starts loadComments;
 * otherwise only the not-logged panel is shown. Both tasks are handed this fragment as their
 * listener, and a successful post reloads the whole list.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.listeners.CommentListener;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.SessionManager;
import com.solvavik.models.Comment;
import com.solvavik.tasks.CommentsLoadTask;
import com.solvavik.uni2019.R;

import java.util.List;

public class CommentsFragment extends Fragment implements CommentListener {
    private CommentsLoadTask commentsTask;
    private JogoComentariosAdapter adapter;
    private final static String TAG = "c";
    /**
     * The game of this fragment, from its arguments; SendCommentClickListener reads them too.
     */
    String jogoId;
    /**
     * Whether the game has finished, from the "is_finished" argument; passed unchanged to both the
     * load and the post task.
     */
    boolean isFinished;


    /**
     * The game is kept in the fragment's arguments, so a recreated fragment has it too.
     */
    public static CommentsFragment newInstance(@NonNull String jogoId, boolean isFinished) {
        Log.d(TAG, "Creating instance..");
        Bundle args = new Bundle();
        args.putString("jogo_id", jogoId);
        args.putBoolean("is_finished", isFinished);
        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hidden views become INVISIBLE rather than GONE, so they keep their layout space. Nothing
     * changes if getView() returns null or the id is not found.
     */
    private void setViewVisibility(int viewId, boolean show) {
        View mainView = getView();
        if (mainView != null) {
            View view = mainView.findViewById(viewId);
            if (view != null) {
                view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Shows only the loading indicator, then starts a fresh load task on the shared thread pool,
     * so it can run alongside other AsyncTasks instead of queueing behind them on the default
     * serial executor. It runs at start-up, after a successful login and after each successful
     * post.
     */
    final void loadComments() {
        setViewVisibility(R.id.jogo_comentario_loading, true);
        setViewVisibility(R.id.jogo_comentario_empty, false);
        setViewVisibility(R.id.jogo_comentario_not_logged, false);
        setViewVisibility(R.id.jogo_comentario_content, false);
        commentsTask = new CommentsLoadTask(this, jogoId, isFinished);
        commentsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment was built without
        // arguments, as with the bare constructor instead of newInstance.
        jogoId = requireArguments().getString("jogo_id");
        isFinished = requireArguments().getBoolean("is_finished");
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((KnApplication) activity.getApplication()).trackScreen(getActivity(), "JogoComentarios");
        }

        View v = inflater.inflate(R.layout.fragment_jogo_comentarios, container, false);

        // The login button and the send controls below are wired only when their views exist in
        // the inflated layout.
        View btn = v.findViewById(R.id.jogo_comentario_not_logged_btn);
        if (btn != null) {
            btn.setOnClickListener(new LoginButtonClickListener(this));
        }

        RecyclerView rv = v.findViewById(R.id.jogo_comentario_list);
        if (rv != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayout.VERTICAL);
            rv.setLayoutManager(layoutManager);
        }
        final ImageView insert_img = (ImageView) v.findViewById(R.id.jogo_comentario_insert_img);
        // Initially disabled
        if (insert_img != null) {
            insert_img.setColorFilter(ContextCompat.getColor(getContext(), R.color.blackDisabled), PorterDuff.Mode.MULTIPLY);
            final EditText edt = v.findViewById(R.id.jogo_comentario_insert_edt);

            // The watcher recolours the icon on every edit and the click listener posts the text;
            // both keep this fragment to reach its game and context.
            edt.addTextChangedListener(new CommentWatcher(this,insert_img));
            insert_img.setOnClickListener(new SendCommentClickListener(this,edt,insert_img));
        }

        return v;
    }

    @Override
    public void onCommentsLoaded(@Nullable List<Comment> comments) {
        // The content panel is made visible in both branches below; only the empty message differs
        // between them.
        setViewVisibility(R.id.jogo_comentario_loading, false);
        setViewVisibility(R.id.jogo_comentario_not_logged, false);
        setViewVisibility(R.id.jogo_comentario_content, true);
        // A null list and an empty list are treated alike.
        if (comments != null && comments.size() > 0) {
            // A new adapter is built on every load rather than updating the old one. Scrolling to
            // size - 1 lands on the newest item, for example index 4 for five comments.
            adapter = new JogoComentariosAdapter(comments);

            View v = getView();
            if (v != null) {
                RecyclerView rv = v.findViewById(R.id.jogo_comentario_list);
                rv.setAdapter(adapter);
                rv.scrollToPosition(comments.size() - 1);
            }
            Log.d(TAG, "onCommentsLoaded :  " + comments.size());
            setViewVisibility(R.id.jogo_comentario_empty, false);
        } else {
            Log.d(TAG, "onCommentsLoaded NULL");
            setViewVisibility(R.id.jogo_comentario_empty, true);
        }
    }

    @Override
    public void onCommentPosted(boolean success) {
        // Re-enables the send icon that SendCommentClickListener disabled when the post started,
        // whether or not the post worked.
        View view = getView();
        if (view != null) {
            View img = view.findViewById(R.id.jogo_comentario_insert_img);
            if (img != null) {
                img.setEnabled(true);
            }
        }

        Toast.makeText(getActivity(), success ? R.string.jogo_comentario_enviado : R.string.jogo_comentario_falha_ao_enviar, Toast.LENGTH_SHORT).show();
        // Only a successful post reloads, so the new comment appears in the list; a failed post
        // leaves the list as it was.
        if (success) {
            loadComments();
        }
        Log.d(TAG, "onCommentPosted : " + success);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated..");
        // Runs after the view has been created, so setViewVisibility can find its targets; with no
        // view yet, getView() would be null and each call would do nothing.
        if (SessionManager.getInstance().isLoggedIn()) {
            loadComments();
        } else {
            setViewVisibility(R.id.jogo_comentario_not_logged, true);
        }
    }
}
