/*
 * Builds the "mine" profile page, which shows the user's avatar and name, a question-bank
 * activation hint, a WeChat sales card and a set of entries that each open another activity.
 * Creating the view attaches a WechatSalePresenter and calls refreshData, and pull-to-refresh
 * calls it again. The presenter's callbacks fill or hide the card and stop the refresh spinner.
 * After the activity is created, loadPermissions asks CourseDataLoader for the permissions of the
 * stored question boxes and sets permissionState. updateUserType then maps permissionState to
 * userType, and updateQuestionBoxHint turns userType into hint text. The onEventMainThread
 * handlers for AppMessage, PayMessage and CommonMessage re-run parts of this chain when their
 * messages arrive.
 */
package com.lorlanex.android.tiku.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.Glide;
import com.edu24.data.server.wechatsale.entity.WechatSaleBean;
import com.edu24.data.server.wechatsale.entity.WechatSaleModule;
import com.edu24.data.server.wechatsale.response.BindWechatSaleRes;
import com.google.zxing.client.android.Intents;
import com.zaltenex.newclass.address.UserAddressManListActivity;
import com.zaltenex.newclass.coupon.CouponTypeListActivity;
import com.zaltenex.newclass.order.delivery.DeliveryListActivity;
import com.zaltenex.newclass.order.list.OrderGroupListActivity;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.ui.userinfo.UserInfoActivity;
import com.lorlanex.android.platform.AppMessage;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.activity.CaptureActivity;
import com.lorlanex.android.tiku.activity.MyCommentActivity;
import com.lorlanex.android.tiku.activity.brushquestion.ChooseUserHeaderActivity;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.databinding.FrgMineBinding;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.msgcenter.MessageCenterActivity;
import com.lorlanex.android.tiku.storage.QuestionBoxStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.bean.PermissionTwo;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.exerciserecord.ExerciseRecordActivity;
import com.lorlanex.android.tiku.ui.material.MaterialPackageListActivity;
import com.lorlanex.android.tiku.ui.mycourse.MyCourseActivity;
import com.lorlanex.android.tiku.ui.report.MyReportActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.helper.QrScanHelper;
import com.lorlanex.android.wechatsale.presenter.IWechatSaleMVPView;
import com.lorlanex.android.wechatsale.presenter.WechatSalePresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for most entries and as the view that receives the presenter's
 * WeChat sales results.
 */
public class MineFragment extends AppBaseFragment implements View.OnClickListener, IWechatSaleMVPView {

    private FrgMineBinding binding;
    private WechatSalePresenter wechatSalePresenter;
    private WechatSaleBean wechatSaleBean;

