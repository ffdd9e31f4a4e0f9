/* Stand-in for the maker's DNS module (com.zaltenex.android.hqdns), not served: the shared OkHttp client (HQDns look-ups, disk cache, retries). */
package com.zaltenex.android.hqdns;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class OkHttpHelper {
    private static volatile OkHttpClient client;

    private OkHttpHelper() {
    }

    /** Builds the shared client: a failed call is tried again up to maxRetries times. */
    public static void a(final int maxRetries, Context context) {
        client = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "okhttp"), 10L * 1024 * 1024))
                .dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        return HQDns.getInstance().lookup(hostname);
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        IOException last = null;
                        for (int attempt = 0; attempt <= maxRetries; attempt++) {
                            try {
                                return chain.proceed(chain.request());
                            } catch (IOException e) {
                                last = e;
                            }
                        }
                        throw last;
                    }
                })
                .build();
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (OkHttpHelper.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
        }
        return client;
    }
}
