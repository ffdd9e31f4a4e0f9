/*
 * A non-cancelable dialog showing the version being downloaded and a 0–100 progress bar with a
 * percent label. setVersion must come before the first show, since onCreate reads it once;
 * setProgress must come after, since the views are bound in onCreate.
 */
package com.lorlanex.android.tiku.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;

public class UpdatingTipPopupWindow extends Dialog {

    private static final String TAG = "UpdatingTipPopupWindow";

    @BindView(R.id.tv_update_version)
    TextView mTvVersion;

    @BindView(R.id.pb_update_progress)
    ProgressBar mPbProgress;

    @BindView(R.id.tv_update_progress)
    TextView mTvProgress;

    private String mVersion;

    public UpdatingTipPopupWindow(Context context) {
        super(context, R.style.hq_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_updating_tip, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        mPbProgress.setMax(100);
        mPbProgress.setProgress(0);

        // A version left unset prints as "null" here.
        mTvVersion.setText(String.format("版本号：%s", mVersion));

        // The back key and outside taps do not close it; the caller has to dismiss it.
        setCancelable(false);
    }

    public void setProgress(int progress) {
        mPbProgress.setProgress(progress);
        // Example: 42 shows "42%". The bar limits its value to 0–100, but the label shows the raw
        // number.
        mTvProgress.setText(String.format("%d%s", progress, "%"));
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }
}
