/*
 * Single callback that reports whether the data load succeeded.
 */
package com.solvavik.listeners;

/**
 * The end of general.DataLoader's load, on the main thread.
 */
public interface AppInitListener {

    void onAppInitiated(boolean success);
}
