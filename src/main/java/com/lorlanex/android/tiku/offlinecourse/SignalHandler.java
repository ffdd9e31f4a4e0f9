package com.lorlanex.android.tiku.offlinecourse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler bound weakly to its owner: messages go to {@link #handleSignal} while the owner is alive and
 * the handler is not paused.
 */
public abstract class SignalHandler<T> extends Handler {

    private final WeakReference<T> owner;
    private boolean paused;

    public SignalHandler(T owner) {
        // The handler is bound to the main looper, so handleSignal runs on the main thread
        // whichever thread sends.
        super(Looper.getMainLooper());
        // The reference is weak, so a queued message does not keep the owner alive; once the owner
        // is collected, messages are dropped.
        this.owner = new WeakReference<>(owner);
    }

    protected abstract void handleSignal(T owner, Message msg);

    @Override
    public final void handleMessage(Message msg) {
        T t = owner.get();
        // This is checked again here, so messages sent with plain sendMessage while paused are
        // dropped too.
        if (!paused && t != null) {
            handleSignal(t, msg);
        }
    }

    public void sendSignal(Message msg) {
        if (!paused) {
            sendMessage(msg);
        }
    }

    public void sendSignalDelayed(Message msg, long delayMillis) {
        if (!paused) {
            sendMessageDelayed(msg, delayMillis);
        }
    }

    /** Handles messages again. */
    public void resume() {
        paused = false;
    }

    /** Drops what is queued and ignores messages until {@link #resume()}. */
    public void pause() {
        paused = true;
        removeCallbacksAndMessages(null);
    }
}
