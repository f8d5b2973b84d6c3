/*
 * Supplies the fetch step for JSONObject data via HttpFetcher.fetchJsonObject and leaves
 * onDataLoaded to subclasses.
 */
package com.solvavik.base;

import com.solvavik.network.HttpFetcher;

import org.json.JSONObject;

/**
 * A fragment whose data is the JSONObject at the URL of its "URL_KEY" argument (see LoaderFragment).
 * loadData() loads again.
 */
public abstract class BaseJsonFragment extends LoaderFragment<JSONObject> {

    @Override
    protected JSONObject fetch(HttpFetcher fetcher, String url) {
        return fetcher.fetchJsonObject(url);
    }

    public void loadData() {
        // Does nothing when the fragment is not added or the URL is missing.
        restartLoader();
    }
}
