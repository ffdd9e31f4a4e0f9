/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: the MVP view type. */
package com.lorlanex.android.platform.mvp;

public interface MvpView {}
