/*
 * Provides a report screen base with a collapsing title bar, loading, empty and error states, and
 * image sharing. onCreate puts the subclass layout inside fl_container, binds views and adds a
 * share icon to the title bar. It then attaches the presenter and calls loadData. Scrolling past a
 * threshold turns the bar white, and scrolling back makes it transparent again. Tapping the status
 * view hides it and reloads. The share icon builds or reuses a bitmap and shows a SharePopWindow
 * that sends the image to WeChat or WeChat Moments.
 */
package com.lorlanex.android.tiku.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.utils.statusbar.StatusBarUtils;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.platform.widgets.SharePopWindow;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.widgets.CustomScrollView;
import com.lorlanex.android.tiku.widgets.ShareImageContentView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;

public abstract class BaseReportActivity<P extends BaseMvpPresenter> extends BaseActivity {

    public ImageView shareIcon;
    protected P presenter;
    protected boolean lightTitle;
    /**
     * Tracks which bar look is applied. It starts false, matching the transparent look that
     * onCreate sets up, so the first setTitleBarTransparent call does nothing.
     */
    private boolean titleBarWhite;
    protected int categoryId;
    @BindView(R.id.loading_status_view)
    LoadingDataStatusView mLoadingStatusView;
    FrameLayout contentContainer;
    @BindView(com.fenqile.fql_pay.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.title_bar_layout)
    FrameLayout mTopBar;
    private SharePopWindow sharePopWindow;
    protected ShareImageContentView shareContentView;
    protected ShareImageContentView.OnLoadImageLisetener loadImageListener;
    private Bitmap shareBitmap;
    protected abstract P createPresenter();
    protected abstract CustomScrollView getScrollView();
    protected abstract ShareImageContentView createShareContentView(boolean statisticPv);
    protected abstract int getLayoutId();
    protected abstract void loadData();

    public BaseReportActivity() {
        new ArrayList<>();
    }

    private void setTitleBarTransparent() {
        // The guard makes repeated scroll events restyle the bar only when the look actually
        // changes.
        if (titleBarWhite) {
            titleBarWhite = false;
            mTitleBar.setLeftTextBackground(R.mipmap.common_back_white);
            shareIcon.setImageResource(getWhiteShareIcon());
            // The title turns white only when lightTitle is set. Otherwise it keeps whatever
            // colour it last had.
            applyTitleTextColor();
            mTopBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            StatusBarUtils.setStatusBarDarkText(this, false);
        }
    }

    private void setTitleBarWhite() {
        if (!titleBarWhite) {
            titleBarWhite = true;
            mTitleBar.setLeftTextBackground(R.mipmap.platform_ic_title_bar_back);
            shareIcon.setImageResource(getBlackShareIcon());
            mTitleBar.setTitleTextColor(getResources().getColor(android.R.color.black));
            mTopBar.setBackgroundColor(getResources().getColor(android.R.color.white));
            StatusBarUtils.setStatusBarDarkText(this, true);
        }
    }

    private void switchTitleBarStyle(boolean showTitleContent) {
        if (showTitleContent) {
            setTitleBarWhite();
        } else {
            setTitleBarTransparent();
        }
    }

    protected int getBlackShareIcon() {
        return R.mipmap.mock_ic_share_black;
    }

