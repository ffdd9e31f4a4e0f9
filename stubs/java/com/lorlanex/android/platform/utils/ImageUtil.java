/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: bitmap scaling and cropping. */
package com.lorlanex.android.platform.utils;

import android.graphics.Bitmap;

public class ImageUtil {

    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /**
     * Crops the largest centred (or top/left aligned) area of the given aspect ratio widthRatio:heightRatio.
     * alignStart keeps the left edge, alignTop keeps the top edge; otherwise that axis is centred.
     */
    public static Bitmap cropBitmap(Bitmap src, int widthRatio, int heightRatio, boolean alignStart, boolean alignTop) {
        if (src == null || widthRatio <= 0 || heightRatio <= 0) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = w;
        int ch = w * heightRatio / widthRatio;
        if (ch > h) {
            ch = h;
            cw = h * widthRatio / heightRatio;
        }
        int x = alignStart ? 0 : (w - cw) / 2;
        int y = alignTop ? 0 : (h - ch) / 2;
        if (cw <= 0 || ch <= 0) {
            return src;
        }
        return Bitmap.createBitmap(src, x, y, cw, ch);
    }
}
