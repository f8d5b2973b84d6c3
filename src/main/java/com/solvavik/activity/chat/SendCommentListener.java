/*
 * Handles the send button: non-empty input is posted on the thread pool, and the button stays
 * disabled until CommentsFragment.onCommentPosted re-enables it.
 */
package com.solvavik.activity.chat;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvavik.tasks.CommentPostTask;
import com.solvavik.uni2019.R;
import com.solvavik.util.CalendarHelper;

class SendCommentListener implements View.OnClickListener {
	
	final CommentsFragment fragment;
	final EditText input;
	final ImageView sendIcon;
	
	SendCommentListener(final CommentsFragment f, 
			final EditText input, final ImageView icon) {
		this.fragment = f;
		this.input = input;
		this.sendIcon = icon;
	}
	
	@Override
	public void onClick(View v) {
		final int toastResId;
		// Any non-empty text is posted, including whitespace-only text; the text is read before
		// the field is cleared, and the user gets either a sending toast or an empty-comment
		// toast.
		if (!TextUtils.isEmpty(this.input.getText().toString())) {
			final CommentPostTask task = 
					new CommentPostTask(this.fragment, 
							this.input.getText().toString(), null, false);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// Disabling the icon blocks a second post until the result arrives.
			this.sendIcon.setEnabled(false);
			this.input.setText("");

			CalendarHelper.hideKeyboard(fragment.getActivity(), input);
			toastResId = R.string.jogo_comentario_enviando;
		}
		else {
			toastResId = R.string.jogo_comentario_vazio;
		}
		Toast.makeText(
				this.fragment.getActivity(), 
				toastResId, 
				Toast.LENGTH_SHORT).show();
	}
	
}
