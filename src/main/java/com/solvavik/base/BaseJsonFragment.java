package com.solvavik.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.solvavik.network.HttpFetcher;

import org.json.JSONObject;

/**
 * A fragment whose data is the JSONObject at the URL of its "URL_KEY" argument. The load starts
 * when the activity is created (a loader, so it survives rotation) and its result, null on a
 * failure, arrives in onDataLoaded on the main thread. loadData() loads again.
 */
public abstract class BaseJsonFragment extends Fragment {
    private static final String URL_KEY = "URL_KEY";
    private static final String LOADER_ID_KEY = "LOADER_ID_KEY";

    private final LoaderManager.LoaderCallbacks<JSONObject> callbacks = new LoaderManager.LoaderCallbacks<JSONObject>() {
        @NonNull
        @Override
        public Loader<JSONObject> onCreateLoader(int id, @Nullable Bundle args) {
            return new JsonObjectLoader(requireContext(), args != null ? args.getString(URL_KEY) : null);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<JSONObject> loader, JSONObject data) {
            onDataLoaded(data);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<JSONObject> loader) {
        }
    };

    /** Call before the fragment is added: args carry "URL_KEY"; the loader id is kept in them. */
    public void setLoaderArguments(Bundle args, int loaderId) {
        args.putInt(LOADER_ID_KEY, loaderId);
        setArguments(args);
    }

    protected abstract void onDataLoaded(JSONObject data);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoader(false);
    }

    /** Loads the URL again; the result arrives in onDataLoaded. */
    public void loadData() {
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

    static final class JsonObjectLoader extends AsyncTaskLoader<JSONObject> {
        private final String url;
        private boolean started;

        JsonObjectLoader(Context context, String url) {
            super(context);
            this.url = url;
        }

        @Override
        protected void onStartLoading() {
            // One load per loader: a restarted screen gets the kept result, loadData() a new loader.
            if (!started) {
                started = true;
                forceLoad();
            }
        }

        @Override
        public JSONObject loadInBackground() {
            return new HttpFetcher().fetchJsonObject(url);
        }
    }
}
