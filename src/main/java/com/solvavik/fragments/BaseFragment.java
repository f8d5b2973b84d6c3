package com.solvavik.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.solvavik.network.HttpFetcher;

import org.json.JSONArray;

/**
 * A fragment whose data is the JSONArray at the URL of its "URL_KEY" argument. The load starts
 * when the activity is created (a loader, so it survives rotation) and its result, null on a
 * failure, arrives in onDataLoaded on the main thread. reloadData() loads again.
 */
public abstract class BaseFragment extends Fragment {
    private static final String URL_KEY = "URL_KEY";
    private static final String LOADER_ID_KEY = "LOADER_ID_KEY";

    private final LoaderManager.LoaderCallbacks<JSONArray> callbacks = new LoaderManager.LoaderCallbacks<JSONArray>() {
        @NonNull
        @Override
        public Loader<JSONArray> onCreateLoader(int id, @Nullable Bundle args) {
            return new JsonArrayLoader(requireContext(), args != null ? args.getString(URL_KEY) : null);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<JSONArray> loader, JSONArray data) {
            onDataLoaded(data);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<JSONArray> loader) {
        }
    };

    /** Call before the fragment is added: args carry "URL_KEY"; the loader id is kept in them. */
    public void setLoaderArguments(Bundle args, int loaderId) {
        args.putInt(LOADER_ID_KEY, loaderId);
        setArguments(args);
    }

    protected abstract void onDataLoaded(JSONArray data);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoader(false);
    }

    /** Loads the URL again; the result arrives in onDataLoaded. */
    public void reloadData() {
        startLoader(true);
    }

    private void startLoader(boolean restart) {
        Bundle args = getArguments();
        if (!isAdded() || args == null || args.getString(URL_KEY) == null) {
            return;
        }
        LoaderManager manager = LoaderManager.getInstance(this);
        int id = args.getInt(LOADER_ID_KEY);
        if (restart) {
            manager.restartLoader(id, args, callbacks);
        } else {
            manager.initLoader(id, args, callbacks);
        }
    }

    static final class JsonArrayLoader extends AsyncTaskLoader<JSONArray> {
        private final String url;
        private boolean started;

        JsonArrayLoader(Context context, String url) {
            super(context);
            this.url = url;
        }

        @Override
        protected void onStartLoading() {
            // One load per loader: a restarted screen gets the kept result, reloadData() a new loader.
            if (!started) {
                started = true;
                forceLoad();
            }
        }

        @Override
        public JSONArray loadInBackground() {
            return new HttpFetcher().fetchJsonArray(url);
        }
    }
}
