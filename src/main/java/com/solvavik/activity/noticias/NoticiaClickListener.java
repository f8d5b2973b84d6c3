/*
 * The item is looked up at tap time, from the holder's current position in its adapter's list, and
 * shown in an alert dialog with an OK button.
 */
package com.solvavik.activity.noticias;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.models.Noticia;
import com.solvavik.uni2019.R;
import com.solvavik.util.ImageLoader;

/**
 * A tapped news row opens the whole item: its title, date, full text and image.
 */
class NoticiaClickListener implements View.OnClickListener {

    final NoticiaViewHolder holder;

    NoticiaClickListener(NoticiaViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // A row being removed or laid out has no position; reading index -1 would throw, so the
        // tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Noticia noticia = holder.adapter.noticias.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.adapter.context)
                .setTitle(noticia.getTitle())
                .setMessage(noticia.getDia().trim() + ", " + noticia.getHour() + "\n\n" + noticia.getDescricao())
                .setPositiveButton(android.R.string.ok, null);
        // The image view is added only when the item says it has an image; adjustViewBounds keeps
        // the picture's proportions.
        if (noticia.getImage()) {
            ImageView image = new ImageView(holder.adapter.context);
            image.setAdjustViewBounds(true);
            ImageLoader.load(holder.adapter.context, "https://api.portal.example/index.php?r=noticias/displayImagem&id=" + noticia.getId(), image, R.drawable.placeholder_local);
            builder.setView(image);
        }
        builder.show();
    }
}
