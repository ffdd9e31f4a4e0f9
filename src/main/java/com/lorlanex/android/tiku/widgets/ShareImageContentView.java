package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

/** A view that is never shown on screen: it lays its content out at screen width and renders it to a bitmap for sharing. */
public class ShareImageContentView extends FrameLayout {

    public interface OnLoadImageLisetener {
        void onLoadSuccess(Bitmap bitmap);

        void onLoadFailed();
    }

    protected OnLoadImageLisetener mOnLoadImageLisetener;

    public ShareImageContentView(Context context) {
        this(context, null, 0);
    }

    public ShareImageContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLoadImageLisetener(OnLoadImageLisetener listener) {
        this.mOnLoadImageLisetener = listener;
    }

    /** Gives the content its background before it is drawn; subclasses set theirs. */
    public void setLayoutBackgroud() {
        setBackgroundColor(Color.WHITE);
    }

    public Bitmap getShareBitmap() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Falls back to 720 px when the display metrics report no width.
        int width = dm.widthPixels > 0 ? dm.widthPixels : 720;
        // Exact width and unlimited height, so the content takes its full natural height.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // At least 1 px, because Bitmap.createBitmap rejects a zero height.
        int height = Math.max(getMeasuredHeight(), 1);
        layout(0, 0, width, height);
        // The background is set after layout, just before the content is drawn.
        setLayoutBackgroud();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The view is drawn straight into the bitmap; it never has to be attached to a window.
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
