/* Stand-in for SensorsFocus (com.sensorsdata.sf), not served: the options SensorsFocus starts with. */
package com.sensorsdata.sf.core;

import com.sensorsdata.sf.ui.listener.PopupListener;

public class SFConfigOptions {
    final String apiBaseUrl;
    PopupListener popupListener;

    public SFConfigOptions(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public SFConfigOptions setPopupListener(PopupListener popupListener) {
        this.popupListener = popupListener;
        return this;
    }
}
