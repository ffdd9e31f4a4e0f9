/*
 * Shows a course detail screen. It takes a course id or a Recommend object from the launching
 * Intent, then either loads the course through CommonDataLoader or uses the passed object
 * directly. It then fills the header (title, time, prices, discount countdown, buyer or stock
 * line) and builds four pages in a ViewPager kept in step with a RadioGroup of tabs. A
 * ScrollableLayout collapses the header above the tab strip and asks the current page, cast to
 * ScrollLayoutViewPagerFragment, whether it can scroll. The bottom button opens a share menu or
 * the payment page depending on shareMode, which switches to buy once a WeChat share success
 * message arrives. While a limited discount runs, RefreshHandler redraws the header every second;
 * it is re-armed in onResume and paused in onStop.
 */
package com.lorlanex.android.tiku.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.brushquestion.ShareMenuWindow;
import com.lorlanex.android.tiku.adapter.RecordViewPagerAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseThemeActivity;
import com.lorlanex.android.tiku.common.base.ScrollLayoutViewPagerFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.PagerIndicator.UnderlinePageIndicator;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.CourseCommentFragment;
import com.lorlanex.android.tiku.frg.WebViewFragment;
import com.lorlanex.android.tiku.model.CourseComent;
import com.lorlanex.android.tiku.model.Recommend;
import com.lorlanex.android.tiku.offlinecourse.SignalHandler;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ShareCoursUtils;
import com.lorlanex.android.tiku.utils.ShareHelper;
import com.lorlanex.android.tiku.utils.TimeStringUtil;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 优播课程详情
 */
