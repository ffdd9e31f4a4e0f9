/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: an error the server reported with a message. */
package com.lorlanex.android.platform.exception;

public class HqException extends Exception {

    public HqException(String message) {
        super(message);
    }
}
