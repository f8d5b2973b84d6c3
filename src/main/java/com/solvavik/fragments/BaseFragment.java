/*
 * Same pattern as BaseJsonFragment but for JSONArray, fetched with HttpFetcher.fetchJsonArray;
 * reloadData is its public name for restartLoader.
 */
package com.solvavik.fragments;

import com.solvavik.base.LoaderFragment;
import com.solvavik.network.HttpFetcher;

import org.json.JSONArray;

/**
 * A fragment whose data is the JSONArray at the URL of its "URL_KEY" argument (see LoaderFragment).
 * reloadData() loads again.
 */
public abstract class BaseFragment extends LoaderFragment<JSONArray> {

    @Override
    protected JSONArray fetch(HttpFetcher fetcher, String url) {
        return fetcher.fetchJsonArray(url);
    }

    public void reloadData() {
        restartLoader();
    }
}
