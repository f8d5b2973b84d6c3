/*
 * Looks up the six views of one news row once, so NoticiaAdapter can fill them on each bind
 * without searching again, and attaches a NoticiaClickListener that is given this holder.
 */
package com.solvavik.activity.noticias;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.uni2019.R;

public class NoticiaViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter that created this holder.
     */
    final NoticiaAdapter adapter;

    TextView titleView;
    TextView descriptionView;
    TextView dateView;
    TextView hourView;
    ImageView likeView;
    ImageView imageView;

    public NoticiaViewHolder(final NoticiaAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.noticia_row_title);
        descriptionView = (TextView) itemView.findViewById(R.id.noticia_row_description);
        dateView = (TextView) itemView.findViewById(R.id.noticia_row_date);
        hourView = (TextView) itemView.findViewById(R.id.noticia_row_hour);
        likeView = (ImageView) itemView.findViewById(R.id.noticia_row_like);
        imageView = (ImageView) itemView.findViewById(R.id.noticia_row_image);
        // Set once when the holder is made; recycled rows keep the same listener, which holds the
        // holder rather than a fixed position.
        itemView.setOnClickListener(new NoticiaClickListener(this));
    }
}
