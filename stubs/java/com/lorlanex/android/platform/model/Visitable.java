/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a list item that names its view type. */
package com.lorlanex.android.platform.model;

public interface Visitable {
    /** The view type (a layout id) the item is shown with. */
    int type();
}
