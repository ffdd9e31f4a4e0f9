/*
 * Runs a QR scanner built on the zxing-android-embedded CaptureManager and CompoundBarcodeView.
 * onCreate binds the title bar through ButterKnife, hides the flashlight button on devices without
 * a flash, and starts decoding from the launching intent. It then sets the viewfinder frame image
 * and the status text position. Lifecycle and state-saving calls are forwarded to captureManager
 * so the camera follows the activity. The flashlight button label doubles as the torch state:
 * switchFlashlight reads it, and the torch callbacks rewrite it.
 */
package com.lorlanex.android.tiku.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.widgets.FrameViewfinderView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public class CaptureActivity extends BaseActivity
        implements CompoundBarcodeView.TorchListener,View.OnClickListener {

    private CaptureManager captureManager;
    private CompoundBarcodeView barcodeView;
    private Button flashlightButton;

    /**
     * Checks the system feature for a camera flash; without one, only the toggle button is hidden.
     */
    private boolean hasFlashlight() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView tv_middle_title;
    @BindView(R.id.btn_title_right)
    ImageView mRecent;

    private void initTitleBar() {
        View head = (View) mTvArrowTitle.getParent();
        head.setBackgroundResource(R.color.common_transparent_color);
        tv_middle_title.setText("扫码看解析");
        mTvArrowTitle.setOnClickListener(this);
        mRecent.setOnClickListener(this);
    }

    /**
     * 状态提示文字的上边距设为扫码框高度的一半再加 60
     */
    private void adjustStatusViewMargin() {
        // The status view must be a TextView inside a FrameLayout for these casts to succeed.
        // Example: at 3x density, dp2px(250) is 750 px, so the top margin is 375 + 60 = 435 px.
        // The 60 is in raw pixels, not dp.
        TextView view = (TextView) barcodeView.getStatusView();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        FrameLayout.LayoutParams statusViewParams;
        if (layoutParams == null) {
            statusViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            statusViewParams = (FrameLayout.LayoutParams) layoutParams;
        }
        statusViewParams.topMargin = (int) (DpUtils.dp2px(getResources(), 250.0F) / 2.0F + 60.0F);
        // Requests a new layout so the changed margin takes effect.
        view.requestLayout();
        view.invalidate();
    }

    /**
     * 设置扫码框的边框图片
     */
    private void initViewfinder() {
        // Throws ClassCastException unless the scanner's viewfinder is a FrameViewfinderView.
        FrameViewfinderView frameViewfinderView = (FrameViewfinderView)barcodeView.getViewFinder();

        Bitmap frameEdge = BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_stroke);
        frameViewfinderView.setFrameEdge(frameEdge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        initTitleBar();

        barcodeView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        barcodeView.setTorchListener(this);

        flashlightButton = (Button) findViewById(R.id.switch_flashlight);

        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button...
        if (!hasFlashlight()) {
            flashlightButton.setVisibility(View.GONE);
        }

        // initializeFromIntent must run before decode so the intent's scan options and any saved
        // state apply to this scan.
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();

        initViewfinder();
        adjustStatusViewMargin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the scanner view first and reach the default handling only if it does
        // not consume them.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onTorchOff() {
        flashlightButton.setText(R.string.turn_on_flashlight);
    }

    @Override
    public void onTorchOn() {
        flashlightButton.setText(R.string.turn_off_flashlight);
    }

    /**
     * Takes a View so it can act as a click handler. The label showing "turn on" means the torch
     * is currently off, so the torch is switched on; any other label switches it off.
     */
    public void switchFlashlight(View view) {
        if (getString(R.string.turn_on_flashlight).equals(flashlightButton.getText())) {
            barcodeView.setTorchOn();
        } else {
            barcodeView.setTorchOff();
        }
    }

    /**
     * The back arrow closes the scanner, while the right title button only logs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_arrow_title) {
            finish();
        } else if (id == R.id.btn_title_right) {
            LogUtils.d("capture, right click--recent");
        }
    }

}
