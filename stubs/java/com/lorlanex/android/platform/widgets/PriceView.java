/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a text view showing a price in yuan, optionally struck through. */
package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class PriceView extends TextView {

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrice(int yuan) {
        setText("\u00a5" + yuan);
    }

    /** Strikes the price through (an original price). */
    public void applyDeleteStyle() {
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
