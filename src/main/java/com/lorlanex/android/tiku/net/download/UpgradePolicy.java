/*
 * Checks the server for a newer app version and carries the upgrade from the offer to the
 * installer. checkUpgrade fetches the version info on an IO thread and handles it on the main
 * thread. If the info's versionCode is above the installed one and it has a url, createDialog
 * builds an AlertDialog and hands it to the callback instead of showing it. The dialog's update
 * button starts an OkHttp download into app storage. post then moves the result onto the UI thread
 * through rootView, where it either deletes the file and reports an error or reports success and
 * opens the package installer through a FileProvider URI. The callback field is state shared by
 * all these steps: release clears it and cancels the check and the download, and any result that
 * arrives after that is dropped.
 */
package com.lorlanex.android.tiku.net.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.net.DataRes;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.utils.Manifest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for the app's latest version; when it is newer than this one, offers it in a dialog (handed to
 * the screen to show) and on consent downloads the package and opens the installer.
 */
public class UpgradePolicy {

    /** The latest version as the server tells it. */
    public static class UpgradeInfo {
        /**
         * Must be strictly greater than the installed version code for the dialog to be offered,
         * and it also names the downloaded file.
         */
        public int versionCode;
        public String versionName;
        /**
         * Shown as the dialog's message text.
         */
        public String description;
        /** The package's download address. */
        public String url;
        /** 1: the user may not keep the old version. */
        public int force;
    }

    /**
     * All four methods run on the main thread. The first two come from the subscriber, which
     * observes on AndroidSchedulers.mainThread, and the download ones come through rootView.post.
     */
    public interface UpgradePolicyCallBack {
        /**
         * Called on every successful check, including when the server's version is not newer, so
         * the screen can display it.
         */
        void latestVersion(int versionCode, String versionName);

        /**
         * Receives the dialog unshown; nothing here calls show(), so it appears only if the
         * implementation shows it.
         */
        void showUpdateDialog(Dialog dialog);

        /**
         * Runs before the installer intent is started, so the installer opens only after this
         * returns.
         */
        void onDownloadFinish();

        /**
         * Runs after the incomplete file has been deleted.
         */
        void onDownloadFileError();
    }

    private final Activity activity;
    /**
     * Used only as a way to queue download results onto the main thread.
     */
    private final View rootView;
    /**
     * While this is null, every result is ignored. release sets it back to null.
     */
    private UpgradePolicyCallBack callBack;
    /**
     * Each checkUpgrade call overwrites this, so release cancels only the latest subscription.
     */
    private Subscription subscription;
    /**
     * Each download call replaces this, so release cancels only the most recent call.
     */
    private Call download;

    private UpgradePolicy(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public static UpgradePolicy create(Activity activity, View rootView) {
        return new UpgradePolicy(activity, rootView);
    }

    public void setUpgradePolicyCallBack(UpgradePolicyCallBack callBack) {
        this.callBack = callBack;
    }

    public void checkUpgrade() {
        subscription = ApiFactory.getInstance().getServerApi().getUpgradeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataRes<UpgradeInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w("UpgradePolicy", "upgrade check failed", e);
                    }

                    @Override
                    public void onNext(DataRes<UpgradeInfo> res) {
                        UpgradeInfo info = res.getData();
                        // Returns early on a failed response, on missing data, or when the
                        // activity is finishing, so no dialog is built for a window that is going
                        // away.
                        if (!res.isSuccessful() || info == null || activity.isFinishing()) {
                            return;
                        }
                        if (callBack != null) {
                            callBack.latestVersion(info.versionCode, info.versionName);
                        }
                        // Example: installed version 12 and server version 13 with a url leads to
                        // a dialog. Server version 12, or a null url, leads only to latestVersion.
                        if (info.versionCode > Manifest.getVersionCode(activity) && info.url != null
                                && callBack != null) {
                            callBack.showUpdateDialog(createDialog(info));
                        }
                    }
                });
    }

    /**
     * When force is 1, the dialog can't be cancelled and gets no negative button, so the update
     * button is its only way out. The title appends versionName, or nothing when it is null.
     */
    private Dialog createDialog(final UpgradeInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (info.versionName == null ? "" : info.versionName))
                .setMessage(info.description)
                .setCancelable(info.force != 1)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                });
        if (info.force != 1) {
            builder.setNegativeButton("以后再说", null);
        }
        return builder.create();
    }

    /**
     * The target is, for example, tiku-13.apk in the external "download" files directory. If
     * getExternalFilesDir returns null, it falls back to internal storage. A second download of
     * the same version overwrites the file.
     */
    private void download(UpgradeInfo info) {
        File dir = activity.getExternalFilesDir("download");
        final File file = new File(dir != null ? dir : activity.getFilesDir(), "tiku-" + info.versionCode + ".apk");
        // enqueue delivers its callbacks on OkHttp's worker thread, not the main thread, which is
        // why both paths go through post.
        download = HttpUtils.getClient().newCall(new Request.Builder().url(info.url).build());
        download.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("UpgradePolicy", "download failed", e);
                post(false, file);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Set only after the whole body has been copied. A non-2xx response or a missing
                // body leaves it false, and that counts as a failure.
                boolean ok = false;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            // Copies in 8 KB chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                            ok = true;
                        } finally {
                            // The file stream is closed even when a read or write throws. The body
                            // stream is released by response.close below.
                            out.close();
                        }
                    }
                } catch (IOException e) {
                    Log.w("UpgradePolicy", "download failed", e);
                } finally {
                    // Closes the response on every path, including the unsuccessful one that never
                    // opens the body.
                    response.close();
                }
                // Runs only after both streams are closed, so the installer sees a complete file.
                post(ok, file);
            }
        });
    }

    /**
     * Runs on the main thread. After release, it does nothing at all, not even deleting a failed
     * file.
     */
    private void post(final boolean ok, final File file) {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (!ok) {
                    file.delete();
                    callBack.onDownloadFileError();
                    return;
                }
                callBack.onDownloadFinish();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The authority is the package name plus ".provider". getUriForFile throws
                    // IllegalArgumentException when no such provider covers the file's directory,
                    // and that exception is caught below.
                    intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file),
                            "application/vnd.android.package-archive");
                    // The read grant lets the installer open the content URI, and NEW_TASK lets
                    // the installer start in a task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);
                } catch (RuntimeException e) {
                    Log.w("UpgradePolicy", "cannot open the installer", e);
                }
            }
        });
    }

    /** Stops the check and the download; no callback after this. */
    public void release() {
        // Cleared first, so results already queued on rootView find no callback when they run.
        callBack = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (download != null) {
            download.cancel();
        }
    }
}
