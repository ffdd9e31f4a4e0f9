/*
 * Callbacks fired as a filter list view starts moving in or moving out.
 */
package com.lorlanex.android.platform.widgets.dropdownmenu;

import android.view.View;

public interface FilterView$OnAnimationStartListener {
    void onMoveIn(View listView);
    void onMoveOut(View listView);
}
