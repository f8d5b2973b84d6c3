/*
 * Fills a university page with a logo and a name. Two reserved ids get local drawables: -1 for the
 * placeholder that SetupFragment inserts into the pager, and -999 for the entry SetupFragment
 * looks up from its setup_nao_torcer view. Every other university's logo is loaded from mLogoUrl.
 */
package com.solvavik.activity.setup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;
import com.solvavik.util.ImageLoader;

public class UniversidadeFragment extends ScalingItemFragment<Universidade> {


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_universidade,
            container, false);

        if (item instanceof Universidade) {
            ImageView image = (ImageView) view.findViewById(R.id.universidade_img);
            if (image != null) {
                // A switch on a String needs mId to be non-null; a null id throws
                // NullPointerException.
                switch (item.mId) {
                    case "-1":
                        image.setBackgroundResource(R.drawable.university_select);
                        break;
                    case "-999":
                        image.setBackgroundResource(R.drawable.neutro);
                        break;
                    default:
                        // jogo_no_icon is passed as the placeholder image for the load.
                        ImageLoader.load(getContext(), item.mLogoUrl, image, R.drawable
                            .jogo_no_icon);

                        break;
                }
            }


            TextView title = (TextView) view.findViewById(R.id.universidade_title);
            if (title != null) {
                title.setText(item.mNome);
            }
        }
        return view;

    }
}