    /**
     * Written only by updateUserType and read by the avatar click and by updateQuestionBoxHint. It
     * stays 0 until updateUserType first runs, and no hint case handles 0.
     */
    int userType; //用户类型 1游客 2无权限用户 3 有权限用户
    /**
     * Both counters start at 0 and are only decremented, by the ON_READ_GOODS_COMMENT and
     * ON_READ_QUESTION_COMMENT messages.
     */
    int readGoodsCommentCount = 0;
    int readQuestionCommentCount = 0;
    /**
     * For a logged-in user, updateUserType treats 0 the same as 1, so a state that was never
     * loaded counts as having permission.
     */
    private int permissionState;// 权限 0未登录 1有权限 2无权限
    /**
     * Set to false in onCreateView and to true in onDestroyView. The asynchronous permission
     * callback checks it so a late response does not touch a view that is gone.
     */
    private boolean destroyed = false;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected String getPageName() {
        return "我的";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Each call replaces the binding, and every later view access goes through this field.
        binding = FrgMineBinding.inflate(inflater);
        // Cleared again here so that a recreated view accepts permission responses.
        destroyed = false;

        // A new presenter is made for every view creation and is detached only in onDestroy.
        wechatSalePresenter = new WechatSalePresenter();
        wechatSalePresenter.onAttach(this);

        bindClickListeners();
        // The download entry is hidden when the channel equals "hw" ignoring case (for example
        // "HW" becomes "hw"), or when the app id is one of the three listed.
        String channel = ChannelUtils.getChannel(getContext());
        String appId = Manifest.getAppId(getContext());
        if (TextUtils.equals("hw", channel.toLowerCase()) || TextUtils.equals("tk_zixue", appId)
                || TextUtils.equals("tk_mba", appId) || TextUtils.equals("tk_chengrengaokao", appId)) {
            binding.hqwxDownload.setVisibility(View.GONE);
        }

        // The add button has its own listener, so bindClickListeners leaves it out of the shared
        // onClick dispatch.
        binding.tvWechatsaleAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // wechatSaleBean is set only by a successful non-XZKSYX bind response, so until
                // then a click only records the tracking event.
                if (wechatSaleBean != null && getActivity() != null) {
                    // 点击后设置微信号入口为我的
                    wechatSaleBean.setShowInMine(true);
                    AppRouter.openWechatSale(getActivity(), wechatSaleBean.getJsonString(), "我的", false);
                }
                // The tracking call runs on every click, including when no sales page opens.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Pull-to-refresh repeats the initial load. The spinner is stopped by the presenter
        // callbacks, or by bindCourseAssist when no course id is stored.
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // The first load runs as soon as the view exists, before permissions are requested in
        // onActivityCreated.
        refreshData();

        return binding.getRoot();
    }

