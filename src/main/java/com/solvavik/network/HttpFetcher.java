/*
 * Runs a blocking GET and returns the body as text, or parses it as a JSON object or array. Every
 * failure returns null and sets the per-instance error flag that hasError reads, until the next
 * call resets it. Before connecting, resolve can send hosts ending in ".example" to the server
 * named by a system property, and it percent-encodes characters that URL parsing would refuse, so
 * callers can pass templates that contain raw JSON braces and quotes.
 */
package com.solvavik.network;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking GET requests (call it off the main thread). Failures give null and set hasError().
 */
public class HttpFetcher {
    private static final String TAG = HttpFetcher.class.getSimpleName();

    /** When set (e.g. "http://127.0.0.1:40123"), it replaces the scheme and host of *.example URLs. */
    private static final String SERVER_PROPERTY = "solvavik.server";

    /**
     * Applied separately to connecting and to each read, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Upper-case digits for the %XX escapes that encodeIllegal writes.
     */
    private static final String HEX = "0123456789ABCDEF";

    private boolean error;

    /** The response body, or null (and hasError()) on a failure or a non-2xx answer. */
    public String fetch(String url) {
        // Cleared first, so hasError reflects only this call.
        error = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Any status outside 200..299, such as 404 or 500, counts as a failure, and its body
            // is not read.
            if (code < 200 || code >= 300) {
                Log.e(TAG, "HTTP " + code + " for " + url);
                error = true;
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Request failed: " + url + " (" + e + ")");
            error = true;
            return null;
        } finally {
            // disconnect runs on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public JSONObject fetchJsonObject(String url) {
        String body = fetch(url);
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            Log.e(TAG, "Not a JSON object: " + url);
            error = true;
            return null;
        }
    }

    public JSONArray fetchJsonArray(String url) {
        String body = fetch(url);
        if (body == null) {
            return null;
        }
        try {
            return new JSONArray(body);
        } catch (JSONException e) {
            Log.e(TAG, "Not a JSON array: " + url);
            error = true;
            return null;
        }
    }

    /** Whether the last request failed. */
    public boolean hasError() {
        return error;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // The bytes are decoded as UTF-8 whatever charset the response declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The URL to open: with the server setting set, the scheme and host of a URL whose host ends
     * with ".example" are replaced by it. Characters not allowed in a URL (spaces, quotes,
     * braces, non-ASCII, ...) after the host are percent-encoded; everything else, including
     * existing %XX escapes, is kept as written.
     */
    public static String resolve(String url) {
        // Without "://" the string is returned unchanged: it is neither redirected nor encoded.
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int hostEnd = schemeEnd + 3;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        String prefix = url.substring(0, hostEnd);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty() && prefix.endsWith(".example")) {
            prefix = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        }
        return prefix + encodeIllegal(url.substring(hostEnd));
    }

    private static String encodeIllegal(String rest) {
        StringBuilder sb = new StringBuilder(rest.length());
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            // A '%' followed by two hex digits is an existing escape and is kept. A lone '%', as
            // in "50%", falls to the encoding branch and becomes "%25".
            if (c == '%' && isHex(rest, i + 1) && isHex(rest, i + 2)) {
                sb.append(c);
            } else if (c < 128 && c != '%' && isAllowed(c)) {
                sb.append(c);
            } else {
                // A surrogate pair is encoded together as one four-byte UTF-8 sequence. Setting i
                // = end - 1, plus the loop's i++, skips the low surrogate.
                int end = Character.isHighSurrogate(c) && i + 1 < rest.length() ? i + 2 : i + 1;
                for (byte b : rest.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                    // Masking with 0xF undoes the sign extension of negative bytes. 'é' gives the
                    // bytes 0xC3 0xA9, written as "%C3%A9"; '{' gives "%7B" and a space gives
                    // "%20".
                    sb.append('%').append(HEX.charAt((b >> 4) & 0xF)).append(HEX.charAt(b & 0xF));
                }
                i = end - 1;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int index) {
        return index < s.length() && Character.digit(s.charAt(index), 16) >= 0;
    }

    /** Unreserved and reserved URL characters (RFC 3986), except '[' and ']' (host only). */
    private static boolean isAllowed(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                || "-._~:/?#@!$&'()*+,;=".indexOf(c) >= 0;
    }
}
