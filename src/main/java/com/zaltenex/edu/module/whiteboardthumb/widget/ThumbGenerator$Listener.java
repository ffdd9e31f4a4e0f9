/*
 * Callback that receives the generated thumbnail bitmap for one frame id.
 */
package com.zaltenex.edu.module.whiteboardthumb.widget;

import android.graphics.Bitmap;

interface ThumbGenerator$Listener {
    void onThumbGenerated(String frameId, Bitmap thumbBmp);
}
