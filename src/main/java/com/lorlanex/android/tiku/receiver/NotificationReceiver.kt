/*
 * Turns one broadcast into a high-priority notification that opens MockExamActivity when tapped.
 * onReceive handles only the action formed from the app's package name plus
 * ".MOCK_EXAM_NOTIFICATION" and ignores every other action.
 */
package com.lorlanex.android.tiku.receiver

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity
import com.lorlanex.android.tiku.utils.NotificationUtils

/**
 * description: 通知栏接收
 */

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (context.packageName + ".MOCK_EXAM_NOTIFICATION" == action) {
            val manager = NotificationUtils.get(context)
            val builder = NotificationCompat.Builder(context, "tiku_message_push_channel")
            builder.setSmallIcon(R.mipmap.ic_launcher)
            builder.setContentTitle("万人模考30分钟倒计时提醒")
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setContentText("模考活动名称”开考倒计时30分钟，请做好考试准备哦~")
            // The value -1 has every bit set, so every default flag (sound, vibration and lights)
            // applies.
            builder.setDefaults(-1)
            val piClick = PendingIntent.getActivity(context, 0,
                    Intent(context, MockExamActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
            builder.setContentIntent(piClick)
            val notification = builder.build()
            // Auto-cancel removes the notification once the user taps it.
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
            // A notification is identified by its tag and id together, so using the current time
            // as the tag posts a new notification on each broadcast instead of replacing the last
            // one.
            manager.notify(System.currentTimeMillis().toString(), 1, notification)
        }
    }

}
