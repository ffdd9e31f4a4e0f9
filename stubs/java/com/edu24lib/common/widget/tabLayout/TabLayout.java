/* Stand-in for the maker's edu24lib module (com.edu24lib), not served: the tab row, the same widget as the platform module's. */
package com.edu24lib.common.widget.tabLayout;

import android.content.Context;
import android.util.AttributeSet;

public class TabLayout extends com.lorlanex.android.platform.widgets.tabLayout.TabLayout {

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
