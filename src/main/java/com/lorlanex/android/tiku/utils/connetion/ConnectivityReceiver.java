package com.lorlanex.android.tiku.utils.connetion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lorlanex.android.tiku.TikuApp;

/** Follows the network's connectivity changes and publishes each (previous and current state) to its observers. */
public class ConnectivityReceiver extends BroadcastReceiver {

    /** One change: the state before and the state now. */
    public static class NetState {
        public final NetUtils.State mHistoryState;
        public final NetUtils.State mCurrentState;

        public NetState(NetUtils.State historyState, NetUtils.State currentState) {
            this.mHistoryState = historyState;
            this.mCurrentState = currentState;
        }
    }

    private static ConnectivityReceiver instance;

    private final ReBuildObservable observable = new ReBuildObservable();
    private NetUtils.State lastState;

    /** The receiver, registered on the application context the first time it is asked for. */
    public static synchronized ConnectivityReceiver instance() {
        if (instance == null) {
            instance = new ConnectivityReceiver();
            Context context = TikuApp.getInstance();
            instance.lastState = NetUtils.getState(context);
            context.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return instance;
    }

    public ReBuildObservable getObservable() {
        return observable;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetUtils.State current = NetUtils.getState(context);
        // lastState is null only on an instance not made through instance(). UNKNOWN is then taken
        // as the previous state.
        NetUtils.State history = lastState == null ? NetUtils.State.UNKNOWN : lastState;
        lastState = current;
        // Repeated broadcasts with an unchanged state publish nothing; for example, CONNECTED
        // after CONNECTED is dropped.
        if (history != current) {
            // Observers receive it later, on the main thread.
            observable.notifyObservers(new NetState(history, current));
        }
    }
}
