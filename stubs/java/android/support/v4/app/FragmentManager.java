/* Stand-in for the old support library (android.support.v4.app), not served: keeps the fragments added by tag. */
package android.support.v4.app;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    private final FragmentActivity host;
    private final Fragment parent;
    private final Map<String, Fragment> byTag = new HashMap<>();
    private int commits;

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        return byTag.get(tag);
    }

    int attach(Map<String, Fragment> added) {
        for (Map.Entry<String, Fragment> entry : added.entrySet()) {
            Fragment fragment = entry.getValue();
            fragment.activity = host;
            fragment.parent = parent;
            byTag.put(entry.getKey(), fragment);
            fragment.onAttach(host);
        }
        // Attaches at once and returns a rising count; the library defers commits, returning
        // negative without addToBackStack.
        return ++commits;
    }
}
