/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: an error the server reported with its code and message. */
package com.lorlanex.android.platform.exception;

public class HqException extends Exception {

    private final int code;

    public HqException(String message) {
        this(0, message);
    }

    public HqException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
