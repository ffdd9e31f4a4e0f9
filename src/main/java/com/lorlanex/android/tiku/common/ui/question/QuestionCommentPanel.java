/*
 * Builds a question panel around one ListView. Its header rows are a head view supplied by a
 * subclass and a two-tab comment header (all comments, my comments). Its rows come from a
 * QuestionCommentAdapter, and its footers are one loading/retry view per tab plus a comment input
 * row. Each tab has its own presenter that fetches pages and reports back through a
 * CommentEventListener, which fills the adapter only while that tab is selected. Switching tabs
 * swaps the adapter data to that presenter's list and swaps the loading footer. Comments and likes
 * are posted through QuestionDataLoader behind a progress dialog, and every request passes the
 * IEnvironment last given to setiEnvironment.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.tiku.common.ui.question.present.AllQuestionCommentPresent;
import com.lorlanex.android.tiku.common.ui.question.present.CommentEventListener;
import com.lorlanex.android.tiku.common.ui.question.present.MyQuestionCommentPresent;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.QuestionComment;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Subclasses supply the head layout and the question id. getHeadViewLayoutId is called from init
 * while this constructor runs, before the subclass's own fields are initialized, so its result
 * must not depend on them.
 */
public abstract class QuestionCommentPanel extends RelativeLayout implements IThemable {

    /**
     * Input bar from the panel layout. The scroll listener shows it once list position 2 is
     * visible, and switching to the "my comments" tab hides it.
     */
    protected View view_edit_text;
    protected EditText editText;
    protected TextView text_submit;
    protected View headView;
    protected View commentHeader;
    private View commentHeaderDivider;
    protected TabLayout mTabLayout;
    protected ListView mListView;
    protected ListFooterLoadingView mAllCommentLoadingFooterView;
    protected ListFooterLoadingView mMyCommentLoadingFooterView;
    /**
     * A separate footer row. isEditTextFooterAdded records whether it is currently in the list, so
     * it is never added twice.
     */
    protected View list_footer_edit_text;
    protected QuestionCommentAdapter mAdapter;
    /**
     * Set by loadMyQuestionComment before its request, so a first load that fails is not repeated
     * on the next tab switch; the retry footer loads again instead.
     */
    private boolean loadedMyComment = false;
    private IEnvironment iEnvironment;
    private AllQuestionCommentPresent mAllQuestionCommentPresent;
    private MyQuestionCommentPresent mMyQuestionCommentPresent;
    private int listViewHeightWithoutEditText; // listview初始的高度
    private int listViewHeightWithEditText; // listview由于footer editText显示时的高度
    /**
     * Holds the list's measured height from the last scroll event in which the input bar was
     * shown.
     */
    int editTextOrigalY;
    /**
     * Runs on the first global layout after init registers it, when the list has a real height.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removing the listener right after this line keeps later layouts, such as the input
            // bar appearing, from overwriting the starting height.
            listViewHeightWithoutEditText = mListView.getHeight();
            // 获取完listview起始高度后要删除这个listener
            mListView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
        }
    };

    /**
     * Shared with the adapter in init. A comment already marked liked gets a toast and no request;
     * otherwise the like goes to the server, and submitQuestionLike marks it liked on success.
     */
    protected ItemEventListener mItemEventListener = new ItemEventListener() {
        @Override
        public void OnCommentLike(QuestionComment comment) {
            if (comment.isLike()) {
                ToastUtils.show(getContext(), "已点赞", Toast.LENGTH_SHORT);
                return;
            }

            submitQuestionLike(comment.id);
        }
    };

    /**
     * Called once, from init, during construction.
     */
    protected abstract int getHeadViewLayoutId();

    /**
     * Read at each request, not cached, so it may change after construction.
     */
    protected abstract long getQuestionId();

