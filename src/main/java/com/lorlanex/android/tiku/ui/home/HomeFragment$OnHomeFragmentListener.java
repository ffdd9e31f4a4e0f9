/*
 * Callback interface with a single no-argument method for home fragment events.
 */
package com.lorlanex.android.tiku.ui.home;

public interface HomeFragment$OnHomeFragmentListener {
    void onHomeFragmentActivityCreated();
}
