/* Stand-in for the old support library (android.support.v4.app), not served: adds fragments to their manager on commit. */
package android.support.v4.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final Map<String, Fragment> added = new LinkedHashMap<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        added.put(tag, fragment);
        return this;
    }

    /**
     * Returns a count of commits. The library returns a back stack id, or a negative number when
     * the transaction was not added to the back stack.
     */
    public int commitAllowingStateLoss() {
        return manager.attach(added);
    }
}
