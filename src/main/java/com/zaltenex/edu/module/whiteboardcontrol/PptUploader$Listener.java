/*
 * Upload callbacks keyed by path and mode: progress out of a total, success with frame infos, or
 * failure with a message.
 */
package com.zaltenex.edu.module.whiteboardcontrol;

import java.util.List;

public interface PptUploader$Listener {
    void onProgress(String path, int mode, long progress, long total);

    void onSucceed(String path, int mode, List<Object> frameInfos);

    void onFailed(String path, int mode, String msg);
}
