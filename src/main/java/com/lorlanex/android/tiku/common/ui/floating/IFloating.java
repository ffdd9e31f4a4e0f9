package com.lorlanex.android.tiku.common.ui.floating;

/** Something shown over the page that can appear and be dismissed. */
public interface IFloating {

    void appear();

    void dismiss();
}
