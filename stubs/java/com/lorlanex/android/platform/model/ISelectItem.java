/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: an item a selection widget holds. */
package com.lorlanex.android.platform.model;

public interface ISelectItem {}
