/*
 * Subclasses supply fetch, which runs on the loader's background thread, and onDataLoaded.
 * setLoaderArguments stores the loader id next to the URL in the arguments; startLoader reads both
 * back, and the shared callbacks object creates a JsonLoader that calls this fragment's fetch with
 * a new HttpFetcher. initLoader reuses an existing loader with the same id, while restartLoader
 * replaces it.
 */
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

/**
 * A fragment whose data is the JSON at the URL of its "URL_KEY" argument. The load starts when the
 * activity is created (a loader, so it survives rotation) and its result, null on a failure,
 * arrives in onDataLoaded on the main thread. restartLoader() loads again.
 */
public abstract class LoaderFragment<T> extends Fragment {
    private static final String URL_KEY = "URL_KEY";
    private static final String LOADER_ID_KEY = "LOADER_ID_KEY";

    private final LoaderManager.LoaderCallbacks<T> callbacks = new LoaderManager.LoaderCallbacks<T>() {
        @NonNull
        @Override
        public Loader<T> onCreateLoader(int id, @Nullable Bundle args) {
            // The URL comes from the args bundle handed to initLoader or restartLoader, which is
            // the fragment's arguments.
            return new JsonLoader<>(requireContext(), args != null ? args.getString(URL_KEY) : null, LoaderFragment.this);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<T> loader, T data) {
            onDataLoaded(data);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<T> loader) {
        }
    };

    /** Call before the fragment is added: args carry "URL_KEY"; the loader id is kept in them. */
    public void setLoaderArguments(Bundle args, int loaderId) {
        // Written into the caller's bundle, so one bundle carries both the URL and the id; without
        // this call getInt later returns 0.
        args.putInt(LOADER_ID_KEY, loaderId);
        setArguments(args);
    }

    protected abstract void onDataLoaded(T data);

    /** Fetches the URL on the loader's thread. */
    protected abstract T fetch(HttpFetcher fetcher, String url);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoader(false);
    }

    /** Loads the URL again; the result arrives in onDataLoaded. */
    protected void restartLoader() {
        startLoader(true);
    }

    private void startLoader(boolean restart) {
        Bundle args = getArguments();
        // Skipped silently when the fragment is detached or has no URL, so no loader starts and
        // onDataLoaded is not called.
        if (!isAdded() || args == null || args.getString(URL_KEY) == null) {
            return;
        }
        LoaderManager manager = LoaderManager.getInstance(this);
        // The manager is scoped to this fragment, so the id only has to be unique among this
        // fragment's loaders.
        int id = args.getInt(LOADER_ID_KEY);
        if (restart) {
            manager.restartLoader(id, args, callbacks);
        } else {
            manager.initLoader(id, args, callbacks);
        }
    }

    static final class JsonLoader<T> extends AsyncTaskLoader<T> {
        private final String url;
        private final LoaderFragment<T> fragment;
        private boolean started;

        JsonLoader(Context context, String url, LoaderFragment<T> fragment) {
            super(context);
            this.url = url;
            this.fragment = fragment;
        }

        @Override
        protected void onStartLoading() {
            // One load per loader: a restarted screen gets the kept result, restartLoader() a new loader.
            if (!started) {
                started = true;
                forceLoad();
            }
        }

        @Override
        public T loadInBackground() {
            // Runs off the main thread; a null from fetch is delivered to onDataLoaded as is.
            return fragment.fetch(new HttpFetcher(), url);
        }
    }
}
