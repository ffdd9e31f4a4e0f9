/*
 * Reads the active network from the system's ConnectivityManager and reports it either as a yes/no
 * connection check or as one of the app's own State values. Those values mirror NetworkInfo.State
 * one to one, so callers need not depend on the platform enum.
 */
package com.lorlanex.android.tiku.utils.connetion;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network state. */
public class NetUtils {

    public enum State {
        CONNECTING, CONNECTED, SUSPENDED, DISCONNECTING, DISCONNECTED, UNKNOWN
    }

    public static boolean isNetConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The state of the active network; DISCONNECTED when there is none. */
    public static State getState(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A null context, no connectivity service or no active network all count as DISCONNECTED,
        // never UNKNOWN.
        if (info == null) {
            return State.DISCONNECTED;
        }
        switch (info.getState()) {
            case CONNECTING:
                return State.CONNECTING;
            case CONNECTED:
                return State.CONNECTED;
            case SUSPENDED:
                return State.SUSPENDED;
            case DISCONNECTING:
                return State.DISCONNECTING;
            case DISCONNECTED:
                return State.DISCONNECTED;
            // Reached for the platform's UNKNOWN state and for any state this switch does not
            // list.
            default:
                return State.UNKNOWN;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
