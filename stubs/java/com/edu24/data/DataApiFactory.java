/* Stand-in for the maker's data module (com.edu24.data), not served: builds the clients of the maker's server APIs for the base URL set at start. */
package com.edu24.data;

import android.content.Context;

import com.edu24.data.server.IServerApi;
import com.edu24.data.server.msgcenter.IMessageApi;
import com.edu24.data.server.msgcenter.IMsgCenterApi;
import com.edu24.data.server.newgift.IGiftApi;
import com.edu24.data.server.wechatsale.IWechatSaleApi;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataApiFactory {

    private static DataApiFactory instance;

    private final String userAgent;
    private final String version;
    private final String appId;
    private final String baseUrl;
    private File cacheDir;
    private Retrofit retrofit;

    private DataApiFactory(String userAgent, String version, String appId, String baseUrl) {
        this.userAgent = userAgent;
        this.version = version;
        this.appId = appId;
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** Sets up the factory: the user agent, app version and app id sent with each call, and the server's base URL. */
    public static synchronized void a(String userAgent, String version, String appId, String baseUrl) {
        instance = new DataApiFactory(userAgent, version, appId, baseUrl);
    }

    public static synchronized DataApiFactory getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DataApiFactory.a(...) has not been called");
        }
        return instance;
    }

    /** Gives the app context: answers are then cached in its cache folder. */
    public synchronized void a(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "edu24-http");
    }

    public IServerApi getServerApi() {
        return retrofit().create(IServerApi.class);
    }

    public IGiftApi getGiftApi() {
        return retrofit().create(IGiftApi.class);
    }

    public IMessageApi getMessageApi() {
        return retrofit().create(IMessageApi.class);
    }

    public IMsgCenterApi getMsgCenterApi() {
        return retrofit().create(IMsgCenterApi.class);
    }

    public IWechatSaleApi getWechatSaleApi() {
        return retrofit().create(IWechatSaleApi.class);
    }

    private synchronized Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            HttpUrl url = request.url().newBuilder()
                                    .addQueryParameter("_appid", appId)
                                    .addQueryParameter("_v", version)
                                    .addQueryParameter("_os", "1")
                                    .build();
                            Request.Builder builder = request.newBuilder().url(url);
                            if (userAgent != null) {
                                // header values must be printable ASCII
                                builder.header("User-Agent", userAgent.replaceAll("[^\\x20-\\x7e]", "?"));
                            }
                            return chain.proceed(builder.build());
                        }
                    });
            if (cacheDir != null) {
                client.cache(new Cache(cacheDir, 10L * 1024 * 1024));
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
