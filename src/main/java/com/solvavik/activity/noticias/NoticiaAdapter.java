/*
 * Feeds a list of news items into a RecyclerView. onCreateViewHolder inflates one row layout and
 * wraps it in a NoticiaViewHolder. onBindViewHolder casts the holder back and fills it from the
 * item at that position. The list is held by reference, not copied, so its contents at bind time
 * decide what each row shows.
 */
package com.solvavik.activity.noticias;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.general.KnApplication;
import com.solvavik.models.Noticia;
import com.solvavik.uni2019.R;
import com.solvavik.util.ImageLoader;

import java.util.List;

public class NoticiaAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, read directly by getItemCount and bindNoticia; the adapter keeps no copy
     * of its own.
     */
    List<Noticia> noticias;
    Context context;

    public NoticiaAdapter(final List<Noticia> noticias, final Context context) {
        this.noticias = noticias;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return noticias.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = createRowViewHolder(parent, viewType);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRowViewHolder is the only factory used here, and it returns
        // a NoticiaViewHolder whatever the view type.
        NoticiaViewHolder nvh = (NoticiaViewHolder) holder;
        bindNoticia(nvh, position);
    }

    public void bindNoticia(NoticiaViewHolder holder, int position) {
        Noticia noticia = noticias.get(position);
        holder.titleView.setText(noticia.getTitle());
        holder.descriptionView.setText(noticia.getDescricao());
        // The day is trimmed and followed by a comma and a space so it reads as a prefix to the
        // hour shown next to it.
        holder.dateView.setText(noticia.getDia().trim() + ", ");
        holder.hourView.setText(noticia.getHour());
        // The like icon is tinted light grey on each bind, so a recycled row gets the same tint
        // again.
        holder.likeView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        holder.imageView.setVisibility(noticia.getImage() ? (View.VISIBLE) : (View.GONE));
        // The image is requested by the news id even when the view was just hidden, with a local
        // placeholder shown until it loads.
        ImageLoader.load(KnApplication.getInstance().getApplicationContext(), "https://api.portal.example/index.php?r=noticias/displayImagem&id=" + noticia.getId(), holder.imageView, R.drawable.placeholder_local);
    }

    public NoticiaViewHolder createRowViewHolder(ViewGroup viewGroup, int viewType) {
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.noticia_row, viewGroup, false);
        return new NoticiaViewHolder(this, row);
    }

}
