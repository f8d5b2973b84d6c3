/*
 * Shows the about layout and fills the version label with the application's version name. The
 * version is written only when the layout contains that label.
 */
package com.solvavik.activity.sobre;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvavik.general.KnApplication;
import com.solvavik.uni2019.R;

public class SobreFragment extends Fragment {
    private static final String TAG = "c";

    public static SobreFragment newInstance() {

        Log.d(TAG, "Creating fragment...");

        SobreFragment myFragment = new SobreFragment();

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.sobre, container, false);
        // The label is looked up by id. If the inflated layout lacks it, the view is returned
        // without the version.
        TextView versao = view.findViewById(R.id.sobre_versao);
        if (versao != null) {
            versao.setText(KnApplication.getVersionName(KnApplication.getInstance().getApplicationContext()));
        }
        return view;
    }

}
