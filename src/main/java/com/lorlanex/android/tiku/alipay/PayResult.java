/*
 * Reads the status code from a raw Alipay pay result by splitting it on semicolons and taking the
 * part that begins with resultStatus. An empty input, or one with no such part, leaves the status
 * null. If several parts match, the last one wins.
 */
package com.lorlanex.android.tiku.alipay;

import android.text.TextUtils;

/** An Alipay pay result string, {@code resultStatus={9000};memo={...};result={...}}: its status code. */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            }
        }
    }

    private static String valueOf(String part, String key) {
        // Strips the key, then an optional "=", then one pair of braces, trimming in between. For
        // example, "resultStatus={9000}" becomes "={9000}", then "{9000}", then "9000".
        String value = part.substring(key.length()).trim();
        if (value.startsWith("=")) {
            value = value.substring(1).trim();
        }
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
