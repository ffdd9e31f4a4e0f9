/*
 * Holds named values in a HashMap; put returns this so calls chain, and reusing a name replaces
 * its value.
 */
package com.lorlanex.android.tiku.common.message;

import java.util.HashMap;
import java.util.Map;

/** An EventBus message carrying named values. */
public class BaseMessage {

    private final Map<String, Object> data = new HashMap<>();

    public BaseMessage put(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public Object get(String key) {
        return data.get(key);
    }
}
