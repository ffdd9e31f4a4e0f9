/* Stand-in for Vitamio's utils (io.vov.vitamio.utils), not served: a main-thread Handler bound weakly to its subject. */
package io.vov.vitamio.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class SignalHandler<T> extends Handler {
    private final WeakReference<T> subject;
    private boolean paused;

    public SignalHandler(T subject) {
        super(Looper.getMainLooper());
        this.subject = new WeakReference<>(subject);
    }

    /** Handles a message while the subject is alive and the handler is not paused. */
    protected abstract void a(T subject, Message msg);

    /** Resumes handling. */
    public void a() {
        paused = false;
    }

    /** Pauses: drops what is queued and ignores what comes until resumed. */
    public void b() {
        paused = true;
        removeCallbacksAndMessages(null);
    }

    @Override
    public final void handleMessage(Message msg) {
        T t = subject.get();
        if (!paused && t != null) {
            a(t, msg);
        }
    }
}
