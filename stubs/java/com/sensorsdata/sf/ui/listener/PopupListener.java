/* Stand-in for SensorsFocus (com.sensorsdata.sf), not served: callbacks about a campaign popup. */
package com.sensorsdata.sf.ui.listener;

import com.sensorsdata.sf.ui.view.SensorsFocusActionModel;

public interface PopupListener {
    void onPopupLoadSuccess(String url);

    void onPopupLoadFailed(String url, int code, String description);

    void onPopupClose(String url);

    void onPopupClick(String url, SensorsFocusActionModel focusActionModel);
}
