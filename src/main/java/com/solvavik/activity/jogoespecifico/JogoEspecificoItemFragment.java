/*
 * Shows one page of an event. The JogoEspecificoInfo passed to setInfo becomes a sorted player
 * list through JogadorAdapter, plus date, place, time and status labels. setInfo must be called
 * before the view is created. With no info the page shows only the empty message and hides the
 * list.
 */
package com.solvavik.activity.jogoespecifico;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvavik.util.CalendarHelper;
import com.solvavik.util.DateUtils;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.models.JogoEspecificoInfo;
import com.solvavik.uni2019.R;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;

public class JogoEspecificoItemFragment extends Fragment {

    private static final String LOG_TAG = "c";

    public static JogoEspecificoItemFragment newInstance() {
        Log.d(LOG_TAG, "Creating fragment...");
        JogoEspecificoItemFragment fragment = new JogoEspecificoItemFragment();

        return fragment;
    }

    /**
     * Read only in onCreateView; setting it afterwards does not refresh views already built.
     */
    private JogoEspecificoInfo info = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.jogo_especifico_especial_item, container, false);

        TextView tv = (TextView) v.findViewById(R.id.jogo_especifico_especial_item_empty);
        ListView lv = (ListView) v.findViewById(R.id.jogo_especifico_especial_item_list);

        if (info != null) {
            // Show the "not started" message
            if (info != null &&
                DateUtils.toMillis(info.mData) > System.currentTimeMillis()) {
                tv.setText(getString(R.string.jogo_disputa_not_started));
            }

            // Setup players list content
            if (info.mJogadores != null) {
                // Sorts the info's own list in place, so the new order stays on that object for
                // later views.
                Collections.sort(info.mJogadores, new JogadorComparator());
            }
            // The info's unit goes to the adapter, which appends it only to ranked values.
            lv.setAdapter(new JogadorAdapter(getActivity(), R.layout.jogo_especifico_jogador_row, info.mJogadores, info.mUnidade));
            CalendarHelper.fitListViewHeight(lv);

            // Setup metadata
            TextView dataDesc = (TextView) v.findViewById(R.id.data_desc);
            TextView localDesc = (TextView) v.findViewById(R.id.local_desc);
            TextView horarioDesc = (TextView) v.findViewById(R.id.horario_desc);
            TextView statusDesc = (TextView) v.findViewById(R.id.status_desc);

            String txt = "";
            // If the formatted date-time of mData is a substring of the all-zero timestamp, the
            // not-started text is shown. Otherwise mData is parsed with DateUtils.DATE_FORMAT and
            // shown in SHORT style, and a parse failure leaves the label empty.
            if ("0000-00-00 00:00:00".contains(DateUtils.formatDateTime(DateUtils.toMillis(info.mData)))) {
                txt = getResources().getString(R.string.jogo_status_not_started);
            }
            else {
                try {
                    Date date = DateUtils.DATE_FORMAT.parse(info.mData);
                    txt = DateUtils.format(date, DateFormat.SHORT);
                } catch (Exception ex) {
                }
            }
            dataDesc.setText(txt);

            // Status
            if (info.mStatus != null) {
                statusDesc.setText(info.mStatus);
            }

            // Local
            String ginasio = GinasioHelper.getInstance().getName(info.mGinasioId);
            // An empty gym name falls back to the not-started text.
            if (TextUtils.isEmpty(ginasio)) {
                ginasio = getResources().getString(R.string.jogo_status_not_started);
            }

            localDesc.setText(ginasio);

            // Horário
            horarioDesc.setText("00:00:00".contains(DateUtils.getTime(info.mData)) ?
                    getResources().getString(R.string.jogo_status_not_started) :
                    DateUtils.getTime(info.mData));

            if (info.mStatus != null) {
                statusDesc.setText(info.mStatus);
            }
        }
        else {
            // With no info, the empty message is shown and the list is removed from the layout.
            tv.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }
        return v;
    }

    public void setInfo(JogoEspecificoInfo info) {
        this.info = info;
    }
}