public class ExcellentCourseDetailActivity extends BaseThemeActivity
        implements View.OnClickListener {

    @BindView(R.id.tv_arrow_title)
    TextView mTitle;
    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @BindView(R.id.btn_title_right)
    Button mBtnTitleRight;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.tv_course_title)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_original_price)
    TextView mTvOriginalPrice;
    /**
     * The four tab buttons map, in this order, to pager pages 0 to 3 through tabButtons in
     * initViewPager.
     */
    @BindView(R.id.rb_1)
    RadioButton mRb1;
    @BindView(R.id.rb_2)
    RadioButton mRb2;
    @BindView(R.id.rb_3)
    RadioButton mRb3;
    @BindView(R.id.rb_4)
    RadioButton mRb4;
    @BindView(R.id.rg_group)
    RadioGroup mRgGroup;
    @BindView(R.id.indicator)
    UnderlinePageIndicator mIndicator;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.llyt_buy)
    LinearLayout mLlytBuy;
    /**
     * Label of the bottom button: it shows the share or buy text according to shareMode, or the
     * sold-out text when stock is 0. Clicks are handled on mLlytBuy, not on this button.
     */
    @BindView(R.id.rb_buy)
    RadioButton rb_buy;
    @BindView(R.id.rlyt_content_layout)
    View contentLayoutView;
    @BindView(R.id.discount_time_view)
    View discount_time_view;
    @BindView(R.id.text_discount_time)
    TextView text_discount_time;
    @BindView(R.id.text_buy_number)
    TextView text_buy_number;
    /**
     * Collapsing container whose header scrolls away above mTabContainer; it is configured in
     * initScrollableLayout.
     */
    @BindView(R.id.scrollable_layout)
    ScrollableLayout mScrollableLayout;
    @BindView(R.id.tab_container)
    View mTabContainer;

    /**
     * Entry i is the tab for page i of fragments. Both are filled in initViewPager and stay null
     * until then.
     */
    private RadioButton[] tabButtons;
    /**
     * Null until initViewPager runs, which happens only once course data is available; the scroll
     * callbacks check for null for that reason.
     */
    private ArrayList<AppBaseFragment> fragments;
    /**
     * Set from the Intent, or replaced by the result of loadCourseDetail; the buy and share paths
     * return early while it is null.
     */
    private Recommend recommend;    // 课程bean
    /**
     * 0 when the extra is absent. A positive value makes onCreate load from the network instead of
     * using the passed recommend, and it is the key saved as shared.
     */
    private int courseId;   //课程的id
    private ShareMenuWindow shareMenu;
    private ShareHelper shareHelper;
    /**
     * Drives the one-second discount countdown. It is created in onCreate before anything can call
     * startRefreshTimer.
     */
    private RefreshHandler refreshHandler;

    private boolean shareMode = false;  // 为true时购买按钮用于分享，分享后为false
    private boolean fromRecommend = false;  // 是否来自推荐页面

    /**
     * Reads the launch extras and sets the first button label. It must run after ButterKnife.bind
     * because it writes rb_buy.
     */
    private void initIntentData() {
        recommend = getIntent().getParcelableExtra("recommend");
        courseId = getIntent().getIntExtra("extra_course_id", 0);
        fromRecommend = getIntent().getBooleanExtra("isFromRecommendActivity", false);
        // Example: a launch with isFromRecommendActivity true and courseId 42 not yet saved gives
        // shareMode true and the label 立即分享. Once that id has been saved, the same launch gives
        // 去购买.
        if (fromRecommend && !ShareCoursUtils.isCourseIdShared(ExcellentCourseDetailActivity.this, courseId)) {
            shareMode = true;
        } else {
            shareMode = false;
        }
        if (shareMode) {
            rb_buy.setText("立即分享");
        } else {
            rb_buy.setText("去购买");
        }
    }

    /**
     * Ties the collapsing layout to the pager: dragging on the tab strip moves the layout, and
     * scroll checks and finished flings are passed on to the current page.
     */
    private void initScrollableLayout(){
        mScrollableLayout.setDraggableView(mTabContainer);
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                if (fragments == null) return false;
                // The current pager index selects which page answers; the cast requires every
                // entry in fragments to extend ScrollLayoutViewPagerFragment.
                ScrollLayoutViewPagerFragment viewPagerFragment =
                        (ScrollLayoutViewPagerFragment) fragments.get(mPager.getCurrentItem());
                if (viewPagerFragment != null) {
                    return viewPagerFragment.canScrollVertically(direction);
                }
                return false;
            }
        });

        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                // Before the pages exist there is no page to hand the fling to, so it is dropped.
                if (fragments == null) return;
                ScrollLayoutViewPagerFragment viewPagerFragment =
                        (ScrollLayoutViewPagerFragment) fragments.get(mPager.getCurrentItem());
                if (viewPagerFragment != null) {
                    viewPagerFragment.onFlingOver(y, duration);
                }
            }
        });

        mScrollableLayout.addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // Holds the tab strip in place while y is below maxY; past maxY the strip is
                // shifted down by the overshoot. Example: maxY 300 and y 320 give a translation of
                // 20, while y 250 gives 0.
                float dragY;
                if (y < maxY) {
                    dragY = 0;
                } else {
                    dragY = y - maxY;
                }
                mTabContainer.setTranslationY(dragY);
            }
        });
    }

    /**
     * The back arrow acts like the system back key. The right title button goes through onClick to
     * the share menu.
     */
    private void initTitleBar() {
        tvMiddleTitle.setText("课程详情");
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBtnTitleRight.setOnClickListener(this);
    }

    private void initBuyButton() {
        mLlytBuy.setOnClickListener(this);
    }

    /**
     * Builds the four pages from recommend and links tabs, pager and indicator. It needs a
     * non-null recommend and is reached from onCreate or from the load callback.
     */
    private void initViewPager() {
        tabButtons = new RadioButton[4];
        tabButtons[0] = mRb1;
        tabButtons[1] = mRb2;
        tabButtons[2] = mRb3;
        tabButtons[3] = mRb4;

        fragments = new ArrayList<>();
        Fragment frg1;
        Bundle bundle1;
        Fragment frg2;
        Bundle bundle2;
        Fragment frg3;
        Bundle bundle3;

        // Each of the three web pages receives one Recommend field under the argument key content.
        frg1 = new WebViewFragment();// 课程介绍
        bundle1 = new Bundle();
        bundle1.putString("content", recommend.lessonIntroduce);
        frg1.setArguments(bundle1);

        bundle2 = new Bundle();
        frg2 = new WebViewFragment();// 课程表
        bundle2.putString("content", recommend.curriculumSchedule);
        frg2.setArguments(bundle2);

        bundle3 = new Bundle();
        frg3 = new WebViewFragment();// 教师介绍
        bundle3.putString("content", recommend.teacherIntroduce);
        frg3.setArguments(bundle3);

        // The comment page reports its count through this listener, which rewrites the fourth tab
        // label, for example 评论(12).
        final CourseCommentFragment frg4 = CourseCommentFragment.newInstance(recommend.groupId);// 评论
        frg4.setCommentCountChangeListener(new CourseCommentFragment.OnCommentCountChangeListener() {
            @Override
            public void onCommentCountReturn(int count) {
                mRb4.setText("评论(" + count + ")");
            }
        });
        // Starts a separate comment fetch for the same groupId; its totals also write the fourth
        // tab label.
        initCommentPresenter();

        // 前三个页面声明为Fragment，需通过原始类型加入列表
        ((ArrayList) fragments).add(frg1);
        ((ArrayList) fragments).add(frg2);
        ((ArrayList) fragments).add(frg3);
        fragments.add(frg4);

        // 选择tabButton
        mRgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab tap maps the checked id to its index, which recolors the tabs and moves
                // the pager to that page.
                selectTab(tabButtons, getTabIndex(checkedId));
                mPager.setCurrentItem(getTabIndex(checkedId));
                SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
            }
        });

        // 滑动翻页
        new RecordViewPagerAdapter(
                getSupportFragmentManager(), mPager, fragments);
        mIndicator.setViewPager(mPager);
        mIndicator.setFades(false);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe to page i checks tab i here. That fires the RadioGroup listener, which
                // sets the same page again.
                selectTab(tabButtons, i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mPager.setCurrentItem(0);

    }

    /**
     * Only the two data callbacks are used, and both write the total into the fourth tab label.
     * The loading, empty, error and end callbacks do nothing here.
     */
    private void initCommentPresenter(){
        CourseCommentFragment.CommentPresenter clPresenter =
                new CourseCommentFragment.CommentPresenter(
                        ExcellentCourseDetailActivity.this,
                        recommend.groupId);
        clPresenter.setListener(
                new CourseCommentFragment.OnRefreshViewEvent() {
                    @Override
                    public void showLoadingDialog() {

                    }

                    @Override
                    public void onRefreshListData(List<CourseComent.GoodsEvalsBean> list, int totals) {
                        mRb4.setText("评论(" + totals + ")");
                    }

                    @Override
                    public void onGetListDataBack(List<CourseComent.GoodsEvalsBean> list, int totals) {
                        mRb4.setText("评论(" + totals + ")");
                    }

                    @Override
                    public void onNoData() {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNoMoreData() {

                    }

                    @Override
                    public void dismissLoadingDialog() {

                    }
                }
        );

        clPresenter.loadMore(ExcellentCourseDetailActivity.this);
    }

    /**
     * Linear search of tabButtons for the view id. It returns -1 when no tab has that id.
     */
    private int getTabIndex(int checkedId) {
        for (int i=0; i<tabButtons.length; i++) {
            if(tabButtons[i].getId() == checkedId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resets every tab to grey 0xff666666, then colors and checks the tab at index. Index must lie
     * in 0 to 3.
     */
    private void selectTab(RadioButton[] rbs,int index){
        for(RadioButton rb :rbs){
            rb.setTextColor(0xff666666);
        }
        rbs[index].setTextColor(getResources().getColor(R.color.primary_color));
        rbs[index].setChecked(true);
    }

    /**
     * Requests the course with courseId as a string. On success it replaces recommend and builds
     * the pages and the header; a null result changes nothing. On failure it hides the content and
     * shows the error page.
     */
    private void loadCourseData() {
        // 异步加载数据由完成的ui确定
        CommonDataLoader.getInstance()
                .loadCourseDetail(this, this, new IBaseLoadHandler() {
                            @Override
                            public void onDataBack(Object backJsonData) {
                                if (backJsonData != null) {
                                    recommend = (Recommend) backJsonData;
                                    initViewPager();
                                    showCourseInfo(recommend);
                                }
                            }

                            @Override
                            public void onDataFail(DataFailType failType) {
                                LogUtils.e(this, failType.toString());
                                contentLayoutView.setVisibility(View.GONE);
                                mErrorPage.setErrorDest("当前课程详情不存在！");
                                mErrorPage.setVisibility(View.VISIBLE);
                            }
                        },
                        String.valueOf(courseId));
    }

    /**
     * Fills the header from course. RefreshHandler also calls it every second, so each run
     * rewrites all the same views and may re-arm the timer.
     */
    private void showCourseInfo(Recommend course) {

        mTvTitle.setText(course.lessonName);
        mTvTime.setText(course.timeArrange);
        // intValue drops any fractional part, so 99.9 shows as 99. A null price shows empty text,
        // and a null old price shows only 原价￥.
        mTvPrice.setText(((course.price == null) ?
                "" : course.price.intValue() + ""));
        mTvOriginalPrice.setText("原价￥" + ((course.oldPrice == null)?
                "" : course.oldPrice.intValue() + ""));
        mTvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // During a limited discount, the struck-through old price and the countdown appear and the
        // one-second refresh is armed. Otherwise the old price is INVISIBLE, so it keeps its
        // space, and the countdown is GONE.
        if (course.isDiscountedLimit()) {
            mTvOriginalPrice.setVisibility(View.VISIBLE);
            discount_time_view.setVisibility(View.VISIBLE);
            text_discount_time.setText(Html.fromHtml("距结束还剩" + TimeStringUtil.getLessTime(course.endTime)));
            startRefreshTimer();
        } else {
            mTvOriginalPrice.setVisibility(View.INVISIBLE);
            discount_time_view.setVisibility(View.GONE);
        }
        rb_buy.setEnabled(true);
        // marketingOpt picks the extra line: null or 0 hides it, 1 shows the buyer count and 2
        // shows remaining stock. Any other value leaves the line as it was.
        if(course.marketingOpt != null) {
            if (course.marketingOpt == 0) {//不展示营销
                text_buy_number.setVisibility(View.GONE);
            } else if (course.marketingOpt == 1) {//展示已购买数
                text_buy_number.setVisibility(View.VISIBLE);
                text_buy_number.setText("已有" + course.purchaser + "人购买");
            } else if (course.marketingOpt == 2) {//展示剩余名额
                text_buy_number.setVisibility(View.VISIBLE);
                text_buy_number.setText("剩余：" + course.stock);
                //如果剩余名额为0，将购买按钮置灰
                if (course.stock == 0) {
                    // At zero stock the buy area is greyed, relabelled and disabled, so a disabled
                    // mLlytBuy no longer delivers clicks to onClick.
                    mLlytBuy.setBackgroundResource(R.color.grey_999999);
                    rb_buy.setText("已售罄");
                    mLlytBuy.setEnabled(false);
                }
            }
        }else {
            text_buy_number.setVisibility(View.GONE);
        }
    }

    /**
     * Null-safe check used by onResume and RefreshHandler, which can run while recommend is still
     * null.
     */
    private boolean isDiscountLimited(){
        return (recommend != null && recommend.isDiscountedLimit());
    }

    /**
     * Handles the title share button and the buy area. Every click reaches the analytics call at
     * the end, including those that break early.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                showShareMenu();
                break;
            case R.id.llyt_buy:
                // In share mode the buy area opens the share menu instead of the payment page.
                if (shareMode) {
                    showShareMenu();
                } else {
                    if (recommend == null) {
                        break;
                    }
                    LogUtils.v(ExcellentCourseDetailActivity.this,
                            "Recommend's groupId=" + recommend.groupId);
                    // A groupId of 0 gets an error toast instead of the payment page.
                    if (recommend.groupId == 0) {
                        ToastUtils.showShort(getApplicationContext(),
                                getString(R.string.buy_course_add_to_cart_error));
                        break;
                    } else {
                        // The payment URL comes from a string resource filled with the groupId and
                        // the user's passport.
                        ActUtils.toPayWebAct(ExcellentCourseDetailActivity.this,
                                3,
                                getString(R.string.buy_course_goods_string_url,
                                        String.valueOf(recommend.groupId),
                                        UserHelper.getUserPassport(ExcellentCourseDetailActivity.this)),
                                false);
                    }
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Order matters: views are bound first, and refreshHandler exists before the intent data or
     * the course display can arm the timer. A positive courseId wins over a passed recommend; with
     * neither, the activity logs and finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_excellent_course_detail);
        ButterKnife.bind(this);
        initTitleBar();
        initBuyButton();
        initScrollableLayout();
        shareHelper = new ShareHelper(this);
        refreshHandler = new RefreshHandler(this);
        initIntentData();
        if (courseId > 0) {
            loadCourseData();
        } else if (recommend != null) {
            initViewPager();
            showCourseInfo(recommend);
        } else {
            LogUtils.w(this, "id lt 0 and Recommend is null");
            finish();
        }
    }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (shareHelper != null) {
      shareHelper.destroy();
    }
  }

  /**
   * On a WeChat share success from a recommend-page launch, the course id is saved so later
   * launches start in buy mode, and the button switches to buy at once.
   */
  public void onEventMainThread(CommonMessage commonMessage) {
    switch (commonMessage.type) {
      case ON_SHARE_COURSE_WX_SUCCESS:
        if (fromRecommend) {  // 处理每个课程分享后，立即分享 转变为 去购买
          shareMode = false;
          ShareCoursUtils.saveSharedCourseId(ExcellentCourseDetailActivity.this, courseId);
          rb_buy.setText("去购买");
        }
        break;
      default:
    }
  }

  /**
   * Static nested class; the activity reaches handleSignal through the SignalHandler base. Each
   * signal redraws the header and re-arms the timer while the discount lasts.
   */
  private static class RefreshHandler extends SignalHandler<ExcellentCourseDetailActivity> {

        public RefreshHandler(ExcellentCourseDetailActivity activity) {
            super(activity);
        }

        @Override
        protected void handleSignal(
                ExcellentCourseDetailActivity activity,
                Message msg) {
            activity.showCourseInfo(activity.recommend);
            // showCourseInfo has already armed the timer in this case. Arming it again still
            // leaves one pending message, because startRefreshTimer first removes any queued
            // message 0.
            if (activity.isDiscountLimited()) {
                activity.startRefreshTimer();
            }
        }
    }
    /**
     * Re-arms the countdown on return to the screen, since onStop paused the handler.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isDiscountLimited()) {
            startRefreshTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefreshTimer();
    }

    /**
     * Keeps at most one pending message 0: it clears any queued one, resumes the handler, then
     * posts a new one due in 1000 ms.
     */
    private void startRefreshTimer() {
        if (refreshHandler.hasMessages(0)) {
            refreshHandler.removeMessages(0);
        }
        refreshHandler.resume();

        refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(0), 1000);
    }

    /**
     * Only pauses the handler; queued messages are not removed here.
     */
    private void stopRefreshTimer() {
        refreshHandler.pause();
    }


    /**
     * Builds the menu once and reuses it afterwards. A choice shares recommend.shareImg to a
     * WeChat chat or to moments, and does nothing while recommend is null.
     */
    private void showShareMenu() {
        if (shareMenu == null) {
            shareMenu = new ShareMenuWindow(ExcellentCourseDetailActivity.this,
                    new ShareMenuWindow.OnShareMenuSelectListener() {
                        @Override
                        public void onShareMenuSelected(int menuId) {
                            if (recommend == null) {
                                return;
                            }
                            switch (menuId) {
                                case R.id.share_wechat:
                                    shareHelper.shareWechat(recommend.shareImg);
                                    break;
                                case R.id.share_friend_circle:
                                    shareHelper.shareFriendCircle(recommend.shareImg);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
            );
            shareMenu.setShowMore(false);
        }
        // Anchors the popup to the layout's root view.
        shareMenu.showAt(findViewById(R.id.root_view));
    }
}
