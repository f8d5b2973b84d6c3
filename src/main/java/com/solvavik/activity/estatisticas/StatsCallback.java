/*
 * Single-method callback; implementers must treat a null array as the failure case.
 */
package com.solvavik.activity.estatisticas;

import org.json.JSONArray;

/**
 * Receives the ranking rows fetched by StatsLoadTask (null when the request failed).
 */
interface StatsCallback {

    void onStatsLoaded(JSONArray stats);
}
