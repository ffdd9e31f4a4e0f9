/*
 * A FloatingView whose content is a single ImageView: full width, centred, and scaled to fit with
 * its aspect ratio kept.
 */
package com.lorlanex.android.tiku.common.ui.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** A picture shown enlarged over a dimmed page; a touch dismisses it. */
public class FloatingImageView extends FloatingView<ImageView> {

    public FloatingImageView(Context context) {
        super(context);
    }

    @Override
    protected ImageView buildView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(lp);
        return imageView;
    }

    public IFloating setBitmap(Bitmap bitmap) {
        // Calls setContent() before reaching the image through getUniView(). Returning this lets a
        // caller chain appear() or dismiss().
        setContent();
        getUniView().setImageBitmap(bitmap);
        return this;
    }
}
