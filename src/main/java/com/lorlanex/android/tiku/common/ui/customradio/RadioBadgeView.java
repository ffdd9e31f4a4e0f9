/*
 * Extends a RadioButton with a badge drawn after the normal button: a filled circle near the top
 * right of its top compound drawable. The count is written inside the circle unless the style is
 * STYLE_DOT. The badge's state lives in the inner Badge returned by getBadgeView(), and each of
 * its setters invalidates the button so the next onDraw shows the change. A count of zero or less
 * draws nothing.
 */
package com.lorlanex.android.tiku.common.ui.customradio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** A tab (radio button) that can show a red badge (a dot or a count) at the top right of its icon. */
public class RadioBadgeView extends RadioButton {

    public static final int STYLE_NUMBER = 1;
    public static final int STYLE_DOT = 2;

    /** The badge of a {@link RadioBadgeView}: its look and its count (0 hides it). */
    public class Badge {
        private int style = STYLE_NUMBER;
        private int count;
        private int radius;
        private int color = Color.RED;

        public void setBadgeStyle(int style) {
            this.style = style;
            invalidate();
        }

        public void setBadgeBackground(int radius, int color) {
            this.radius = radius;
            this.color = color;
            invalidate();
        }

        public void setBadgeCount(int count) {
            this.count = count;
            invalidate();
        }

        public int getBadgeCount() {
            return count;
        }
    }

    private final Badge badge = new Badge();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadioBadgeView(Context context) {
        this(context, null);
    }

    public RadioBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Badge getBadgeView() {
        return badge;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badge.count <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        Drawable top = getCompoundDrawables()[1];
        float iconHalf = top != null ? top.getBounds().width() / 2f : 12 * density;
        // A dot uses the set radius but never less than 3 dp. The number style always uses 8 dp
        // and ignores the set radius.
        float r = badge.style == STYLE_DOT ? Math.max(badge.radius, 3 * density) : 8 * density;
        // The centre sits half an icon width right of the middle, pulled in so the circle stays
        // inside the view. Example: width 100 px, icon 48 px and r 24 px give min(74, 76) = 74.
        float cx = Math.min(getWidth() / 2f + iconHalf, getWidth() - r);
        float cy = getPaddingTop() + r;
        paint.setColor(badge.color);
        canvas.drawCircle(cx, cy, r, paint);
        if (badge.style != STYLE_DOT) {
            String text = badge.count > 99 ? "99+" : String.valueOf(badge.count);
            paint.setColor(Color.WHITE);
            // The three-character text "99+" gets a smaller font so it fits the same circle.
            paint.setTextSize(r * (text.length() > 2 ? 0.9f : 1.3f));
            // Subtracting half of descent + ascent moves the baseline so the text is centred
            // vertically on cy.
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
            paint.setColor(badge.color);
        }
    }
}
