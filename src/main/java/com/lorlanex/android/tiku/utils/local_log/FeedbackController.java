/*
 * Keeps the app-wide feedback settings given to init. Each feedback call builds a multipart form
 * from those settings plus the message, user and optional log zip, posts it synchronously with
 * OkHttp and reports whether the response was a success. init and feedback share the fields under
 * the instance lock. feedback copies what it needs inside the lock and makes the network call
 * outside it, so a slow upload does not block init. Before init, feedback returns false without
 * sending.
 */
package com.lorlanex.android.tiku.utils.local_log;

import android.text.TextUtils;

import com.lorlanex.android.tiku.net.HttpConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sends the user's feedback with the zipped local log to the feedback server. */
public class FeedbackController {
    private static final FeedbackController INSTANCE = new FeedbackController();

    private String appId;
    private String url;
    private String channel;
    private String platform;
    private String versionCode;
    private String versionName;
    private String deviceInfo;
    private String contact;
    private OkHttpClient client;

    public static FeedbackController getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String appId, String url, String channel, String platform, String versionCode,
                                  String versionName, String deviceInfo, String contact, OkHttpClient client) {
        this.appId = appId;
        String path = url == null ? "" : url.replaceFirst("^[a-z]+://[^/]+/", "");
        this.url = url == null ? null : HttpConfig.resolveBaseUrl(url.substring(0, url.length() - path.length())) + path;
        this.channel = channel;
        this.platform = platform;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.deviceInfo = deviceInfo;
        this.contact = contact;
        // Without a given client a default OkHttpClient is made, so client is non-null after init.
        this.client = client != null ? client : new OkHttpClient();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** Posts the feedback (and the log zip when it exists); true when the server answers with success. */
    public boolean feedback(String content, String logZipPath, String userName, long uid, FeedbackLogLevelEnum level) {
        String target;
        OkHttpClient httpClient;
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        synchronized (this) {
            if (TextUtils.isEmpty(url) || client == null) {
                return false;
            }
            target = url;
            httpClient = client;
            // Missing settings are sent as empty fields through text rather than being left out.
            body.addFormDataPart("appid", text(appId))
                    .addFormDataPart("channel", text(channel))
                    .addFormDataPart("platform", text(platform))
                    .addFormDataPart("versionCode", text(versionCode))
                    .addFormDataPart("versionName", text(versionName))
                    .addFormDataPart("deviceInfo", text(deviceInfo))
                    .addFormDataPart("contact", text(contact));
        }
        body.addFormDataPart("content", text(content))
                .addFormDataPart("userName", text(userName))
                .addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("level", level == null ? "" : level.name());
        // A null path, or one that is not an existing file, sends the form without a log part.
        if (logZipPath != null) {
            File zip = new File(logZipPath);
            if (zip.isFile()) {
                body.addFormDataPart("log", zip.getName(),
                        RequestBody.create(MediaType.parse("application/zip"), zip));
            }
        }
        Request request = new Request.Builder().url(target).post(body.build()).build();
        try {
            // execute blocks until the server answers, so feedback must not be called on the main
            // thread.
            Response response = httpClient.newCall(request).execute();
            try {
                return response.isSuccessful();
            } finally {
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            LocalLog.e(this, "feedback not sent: " + e);
            return false;
        }
    }
}
