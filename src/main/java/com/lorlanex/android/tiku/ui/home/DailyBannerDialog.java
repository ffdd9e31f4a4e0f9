package com.lorlanex.android.tiku.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import com.android.tiku.chengrengaokao.R;

/** A picture popup (daily banner, new-user gift): a tap on the picture goes to the listener with its link. */
public class DailyBannerDialog extends Dialog {

    /** Told when the picture is tapped, with the dialog, the picture's link and where it was shown. */
    public interface OnDailyBannerListener {
        void onImgListener(Dialog dialog, String url, String from);
    }

    private OnDailyBannerListener listener;

    public DailyBannerDialog(Context context, Bitmap bitmap, final String url) {
        super(context, R.style.common_dialog);
        setContentView(R.layout.dialog_daily_banner);
        ImageView banner = findViewById(R.id.iv_banner);
        banner.setImageBitmap(bitmap);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, closing the popup is left to the listener, which is handed
                // the dialog. Without one, a tap just closes it.
                if (listener != null) {
                    listener.onImgListener(DailyBannerDialog.this, url, "首页弹窗");
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The time is stored only when the dialog is actually shown, not when it is built, so an
        // unshown dialog does not count as the last banner.
        super.show();
        EduPrefStore.getInstance().setLastBannerShowTime(getContext(), System.currentTimeMillis());
    }

    public void setBtnListener(OnDailyBannerListener listener) {
        this.listener = listener;
    }
}