    protected int getWhiteShareIcon() {
        return R.mipmap.mock_ic_share_white;
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, categoryId stays 0.
            categoryId = intent.getIntExtra("extra_category_id", 0);
        }
    }

    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setStatusBarDarkText(this, false);
    }

    public void showContent() {
        // Content starts with the transparent bar. The scroll listener takes over once the user
        // scrolls.
        setTitleBarTransparent();
        shareIcon.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
        mLoadingStatusView.hide();
    }

    public void showEmpty() {
        // A white bar keeps the back button readable over the status view, and sharing is hidden
        // because there is nothing to share.
        setTitleBarWhite();
        shareIcon.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        mLoadingStatusView.showEmpty("暂无内容~");
    }

    public void showError() {
        setTitleBarWhite();
        shareIcon.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        mLoadingStatusView.showError();
    }

    protected void applyTitleTextColor() {
        if (lightTitle) {
            mTitleBar.setTitleTextColor(getResources().getColor(android.R.color.white));
        }
    }
    protected void toggleShare(boolean statisticPv) {
        // Only the first call with statisticPv true takes this path. It shows loading and prepares
        // a listener that dismisses loading and then either opens the popup with the loaded bitmap
        // or shows a failure toast. The popup does not open here.
        if (statisticPv && shareContentView == null) {
            showLoading();
            if (loadImageListener == null) {
                loadImageListener = new ShareImageContentView.OnLoadImageLisetener() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        dismissLoading();
                        shareBitmap = bitmap;
                        showSharePopup(shareBitmap);
                    }

                    @Override
                    public void onLoadFailed() {
                        dismissLoading();
                        ToastUtil.showMessage(BaseReportActivity.this, getResources().getString(R.string.share_failed_tips));
                    }
                };
            }
            shareContentView = createShareContentView(statisticPv);
        } else {
            // The share-icon path builds the content view on demand. If the subclass returns null,
            // the tap does nothing. Otherwise the popup opens right away with the bitmap the view
            // produces.
            if (shareContentView == null) {
                shareContentView = createShareContentView(statisticPv);
            }
            if (shareContentView == null) {
                return;
            }
            shareBitmap = shareContentView.getShareBitmap();
            showSharePopup(shareBitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must be inflated into fl_container before ButterKnife.bind. The
        // bound ids and the subclass's own views must exist when binding runs.
        setContentView(R.layout.activity_base_report);
        contentContainer = (FrameLayout) findViewById(R.id.fl_container);
        initStatusBar();
        LayoutInflater.from(this).inflate(getLayoutId(), contentContainer, true);
        // Binds the loading status view, the title bar and its layout.
        ButterKnife.bind(this);
        shareIcon = new ImageView(this);
        shareIcon.setImageResource(getWhiteShareIcon());
        shareIcon.setContentDescription("分享");
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                toggleShare(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleBar.setRightCustomView(shareIcon);
        // Applies the title colour for the initial transparent look.
        applyTitleTextColor();

        mLoadingStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry: tapping the status view hides it and calls loadData again.
                mLoadingStatusView.hide();
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getScrollView().setScrollViewListener(new CustomScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The threshold is 33 dp converted to pixels. For example, if the conversion gives
                // 99, then y = 100 turns the bar white and y = 99 keeps it transparent.
                if (y > DisplayUtils.dp2px(33f)) {
                    switchTitleBarStyle(true);
                } else {
                    switchTitleBarStyle(false);
                }
            }
        });
        // The presenter is attached and categoryId is read before the first loadData, so the load
        // can use both.
        presenter = createPresenter();
        presenter.onAttach(this);
        readIntentExtras();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the activity is torn down.
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    private void showSharePopup(final Bitmap bitmap) {
        // The popup and its listener are built once, on the first share, and reused by later
        // shares.
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this);
            sharePopWindow.setShareBitmap(bitmap);
            sharePopWindow.setShareListener(new SharePopWindow.CommonSharePopListener() {
                @Override
                public void onWechatShareClick() {
                    shareByType(SHARE_MEDIA.WEIXIN, bitmap);
                }

                @Override
                public void onFriendShareClick() {
                    shareByType(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                }

                @Override
                public void onContentHeaderViewClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });
            sharePopWindow.initViews();
        }
        // Shown over the window's decor view with zero offsets.
        sharePopWindow.showAtLocation(this.getWindow().getDecorView(), 0, 0, 0);
    }

    private void shareByType(SHARE_MEDIA type, Bitmap bitmap) {
        // Share failures are logged rather than passed on.
        try {
            sharePopWindow.share(this, bitmap, type);
        } catch (Exception e) {
            YLog.error(this, "CSProTodayStudyReportActivity shareStudyReportByType 出现异常", e);
        }
    }
}
