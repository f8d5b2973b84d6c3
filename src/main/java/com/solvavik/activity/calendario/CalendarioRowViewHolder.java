/*
 * Holds the views of a two-team game row: sport, status and time, each side's image, name, score
 * and penalties, set title, walkover marker and status icons. It also passes row taps to the
 * owning CalendarioJogoAdapter's listener with the row position. The adapter fills these
 * package-visible fields when it binds a row.
 */
package com.solvavik.activity.calendario;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;

public class CalendarioRowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final CalendarioJogoAdapter adapter;
    View statusValueLayout;
    TextView modalidadeText;
    TextView statusTimeText;
    ImageView uni1Image;
    ImageView uni2Image;
    TextView uni1Title;
    TextView uni2Title;
    TextView goal1Text;
    TextView goal2Text;
    TextView penalti1Text;
    TextView penalti2Text;
    TextView setTitleText;
    View statusSetLayout;
    View woView;
    ImageView statusImage;
    ImageView statusTimeImage;

    public CalendarioRowViewHolder(CalendarioJogoAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        statusValueLayout = view.findViewById(R.id.jogo_row_status_value_layout);
        modalidadeText = (TextView) view.findViewById(R.id.jogo_row_modalidade);
        statusTimeText = (TextView) view.findViewById(R.id.jogo_row_status_time);
        uni1Image = (ImageView) view.findViewById(R.id.jogo_row_uni_1_img);
        uni2Image = (ImageView) view.findViewById(R.id.jogo_row_uni_2_img);
        uni1Title = (TextView) view.findViewById(R.id.jogo_row_uni_1_title);
        uni2Title = (TextView) view.findViewById(R.id.jogo_row_uni_2_title);
        goal1Text = (TextView) view.findViewById(R.id.jogo_row_goal_1);
        goal2Text = (TextView) view.findViewById(R.id.jogo_row_goal_2);
        penalti1Text = (TextView) view.findViewById(R.id.jogo_row_penalti_uni_1);
        penalti2Text = (TextView) view.findViewById(R.id.jogo_row_penalti_uni_2);
        setTitleText = (TextView) view.findViewById(R.id.jogo_row_set_title);
        statusSetLayout = view.findViewById(R.id.jogo_row_status_set_layout);

        statusImage = (ImageView) view.findViewById(R.id.jogo_row_status_img);
        // Only the status icon is tinted here, by multiplying it with the theme icon color;
        // statusTimeImage below keeps its own colors.
        statusImage.setColorFilter(ColorUtils.getIconColor(), PorterDuff.Mode.MULTIPLY);

        statusTimeImage = (ImageView) view.findViewById(R.id.jogo_row_status_time_img);

        woView = view.findViewById(R.id.jogo_row_wo);

        view.setOnClickListener(this);
    }

    /**
     * Skipped when the adapter has no listener. The position passed on can be -1 while the row is
     * being removed, so the receiver must range-check it.
     */
    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemClick(v, getAdapterPosition());
        }
    }

}
