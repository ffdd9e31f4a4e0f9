/* Stand-in for the old support library (android.support.v4.app), not served: the FragmentActivity type Glide 3.7.0 names. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this, null);
        }
        return fragmentManager;
    }
}
