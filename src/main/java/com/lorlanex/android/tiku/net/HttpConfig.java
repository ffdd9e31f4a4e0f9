package com.lorlanex.android.tiku.net;

/**
 * Where the app's servers are and how it presents itself to them. The base URLs written in the app are the
 * defaults; the system property {@code tiku.server} (e.g. {@code http://127.0.0.1:8080/}) replaces them all.
 */
public class HttpConfig {

    /** Names the one setting that points every server address of the app at another server. */
    public static final String SERVER_PROPERTY = "tiku.server";
    /** The question-bank server written in the app (TikuApp passes the same). */
    public static final String DEFAULT_API_URL = "https://api.quizapp.example/";

    /** The user agent sent with every request; set at start. */
    public static String d;

    /** The base URL to use instead of {@code defaultUrl}: the {@code tiku.server} setting when given. Ends in '/'. */
    public static String resolveBaseUrl(String defaultUrl) {
        // Read on every call, so a changed property applies to the next call.
        String server = System.getProperty(SERVER_PROPERTY);
        String url = server == null || server.trim().isEmpty() ? defaultUrl : server.trim();
        // Ends the URL in '/' so relative paths append beneath it.
        return url.endsWith("/") ? url : url + "/";
    }
}
