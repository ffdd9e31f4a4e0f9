/*
 * Draws the scanner's usual viewfinder, then stretches an optional picture over the scan frame
 * rectangle.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.ViewfinderView;

/** Scanner viewfinder that draws a corner-edge picture around the scan frame. */
public class FrameViewfinderView extends ViewfinderView {

    private Bitmap frameEdge;
    private final Rect dst = new Rect();

    public FrameViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameEdge(Bitmap frameEdge) {
        this.frameEdge = frameEdge;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // framingRect stays null until the scanner supplies a frame; until then, or without a
        // picture, only the standard viewfinder shows.
        if (frameEdge != null && framingRect != null) {
            dst.set(framingRect);
            // A null source rectangle takes the whole bitmap and scales it to the frame, and
            // reusing dst keeps drawing from allocating.
            canvas.drawBitmap(frameEdge, null, dst, null);
        }
    }
}
