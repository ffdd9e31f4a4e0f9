package com.lorlanex.android.tiku.common.base.delegate;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.brushquestion.ShareMenuWindow;

/**
 * Puts a share button on a screen: a click opens the share menu at the bottom of the screen.
 */
public class ShareDelegate {

    private final Activity activity;
    /**
     * Made on the first click and kept, so it keeps the listener given with the button that first
     * opened it.
     */
    private ShareMenuWindow shareMenuWindow;

    public ShareDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param shareButton the button that opens the menu
     * @param rootView    the screen's root view the menu is shown over
     * @param listener    told which share channel was chosen
     */
    public void bindShareButton(ImageView shareButton, final View rootView, final ShareMenuWindow.OnShareMenuSelectListener listener) {
        shareButton.setImageResource(R.mipmap.mock_ic_share_black);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No menu opens once the screen is finishing.
                if (activity.isFinishing()) {
                    return;
                }
                if (shareMenuWindow == null) {
                    shareMenuWindow = new ShareMenuWindow(activity, listener);
                }
                // Taps while the menu is already open don't show it a second time.
                if (!shareMenuWindow.isShowing()) {
                    shareMenuWindow.showAt(rootView);
                }
            }
        });
    }
}
