/* Stand-in for the maker's feedback module (com.zaltenex.edu.module.feedback), not served: keeps each feedback in the app's feedback outbox file. */
package com.zaltenex.edu.module.feedback;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class FeedbackController {

    private FeedbackController() {
    }

    /** The file the feedback records are appended to, one JSON object a line. */
    private static File getOutboxFile(Context context) {
        return new File(new File(context.getFilesDir(), "feedback"), "outbox.jsonl");
    }

    /** Appends one feedback record (who, from which app and channel, what) to the outbox; false when it cannot be written. */
    public static synchronized boolean submitFeedback(Context context, String appId, String channel, int type,
                                                      long uid, String userName, String content) {
        File file = getOutboxFile(context);
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            JSONObject record = new JSONObject()
                    .put("appId", appId)
                    .put("channel", channel)
                    .put("type", type)
                    .put("uid", uid)
                    .put("userName", userName)
                    .put("content", content)
                    .put("time", System.currentTimeMillis());
            out.write((record.toString() + "\n").getBytes(Charset.forName("UTF-8")));
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }
}
