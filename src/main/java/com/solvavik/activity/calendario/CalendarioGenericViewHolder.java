/*
 * Holds the views of a game row in the generic layout and passes row taps to the owning
 * CalendarioJogoAdapter's listener with the row position. Both status icons are tinted once, at
 * construction.
 */
package com.solvavik.activity.calendario;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;

public class CalendarioGenericViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final CalendarioJogoAdapter adapter;
    TextView modalidadeText;
    TextView timeText;
    View statusLayout;
    ImageView liveImage;
    private ImageView acirradaImage;

    public CalendarioGenericViewHolder(CalendarioJogoAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        modalidadeText = (TextView) view.findViewById(R.id.jogo_row_generic_mod);

        timeText = (TextView) view.findViewById(R.id.jogo_row_generic_time);

        statusLayout = view.findViewById(R.id.jogo_row_generic_status_layout);

        liveImage = (ImageView) view.findViewById(R.id.jogo_row_generic_live);
        // MULTIPLY scales each pixel by the theme icon color, so white areas of the icon take that
        // color and transparent areas stay clear.
        liveImage.setColorFilter(ColorUtils.getIconColor(), PorterDuff.Mode.MULTIPLY);

        acirradaImage = (ImageView) view.findViewById(R.id.jogo_row_generic_acirrada);
        acirradaImage.setColorFilter(ColorUtils.getIconColor(), PorterDuff.Mode.MULTIPLY);


        view.setOnClickListener(this);
    }

    /**
     * Does nothing when the adapter has no listener. getAdapterPosition can be -1 while the row is
     * being removed, so receivers must range-check it, as CalendarioItemFragment.onItemClick does.
     */
    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(v, getAdapterPosition());
        }
    }

}
