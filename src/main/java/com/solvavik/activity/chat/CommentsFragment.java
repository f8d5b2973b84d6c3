/*
 * Shows an event's comment thread and lets a logged-in user post to it. newInstance stores the
 * comments URL as loader arguments. onDataLoaded, an override of the base fragment, receives a
 * JSON array and starts a CommentsLoadTask only for logged-in users, and comments come back
 * through onCommentsLoaded. Posting goes through SendCommentListener and ends in onCommentPosted,
 * which reloads the list on success. The loading, empty, not-logged and content panels are
 * switched by id through setViewVisible.
 */
package com.solvavik.activity.chat;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvavik.activity.jogo.JogoComentariosAdapter;
import com.solvavik.fragments.BaseFragment;
import com.solvavik.general.KnActivity;
import com.solvavik.general.KnConstants;
import com.solvavik.helper.SessionManager;
import com.solvavik.listeners.CommentListener;
import com.solvavik.models.Comment;
import com.solvavik.tasks.CommentsLoadTask;
import com.solvavik.uni2019.R;
import com.solvavik.utils.EventoHelper;
import com.solvavik.view.EmptyRecyclerView;

import java.util.List;

import org.json.JSONArray;

public class CommentsFragment extends BaseFragment implements CommentListener {
	
	static final String TAG = "a";
	private JogoComentariosAdapter adapter;
	SwipeRefreshLayout swipeRefresh;

	public CommentsFragment() {
		super();
	}

	/**
	 * Resets the panels so that only the spinner shows, then loads comments on the thread pool
	 * with an empty string in place of JSON; the fragment is passed to the task as its listener.
	 */
	final void loadComments() {
		setViewVisible(R.id.chat_loading, true);
		setViewVisible(R.id.chat_empty, false);
		setViewVisible(R.id.chat_not_logged, false);
		setViewVisible(R.id.chat_content, false);

		final CommentsLoadTask task = new CommentsLoadTask(
				this, "", false);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Uses INVISIBLE, not GONE, so hidden panels keep their layout space; does nothing before the
	 * view exists or when the id is absent from the layout.
	 */
	private void setViewVisible(final int viewRes, final boolean visible) {
		final View root = this.getView();
		if (root != null) {
			final View v = root.findViewById(viewRes);
			if (v != null) {
				v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Always returns a fragment whose arguments carry URL_KEY; a null bundle is replaced by a new
	 * one. For event id 42 the URL ends in json={"eventoID":42}, with the id inserted into the
	 * JSON as it is.
	 */
	public static CommentsFragment newInstance(Bundle args) {
		Log.d(TAG, "Creating instance..");
		final CommentsFragment f = new CommentsFragment();
		// create args if needed
		if (args == null) {
			args = new Bundle();
		}
		// add url to args
		args.putString(
				"URL_KEY",
				"https://api.sportsapp.example/index.php?r=eventoComentario/getComentarios&json={\"eventoID\":{ID}}"
					.replace("{ID}", EventoHelper.getEventoId()));
		f.setLoaderArguments(args, KnConstants.LoaderIds.CHAT.ordinal());
		return f;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_chat, container, false);
		// setup login btn
		final View loginBtn = v.findViewById(R.id.chat_not_logged_btn);
		if (loginBtn != null) {
			loginBtn.setOnClickListener(
					new LoginClickListener(this));
		}
		// setup list
		final EmptyRecyclerView recycler = (EmptyRecyclerView) v.findViewById(R.id.chat_list);
		if (recycler != null) {
			recycler.setEmptyView(v.findViewById(R.id.chat_empty));
			final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
			llm.setOrientation(LinearLayoutManager.VERTICAL);
			recycler.setLayoutManager(llm);
		}
		// setup send button
		final ImageView sendBtn = (ImageView) v.findViewById(R.id.chat_insert_img);
		// The icon starts grey because the input starts empty; the input is looked up only when
		// the send icon exists, and it is then assumed to be present.
		if (sendBtn != null) {
			sendBtn.setColorFilter(ContextCompat.getColor(getContext(), R.color.blackDisabled), PorterDuff.Mode.MULTIPLY);
			final EditText input = (EditText) v.findViewById(R.id.chat_insert_edt);
			input.addTextChangedListener(new CommentTextWatcher(this, sendBtn));
			sendBtn.setOnClickListener(new SendCommentListener(this, input, sendBtn));
		}
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);

        // Define as cores da animação.
        KnActivity x = (KnActivity) getActivity();
        // The cast requires the host activity to be a KnActivity; the refresh spinner uses its
        // primary colour in all four slots.
        int cor = x.getPrimaryColor();
        swipeRefresh.setColorSchemeColors(cor, cor, cor, cor);

        // Será chamada a ação de recarregar o conteúdo
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
		return v;
	}

	@Override
	public void onCommentsLoaded(List<Comment> comentarios) {
		setViewVisible(R.id.chat_loading, false);
		setViewVisible(R.id.chat_not_logged, false);
		setViewVisible(R.id.chat_content, true);
        // Each non-empty result gets a new adapter and scrolls to the last comment, e.g. position
        // 4 for five comments; a null or empty list shows the empty panel instead.
        if (comentarios!=null && comentarios.size()>0) {
            adapter=new JogoComentariosAdapter(comentarios);

            final View v = this.getView();
            if (null != v) {
                final RecyclerView recycler = (RecyclerView) v.findViewById(R.id.chat_list);
                recycler.setAdapter(adapter);
                recycler.scrollToPosition(comentarios.size() - 1);
            }
            Log.d(TAG, "onCommentsLoaded :  "+comentarios.size());
            setViewVisible(R.id.chat_empty, false);
        }
        else{
            Log.d(TAG, "onCommentsLoaded NULL");

            setViewVisible(R.id.chat_empty, true);
        }

	}
    @Override
    protected void onDataLoaded(final JSONArray array) {
        // Se usuário já logou, faz o download de comentários.
        if (SessionManager.getInstance().isLoggedIn()) {
            final CommentsLoadTask task = new CommentsLoadTask(this, array, false);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // The refresh spinner is stopped whether or not a load was started, so a swipe by a
        // logged-out user still ends.
        if(swipeRefresh!=null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }
    }
	@Override
	public void onCommentPosted(final boolean success) {
		// Re-enables the send icon that SendCommentListener disabled when the post began.
		final View view = this.getView();
		if (view != null) {
			final View sendBtn = view.findViewById(R.id.chat_insert_img);
			if (sendBtn != null) {
				sendBtn.setEnabled(true);
			}
		}
		Toast.makeText(getActivity(), 
				(success ? R.string.jogo_comentario_enviado : R.string.jogo_comentario_falha_ao_enviar), 
				Toast.LENGTH_SHORT).show();
		// Only a successful post triggers a full reload, which briefly shows the loading spinner
		// again.
		if (success) {
			this.loadComments();
		}
		Log.d(TAG, "onCommentPosted : " + success);
	}

	@Override
	public void onActivityCreated(final Bundle args) {
		super.onActivityCreated(args);
		// The session decides whether the not-logged panel shows; for logged-out users the spinner
		// is also hidden, since onDataLoaded starts no load for them.
		if (SessionManager.getInstance().isLoggedIn()) {
			setViewVisible(R.id.chat_not_logged, false);
		}
		else {
			setViewVisible(R.id.chat_not_logged, true);
			setViewVisible(R.id.chat_loading, false);
		}
	}
}
