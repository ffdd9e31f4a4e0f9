/*
 * Hosts a tabbed ranking screen for brush-question challenges, building one BrushRankListFragment
 * per QuestionBox through the base tab activity. A share button is placed in the title bar, and
 * any menu choice is forwarded to whichever fragment is currently showing. On the first visit,
 * after a 200 ms delay, a three-page guide popup is shown over the root view. Each guide page is
 * positioned from status-bar height or from the current fragment's enter layout. The status bar is
 * tinted while the guide is open and reset when it is dismissed.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.whiteboard.DisplayUtils;
import com.lorlanex.android.tiku.activity.brushquestion.ShareMenuWindow;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabActivity;
import com.lorlanex.android.tiku.common.base.delegate.ShareDelegate;
import com.lorlanex.android.tiku.frg.BrushRankListFragment;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.widgets.GuidePedometer;
import com.lorlanex.android.tiku.widgets.GuideWindow;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewBrushRankActivity extends BaseCategoryTabActivity {
    /**
     * Forwards the chosen share position to the visible tab's fragment; if no fragment is current
     * yet, the selection is dropped.
     */
    ShareMenuWindow.OnShareMenuSelectListener shareMenuListener = new ShareMenuWindow.OnShareMenuSelectListener() {
        @Override
        public void onShareMenuSelected(int position) {
            BrushRankListFragment brushRankListFragment = (BrushRankListFragment) getCurrentFragment();
            if (brushRankListFragment != null) {
                brushRankListFragment.shareToChannel(position);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("刷题挑战");
        // The share button is an empty ImageView handed to ShareDelegate, which binds it to
        // rootView and to shareMenuListener. It must be set as the title bar's right view before
        // binding.
        ShareDelegate shareDelegate = new ShareDelegate(this);
        ImageView ivShare = new ImageView(this);
        mTitleBar.setRightCustomView(ivShare);
        shareDelegate.bindShareButton(ivShare, rootView, shareMenuListener);
        initTabs();
    }

    private void initTabs() {
        // The guide is shown at most once: the PrefStore flag is checked here and set inside the
        // delayed runnable. The activity exits early if it is already finishing.
        boolean isVisited = PrefStore.getInstance().isBrushRankGuideShown();
        if (isVisited) return;
        if (isFinishing()) return;
        final View guideAnchor = findViewById(R.id.root_view);
        // The 200 ms delay lets the root view and the current fragment lay out first, so that case
        // 1 can read enterLayout.getTop().
        guideAnchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // useImmersiveStatusBar returns true in this class, so on Lollipop and later the
                // status bar is dimmed to semi-transparent black while the guide is up.
                if (useImmersiveStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(Color.parseColor("#99000000"));
                }
                // The factory is asked for a page by index. Pages 0 and 1 advance the pedometer on
                // tap, page 2 completes it, and any other index returns null.
                GuideWindow.show(NewBrushRankActivity.this, guideAnchor, new GuideWindow.GuideViewFactory() {
                    @Override
                    public View onCreateView(final GuidePedometer pedometer, int pageIndex) {
                        View view = null;
                        switch (pageIndex) {
                            case 0: {
                                view = getLayoutInflater().inflate(R.layout.layout_guide_brush_question_1, null);
                                View topView = view.findViewById(R.id.top_view);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
                                // With an immersive status bar on Lollipop or later, the status
                                // bar itself is tinted and the top view keeps its layout margin.
                                // Otherwise the top view is pushed down by the status-bar height
                                // so it is not hidden beneath the bar.
                                if (useImmersiveStatusBar()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        getWindow().setStatusBarColor(Color.parseColor("#99000000"));
                                    } else {
                                        layoutParams.topMargin = DpUtils.getStatusBarHeight(NewBrushRankActivity.this);
                                    }
                                } else {
                                    layoutParams.topMargin = DpUtils.getStatusBarHeight(NewBrushRankActivity.this);
                                }
                                topView.setLayoutParams(layoutParams);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        pedometer.onNext();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                break;
                            }
                            case 1: {
                                view = getLayoutInflater().inflate(R.layout.layout_guide_brush_question_2, null);
                                BrushRankListFragment brushRankListFragment = (BrushRankListFragment) getCurrentFragment();
                                // The guide image is only repositioned when a current fragment
                                // exists. Without one, the layout's default margin is kept.
                                if (brushRankListFragment != null) {
                                    ImageView ivGuide = view.findViewById(com.yy.argo.R.id.image);
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivGuide.getLayoutParams();
                                    if (useImmersiveStatusBar()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            // The image is aligned to the fragment's enterLayout
                                            // top plus 12 dp. For example, with a top of 300 and
                                            // dip2px(12) giving 36, the margin is 336.
                                            lp.topMargin = brushRankListFragment.enterLayout.getTop() + DisplayUtils.dip2px(NewBrushRankActivity.this, 12);
                                        } else {
                                            // Without the Lollipop immersive path, an extra 16 dp
                                            // and the status-bar height are added. For example, a
                                            // top of 300, 84 for 28 dp and a status bar of 72 give
                                            // 456.
                                            lp.topMargin = brushRankListFragment.enterLayout.getTop() + DisplayUtils.dip2px(NewBrushRankActivity.this, 12 + 16) + DpUtils.getStatusBarHeight(NewBrushRankActivity.this);
                                        }
                                    } else {
                                        lp.topMargin = brushRankListFragment.enterLayout.getTop() + DisplayUtils.dip2px(NewBrushRankActivity.this, 12 + 16) + DpUtils.getStatusBarHeight(NewBrushRankActivity.this);
                                    }
                                    ivGuide.setLayoutParams(lp);
                                }
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        pedometer.onNext();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                break;
                            }
                            case 2: {
                                view = getLayoutInflater().inflate(R.layout.layout_guide_brush_question_3, null);
                                ImageView ivGuide = view.findViewById(com.yy.argo.R.id.image);
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivGuide.getLayoutParams();
                                if (useImmersiveStatusBar()) {
                                    // On Lollipop or later with immersive mode, the image keeps
                                    // its layout margin. Only older versions, or the non-immersive
                                    // path, get the status-bar height as top margin.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                        lp.topMargin = DpUtils.getStatusBarHeight(NewBrushRankActivity.this);
                                    }
                                } else {
                                    lp.topMargin = DpUtils.getStatusBarHeight(NewBrushRankActivity.this);
                                }
                                ivGuide.setLayoutParams(lp);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        // The last page calls onComplete instead of onNext, which
                                        // ends the guide sequence.
                                        pedometer.onComplete();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                                break;
                            }
                            default:
                                break;
                        }
                        return view;
                    }
                }).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores a fully transparent status bar, undoing the dim applied when
                        // the guide opened.
                        if (useImmersiveStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(0);
                        }
                    }
                });
                // The flag is set as soon as the guide is shown rather than when it finishes, so
                // leaving mid-guide still counts as seen.
                PrefStore.getInstance().setBrushRankGuideShown();
            }
        }, 200);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewBrushRankActivity.class));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, NewBrushRankActivity.class);
    }

    /**
     * Starts the screen via the "/newBrushRank" route. FLAG_ACTIVITY_NEW_TASK allows the launch
     * from a non-Activity context.
     */
    public static void startByRouter(Context context) {
        DefaultUriRequest request = new DefaultUriRequest(context, "/newBrushRank");
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.start();
    }

    @Override
    protected AppBaseFragment createFragment(QuestionBox box) {
        // Each tab's fragment is keyed by the box's id and category id.
        return BrushRankListFragment.newInstance(box.getId(), box.getCategory_id());
    }

    @Override
    protected boolean useWideIndicatorMargin() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_base_tab_new;
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }
}
