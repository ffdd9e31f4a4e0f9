/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: an app-wide EventBus message with a key. */
package com.lorlanex.android.platform;

public class AppMessage {
    private final String key;

    public AppMessage(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return key;
    }
}
