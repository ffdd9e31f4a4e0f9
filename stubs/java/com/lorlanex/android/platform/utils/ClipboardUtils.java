/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: copies text to the clipboard. */
package com.lorlanex.android.platform.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    /** Puts the text on the system clipboard. */
    public static void a(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
