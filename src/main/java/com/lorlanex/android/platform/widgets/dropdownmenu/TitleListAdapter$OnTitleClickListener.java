/*
 * Click callback for a title entry that passes the entry's item id and its position.
 */
package com.lorlanex.android.platform.widgets.dropdownmenu;

public interface TitleListAdapter$OnTitleClickListener {
    void onTitleClick(long itemId, int position);
}
