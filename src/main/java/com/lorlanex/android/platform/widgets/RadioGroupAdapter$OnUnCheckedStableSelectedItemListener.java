/*
 * Callback run when the user taps an item that is already selected; it receives that item.
 */
package com.lorlanex.android.platform.widgets;

import com.lorlanex.android.platform.model.ISelectItem;

public interface RadioGroupAdapter$OnUnCheckedStableSelectedItemListener <T extends ISelectItem>{

    /**
     * 点击已被选中的item的回调
     */
    void onUnChecked(T item);
}
