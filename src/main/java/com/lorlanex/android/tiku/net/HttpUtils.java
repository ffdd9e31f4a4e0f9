/*
 * Builds one OkHttpClient for the app on the first call to getClient and keeps it. The client has
 * fixed timeouts, an interceptor that sets the user agent and, when init ran first, a disk cache.
 * init records the cache folder and drops any client already built, so the next getClient rebuilds
 * it with the cache. Both methods lock on the class, so they never interleave.
 */
package com.lorlanex.android.tiku.net;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The app's shared HTTP client: timeouts, an answer cache in the app's cache folder and the user agent. */
public class HttpUtils {

    private static File cacheDir;
    private static OkHttpClient client;

    /** Gives the app context, whose cache folder holds cached answers. */
    public static synchronized void init(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "tiku-http");
        // A client built before init has no cache; clearing it here makes the next getClient build
        // one that has.
        client = null;
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // HttpConfig.d is read on every request, so setting it after the
                            // client is built still takes effect. While it is null, requests go
                            // out unchanged.
                            if (HttpConfig.d == null) {
                                return chain.proceed(request);
                            }
                            // header values must be printable ASCII
                            return chain.proceed(request.newBuilder()
                                    .header("User-Agent", HttpConfig.d.replaceAll("[^\\x20-\\x7e]", "?")).build());
                        }
                    });
            if (cacheDir != null) {
                // 10 * 1024 * 1024 = 10485760 bytes of cached answers at most.
                builder.cache(new Cache(cacheDir, 10L * 1024 * 1024));
            }
            client = builder.build();
        }
        return client;
    }
}
