package com.lorlanex.android.tiku.data;

import android.util.Log;

import com.lorlanex.android.tiku.net.HttpConfig;
import com.lorlanex.android.tiku.net.HttpUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the clients of the app's servers: the question bank ({@link ITikuApi}) and course server
 * ({@link IServerApi}) on the API address, the user-data server ({@link IJApi}) on the web address. Both addresses
 * give way to the {@code tiku.server} setting (see {@link HttpConfig#resolveBaseUrl}).
 */
public class ApiFactory {

    private static final ApiFactory INSTANCE = new ApiFactory();
    /**
     * Read only in initServerApi, so setDebug has to come before it to affect the clients.
     */
    private static boolean debug;

    private ITikuApi tikuApi;
    private IJApi jApi;
    private IServerApi serverApi;

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    /** Logs requests and answers when true. */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /** Sets up the clients for the two server addresses; every request carries the app id and version. */
    public synchronized void initServerApi(String apiUrl, String webUrl, final String appId, final String version,
            String userAgent) {
        if (userAgent != null) {
            // A null userAgent keeps the value already in HttpConfig.d.
            HttpConfig.d = userAgent;
        }
        // the data module's base follows the same setting, read again at each start
        com.lorlanex.android.tiku.Constants.DATA_API_URL = HttpConfig.resolveBaseUrl(HttpConfig.DEFAULT_API_URL) + "edu24/";
        // Builds on the shared HttpUtils client, so its settings and interceptors also apply here.
        OkHttpClient.Builder builder = HttpUtils.getClient().newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The parameters are appended, so a request that already has _os, _appid or _v
                // sends it twice.
                HttpUrl.Builder url = request.url().newBuilder().addQueryParameter("_os", "1");
                if (appId != null) {
                    url.addQueryParameter("_appid", appId);
                }
                if (version != null) {
                    url.addQueryParameter("_v", version);
                }
                return chain.proceed(request.newBuilder().url(url.build()).build());
            }
        });
        if (debug) {
            // Added after the parameter interceptor, so the logged URL already has _os, _appid and
            // _v.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    Log.d("ApiFactory", request.method() + " " + request.url() + " -> " + response.code());
                    return response;
                }
            });
        }
        OkHttpClient client = builder.build();
        // Retrofit rejects a base URL that does not end with "/", with IllegalArgumentException.
        Retrofit api = retrofit(HttpConfig.resolveBaseUrl(apiUrl), client);
        tikuApi = api.create(ITikuApi.class);
        serverApi = api.create(IServerApi.class);
        // One client for both servers; calling init again replaces all three clients.
        jApi = retrofit(HttpConfig.resolveBaseUrl(webUrl), client).create(IJApi.class);
    }

    private static Retrofit retrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized with initServerApi, so a getter never sees a client set while the others are
     * still missing.
     */
    public synchronized ITikuApi getTikuApi() {
        checkInit();
        return tikuApi;
    }

    public synchronized IJApi getJApi() {
        checkInit();
        return jApi;
    }

    public synchronized IServerApi getServerApi() {
        checkInit();
        return serverApi;
    }

    private void checkInit() {
        // All three clients are set together, so checking one is enough.
        if (tikuApi == null) {
            throw new IllegalStateException("ApiFactory.initServerApi(...) has not been called");
        }
    }
}
