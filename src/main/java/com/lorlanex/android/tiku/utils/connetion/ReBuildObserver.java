package com.lorlanex.android.tiku.utils.connetion;

/** Told of each change a {@link ReBuildObservable} publishes. */
public interface ReBuildObserver<T> {
    /**
     * Called on the main thread. The arg is not checked against T.
     */
    void update(ReBuildObservable o, T arg);
}