    /**
     * Field initializers such as mOnScrollListener and both CommentEventListeners run before any
     * constructor body, so they are already non-null when this method wires them in.
     */
    private void init(Context context) {
        // 软键盘弹出时平移窗口
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_PAN);
        }

        // Attaching to this panel lets the findViewById calls below resolve children of the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_solution_panel, this, true);
        mListView = findViewById(R.id.listview);
        view_edit_text = findViewById(R.id.list_footer_edittext);
        editText = findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a zero-length text disables submit. Spaces count as text, and clearing the
                // field after a successful post disables it again through this watcher.
                if (TextUtils.isEmpty(s.toString())) {
                    text_submit.setEnabled(false);
                } else {
                    text_submit.setEnabled(true);
                }
            }
        });
        text_submit = findViewById(R.id.text_submit);
        text_submit.setEnabled(false);
        text_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Sends the raw text. The button is enabled only while the field is non-empty.
                submitQuestionComment(getQuestionId(), editText.getText().toString());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mListView.setVerticalScrollBarEnabled(false);
        // Header order fixes list positions: headView is 0 and commentHeader, added below, is 1,
        // so the first comment row is position 2.
        headView = LayoutInflater.from(context).inflate(getHeadViewLayoutId(), null);
        mListView.addHeaderView(headView);

        commentHeader = LayoutInflater.from(context).inflate(R.layout.layout_question_comment_header, null);
        mTabLayout = commentHeader.findViewById(R.id.tab_layout);
        commentHeaderDivider = commentHeader.findViewById(R.id.divider);
        mTabLayout.addTab(mTabLayout.newTab().setText("全部点评"));
        mTabLayout.addTab(mTabLayout.newTab().setText("我的点评"));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 re-attaches the scroll listener that pages and reveals the input bar,
                // restores its footer order, and redisplays the presenter's cached list without
                // refetching.
                if (tab.getPosition() == 0) {
                    mListView.setOnScrollListener(mOnScrollListener);
                    addAllCommentFooterView();
                    // 全部评论恢复所有data
                    setQuestionComment(mAllQuestionCommentPresent.getDataList());
                } else {
                    // Without the scroll listener, tab 1 neither pages through all comments nor
                    // toggles the input bar. requestLayout lets the list reclaim the bar's space.
                    mListView.setOnScrollListener(null);
                    if (view_edit_text.getVisibility() == View.VISIBLE) {
                        view_edit_text.setVisibility(View.GONE);
                        mListView.requestLayout();
                    }
                    addMyCommentFooterView();
                    setQuestionComment(mMyQuestionCommentPresent.getDataList());
                    // 我的点评只在首次切换时加载
                    if (!loadedMyComment) {
                        loadMyQuestionComment();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The indicator is inset 16dp from each side of a tab.
        int margin = DpUtils.dp2px(getContext(), 16f);
        mTabLayout.setIndicatorMarginLeft(margin);
        mTabLayout.setIndicatorMarginRight(margin);

        mListView.addHeaderView(commentHeader);
        mAllCommentLoadingFooterView = (ListFooterLoadingView) LayoutInflater.from(context).inflate(R.layout.footer_layout_list, null);
        mAllCommentLoadingFooterView.setNoMoreTips("暂无点评");
        mMyCommentLoadingFooterView = (ListFooterLoadingView) LayoutInflater.from(context).inflate(R.layout.footer_layout_list, null);
        mMyCommentLoadingFooterView.setNoMoreTips("暂无点评");
        list_footer_edit_text = LayoutInflater.from(context).inflate(R.layout.layout_comment_footer_edit_text, null);
        // The initial footer order is the all-comments loading footer, then the input row, because
        // addAllCommentFooterView adds the input row last.
        addAllCommentFooterView();
        mAllCommentLoadingFooterView.hide();
        mAllCommentLoadingFooterView.setRetryClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadAllQuestionComment();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mMyCommentLoadingFooterView.hide();
        mMyCommentLoadingFooterView.setRetryClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadMyQuestionComment();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A transparent selector removes the pressed highlight on rows.
        mListView.setSelector(getContext().getResources().getDrawable(R.color.common_transparent_color));
        // Always true here, because init runs from the constructor before anything else assigns
        // mAdapter.
        if (mAdapter == null) {
            mAdapter = new QuestionCommentAdapter(getContext());
            mListView.setAdapter(mAdapter);
            mAdapter.setItemEventListener(mItemEventListener);
        }
        // Each presenter keeps its own list. The tab listener reads it back through getDataList
        // when the user switches tabs.
        mAllQuestionCommentPresent = new AllQuestionCommentPresent(getContext());
        mAllQuestionCommentPresent.setOnRefreshViewEvent(allQuestionCommentEventListener);
        mMyQuestionCommentPresent = new MyQuestionCommentPresent(getContext());
        mMyQuestionCommentPresent.setOnRefreshViewEvent(myQuestionCommentEventListener);

        // The tab header starts hidden, and nothing in this class shows it.
        commentHeader.setVisibility(View.GONE);


        // Registered last so the first measured height belongs to the fully built list.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private boolean isEditTextFooterAdded = false;
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Position 2 is the first row after the two headers, which is either the first comment
            // or a footer when there are none. Once it is on screen, the input bar stays visible
            // until the user scrolls back above it.
            if (mListView.getLastVisiblePosition() >= 2) {
                if (view_edit_text.getVisibility() != View.VISIBLE) {
                    view_edit_text.setVisibility(View.VISIBLE);
                }
                editTextOrigalY = mListView.getMeasuredHeight();
            } else {
                if (view_edit_text.getVisibility() == View.VISIBLE) {
                    view_edit_text.setVisibility(View.GONE);
                }
            }

            // Paging stops once the all-comments presenter reports no more data, but the input-bar
            // toggle above still runs.
            if (mAllQuestionCommentPresent.isNoMoreData()) {
                return;
            }

            // Triggers on the second-to-last comment row. With 2 headers and 10 comments, the rows
            // sit at positions 2 to 11, so the threshold is 10 + 2 - 2 = 10.
            if (mListView.getLastVisiblePosition() == mAdapter.getCount() + mListView.getHeaderViewsCount() - 2) {
                mAllCommentLoadingFooterView.showLoading();
                mAllQuestionCommentPresent.getNextPageData(iEnvironment, getQuestionId());
            }
        }
    };


    /**
     * removeFooterView is attempted only when some footer exists, so this is a no-op on a list
     * with no footers.
     */
    private void removeAllCommentFooterView() {
        if (mListView.getFooterViewsCount() > 0) {
            mListView.removeFooterView(mAllCommentLoadingFooterView);
        }
    }

    private void removeMyCommentFooterView() {
        if (mListView.getFooterViewsCount() > 0) {
            mListView.removeFooterView(mMyCommentLoadingFooterView);
        }
    }

    private synchronized void addEditTextFooterView() {
        if (!isEditTextFooterAdded) {
            mListView.addFooterView(list_footer_edit_text);
            isEditTextFooterAdded = true;
        }
    }

    private synchronized void removeEditTextFooterView() {
        if (isEditTextFooterAdded) {
            mListView.removeFooterView(list_footer_edit_text);
            isEditTextFooterAdded = false;
        }
    }

    /**
     * Taking the input row out first and re-adding it at the end keeps it below the loading
     * footer. The loading footer is removed before being added, so it never appears twice.
     */
    private void addAllCommentFooterView() {
        if (isEditTextFooterAdded) {
            removeEditTextFooterView();
        }

        mListView.removeFooterView(mAllCommentLoadingFooterView);
        // Both branches add the same footer. The condition only serves to drop the my-comments
        // footer when it is present.
        if (mListView.getFooterViewsCount() > 0 && mListView.removeFooterView(mMyCommentLoadingFooterView)) {
            mListView.addFooterView(mAllCommentLoadingFooterView);
        } else {
            mListView.addFooterView(mAllCommentLoadingFooterView);
        }
        addEditTextFooterView();
    }

    /**
     * Swaps the all-comments footer for the my-comments one. The input row is left in place, so
     * the new footer lands after it.
     */
    private void addMyCommentFooterView() {
        if (mListView.getFooterViewsCount() > 0 && mListView.removeFooterView(mAllCommentLoadingFooterView)) {
            mListView.addFooterView(mMyCommentLoadingFooterView);
        } else {
            mListView.addFooterView(mMyCommentLoadingFooterView);
        }
    }

    /**
     * Every constructor runs init after super, so the panel is fully built once construction
     * returns.
     */
    public QuestionCommentPanel(Context context) {
        super(context);
        init(context);
    }

    public QuestionCommentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionCommentPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Appends a page to what the adapter already shows. setQuestionComment below replaces the
     * whole list instead.
     */
    public void addQuestionComment(List<QuestionComment> dataList) {
        if (mAdapter != null) {
            mAdapter.addData(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setQuestionComment(List<QuestionComment> list) {
        if (mAdapter != null) {
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setiEnvironment(IEnvironment iEnvironment) {
        this.iEnvironment = iEnvironment;
    }

    /**
     * Starts loading: it attaches paging and requests the first page of all comments.
     */
    protected void showQuestionComment() {
        mListView.setOnScrollListener(mOnScrollListener);
        loadAllQuestionComment();
    }

    /**
     * A refresh, not a next-page request. Results come back through
     * allQuestionCommentEventListener.
     */
    private void loadAllQuestionComment() {
        mAllCommentLoadingFooterView.showLoading();
        mAllQuestionCommentPresent.getRefrshData(iEnvironment, getQuestionId());
    }

    /**
     * Requests through getNextPageData. The tab listener calls this only until loadedMyComment is
     * set, and the retry footer calls it on every click.
     */
    private void loadMyQuestionComment() {
        loadedMyComment = true;
        mMyCommentLoadingFooterView.showLoading();
        mMyQuestionCommentPresent.getNextPageData(iEnvironment, getQuestionId());
    }

    /**
     * Redraws the rows without changing their data.
     */
    public void refreshQuestionComment() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(view_edit_text, R.color.common_bg_color);
        getThemePlugin().applyBackground((View) editText, R.drawable.bg_comment_edit_text);
        getThemePlugin().applyBackground(mListView, R.color.question_view_common_color);
        getThemePlugin().applyBackground(commentHeaderDivider, R.color.common_bg_color);

        // Any theme other than DAY gets the night colors and icons.
        if (getThemePlugin().getTheme() == ThemePlugin.THEME.DAY) {
            mTabLayout.setTabTextColors(getResources().getColor(R.color.question_paragraph_title_color), getResources().getColor(R.color.primary_color));
            mAllCommentLoadingFooterView.setNoMoreTipsIcon(R.mipmap.icon_empty_comment);
            mMyCommentLoadingFooterView.setNoMoreTipsIcon(R.mipmap.icon_empty_comment);
        } else {
            mTabLayout.setTabTextColors(getResources().getColor(R.color.question_paragraph_title_color_night), getResources().getColor(R.color.primary_color));
            mAllCommentLoadingFooterView.setNoMoreTipsIcon(R.mipmap.icon_empty_comment_night);
            mMyCommentLoadingFooterView.setNoMoreTipsIcon(R.mipmap.icon_empty_comment_night);
        }
        // Rebinds visible rows so the adapter can apply the new theme.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * Results for the all-comments tab. List updates are applied only while tab 0 is selected; the
     * presenter's list is shown later on switching back.
     */
    private CommentEventListener allQuestionCommentEventListener = new CommentEventListener() {
        @Override
        public void onGetListDataBack(List<QuestionComment> dataList) {
            if (mTabLayout.getSelectedTabPosition() == 0) {
                addQuestionComment(dataList);
            }
        }

        @Override
        public void onNoData() {
            mAllCommentLoadingFooterView.showNoMoreText();
        }

        // With no more data the loading footer is taken out of the list, while the input row
        // stays.
        @Override
        public void onNoMoreData() {
            mAllCommentLoadingFooterView.hide();
            removeAllCommentFooterView();
        }

        @Override
        public void onError() {
            mAllCommentLoadingFooterView.showRetryView();
        }

        @Override
        public void onRefreshListData(List<QuestionComment> dataList) {
            if (mTabLayout.getSelectedTabPosition() == 0) {
                // When a refresh lands while the my-comments footer is still attached, the footers
                // are rebuilt in all-comments order before the data is replaced.
                if (mListView.getFooterViewsCount() > 0) {
                    if (mListView.removeFooterView(mMyCommentLoadingFooterView)) {
                        addAllCommentFooterView();
                    }
                }
                setQuestionComment(dataList);
            }
        }
    };

    /**
     * Mirror of the all-comments listener for tab 1. It writes into the shared adapter only while
     * tab 1 is selected.
     */
    private CommentEventListener myQuestionCommentEventListener = new CommentEventListener() {
        @Override
        public void onGetListDataBack(List<QuestionComment> dataList) {
            if (mTabLayout.getSelectedTabPosition() == 1) {
                addQuestionComment(dataList);
            }
        }

        @Override
        public void onNoData() {
            mMyCommentLoadingFooterView.showNoMoreText();
        }

        @Override
        public void onNoMoreData() {
            mMyCommentLoadingFooterView.hide();
            removeMyCommentFooterView();
        }

        @Override
        public void onError() {
            mMyCommentLoadingFooterView.showRetryView();
        }

        @Override
        public void onRefreshListData(List<QuestionComment> dataList) {
            if (mTabLayout.getSelectedTabPosition() == 1) {
                if (mListView.getFooterViewsCount() > 0) {
                    if (mListView.removeFooterView(mAllCommentLoadingFooterView)) {
                        addMyCommentFooterView();
                    }
                }
                setQuestionComment(dataList);
            }
        }
    };

    public interface ItemEventListener {
        void OnCommentLike(QuestionComment comment);
    }


    /**
     * Uses the view that currently has focus. With no focused view, or a context that is not an
     * Activity, it does nothing.
     */
    protected void hideInputMethod() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Same lookup as hideInputMethod, with a SHOW_IMPLICIT request instead of a hide.
     */
    protected void showInputMethod() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * The progress dialog is dismissed in both callbacks. On success the panel reloads the first
     * page of all comments, so the new comment shows on that tab.
     */
    private void submitQuestionComment(long questionId, String content) {
        ProgressDialogUtil.showProgressDialog(getContext());
        IBaseLoadHandler iBaseLoadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                ProgressDialogUtil.dismissProgressDialog();
                ToastUtils.show(getContext(), "评论成功", Toast.LENGTH_SHORT);
                // Clearing the text also disables the submit button through the TextWatcher in
                // init.
                editText.getText().clear();
                hideInputMethod();
                reloadAllComment();
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                ProgressDialogUtil.dismissProgressDialog();
                ToastUtils.show(getContext(), TextUtils.isEmpty(dataFailType.getMessage()) ? "评论提交失败" : dataFailType.getMessage(), Toast.LENGTH_SHORT);

                // Only DATA_FAIL locks the input: both the field and the button are disabled and
                // the text is dropped. Other failure types leave the text for another try.
                if (dataFailType == DataFailType.DATA_FAIL) {
                    editText.setEnabled(false);
                    text_submit.setEnabled(false);
                    editText.getText().clear();
                }
            }
        };
        QuestionDataLoader.getInstance().addQuestionComment(getContext(), iEnvironment, iBaseLoadHandler, questionId, content);
    }

    /**
     * On success the matching row is updated locally instead of refetched. The toast uses the
     * server's message when there is one, and a default text otherwise.
     */
    private void submitQuestionLike(long commentId) {

        ProgressDialogUtil.showProgressDialog(getContext());
        IBaseLoadHandler iBaseLoadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                ProgressDialogUtil.dismissProgressDialog();
                ToastUtils.show(getContext(), "点赞成功", Toast.LENGTH_SHORT);
                // Searches only the list the adapter currently shows and stops at the first row
                // whose id matches. Setting like to true makes OnCommentLike refuse a second like
                // on that row.
                List<QuestionComment> comments = mAdapter.getDatas();
                for (QuestionComment comment : comments) {
                    if (comment.id == commentId) {
                        comment.thumb_up_num++;
                        comment.setLike(true);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                ProgressDialogUtil.dismissProgressDialog();
                ToastUtils.show(getContext(), TextUtils.isEmpty(dataFailType.getMessage()) ? "点赞失败" : dataFailType.getMessage(), Toast.LENGTH_SHORT);
            }
        };
        QuestionDataLoader.getInstance().likeQuestionComment(getContext(), iEnvironment, iBaseLoadHandler, commentId);
    }

    /**
     * Restores the all-comments footers before refreshing, so the loading state has a footer to
     * show in.
     */
    private void reloadAllComment() {
        addAllCommentFooterView();
        mAllQuestionCommentPresent.getRefrshData(iEnvironment, getQuestionId());
    }

    /**
     * Like reloadAllComment but for tab 1, and it requests through getNextPageData instead of a
     * refresh.
     */
    private void reloadMyComment() {
        addMyCommentFooterView();
        mMyQuestionCommentPresent.getNextPageData(iEnvironment, getQuestionId());
    }
}
