/* Stand-in for SensorsFocus (com.sensorsdata.sf), not served: what a popup click asks for, with its value (link or text). */
package com.sensorsdata.sf.ui.view;

public enum SensorsFocusActionModel {
    CLOSE, OPEN_LINK, COPY, CUSTOMIZE;

    /**
     * Never set here, so getValue gives null, unlike SensorsFocus.
     */
    private String value;

    public String getValue() {
        return value;
    }
}
