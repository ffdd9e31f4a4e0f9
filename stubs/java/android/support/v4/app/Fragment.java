/* Stand-in for the old support library (android.support.v4.app), not served: the Fragment type Glide 3.7.0 names. */
package android.support.v4.app;

import android.app.Activity;

public class Fragment {
    FragmentActivity activity;
    Fragment parent;
    private FragmentManager childFragmentManager;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final Fragment getParentFragment() {
        return parent;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(activity, this);
        }
        return childFragmentManager;
    }

    public void onAttach(Activity activity) {
    }

    /**
     * The stub host and manager never call this; the library calls it as the host starts.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }
}
