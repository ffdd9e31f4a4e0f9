package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Drawing text on pictures. */
public class BitmapUtils {

    /**
     * The drawable resource as a bitmap with the text drawn on it, centred, in lines of at most charsPerLine
     * characters, in the given colour and size (px).
     */
    public static Bitmap drawMultilineTextToBitmap(Context context, int resId, String text, int color, int textSize,
                                                   int charsPerLine) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        // A decoded resource bitmap is immutable, and Canvas needs a mutable one, so a mutable
        // copy is made. A resource that cannot be decoded gives a blank 500×400 bitmap.
        Bitmap bitmap = source == null
                ? Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888)
                : source.copy(Bitmap.Config.ARGB_8888, true);
        if (text == null || text.isEmpty()) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // charsPerLine of zero or less is treated as 1.
        int perLine = Math.max(1, charsPerLine);
        // Ceiling division: 10 chars at 4 per line give (10+3)/4 = 3 lines.
        int lines = (text.length() + perLine - 1) / perLine;
        float lineHeight = paint.getFontSpacing();
        // This is the baseline of the first line. The block is centred, and since ascent is
        // negative, subtracting it moves the baseline down into the block. For example, height 400
        // with 3 lines of 40 px gives a top of 140.
        float y = (bitmap.getHeight() - lineHeight * lines) / 2f - paint.ascent();
        for (int i = 0; i < lines; i++) {
            // Lines are cut by char count, not by width, so text wider than the bitmap is clipped.
            String line = text.substring(i * perLine, Math.min(text.length(), (i + 1) * perLine));
            canvas.drawText(line, bitmap.getWidth() / 2f, y + i * lineHeight, paint);
        }
        return bitmap;
    }
}
