/*
 * Posts the typed comment when the send icon is tapped, using the game id and finished flag of the
 * owning CommentsFragment. Empty input only shows a reminder toast. A started post disables the
 * icon, clears the field and hides the keyboard, and CommentsFragment.onCommentPosted enables the
 * icon again.
 */
package com.solvavik.activity.jogo;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvavik.tasks.CommentPostTask;
import com.solvavik.util.CalendarHelper;
import com.solvavik.uni2019.R;

class SendCommentClickListener implements View.OnClickListener {

    final CommentsFragment owner;
    final EditText input;
    final ImageView sendIcon;

    SendCommentClickListener(final CommentsFragment owner, final EditText input, final ImageView sendIcon) {
        this.owner = owner;
        this.input = input;
        this.sendIcon = sendIcon;

    }

    @Override
    public void onClick(final View v) {
        // Starts as the empty-comment message and switches to the sending message only once a task
        // starts, so one toast covers both cases.
        int toastMsg = R.string.jogo_comentario_vazio;
        if (!TextUtils.isEmpty(input.getText().toString())) {
            // The text is captured before the setText("") below, which also makes CommentWatcher
            // grey the icon.
            String msg = input.getText().toString();
            CommentPostTask task = new CommentPostTask(owner, msg, owner.jogoId, owner.isFinished);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            sendIcon.setEnabled(false);
            input.setText("");
            CalendarHelper.hideKeyboard(owner.getActivity(), input); // Hides the keyboard
            toastMsg = R.string.jogo_comentario_enviando;
        }
        Toast.makeText(owner.getActivity(), toastMsg, Toast.LENGTH_SHORT).show();

    }

}
