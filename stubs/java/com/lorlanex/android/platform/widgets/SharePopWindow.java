/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a bottom popup with an optional picture and WeChat share buttons. */
package com.lorlanex.android.platform.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlanex.android.platform.utils.WxShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopWindow extends PopupWindow {

    public interface CommonSharePopListener {
        void onContentHeaderViewClick();

        void onWechatShareClick();

        void onFriendShareClick();

        void onCancelClick();
    }

    private final ImageView headerView;
    private Bitmap shareBitmap;
    private CommonSharePopListener listener;

    public SharePopWindow(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(0x99000000);

        headerView = new ImageView(context);
        headerView.setAdjustViewBounds(true);
        headerView.setPadding(pad, pad, pad, pad);
        headerView.setVisibility(View.GONE);
        LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        root.addView(headerView, hp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setBackgroundColor(Color.WHITE);
        buttons.addView(button(context, "微信好友", pad, 1), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(button(context, "朋友圈", pad, 2), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = button(context, "取消", pad, 3);
        cancel.setBackgroundColor(0xFFF2F2F2);
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentHeaderViewClick();
                }
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView button(Context context, String text, int pad, final int which) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setTextColor(Color.BLACK);
        b.setPadding(pad, pad, pad, pad);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener == null) {
                    return;
                }
                if (which == 1) {
                    listener.onWechatShareClick();
                } else if (which == 2) {
                    listener.onFriendShareClick();
                } else {
                    listener.onCancelClick();
                }
            }
        });
        return b;
    }

    public void setShareListener(CommonSharePopListener listener) {
        this.listener = listener;
    }

    /** The picture shown above the buttons. */
    public void setShareBitmap(Bitmap bitmap) {
        shareBitmap = bitmap;
        initViews();
    }

    /** Shows the current picture (if any) in the header. */
    public void initViews() {
        headerView.setImageBitmap(shareBitmap);
        headerView.setVisibility(shareBitmap != null ? View.VISIBLE : View.GONE);
    }

    /** Sends the picture to WeChat (a chat or the moments). */
    public void share(Activity activity, Bitmap bitmap, SHARE_MEDIA media) {
        WxShareUtil.shareImage(activity, media, bitmap);
    }
}
