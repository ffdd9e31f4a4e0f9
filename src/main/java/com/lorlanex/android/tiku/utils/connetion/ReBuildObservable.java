/*
 * Keeps a duplicate-free list of observers and delivers each notification to them later on the
 * main thread, so values may be published from any thread.
 */
package com.lorlanex.android.tiku.utils.connetion;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** A list of observers that each published value is handed to, on the main thread. */
public class ReBuildObservable {
    private final List<ReBuildObserver> observers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public synchronized void addObserver(ReBuildObserver observer) {
        // Null and an already-listed observer are ignored, so each observer gets every value once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void deleteObserver(ReBuildObserver observer) {
        observers.remove(observer);
    }

    @SuppressWarnings("unchecked")
    public void notifyObservers(final Object arg) {
        // The snapshot is taken at call time: an observer added afterwards misses this value, and
        // one removed before the post runs still receives it.
        final List<ReBuildObserver> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ReBuildObserver observer : copy) {
                    observer.update(ReBuildObservable.this, arg);
                }
            }
        });
    }
}
