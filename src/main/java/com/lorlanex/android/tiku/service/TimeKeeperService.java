package com.lorlanex.android.tiku.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lorlanex.android.tiku.common.message.VideoUploadMessage;
import com.lorlanex.android.tiku.common.ui.ijk.TimeKeeper;
import com.lorlanex.android.tiku.storage.TimeKeeperStorage;
import com.lorlanex.android.tiku.storage.bean.TimeKeeperBean;
import com.lorlanex.android.tiku.utils.UserHelper;

import de.greenrobot.event.EventBus;

/**
 * Bound by the video screens: takes their lesson's TimeKeeper (posted as VIDEO_ACTIVITY_PASS_DATA) and saves its
 * study record to TimeKeeperStorage every 30 seconds, on a lesson change and when unbound.
 */
public class TimeKeeperService extends Service {
    private static final long SAVE_INTERVAL_MILLIS = 30 * 1000L;

    /** The binder the screens get this service from. */
    public class KeeperInner extends Binder {
        public TimeKeeperService getService() {
            return TimeKeeperService.this;
        }
    }

    private final KeeperInner binder = new KeeperInner();
    /**
     * The save task runs on the main thread, as do the onEventMainThread handler calls, so those
     * two never run at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimeKeeper timeKeeper;
    private int lessonId;

    /**
     * Reschedules itself every 30 s until onDestroy removes it.
     */
    private final Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            save();
            handler.postDelayed(this, SAVE_INTERVAL_MILLIS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // The first periodic save comes 30 s after creation.
        handler.postDelayed(saveTask, SAVE_INTERVAL_MILLIS);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void onEventMainThread(VideoUploadMessage message) {
        if (message.type != VideoUploadMessage.Type.VIDEO_ACTIVITY_PASS_DATA) {
            return;
        }
        // The current keeper's record is saved before it is replaced, so the previous lesson's
        // time is kept.
        save();
        Object keeper = message.get("timekeeper");
        // A missing or wrongly typed keeper clears it, and saving stops until the next one
        // arrives. The lesson id stays as it was when lid is absent.
        timeKeeper = keeper instanceof TimeKeeper ? (TimeKeeper) keeper : null;
        Object lid = message.get("lid");
        if (lid instanceof Integer) {
            lessonId = (Integer) lid;
        }
    }

    /** The lesson now playing; the record kept so far is saved first. */
    public void setLessonId(int lessonId) {
        save();
        this.lessonId = lessonId;
    }


    /** The video screen went to the background: the record is saved now. */
    public void onActivityPause() {
        save();
    }

    private void save() {
        if (timeKeeper == null) {
            return;
        }
        TimeKeeperBean bean = timeKeeper.getTimeKeeperBean();
        if (bean != null) {
            TimeKeeperStorage.getInstance().saveTimeKeeperBean(bean, UserHelper.getUserId(this));
        }
    }

    @Override
    public void onDestroy() {
        // The task is removed before the final save so no periodic save runs after teardown.
        handler.removeCallbacks(saveTask);
        save();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