    /**
     * Empty hook, called after loadPermissions has started its request.
     */
    public void onInitData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the asynchronous permission request. Its callback later recomputes userType and
        // the hint text.
        loadPermissions();
        onInitData();
    }

    /**
     * Routes each listed view to onClick(View), which chooses the action by view id.
     */
    private void bindClickListeners() {
        binding.scan.setOnClickListener(this);
        binding.setting.setOnClickListener(this);
        binding.message.setOnClickListener(this);
        binding.avatar.setOnClickListener(this);
        binding.ivWechatsaleIcon.setOnClickListener(this);
        binding.active.setOnClickListener(this);
        binding.activeDesc.setOnClickListener(this);
        binding.tvMaterial.setOnClickListener(this);
        binding.tvRecord.setOnClickListener(this);
        binding.tvFavorite.setOnClickListener(this);
        binding.tvComment.setOnClickListener(this);
        binding.tvMyCourse.setOnClickListener(this);
        binding.userInfo.setOnClickListener(this);
        binding.coupon.setOnClickListener(this);
        binding.order.setOnClickListener(this);
        binding.delivery.setOnClickListener(this);
        binding.address.setOnClickListener(this);
        binding.feedback.setOnClickListener(this);
        binding.hqwxDownload.setOnClickListener(this);
        binding.report.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views whose id matches no case only record the tracking event at the end.
        switch (v.getId()) {
            case R.id.avatar:
                // Guests (userType 1) cannot open the avatar picker. A userType of 0, before any
                // update, still lets it open.
                if (userType != 1) {
                    ChooseUserHeaderActivity.start(getActivity());
                }
                break;

            case R.id.setting:
                ActUtils.toSettingAct(getActivity(), false);
                break;

            // This case takes its id from a different R class than the other cases.
            case com.yy.argo.R.id.message:
                MessageCenterActivity.start(getActivity());
                break;

            case R.id.active:
                PayWebActivity.start3(getActivity());
                break;
            case R.id.active_desc:
                BrowseActivity.openUrl(getActivity(), "https://mp.weixin.qq.com/s/kaUvyU7WI6cYD12M2vuZBQ");
                break;
            case R.id.tv_material:
                MaterialPackageListActivity.start(getActivity());
                break;
            case R.id.tv_record:
                ExerciseRecordActivity.start(getActivity());
                break;
            case R.id.tv_favorite:
                ActUtils.toCollectListAct(getActivity(), false);
                break;
            case R.id.tv_comment:
                startActivity(new Intent(getActivity(), MyCommentActivity.class));
                break;
            case R.id.tv_my_course:
                MyCourseActivity.start(getActivity());
                break;

            // 头部用户信息
            case R.id.user_info:
                UserInfoActivity.start(getActivity());
                break;
            // 我的订单列表
            case R.id.order:
                // Recomputes userType from the current login and permissionState before the order
                // list opens.
                updateUserType();
                OrderGroupListActivity.start(getActivity());
                break;
            case R.id.coupon:
                CouponTypeListActivity.start(getActivity());
                break;
            // 物流信息列表
            case R.id.delivery:
                DeliveryListActivity.start(getActivity());
                break;
            // 地址管理
            case R.id.address:
                UserAddressManListActivity.start(getActivity());
                break;
            case R.id.feedback:
                ActUtils.toFeedBackAct(getActivity(), false);
                break;
            // This entry is hidden in onCreateView for the channel and app ids listed there.
            case R.id.hqwx_download:
                String appDownloadUrl = "http://m.vendor.example/download/app.html?from=official";
                BrowseActivity.openUrl(getActivity(), appDownloadUrl);
                break;
            case R.id.report:
                MyReportActivity.start(getActivity());
                break;
            case R.id.scan://二维码扫描
                // Request code 1 is the one onActivityResult matches to handle the scan result.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 1);
                break;
        }
        // Recorded after the switch, so every click is tracked, whatever the id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns without effect when the fragment is not added. Otherwise the count is shown as
     * given, including 0.
     */
    public void showMessageBadge(int count) {
        if (!isAdded()) {
            return;
        }
        binding.messageCount.setVisibility(View.VISIBLE);
        binding.messageCount.setText(String.valueOf(count));
    }

    public void hideMessageBadge() {
        if (!isAdded()) {
            return;
        }
        binding.messageCount.setVisibility(View.GONE);
    }

    /**
     * With no user, userType becomes 1. A permissionState of 1 or 0 gives 3, and 2 gives 2. Any
     * other state leaves userType as it was; for example, a logged-in user with state 0 becomes 3.
     */
    private void updateUserType() {
        if (UserHelper.getUser(getContext()) == null) {
            userType = 1;
        } else {
            if (permissionState == 1
                    || permissionState == 0) {
                userType = 3;
            } else if (permissionState == 2) {
                userType = 2;
            }
        }
    }

    /**
     * 刷新页面基本数据
     */
    private void refreshData() {
        // 拉取对应课程的微信绑定信息
        bindCourseAssist(false);
        // 初始化上部用户信息
        updateUserInfo();
    }

    /**
     * The module comes from two choices: the flag, and whether the package name equals
     * "com.android.tiku.union". This gives four possible modules. onBindCourseAssistSuccess later
     * uses the module in the response to tell XZKSYX replies from the others.
     */
    private void bindCourseAssist(boolean isXzksyx) {
        String wechatModule;
        if (isXzksyx) {
            if ("com.android.tiku.union".equals(getActivity().getPackageName())) {
                wechatModule = WechatSaleModule.MODULE_TK_XZKSYX.getWechatModule();
            } else {
                wechatModule = WechatSaleModule.MODULE_TKOTHER_XZKSYX.getWechatModule();
            }
        } else {
            if ("com.android.tiku.union".equals(getActivity().getPackageName())) {
                wechatModule = WechatSaleModule.MODULE_TK_GRZX.getWechatModule();
            } else {
                wechatModule = WechatSaleModule.MODULE_TKOTHER_GRZX.getWechatModule();
            }
        }
        if (wechatSalePresenter != null && getActivity() != null) {
            String courseId = EduPrefStore.getInstance().getSecondCategory(getActivity());
            // Without a stored second-category id no request is sent, so the spinner is stopped
            // here because no callback will stop it.
            if (TextUtils.isEmpty(courseId)) {
                binding.swipeRefreshLayout.setRefreshing(false);
                return;
            }
            // The result arrives in onBindCourseAssistSuccess or in onGetWechatSaleFailed.
            wechatSalePresenter.bindCourseAssist(UserHelper.getAuthorization(), Integer.parseInt(courseId), wechatModule);
        }
    }

    // 根据用户类型更新题库激活提示
    private void updateQuestionBoxHint() {
        // Refreshes the avatar and name first, so every hint update also updates the header.
        updateUserInfo(); // 更新用户信息
        QuestionBox currLib = EduPrefStore.getInstance().getCurrentQuestionBox(getContext());
        // For guests, for userType 0, or when no current box is stored, the hint text stays as it
        // was.
        switch (userType) {
            case 1:
                break;
            case 2:
                if (currLib != null) {
                    binding.unactiveDesc.setText("您还未激活" + currLib.getName() + "题库，点击激活~");
                }
                break;
            case 3:
                if (currLib != null) {
                    binding.unactiveDesc.setText("你已经激活" + currLib.getName() + "题库~");
                }
                break;
        }
    }

    // 检索题库的持有权限
    private void loadPermissions() {
        // A user id of 0 means no one is logged in. The state becomes 0 and no request is sent.
        int userId = UserHelper.getUserId(getContext());
        if (userId == 0) {  // 未登录
            permissionState = 0;
            return;
        }
        List<QuestionBox> boxList = QuestionBoxStorage.getInstance().loadAll();
        // Joins the stored box ids with commas, for example 3 and 7 giving "3,7," and then "3,7"
        // once the trailing comma is removed. An empty list returns early and leaves
        // permissionState as it was.
        StringBuilder sb = new StringBuilder();
        for (QuestionBox box : boxList) {
            sb.append(box.getId());
            sb.append(",");
        }
        if (sb.length() == 0) {
            return;
        }
        sb.deleteCharAt(sb.length() - 1);
        Map<String, String> params = new HashMap<>();
        // 拼装query参数 token，box_ids
        final User user = UserHelper.getUser(getContext());
        params.put("token", user.getPassport());
        params.put("box_ids", sb.toString());
        // 检索各个题库权限
        CourseDataLoader.getInstance().getPermissionList(getContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object o) {
                // Skips a null result and any result that arrives after onDestroyView.
                if (destroyed || o == null) {
                    return;
                }
                // The update-done message is posted before the list is read, as soon as a non-null
                // result comes back.
                EventBus.getDefault().post(new PayMessage(PayMessage.Type.PAY_SUCCESS_PERMISSION_UPDATE_DONE));
                List<Permission> permissions = (List<Permission>) o;
                for (int i = 0; i < permissions.size(); i++) {
                    Permission permission = permissions.get(i);
                    if (permission != null) {
                        // Only the entry that belongs to this user and to the current box changes
                        // permissionState. Other entries leave it as it is.
                        if (user.getId() == permission.getUserid()) {
                            if (permissions.get(i).getId().intValue() == Integer.valueOf(EduPrefStore.getInstance().getCurrentQuestionBoxId(getContext())).intValue()) {
                                // A non-null permission object means state 1. Otherwise only the
                                // first two PermissionTwo flags are checked: [false, true] gives
                                // 1, [false] gives 2 and an empty list gives 2.
                                if (permission.getPermisson() != null) {
                                    permissionState = 1;
                                } else {
                                    List<PermissionTwo> permissionTwos = permissions.get(i).getPermissionTwos();
                                    if (permissionTwos.size() > 1) {
                                        if (permissionTwos.get(0).getPermission() || permissionTwos.get(1).getPermission()) {
                                            permissionState = 1;
                                        } else {
                                            permissionState = 2;
                                        }
                                    } else {
                                        if (permissionTwos.size() > 0 && permissionTwos.get(0).getPermission()) {
                                            permissionState = 1;
                                        } else {
                                            permissionState = 2;
                                        }
                                    }
                                }
                            }
                        }
                        // Logged once for each non-null entry, so the same state may be logged
                        // several times.
                        YLog.info(this, "update permission=" + permissionState);
                    }
                }
                // userType is recomputed from the new state before the hint text is derived from
                // it.
                updateUserType();
                updateQuestionBoxHint();
            }

            @Override
            public void onDataFail(DataFailType type) {
                // A failure is only logged, and permissionState and the hint keep their earlier
                // values.
                YLog.info(this, "update permission faied : " + type.toString());
            }
        }, params);
    }

    /**
     * A logged-in user's face URL is loaded through Glide with a default placeholder. With no
     * user, the default icon and a tap-to-login text are shown.
     */
    private void updateUserInfo() {
        User user = UserHelper.getUser(getContext());
        if (user != null) {
            Glide.with(getContext())
                    .load(user.getFace())
                    .placeholder(R.mipmap.icon_brush_rank_user_default_img)
                    .into(binding.avatar);
            binding.username.setText(user.getNickName());
        } else {
            binding.avatar.setImageResource(R.mipmap.icon_brush_rank_user_default_img);
            binding.username.setText("点击登录");
        }
    }

    /**
     * A changed header and a changed nickname both reload the whole header from the stored user.
     */
    public void onEventMainThread(AppMessage msg) {
        if ("account_change_header_success".equals(msg.getKey())) {
            updateUserInfo();
        } else if ("account_change_nickname_success".equals(msg.getKey())) {
            // 更新用户昵称
            updateUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the view as gone so that pending permission callbacks are ignored. The presenter
        // stays attached until onDestroy.
        destroyed = true;
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter that onCreateView attached to this fragment.
        if (wechatSalePresenter != null) {
            wechatSalePresenter.onDetach();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, deletes the boxes whose ids are stored in the preferences.
        deleteQuestionBoxes();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码结果交给 QrScanHelper，首页打开待跳转的题解页、试卷详情或知识点页
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            QrScanHelper.parseIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getStringExtra(Intents.Scan.RESULT))));
            ActUtils.startHomeAct(getActivity(), false);
        }
    }

    private void deleteQuestionBoxes() {
        String boxNoListStr = EduPrefStore.getInstance().getBoxIdsToDelete(getContext());
        // The stored id list is wrapped into an IN clause, for example "5,9" becoming "where _id
        // in (5,9)".
        String whereSql = "(" + boxNoListStr + ")";
        String whereArgs = "where _id in " + whereSql;
        QuestionBoxStorage.getInstance().delete(whereArgs, new String[0]);
    }

    public void onEventMainThread(PayMessage msg) {
        // Only PAY_SUCCESS and WX_PAY_SUCCESS reload permissions. Other payment types are ignored.
        switch (msg.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                YLog.info("pay", "支付成功更新状态 : " + msg);
                loadPermissions();
                break;
        }
    }

    public void onEventMainThread(CommonMessage msg) {
        switch (msg.type) {
            case ON_SWITCH_QUESTION_BOX:
                // Takes the permission stored on the current box. If there is no current box, the
                // previous state is kept.
                QuestionBox currQuestionBox = EduPrefStore.getInstance().getCurrentQuestionBox(getContext());
                if (currQuestionBox != null) {
                    permissionState = currQuestionBox.getPermission();
                }
                updateUserType();
                updateQuestionBoxHint();
                break;
            case ON_SWITCH_BOX:
                // If several boxes are marked as selected, the last one in the list sets the
                // state.
                List<QuestionBox> boxList = (List<QuestionBox>) msg.get("questionBoxes");
                if (boxList != null) {
                    for (QuestionBox questionBox : boxList) {
                        if (questionBox.getIsSelected()) {
                            permissionState = questionBox.getPermission();
                        }
                    }
                }
                updateUserType();
                updateQuestionBoxHint();
                break;
            case ON_FRESH_USER_HEADER:
                updateUserType();
                updateQuestionBoxHint();
                break;
            case ON_READ_GOODS_COMMENT:
                readGoodsCommentCount--;
                break;
            case ON_READ_QUESTION_COMMENT:
                readQuestionCommentCount--;
                break;
            case ON_SWITCH_CATEGORY:
                // Sends two requests, one for the XZKSYX module and one for the profile-card
                // module. Each response is routed by its module in onBindCourseAssistSuccess.
                bindCourseAssist(true);
                bindCourseAssist(false);
                break;
            default:
                break;
        }
    }

    private void updateWechatSaleView(WechatSaleBean wechatSaleBean) {
        // The card is made visible before the null check, so a null bean leaves it showing with
        // its earlier text.
        binding.wechatSaleLayout.setVisibility(View.VISIBLE);
        if (wechatSaleBean == null) {
            return;
        }

        // Group, official account and all other types each get their own button text, and the same
        // order of checks chooses the title and subtitle below.
        if (wechatSaleBean.isWechatGroup()) {
            binding.tvWechatsaleAdd.setText("立即加入");
        } else if (wechatSaleBean.isOfficiaAccount()) {
            binding.tvWechatsaleAdd.setText("立即获取");
        } else {
            binding.tvWechatsaleAdd.setText("立即添加");
        }

        String title = "";
        String subtitle = "";
        if (wechatSaleBean.isWechatGroup()) {

            title = wechatSaleBean.getSecondCategoryName() + "班级群";
            subtitle = "同学都已加入班级群，你也快来";

        } else if (wechatSaleBean.isOfficiaAccount()) {

            title = wechatSaleBean.getName();
            subtitle = "关注公众号，掌握更多备考资讯";

        } else {

            title = wechatSaleBean.getSecondCategoryName() + "专属课程顾问";
            subtitle = "添加微信，掌握更多备考资讯";

        }

        binding.tvWechatsaleTitle.setText(title);
        binding.tvWechatsaleSubtitle.setText(subtitle);
    }

    private void hideWechatSaleCard() {
        binding.wechatSaleLayout.setVisibility(View.GONE);
    }

    /**
     * Empty, because the card is filled from onBindCourseAssistSuccess instead.
     */
    @Override
    public void onGetWechatSaleSuccess(WechatSaleBean wechatSaleBean) {
    }

    @Override
    public void onGetWechatSaleFailed(boolean fromUser, Throwable error) {
        // Stops the spinner and hides the card, and wechatSaleBean keeps its earlier value.
        binding.swipeRefreshLayout.setRefreshing(false);
        hideWechatSaleCard();
    }

    @Override
    public void onBindCourseAssistSuccess(BindWechatSaleRes.BindWechatSaleBean bean, int code) {
        // A response for either XZKSYX module may open the post-bind page on a first bind. It
        // returns early without stopping the spinner and without touching the card or
        // wechatSaleBean.
        if (bean != null && (WechatSaleModule.MODULE_TKOTHER_XZKSYX.getWechatModule().equals(bean.getWechatSaleModule()) || WechatSaleModule.MODULE_TK_XZKSYX.getWechatModule().equals(bean.getWechatSaleModule()))) {
            if (bean != null && bean.getWechatSaleBean() != null) {
                if (bean.isFirst() && getActivity() != null) {
                    AppRouter.openWechatSaleAfterBind(getActivity(), bean.getWechatSaleBean().getJsonString(), "选择切换考试意向");
                }
            }
            return;
        }
        binding.swipeRefreshLayout.setRefreshing(false);
        // For the profile module, a missing bean clears the stored bean and hides the card, so the
        // add button does nothing.
        if (bean == null || bean.getWechatSaleBean() == null) {
            wechatSaleBean = null;
            hideWechatSaleCard();
        } else {
            // On a first bind the sales page opens at once. The bean is then stored for the add
            // button and shown on the card.
            if (bean.isFirst() && getActivity() != null) {
                AppRouter.openWechatSaleAfterBind(getActivity(), bean.getWechatSaleBean().getJsonString(), "选择切换考试意向");
            }
            wechatSaleBean = bean.getWechatSaleBean();
            updateWechatSaleView(bean.getWechatSaleBean());
        }
    }
}
