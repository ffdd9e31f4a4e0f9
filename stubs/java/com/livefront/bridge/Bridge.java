/* Stand-in for Bridge (com.livefront.bridge), not served: keeps saved state in memory, the Bundle only carries its key. */
package com.livefront.bridge;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public final class Bridge {
    private static final String KEY_ID = "com.livefront.bridge:id";

    private static SavedStateHandler handler;
    private static final Map<String, Bundle> states = new HashMap<>();
    private static final Map<Object, String> ids = new WeakHashMap<>();
    /** Ids whose state was saved and not yet read back: a new instance may still ask for them. */
    private static final Set<String> pending = new HashSet<>();

    private Bridge() {
    }

    public static synchronized void a(Context context, SavedStateHandler savedStateHandler) {
        handler = savedStateHandler;
    }

    public static synchronized void saveInstanceState(Object target, Bundle state) {
        if (handler == null || state == null) {
            return;
        }
        String id = ids.get(target);
        if (id == null) {
            id = UUID.randomUUID().toString();
            ids.put(target, id);
        }
        Bundle saved = new Bundle();
        handler.saveInstanceState(target, saved);
        states.put(id, saved);
        pending.add(id);
        state.putString(KEY_ID, id);
    }

    public static synchronized void restoreInstanceState(Object target, Bundle state) {
        String id = state == null ? null : state.getString(KEY_ID);
        Bundle saved = id == null ? null : states.get(id);
        if (handler == null || saved == null) {
            return;
        }
        ids.put(target, id);
        pending.remove(id);
        handler.restoreInstanceState(target, saved);
    }

    /** Forgets the target; its state is dropped unless it was just saved for a new instance. */
    public static synchronized void clear(Object target) {
        String id = ids.remove(target);
        if (id != null && !pending.contains(id)) {
            states.remove(id);
        }
    }
}
