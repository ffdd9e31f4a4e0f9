/*
 * Shows the questions whose ids arrive in the launching intent as swipeable solution pages, and
 * lets the user collect a question, remove it from the wrong-question list, jump to a page or
 * change display settings. Loading runs in stages: question statistics are fetched in batches,
 * turned into a list of SolutionWrapper objects, and only then is the pager built. The pager
 * adapter then fetches the collect status and the full question for each page it creates. The
 * lists and maps of wrappers, collect flags and weak fragment references are shared between the
 * adapter and the network handlers, which update the header and rebind live pages when answers
 * arrive. initHeader must run before any loading, because it creates fragmentRefs and the settings
 * popup.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.edu24lib.utils.CollectionUtils;
import com.google.common.primitives.Longs;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.PopWindow.BackTipPopupWindow;
import com.lorlanex.android.tiku.common.ui.PopWindow.CollectPopupWindow;
import com.lorlanex.android.tiku.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.lorlanex.android.tiku.common.ui.question.CollectionHeader;
import com.lorlanex.android.tiku.dataconverter.SolutionDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.dataloader.question.QuestionLoader;
import com.lorlanex.android.tiku.executor.HtmlParseExecutor;
import com.lorlanex.android.tiku.frg.PageSeekDialogFragment;
import com.lorlanex.android.tiku.frg.SolutionFragment;
import com.lorlanex.android.tiku.model.KnowledgePoint;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.theme.ThemeUtils;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionActivity extends BaseActivity implements
        IEnvironment, CollectionHeader.OnViewClickListener {

    /**
     * Maps a pager position to the fragment the adapter created for it. getItem adds entries;
     * destroyItem and a successful removal delete them. The weak reference lets a destroyed
     * fragment be garbage collected even if its entry remains.
     */
    protected Map<Integer, WeakReference<SolutionFragment>> fragmentRefs;
    /**
     * Data behind the pager, one wrapper per page. onStatisticsLoaded replaces it, and
     * removeQuestion shrinks it, so positions can shift.
     */
    protected List<SolutionWrapper> solutions = new ArrayList<>();
    /**
     * Collected flag per question id. An absent key means the status has not been fetched yet; the
     * header and the add/delete toggle both treat that as not collected.
     */
    protected Map<Long,Boolean> collectStatus = new HashMap<>();
    /**
     * Same wrappers as solutions, keyed by question id; question bodies loaded later are merged
     * into it.
     */
    private   Map<Long,SolutionWrapper> solutionMap;
    private   QuestionLoader questionLoader;
    private   PopupWindow backTipPopup,collectPopup;
    private   BackTipPopupWindow backTipWindow;
    private   CollectPopupWindow collectWindow;

    @BindView(R.id.header_solution)
    CollectionHeader headerSolution;
    @BindView(R.id.vp_solution)
    ViewPager vpSolution;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    private String[] techIds;
    private long[] questionIds;
    private int    questionType;
    private String boxId;
    private String title;
    protected PopupWindow settingMenuPopup;
    protected QuestionSettingMenuPopupWindow settingMenuWindow;

    /**
     * Number of statistics requests issued by loadInBatches; the statistics handler compares its
     * reply count with this. For example, 250 ids give 3 requests.
     */
    private int pendingLoads;

    protected String getBoxId(){return boxId;}
    /**
     * Passed as the source type to the question bug report screen; subclasses can override it.
     */
    protected int getSourceType(){return 3;}

    private SolutionAdapter solutionAdapter;

    /**
     * Receives question lists from questionLoader. A null or empty list only hides the loading
     * indicator, leaving pages as they were.
     */
    private  IBaseLoadHandler dataHandler = new IBaseLoadHandler(){
        @Override
        public void onDataBack(Object obj) {
            final List<Question> questions = (List<Question>) obj;
            if (questions == null || questions.size() == 0) {
                dismissLoading();
                return;
            }

            // Merges the loaded question content into the wrappers held by solutionMap; the
            // fragments then re-read their model.
            SolutionDataConverter.mergeQuestions(questions,solutionMap,title,true);
            refreshFragments();
            dismissLoading();
        }

        @Override
        public void onDataFail(DataFailType type) {
            dismissLoading();
        }
    };

    /**
     * Rebinds every page fragment that is still reachable and attached, so pages already on screen
     * show newly merged question data. Fragments that were collected or detached are skipped.
     */
    private void refreshFragments() {
        if (fragmentRefs.size() == 0) {
            return;
        }
        for (Integer position : fragmentRefs.keySet()) {
            SolutionFragment fragment = fragmentRefs.get(position).get();
            if (fragment != null && fragment.isAdded()) {
                fragment.bindModel();
            }
        }
    }

    /**
     * Shows the solution pages again in the theme and font size the settings menu set; with {@code wholeScreen}
     * the header too.
     */
    private void refreshSettings(boolean wholeScreen) {
        if (wholeScreen) {
            applyTheme();
        } else {
            // Only the pager subtree is re-themed here, so header views keep their current look.
            ThemeUtils.applyThemeToViews(vpSolution);
        }
    }

    /**
     * Called once statistics produced a non-empty list. When a page is selected, the listener
     * syncs the header collect icon and posts a stop-audio message carrying that page's question
     * id.
     */
    public void setupViewPager(){
        solutionAdapter = new SolutionAdapter(getSupportFragmentManager());
        vpSolution.setAdapter(solutionAdapter);
        vpSolution.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                final SolutionWrapper solution = solutions.get(position);
                if (collectStatus.containsKey(solution.qId)){
                    // A known flag is shown as is; an unknown id shows as not collected until
                    // CollectLoadHandler answers.
                    headerSolution.setCollect(collectStatus.get(solution.qId));
                }else {
                    headerSolution.setCollect(false);
                }
                // Any exception while building or posting the message is printed and swallowed, so
                // page switching keeps working.
                try{
                    BaseMessage baseMessage = new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO);
                    baseMessage.put("id",solutions.get(position).qId);
                    EventBus.getDefault().post(baseMessage);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate settingMenuDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {

        // The collect option is hidden in setupSettingMenu, so the menu never needs a real value
        // here.
        @Override
        public boolean getCollectStatus() {
            return false;
        }

        @Override
        public void onDisplayListSizeSmallClick() {
            refreshSettings(false);
        }

        @Override
        public void onDisplayListSizeNormalClick() {
            refreshSettings(false);
        }

        @Override
        public void onDisplayListShowAnswerChecked(boolean checked) {

        }

        @Override
        public void onDisplayListAutoSwitchChecked(boolean checked) {

        }

        @Override
        public void onDisplayListCollectClick() {

        }

        @Override
        public void onDisplayListSizeBigClick() {
            refreshSettings(false);
        }

        @Override
        public void onDisplayListRectifyClick() {
            final int position = vpSolution.getCurrentItem();
            // Guards against an empty pager, where getCurrentItem still returns 0.
            if (position < 0 || position >= solutions.size()) {
                return;
            }
            final SolutionWrapper solution = solutions.get(position);
            if (solution == null || solution.qId <= 0) {
                return;
            }
            // getBoxId must be a numeric string; Long.valueOf throws NumberFormatException for
            // null or non-numeric text.
            ActUtils.toCommitQBugAct(CollectionActivity.this,solution.qId,getSourceType(),
                    Long.valueOf(getBoxId()),false);
        }

        @Override
        public void onRadioButtonDayClick() {
            // The whole activity is themed first and the pager second. ThemeMessage is then
            // broadcast so other EventBus subscribers switch too.
            applyTheme();
            refreshSettings(false);
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }

        @Override
        public void onRadioButtonNightClick() {
            applyTheme();
            refreshSettings(false);
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }
    };

    @Override
    public void applyTheme() {
        super.applyTheme();

        // Runs after the base theme so the pager keeps its own panel background color.
        getThemePlugin().applyBackground(vpSolution, R.color.bg_question_panel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must be bound before readIntentAndLoad, whose initHeader uses
        // headerSolution, and the bus is registered before any message can target this activity.
        setContentView(R.layout.act_collection);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        applyTheme();
        readIntentAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the HtmlParseExecutor.init call made in initHeader.
        HtmlParseExecutor.getInstance().shutdown();
        EventBus.getDefault().unregister(this);
    }

    private void readIntentAndLoad(){
        initHeader();
        Intent intent = getIntent();
        // The "ids" extra must be present. A missing array makes Longs.asList and later
        // questionIds.length fail; the type defaults to 1.
        questionIds = intent.getLongArrayExtra("ids");
        questionType  = intent.getIntExtra("type",1);
        boxId = intent.getStringExtra("boxId");
        techIds = intent.getStringArrayExtra("techIdArr");
        title = intent.getStringExtra("title");
        // Built here and rebuilt in onStatisticsLoaded once the solution list exists; loadQuestion
        // depends on it.
        questionLoader = new QuestionLoader(this,this, Longs.asList(questionIds),20, dataHandler, boxId);
        loadSolutions();
        // Runs after the requests start and only changes header visibility.
        hideMiddleHeaderViews();
    }

    private void loadSolutions(){
        // An empty id array goes straight to the empty-content page without any network call.
        if (questionIds.length > 0) {
            loadQuestionStatistics(questionIds);
        } else {
            showErrorPage(DataFailType.DATA_EMPTY);
        }
    }

    private void dismissSettingMenu() {
        if (settingMenuPopup != null
                && settingMenuPopup.isShowing()) {
            settingMenuPopup.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissSettingMenu();
    }

    private void setupSettingMenu() {
        // Menu rules for this screen: the collect entry is hidden and the rectify button is shown.
        settingMenuWindow = new QuestionSettingMenuPopupWindow(this,settingMenuDelegate);
        settingMenuWindow.hideCollectOption();
        settingMenuWindow.showRectifyBtn(true);
        settingMenuPopup = new PopupWindow(settingMenuWindow,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent background with focusable and outside-touchable set lets a tap outside the
        // menu dismiss it.
        settingMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        settingMenuPopup.setFocusable(true);
        settingMenuPopup.setOutsideTouchable(true);
        settingMenuPopup.setAnimationStyle(R.style.anim_menu_bottombar);
        settingMenuPopup.setAnimationStyle( R.anim.popupwindow);
        settingMenuPopup.update();
    }

    private void initHeader(){
        // Must run before any page parses HTML; onDestroy shuts the executor down.
        HtmlParseExecutor.init();
        headerSolution.setOnViewClickListener(this);
        // Created before the adapter exists, so getItem and refreshFragments can always rely on a
        // non-null map.
        fragmentRefs = new HashMap<Integer, WeakReference<SolutionFragment>>();
        setupSettingMenu();
    }

    /**
     * Called by EventBus on the main thread. The activation message opens the purchase tip popup
     * with backTipDelegate.
     */
    public void onEventMainThread(CommonMessage event){
        if (event.type == CommonMessage.Type.SOLUTION_TIP_ACTIVATION_AIDEO) { //激活提示/视频
            showBackTipPopup(R.string.tip_unctivation,backTipDelegate);
        }
    }

    /**
     * Both buttons close the tip popup and log an analytics event; only save opens the payment web
     * page.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate backTipDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            backTipPopup.dismiss();
            ActUtils.toPayWebAct(CollectionActivity.this,false);
            GlobalUtils.onEventProxy(getApplicationContext(),"POP_BUY_Activate");
        }

        @Override
        public void onCancelClick() {
            backTipPopup.dismiss();
            GlobalUtils.onEventProxy(getApplicationContext(),"POP_BUY_Cancel");
        }
    };

    @Override
    public void onLeftClick(View view){
        finish();
    }

    /**
     * Removal takes two steps: fetch the knowledge points of the current question, convert their
     * ids to strings, then call removeQuestion. The loading indicator shown here is hidden on each
     * failure path or by removeQuestion's handler.
     */
    @Override
    public void onMiddleMiddleClick(View view) {
        if (solutions == null || solutions.size() == 0) {
            return;
        }
        MobclickAgent.onEvent(this, "Subject_Remove");
        HiidoUtil.onEvent(this,"Subject_Remove");
        // Without a tech id, removeQuestion cannot build its request, so the user only gets a
        // toast.
        if (techIds == null || techIds.length == 0) {
            ToastUtils.showShort(getApplicationContext(), "无法移除该错题");
            return;
        }
        showLoading();
        SolutionWrapper solution = solutions.get(vpSolution.getCurrentItem());
        IBaseLoadHandler handler = new IBaseLoadHandler() {

            public void onDataBack(Object obj) {
                if (obj == null) {
                    ToastUtils.showShort(getApplicationContext(), "删除失败");
                    dismissLoading();
                    return;
                }
                // An empty point list is treated as a failure, the same as a null result.
                if ((((List<KnowledgePoint>)obj).size() == 0)){
                    ToastUtils.showShort(getApplicationContext(), "删除失败");
                    dismissLoading();
                    return;
                }
                // For example, points with ids 12 and 34 become {"12", "34"}, in list order.
                String[] knowledge = new String[((List<KnowledgePoint>) obj).size()];
                int i = 0;
                for (KnowledgePoint kp : (List<KnowledgePoint>) obj) {
                    knowledge[i] = String.valueOf(kp.knowledge_id);
                    i++;
                }

                removeQuestion(knowledge);
            }

            public void onDataFail(DataFailType type) {
                ToastUtils.showShort(getApplicationContext(), "删除失败");
                dismissLoading();
            }
        };

        CommonDataLoader.getInstance().getQuestionKnowledgePoints(String.valueOf(solution.qId), this, this, handler);
    }

    @Override
    public void onMiddleRightClick(View view) {
        MobclickAgent.onEvent(this, "schedule");
        HiidoUtil.onEvent(this,"schedule");
        // May return an already showing dialog instead of a new one; null only when the pager has
        // no adapter yet.
        PageSeekDialogFragment dlgFragment = showPageSeekDialog();
        if (dlgFragment != null) {
            dlgFragment.setPageSeekListener(new PageSeekDialogFragment.PageSeekListener() {
                @Override
                public void onSeekTo(int position) {
                    // Keeps the seek target inside the adapter's current page count, which can
                    // shrink after removals.
                    if (position >= 0 && position < vpSolution.getAdapter().getCount()) {
                        vpSolution.setCurrentItem(position);
                    }
                }
            });
        }
    }

    @Override
    public void onRightClick(View view) {
        // settingMenuPopup is created in initHeader, so it is non-null by the time the header can
        // be clicked.
        if (solutions == null) {
            return;
        }
        if (settingMenuPopup.isShowing()) {
            settingMenuPopup.dismiss();
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            Resources resources = getResources();
            // Shifts the menu so its 169 dp width ends at the right edge. For example, if dp2px
            // gives 507 px on a 1080 px screen, the offset is 573.
            int xOff = (int) ((float) outMetrics.widthPixels - DpUtils.dp2px(resources, 169F));
            settingMenuPopup.showAsDropDown(headerSolution, xOff, 0);
            // Rendered after showing, so the menu reflects current settings each time it opens.
            settingMenuWindow.render();
        }
    }

    @Override
    public void onMiddleLeftClick(View view) {
        if (solutions == null || solutions.size() == 0){
            return;
        }
        final int position = vpSolution.getCurrentItem();
        final SolutionWrapper solution = solutions.get(position);
        // The value 0 asks the server to add and 1 to delete. Only a known true flag means delete,
        // so an unknown status leads to an add.
        int addOrDelete= 0;
        if (collectStatus.containsKey(solution.qId) && collectStatus.get(solution.qId)){
            addOrDelete = 1;
        }
        // The handler stores the request's question id, because the user may swipe to another page
        // before the reply arrives.
        AddOrDeleteCollectHandler collectHandler = new AddOrDeleteCollectHandler(addOrDelete,solution.qId);
        CommonDataLoader.getInstance().addOrDeleteCollection(CollectionActivity.this,CollectionActivity.this,
                boxId, String.valueOf(solution.qId), String.valueOf(addOrDelete), collectHandler);
    }

    /**
     * A fresh feedback popup replaces any that is still showing, and it closes itself 700 ms later
     * through a Handler on the calling thread's looper.
     */
    private void showCollectPopup(int addOrDelete){
        collectWindow = new CollectPopupWindow(this);
        collectWindow.setAddOrDelete(addOrDelete);
        if (collectPopup != null && collectPopup.isShowing()){
            collectPopup.dismiss();
        }
        collectPopup = new PopupWindow(collectWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        collectPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        collectPopup.setFocusable(true);
        collectPopup.setOutsideTouchable(true);
        collectPopup.setAnimationStyle( R.anim.popupwindow);
        collectPopup.update();
        collectPopup.showAsDropDown(headerSolution);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectPopup.dismiss();
            }
        },700);
    }

    /**
     * Handles the reply to one add or delete request and records the new flag under the question
     * id it was created with.
     */
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler{
        private long questionId;
        private int  status;

        public AddOrDeleteCollectHandler(int status, long id){
            this.status = status;
            questionId = id;
        }

        @Override
        public void onDataBack(Object obj) {
            // The reply string is compared with "success" ignoring case. The new flag is status ==
            // 0, so an add stores true and a delete stores false.
            if ("success".equals(((String) obj).toLowerCase())) {
                showCollectPopup(status);
                collectStatus.put(questionId, status == 0);
                final int position = vpSolution.getCurrentItem();
                final SolutionWrapper solution = CollectionUtils.get(solutions, position);
                if (solution != null){
                    // The header changes only if the current page still shows the question this
                    // request was about.
                    if (solution.qId == questionId){
                        headerSolution.setCollect(collectStatus.get(questionId));
                    }
                    // UserHelper.getUserId must return a numeric string for Long.valueOf.
                    CommonDataLoader.getInstance().updateCollectStatus(questionId,Long.valueOf(UserHelper.getUserId(CollectionActivity.this)),collectStatus.get(questionId));
                }
            }else {
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType type) {

        }
    }

    protected void loadCollectStatus(long questionId){
        CollectLoadHandler handler = new CollectLoadHandler(questionId);
        CommonDataLoader.getInstance().getCollectStatus(this,this,boxId,String.valueOf(questionId),handler);
    }

    /**
     * Handles the reply with collect flags for the question a page was created for. Every returned
     * entry is merged into collectStatus, and the header updates only if that question is still on
     * screen.
     */
    private class CollectLoadHandler implements IBaseLoadHandler{
        private long questionId;

        public CollectLoadHandler(long id){
            this.questionId = id;
        }

        @Override
        public void onDataBack(Object obj) {
            Map<Long,Boolean> collect = (Map<Long,Boolean>)obj ;
            // A null or empty map is routed to onDataFail, leaving the status unknown so a later
            // getItem fetches it again.
            if (collect == null || collect.size() == 0){
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            collectStatus.putAll(collect);
            final int position = vpSolution.getCurrentItem();
            final SolutionWrapper solution = CollectionUtils.get(solutions, position);
            if (solution != null && (solution.qId == questionId)){
                headerSolution.setCollect(collect.get(questionId));
            }

        }

        @Override
        public void onDataFail(DataFailType type) {

        }
    }

    /**
     * Returns the view's horizontal center in window coordinates. For example, a left edge at 900
     * with a measured width of 100 gives 950. Used to anchor the page seek dialog.
     */
    public int  getViewCenterX(View view){
        int[] loc = new int[2];
        view.getLocationInWindow(loc);

        return loc[0] + view.getMeasuredWidth()/2;
    }

    private void hideMiddleHeaderViews() {
        // Type 1 hides the middle remove button and its divider, so removal is not offered for
        // that type.
        if (questionType == 1) {
            headerSolution.findViewById(R.id.collection_header_iv_middle_middle).setVisibility(View.GONE);
            headerSolution.findViewById(R.id.collection_header_view_mid_div).setVisibility(View.GONE);
        }
    }

    /**
     * One handler instance serves every batch, collecting all results in one map. Successes and
     * failures both count, and once the count equals pendingLoads, onStatisticsLoaded receives
     * whatever arrived, so a failed batch only leaves gaps.
     */
    protected void loadQuestionStatistics(long[] qIds) {
        showLoading();
        loadInBatches(new IBaseLoadHandler(){
            int count = 0;
            HashMap<Long, QuestionStatistic> statistics = new HashMap<>();
            @Override
            public void onDataBack(Object obj) {
                // A null batch result counts as a failed batch.
                if (obj == null){
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                statistics.putAll((HashMap<Long,QuestionStatistic>)obj);
                count++;
                if (count == pendingLoads){
                    onStatisticsLoaded(this.statistics);
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                count++;
                if (count == pendingLoads){
                    dismissLoading();
                    onStatisticsLoaded(this.statistics);
                }
            }
        },qIds);
    }

    /**
     * Splits ids into full batches of 100 plus a remainder, one request each. For example, 250 ids
     * give [0,100), [100,200) and [200,250), so pendingLoads is 3; 200 ids leave an empty
     * remainder, so it is 2.
     */
    private void loadInBatches(IBaseLoadHandler handler, long[] ids){
        int batchSize  = 100;
        int batchCount = ids.length / batchSize;
        pendingLoads = batchCount;
        for (int i = 0; i < batchCount; i++){
            long[] splice = Arrays.copyOfRange(ids,i *batchSize, (i+1) * batchSize);
            QuestionDataLoader.getInstance().loadQuestionStatistics(this,this,handler,splice);
        }
        long[] remain = Arrays.copyOfRange(ids,batchSize * batchCount,ids.length);
        if (remain.length != 0){
            pendingLoads += 1;
            QuestionDataLoader.getInstance().loadQuestionStatistics(this,this,handler,remain);
        }

    }

    /**
     * sortByIds returns a two-element array: the ordered list at index 0 and the id map at index
     * 1. A non-empty result rebuilds the question loader and the pager; an empty one shows the
     * no-content page.
     */
    protected void onStatisticsLoaded(HashMap<Long,QuestionStatistic> statisticsMap){
        solutionMap = new HashMap<>();
        ArrayList<SolutionWrapper> statisticsList = SolutionDataConverter.toSolutionList(statisticsMap);
        Object[] obj = SolutionDataConverter.sortByIds(statisticsList, Longs.asList(questionIds));
        solutions = (List<SolutionWrapper>)obj[0];
        solutionMap = (Map<Long,SolutionWrapper>)(obj[1]);
        if (solutions == null || solutions.size() <= 0) {
            dismissLoading();
            showErrorPage(DataFailType.DATA_EMPTY);
        }else{
            questionLoader = new QuestionLoader(this,this, Longs.asList(questionIds),20, dataHandler, boxId);
            setupViewPager();
        }
    }

    private void showErrorPage(DataFailType type) {
        // Fail types not listed here leave the error page unchanged.
        switch (type) {
            case DATA_FAIL:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_data_error)).show(true);
                break;
            case DATA_EMPTY:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                break;
            case DATA_NO_NET:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
                break;
        }
    }

    protected void loadQuestion(long qId){
        // The loading indicator is hidden by dataHandler on success, empty data or failure.
        showLoading();
        questionLoader.load(qId);
    }

    private PageSeekDialogFragment showPageSeekDialog() {
        // Returns null before onStatisticsLoaded has attached the adapter.
        if (vpSolution.getAdapter() == null) {
            return null;
        }
        int total = vpSolution.getAdapter().getCount();
        int current = vpSolution.getCurrentItem();
        Bundle args = PageSeekDialogFragment.newArguments(total,
                current, getViewCenterX(headerSolution.getMiddleRightView()));
        PageSeekDialogFragment seekDialogFragment = (PageSeekDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(PageSeekDialogFragment.class.getSimpleName());
        // Reuses a dialog already added under the same tag rather than stacking a second one.
        if (seekDialogFragment != null) {
            return seekDialogFragment;
        }
        seekDialogFragment = new PageSeekDialogFragment();
        seekDialogFragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(seekDialogFragment,PageSeekDialogFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the dialog be added even after state was saved.
        // executePendingTransactions attaches it right away, so the caller can set its listener on
        // a live fragment.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        return seekDialogFragment;
    }

    /**
     * Given to every page fragment, so page-level rectify and share actions run with this
     * activity's box id and source type.
     */
    protected IQuestionEventListener questionEventListener = new IQuestionEventListener() {

        @Override
        public void onDisplayListRectifyClick(long qId) {
            ActUtils.toCommitQBugAct(CollectionActivity.this,qId,getSourceType(),
                    Long.valueOf(getBoxId()),false);
        }

        @Override
        public void onShareToFriendClick(long qId) {
            BaseQuestionActivity.shareToFriend(CollectionActivity.this,qId,findViewById(R.id.root_view));
        }
    };

    /**
     * Builds one SolutionFragment per wrapper, reading solutions live for the page count.
     */
    private class SolutionAdapter extends FragmentStatePagerAdapter {

        public SolutionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return solutions.size();
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no page fragment state is saved for restoration.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged recreate every page. After a removal shifts
            // positions, this ensures each page shows the wrapper now at its index.
            return POSITION_NONE;
        }

        public void setItemPosition(int position) {
        }

        @Override
        public Fragment getItem(int position) {
            // Creating a page also starts its lazy loads: the collect status if unknown, and the
            // full question if the wrapper has no topics yet.
            SolutionWrapper solution = solutions.get(position);
            if (!collectStatus.containsKey(solution.qId)){  //是否收藏
                loadCollectStatus(solution.qId);
            }
            if (solution.topics == null || solution.topics.size() == 0){  //是否加载题目
                loadQuestion(solution.qId);
            }
            SolutionFragment fragment = new SolutionFragment();

            Bundle args = new Bundle();
            // The fragment receives the wrapper as its model, together with the box id and the
            // expand flag.
            args.putParcelable("model", solutions.get(position));
            args.putBoolean("showExpand", true);
            args.putString("boxId", boxId);
            fragment.setArguments(args);
            fragment.setEventListener(questionEventListener);

            // Registered so refreshFragments can rebind this page when question data arrives.
            fragmentRefs.put(position, new WeakReference<SolutionFragment>(fragment));
            return fragment;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry keeps refreshFragments away from pages the pager has destroyed.
            fragmentRefs.remove(position);
            super.destroyItem(container, position, object);
        }


    }

    /**
     * Asks the server to remove the current question from the wrong list, using the first tech id
     * and a flag set when questionType is 3. On success, the handler updates the pager locally.
     */
    private void removeQuestion(String[] knowledge) {
        final int current = vpSolution.getCurrentItem();
        final SolutionWrapper solution = CollectionUtils.get(solutions, current);
        if (solution == null) {
            return;
        }
        String techId = techIds[0];
        IBaseLoadHandler handler = new IBaseLoadHandler() {

            public void onDataBack(Object obj) {
                dismissLoading();
                // A result of 0 means the server removed the question; any other integer shows a
                // failure toast.
                if ((Integer) obj == 0) {
                    // Uses the page current when the reply arrives, which is the one removed from
                    // solutions and fragmentRefs.
                    int mCurrentPage = vpSolution.getCurrentItem();
                    ToastUtils.showShort(getApplicationContext(), "删除成功");
                    LogUtils.d(this, "mData.remove question id =" + solutions.get(mCurrentPage).qId);
                    solutions.remove(mCurrentPage);

                    fragmentRefs.remove(mCurrentPage);

                    // Removing the last question shows the empty-content page over the now empty
                    // pager.
                    if (solutions.size() == 0)  //刷新空页
                    {
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                    }

                    solutionAdapter.setItemPosition(FragmentStatePagerAdapter.POSITION_NONE);
                    // Combined with POSITION_NONE, this rebuilds the remaining pages at their new
                    // positions.
                    solutionAdapter.notifyDataSetChanged();
                    solutionAdapter.setItemPosition(FragmentStatePagerAdapter.POSITION_UNCHANGED);
                    // Type 3 posts a different removal event, so listeners can tell the two
                    // wrong-question lists apart.
                    if (questionType == 3) {
                        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_REMOVE_DONE_WRONG_QUESTION));
                    } else {
                        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_REMOVE_WRONG_QUESTION));
                    }
                } else {
                    ToastUtils.showShort(getApplicationContext(), "删除失败");
                }
            }

            public void onDataFail(DataFailType type) {
                ToastUtils.showShort(getApplicationContext(), "删除失败");
                dismissLoading();
            }
        };
        CommonDataLoader.getInstance().removeWrongQuestion(CollectionActivity.this,
                CollectionActivity.this, handler, knowledge, String.valueOf(solution.qId),
                boxId, techId, questionType == 3);
    }

    /**
     * Builds a new full-screen tip popup each time, with the given text and button delegate, and
     * shows it below the header.
     */
    private void showBackTipPopup(int stringId, BackTipPopupWindow.BackTipPopupWindowDelegate mDelegate){
        backTipWindow = new BackTipPopupWindow(CollectionActivity.this, mDelegate);
        backTipWindow.setTipContent(getResources().getString(stringId));

        backTipPopup = new PopupWindow(backTipWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backTipPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        backTipPopup.setFocusable(true);
        backTipPopup.setOutsideTouchable(true);
        backTipPopup.showAsDropDown(headerSolution);
        backTipPopup.setAnimationStyle( R.anim.popupwindow);
        backTipPopup.update();
    }
}
