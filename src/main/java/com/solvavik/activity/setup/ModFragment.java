/*
 * Shows a square image for an Estatistica.EstMod item. It builds a backend URL from the item's
 * image id and loads it with R.drawable.quadra_default as the placeholder.
 */
package com.solvavik.activity.setup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvavik.models.Estatistica;
import com.solvavik.uni2019.R;
import com.solvavik.util.ImageLoader;

public class ModFragment extends ScalingItemFragment<Estatistica.EstMod> {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_mod, container, false);

        if (item instanceof Estatistica.EstMod) {
            ImageView image = view.findViewById(R.id.mod_img);

            String url = "https://backend.example/index.php?r=imagem/getCacheUrl&id={ID}";

            // A null image id becomes an empty string, so the {ID} token is still replaced and
            // replace() never receives null.
            String id = item.getImagemQuadraID() == null ? "" : item.getImagemQuadraID();

            url = url.replace("{ID}", id);

            if (image != null) {
                ImageLoader.load(getContext(), url, image, R.drawable.quadra_default);
            }
        }
        return view;
    }
}
