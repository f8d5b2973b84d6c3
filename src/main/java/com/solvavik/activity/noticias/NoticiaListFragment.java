/*
 * Shows one tab's list of news. newInstance hands the request parameters to BaseFragment as loader
 * arguments, and onCreateView sets up a vertical RecyclerView and reads the tab tag. When
 * onDataLoaded receives a non-empty JSON array, it parses the array into the noticias list and
 * attaches a NoticiaAdapter over that same list. A null or empty result hides the loading view and
 * instead shows an empty view, whose message is picked by the tab tag.
 */
package com.solvavik.activity.noticias;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.fragments.BaseFragment;
import com.solvavik.general.KnConstants;
import com.solvavik.models.Noticia;
import com.solvavik.uni2019.R;
import com.solvavik.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NoticiaListFragment extends BaseFragment {
    private static final String TAG = "b";

    /**
     * Handed to the adapter by reference, so the rows are exactly the items parseNoticias appended
     * here.
     */
    private List<Noticia> noticias = new ArrayList<>();
    /**
     * Set from the "event_tag" argument in onCreateView; setEmptyViewVisibility uses it to pick
     * the empty-list text.
     */
    private String eventTag = null;

    private RecyclerView recyclerView;

    private void parseNoticias(final JSONArray dataArray){
        Noticia n;
        // An entry that throws JSONException or parses to null is skipped, so one bad object does
        // not stop the rest; e.g. three entries with the second malformed give two items.
        for (int i = 0; i < dataArray.length(); i++) {
            n = null;
            try {
                n = Noticia.fromJSON(dataArray.getJSONObject(i));
            } catch (JSONException jsonException) { }
            if (n != null) {
                noticias.add(n);
            }
        }
    }


    public static NoticiaListFragment newInstance(final Bundle params) {
        Log.d(TAG, "Creating instance..");
        NoticiaListFragment f = new NoticiaListFragment();
        // A null Bundle is rejected with IllegalArgumentException rather than returning a fragment
        // with no loader arguments.
        if (params != null) {
            // The NOTICIAS ordinal serves as the loader id, so every news tab passes the same id
            // along with its own parameters.
            f.setLoaderArguments(params, KnConstants.LoaderIds.NOTICIAS.ordinal());
            return f;
        }
        throw new IllegalArgumentException("Missing Bundle args");
    }

    private void setEmptyViewVisibility(int visibility) {
        // If getView() or the empty view is null, nothing changes.
        View contentView = getView();
        if (contentView != null) {
            EmptyView emptyView = (EmptyView) contentView.findViewById(R.id.noticias_empty);
            if (emptyView != null) {
                emptyView.setVisibility(visibility);
                // Starts on the general-news text, so a tag that matches no case keeps that text.
                int emptyStringResId = R.string.noticias_empty_evento;
                switch (eventTag) {
                    case "event_news_tag":
                        emptyStringResId = R.string.noticias_empty_evento;
                        break;
                    case "event_team_tag":
                        emptyStringResId = R.string.noticias_empty_team;
                        break;

                    case "event_vip_tag":
                        emptyStringResId = R.string.noticias_empty_vip;
                        break;
                }
                emptyView.setText(emptyStringResId);
            }
        }
    }

    private void setLoadingVisibility(final int visibility) {
        View contentView = getView();
        if (contentView != null) {
            View loadingView = contentView.findViewById(R.id.noticias_loading);
            if (loadingView != null) {
                loadingView.setVisibility(visibility);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.noticia_fragment_item, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.noticias_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // If the fragment has no arguments, eventTag stays null.
        Bundle params = getArguments();
        if (params != null) {
            eventTag = params.getString("event_tag");
        }
        return view;
    }

    @Override
    protected void onDataLoaded(JSONArray data) {
        // Only a non-empty array builds an adapter; null and length 0 both take the empty branch.
        if (data != null && data.length() > 0) {
            parseNoticias(data);
            setLoadingVisibility(View.GONE);
            final NoticiaAdapter adapter = new NoticiaAdapter(noticias, getActivity());
            // The list is attached only if onCreateView has set recyclerView; the loading view is
            // hidden in either branch.
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            setLoadingVisibility(View.GONE);
            setEmptyViewVisibility(View.VISIBLE);
        }
    }
}
