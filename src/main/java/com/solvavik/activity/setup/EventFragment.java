/*
 * Fills the event card layout from the Evento on the base fragment: logo image, background, title
 * and a date-and-place subtitle. The base class calls createContentView from onCreateView and then
 * applies scale, alpha and the tap listener to the view it returns.
 */
package com.solvavik.activity.setup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.general.KnApplication;
import com.solvavik.models.Evento;
import com.solvavik.uni2019.R;

public class EventFragment extends ScalingItemFragment<Evento> {


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);

        // This is false when no item was set, since instanceof is false for null, so the layout is
        // returned without content.
        if (item instanceof Evento) {
            ImageView eventImage = view.findViewById(R.id.endless_event_img);
            ImageView eventBgImage = view.findViewById(R.id.endless_event_img_backgroud);
            TextView eventTitle = view.findViewById(R.id.setup_select_title);
            TextView eventSubtitle = view.findViewById(R.id.setup_select_subtitle);

            if (KnApplication.getInstance().getApplicationContext() != null) {

                if (eventImage != null) {
                    if (item.getEventoLogoName() != 0) {
                        eventImage.setImageResource(item.getEventoLogoName());
                    }
                    // A zero logo id means no logo, so the image view is removed from the layout
                    // instead of being left empty.
                    eventImage.setVisibility(item.getEventoLogoName() != 0 ? View.VISIBLE : View.GONE);
                }
                if (eventBgImage != null) {
                    // A nonzero color id is drawn as the image; otherwise the background resource
                    // fills the view.
                    if (item.getColor() != 0) {
                        eventBgImage.setImageResource(item.getColor());
                    } else {
                        eventBgImage.setBackgroundResource(item.getBackground());
                    }
                }
                if (eventTitle != null) {
                    eventTitle.setText(item.getEventoName());
                }
                if (eventSubtitle != null) {
                    // For example, a date of "12/05" and a place of "Arena" give "12/05 - Arena".
                    eventSubtitle.setText(item.getEventoData() + " - " + item.getEventoLocal());
                }
            }
        }
        return view;
    }
}
