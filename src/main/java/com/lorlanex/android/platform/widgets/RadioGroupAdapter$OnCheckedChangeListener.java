/*
 * Callback that receives the selectable item that has just become checked in a radio group.
 */
package com.lorlanex.android.platform.widgets;

import com.lorlanex.android.platform.model.ISelectItem;

public interface RadioGroupAdapter$OnCheckedChangeListener <T extends ISelectItem> {
    void onCheckedChanged(T item);
}
