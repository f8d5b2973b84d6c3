/*
 * Turns a list of Comment objects into rows. onCreateViewHolder inflates jogo_comentario_row,
 * CommentHolder finds its three text views once, and onBindViewHolder fills them for each
 * position. The adapter keeps the caller's list itself rather than a copy, so getItemCount follows
 * that list and the caller must notify the adapter after changing it.
 */
package com.solvavik.activity.jogo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.models.Comment;
import com.solvavik.uni2019.R;
import com.solvavik.util.DateUtils;

import java.util.List;

/**
 * Comment rows (author, date and text) of a game's comments and of the event chat.
 */
public class JogoComentariosAdapter extends RecyclerView.Adapter<JogoComentariosAdapter.CommentHolder> {

    private final List<Comment> comments;

    public JogoComentariosAdapter(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jogo_comentario_row, parent, false);
        return new CommentHolder(v);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.nome.setText(comment.mNome);
        // Only a positive millisecond value is shown, formatted as day/month hour:minute, such as
        // 05/03 14:30; zero or less leaves the date empty instead of printing a made-up time.
        long millis = DateUtils.toMillis(comment.mData);
        holder.data.setText(millis > 0 ? DateUtils.format(millis, "dd/MM HH:mm") : "");
        holder.texto.setText(comment.mTexto);
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView nome;
        final TextView data;
        final TextView texto;

        CommentHolder(View v) {
            super(v);
            nome = v.findViewById(R.id.jogo_comentario_row_nome);
            data = v.findViewById(R.id.jogo_comentario_row_data);
            texto = v.findViewById(R.id.jogo_comentario_row_texto);
        }
    }
}
