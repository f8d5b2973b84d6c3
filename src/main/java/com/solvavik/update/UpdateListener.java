/*
 * Called by CheckUpdateTask with either a result, null when there is nothing to offer, or an
 * error.
 */
package com.solvavik.update;

import com.solvavik.models.UpdateResult;

/**
 * The answer of CheckUpdateTask, on the main thread.
 */
public interface UpdateListener {

    void onUpdateResult(UpdateResult updateResult);

    /** The check failed (no answer, or not one the app understands). */
    void onUpdateError();
}
