/*
 * Every load first tries the in-memory cache, then shows the placeholder, records in PENDING which
 * URL the view now waits for, and downloads on one of three pool threads. The result is posted
 * back to the main thread and applied only if the view still waits for that URL, so a reused list
 * row never shows an older row's image. Successful bitmaps are cached by URL, and failures show
 * the error drawable. PENDING is read and written only on the main thread, so load must be called
 * there.
 */
package com.solvavik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.solvavik.network.HttpFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews: the placeholder first, the download on a background
 * thread, the image set on the main thread. Keeps a few recent images in memory.
 */
public final class ImageLoader {
    private static final String TAG = ImageLoader.class.getSimpleName();
    private static final int TIMEOUT_MS = 15000;

    /** Told on the main thread whether the image was set. */
    public interface Callback {
        void onSuccess();

        void onError();
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * sizeOf is not overridden, so the LruCache counts entries and holds at most 40 bitmaps
     * whatever their size.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(40);
    /** The URL each view waits for (main thread only), so a reused view gets only its last image. */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    private ImageLoader() {
    }

    public static void load(Context context, String url, ImageView view, int placeholderRes) {
        // The placeholder also serves as the error image.
        load(url, view, placeholderRes, placeholderRes, null);
    }

    public static void load(String url, ImageView view, int placeholderRes, int errorRes) {
        load(url, view, placeholderRes, errorRes, null);
    }

    public static void load(final String url, final ImageView view, int placeholderRes, final int errorRes, final Callback callback) {
        if (view == null) {
            return;
        }
        Bitmap cached = url != null ? CACHE.get(url) : null;
        if (cached != null) {
            // A cache hit cancels any download still pending for this view, so a late result
            // cannot overwrite the cached image.
            PENDING.remove(view);
            view.setImageBitmap(cached);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        // Anything not starting with "http" (https included) fails at once without a download, and
        // the placeholder stays.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            PENDING.remove(view);
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        // Replacing the view's entry makes any earlier download for it stale, and that result is
        // dropped when it arrives.
        PENDING.put(view, url);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stale result, for a view that was given another URL or a loadResource
                        // call meanwhile, is discarded: it is not cached, and its callback is
                        // never called.
                        if (!url.equals(PENDING.get(view))) {
                            return;
                        }
                        PENDING.remove(view);
                        if (bitmap != null) {
                            CACHE.put(url, bitmap);
                            view.setImageBitmap(bitmap);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (errorRes != 0) {
                                view.setImageResource(errorRes);
                            }
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }
                });
            }
        });
    }

    /** Shows a drawable, cancelling any pending load into the view. */
    public static void loadResource(int drawableRes, ImageView view) {
        if (view != null) {
            PENDING.remove(view);
            view.setImageResource(drawableRes);
        }
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(HttpFetcher.resolve(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Only 2xx responses are decoded; for example a 404 gives 404 / 100 = 4, which returns
            // null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, and the main thread
                // treats that like a failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Image failed: " + url + " (" + e + ")");
            return null;
        } finally {
            if (connection != null) {
                // disconnect in finally releases the connection on every path, including the early
                // return for a non-2xx status.
                connection.disconnect();
            }
        }
    }
}
