/*
 * Parses a push payload and drops it unless push is on and the message is addressed to this
 * device. Messages that pass are recorded as an Announce for the current user and then posted as a
 * notification. The checks run in order: push switch, bound user, subscribed topic. A tap opens a
 * redirect intent for the message's url, or else the app's launch intent; with neither, the
 * message is stored but not shown.
 */
package com.lorlanex.android.tiku.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.push.HqPushManager;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.bean.Announce;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.AppRedirecter;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.NotificationUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows each push message ({"title", "content", "url", "topic", "uid"}) as a notification, when push is on and the
 * message is for this device (its bound user, a subscribed topic); a tap opens the message's link, else the app.
 */
public class PushMessageHandler implements HqPushManager.MessageHandler {

    @Override
    public void handleMessage(Context context, String payload) {
        JSONObject message;
        try {
            // A null payload makes the JSONObject constructor throw NullPointerException, so it is
            // logged like malformed JSON.
            message = new JSONObject(payload);
        } catch (JSONException | NullPointerException e) {
            LogUtils.w(this, "bad push message: " + payload);
            return;
        }
        if (!EduPrefStore.getInstance().isPushOn(context)) {
            return;
        }
        int uid = message.optInt("uid", 0);
        // A uid of 0 or none means any user; otherwise it must match the id bound in HQPushClient.
        if (uid != 0 && uid != HQPushClient.getBoundUserId(context)) {
            return;
        }
        String topic = message.optString("topic", "");
        // An empty topic means every device; a named topic must be one this device subscribed to.
        if (!TextUtils.isEmpty(topic) && !HQPushClient.getTopics(context).contains(topic)) {
            return;
        }
        String title = message.optString("title", context.getString(R.string.app_name));
        String content = message.optString("content", "");
        String url = message.optString("url", "");
        Announce announce = new Announce();
        announce.setTitle(title);
        announce.setContent(content);
        announce.setPush_time(System.currentTimeMillis());
        announce.setUserId(Long.valueOf(UserHelper.getUserId(context).longValue()));
        TikuApp.getDbProxy().getAnnounceDao().insert(announce);

        Intent intent = TextUtils.isEmpty(url) ? null
                : AppRedirecter.createRedirectIntent(context, url, "push", "推送", "推送消息", null);
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The current time masked to a non-negative int serves as both the PendingIntent request
        // code and the notification id. Each message therefore gets its own intent and does not
        // replace an earlier notification, unless both arrive in the same millisecond.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Channels must exist before notifying on Android 8 and later; CHANNEL_MESSAGE below names
        // one of them.
        NotificationUtils.createChannels(context);
        Notification notification = new NotificationCompat.Builder(context, NotificationUtils.CHANNEL_MESSAGE)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build();
        NotificationUtils.get(context).notify(id, notification);
    }
}
