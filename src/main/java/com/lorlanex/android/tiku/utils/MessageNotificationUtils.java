/*
 * Shows one ongoing download-progress notification, under the fixed id 101, on the app_update
 * channel. get creates a single instance from the application context on its first call. Its
 * constructor creates the high-importance channel on Android O and later, and a builder bound to
 * that channel. showDownloadNotification posts the notification at zero progress, updateProgress
 * reposts it with a new value, and cancelNotification removes it. All three use the same builder,
 * so the title, icon and ongoing flag set first remain in later updates.
 */
package com.lorlanex.android.tiku.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.tiku.chengrengaokao.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MessageNotificationUtils {

    /**
     * A single builder is reused by every notify call, so settings accumulate across calls.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;

    private MessageNotificationUtils(Context context) {
        isNotificationEnabled(context);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("app_update",
                    "应用更新", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }
        mBuilder = new NotificationCompat.Builder(context, "app_update");
    }

    private static MessageNotificationUtils mMessageNotificationUtils;

    /**
     * Lazily creates the one instance; calls after the first ignore their context argument.
     */
    public static MessageNotificationUtils get(Context context) {
        if (mMessageNotificationUtils == null) {
            // The application context is what gets kept by the static instance, rather than the
            // caller's activity.
            mMessageNotificationUtils = new MessageNotificationUtils(context.getApplicationContext());
        }
        return mMessageNotificationUtils;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void cancelNotification() {
        // 101 is the same id used by both notify calls, so this removes the one progress
        // notification.
        mNotificationManager.cancel(101);
    }

    public void showDownloadNotification(String updateMsg) {
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle(updateMsg);
        // 0 is NotificationCompat.PRIORITY_DEFAULT.
        mBuilder.setPriority(0);
        // An ongoing notification cannot be swiped away, so it stays until cancelNotification is
        // called.
        mBuilder.setOngoing(true);
        mBuilder.setProgress(100, 0, false);
        mNotificationManager.notify(101, mBuilder.build());
    }

    public void updateProgress(int progress) {
        // For progress 42, the bar shows 42 of 100 and the text reads "42%". Values outside 0 to
        // 100 are passed on unchanged.
        mBuilder.setProgress(100, progress, false);
        mBuilder.setContentText(progress + "%");
        mNotificationManager.notify(101, mBuilder.build());
    }
}
