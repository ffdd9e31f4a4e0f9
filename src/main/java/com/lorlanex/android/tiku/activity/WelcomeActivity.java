/*
 * Runs the launch screen. Entry first waits on a policy-agreement dialog and, on Android 6.0 and
 * above, on a runtime-permission request; then the screen shows an optional splash banner and,
 * after a fixed delay, routes the user onward. onCreate either shows the policy dialog or calls
 * checkPermissions. Agreeing, already holding every permission, or getting all of them granted in
 * onRequestPermissionsResult each lead to startAppFlow. That method posts message 0 to uiHandler
 * with a delay, and handleUiMessage answers it with handleLaunch. handleLaunch seeds local storage
 * from bundled resources when needed, then opens the home or exam-selection screen and finishes.
 * Tapping the banner cancels the pending message and navigates by itself, and onDestroy drops any
 * message still queued.
 */
package com.lorlanex.android.tiku.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.res.app_res.ResourceHelper;
import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.edu24lib.common.widget.CommonDialog;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.model.SplashBanner;
import com.lorlanex.android.tiku.model.wrapper.ChapterAndKnowledge;
import com.lorlanex.android.tiku.service.MyIntentService;
import com.lorlanex.android.tiku.storage.ChapterStorage;
import com.lorlanex.android.tiku.storage.DnsStorage;
import com.lorlanex.android.tiku.storage.HomeItemStorage;
import com.lorlanex.android.tiku.storage.KnowledgeStorage;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.HomeItem;
import com.lorlanex.android.tiku.storage.bean.Knowledge;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.storage.sp.SpUtils;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectJustExamActivity;
import com.lorlanex.android.tiku.utils.AppUtils;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.lorlanex.android.tiku.utils.IntentUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.PermissionUtil;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.helper.QrScanHelper;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";

    /**
     * Time in milliseconds between showing the splash and the automatic handleLaunch; e.g. 3500
     * gives the banner three and a half seconds to be tapped.
     */
    private static final int DELAY_TIME_MILLIS = 3500;

    @BindView(R.id.iv_flash_pics)
    ImageView mIvFlashPic;

    /**
     * When set, a logged-in launch goes through AppRouter.route instead of the home screen, and
     * handleLaunch resets it to false after routing. It is volatile, so a write from another
     * thread is seen by the launch code.
     */
    private volatile boolean routeOnStart;
    /**
     * Permissions the launch checks for; initPermissionList fills it each time checkPermissions
     * runs on Android 6.0 or later.
     */
    private List<String> permissions;
    /**
     * The part of permissions not yet granted. countMissingPermissions rebuilds it, and the
     * buttons of both permission dialogs read it when they call requestPermissions, so it must be
     * filled before either dialog can be answered.
     */
    private List<String> missingPermissions;
    /**
     * Created in onCreate before any path can post to it; it carries the delayed launch message
     * handled in handleUiMessage.
     */
    private BaseActivity.UIHandler uiHandler;

    /**
     * 启动同步
     */
    private void startSyncService() {
        // 未登陆不同步
        if(UserHelper.getUserId(this) == 0){
            return;
        }

        MyIntentService.start(getApplicationContext());
    }

    /**
     * 计算未同意的权限
     */
    private int countMissingPermissions() {
        // Recreated on each call, so a permission granted since the last check is not requested
        // again. E.g. with storage granted but phone state and both calendar permissions denied,
        // three entries remain and 3 is returned.
        missingPermissions = new ArrayList<String>();
        for (int i=0; i < permissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permissions.get(i));
            }
        }
        return missingPermissions.size();
    }

    /**
     * Returns true when the launch may continue at once. Below Android 6.0 nothing is checked; on
     * newer versions the result is true only if all five permissions are granted. Otherwise it
     * shows the request dialog and returns false, leaving the next step to
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions(){
        boolean permissionNeedRequest = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            initPermissionList();
            int missingPermissionCount = countMissingPermissions();
            // 有未同意的权限，需要申请
            if(missingPermissionCount > 0){
                showPermissionDialog("进入本程序需要以下权限，请允许");
                permissionNeedRequest = false;
            }
        }
        return permissionNeedRequest;
    }

    /**
     * 初始化权限列表
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initPermissionList(){
        // Rebuilt from scratch on each call, so repeated checks never pile up duplicate entries.
        permissions = new ArrayList<String>();
        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.READ_CALENDAR");
        permissions.add("android.permission.WRITE_CALENDAR");
    }

    /**
     * 判断本地知识点中是否存在categoryId为null的数据
     *
     * @return true, 则指示应该强制从资源文件中重新进行加载
     */
    private boolean needForceReloadLocalData() {
        List<Knowledge> allKnowledge = KnowledgeStorage.getInstance().getAll();
        boolean bNeedForceReloadFromRes = false;

        // A null or empty list gives false. The loop stops at the first knowledge record whose
        // categoryId is null, so one such record is enough to force a reload from resources.
        if (allKnowledge != null && allKnowledge.size() > 0) {
            for (Knowledge knowledge : allKnowledge) {
                if (knowledge.getCategoryId() == null) {
                    bNeedForceReloadFromRes = true;
                    break;
                }
            }
        }

        LogUtils.d(this, "needForceReloadLocalDataFromRes=" + bNeedForceReloadFromRes);

        return bNeedForceReloadFromRes;
    }

    /**
     * 显示用户协议，隐私政策弹窗。
     */
    private void showPolicyDialog() {
        // Inflated without a parent because the view is handed to the dialog builder below.
        View popupContent = LayoutInflater.from(this).inflate(R.layout.layout_policy_dialog, null);
        final TextView messageView = popupContent.findViewById(R.id.tv_message);

        String policyMessage = getPolicyText(this);

        SpannableStringBuilder policyStyleText = new SpannableStringBuilder(policyMessage);

        // 设置《隐私政策》着色，设置点击事件
        Matcher policyMatcher = Pattern.compile("《隐私政策》").matcher(policyMessage);
        // Each occurrence of the bracketed title gets two spans over the same range: a clickable
        // one that opens the privacy-policy page in BrowseActivity, and a color span. If the title
        // does not occur, the text is shown without styling.
        while (policyMatcher.find()) {
            // 点击事件
            policyStyleText.setSpan(new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    BrowseActivity.startBrowserActivity(messageView.getContext(), getString(R.string.private_protocol_url));
                    // Reports the click to the analytics helper after the browser has been
                    // started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    // Drops the underline that ClickableSpan draws by default, leaving only the
                    // color span's styling.
                    paint.setUnderlineText(false);
                }
            }, policyMatcher.start(), policyMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 着色
            policyStyleText.setSpan(new ForegroundColorSpan(0xFF6C97ED), policyMatcher.start(), policyMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 设置《用户服务协议》着色，设置点击事件
        Matcher userMatcher = Pattern.compile("《用户服务协议》").matcher(policyMessage);
        // Same styling for the user-agreement title, whose click opens the URL from
        // AppUtils.getUserProtocolUrl instead of a string resource.
        while (userMatcher.find()) {
            policyStyleText.setSpan(new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    BrowseActivity.startBrowserActivity(messageView.getContext(), AppUtils.getUserProtocolUrl(getApplicationContext()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false);
                }
            }, userMatcher.start(), userMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyStyleText.setSpan(new ForegroundColorSpan(0xFF6C97ED), userMatcher.start(), userMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // the links would do nothing.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(policyStyleText);

        CommonDialog.Builder popupBuilder = new CommonDialog.Builder(this);
        popupBuilder.setTitle("用户服务协议及隐私政策");
        // Neither back nor a tap outside closes the dialog, so the user has to pick one of the two
        // buttons.
        popupBuilder.setCancelable(false);
        popupBuilder.setCanceledOnTouchOutside(false);
        popupBuilder.setView(popupContent);
        // Declining closes the activity without saving anything, so the dialog appears again on
        // the next launch.
        popupBuilder.setLeftButton("不同意", (dialog, which) -> finish());
        popupBuilder.setRightButton("同意", (dialog, which) -> {
            // Saved before the permission check, so a later launch skips this dialog even while
            // permissions are still pending.
            PrefStore.getInstance().setPolicyAgreed(true);
            // If permissions still need asking, startAppFlow waits for onRequestPermissionsResult.
            if (checkPermissions()) {
                startAppFlow();
            }
        });
        popupBuilder.show();
    }

    /**
     * 同意用户隐私政策之后执行的启动流程
     */
    private void startAppFlow() {
        ((TikuApp) getApplication()).restartPush();
        //同步数据
        startSyncService();
        // loading
        showSplashThenFinish();
    }

    /**
     * 展示启动页，延时后进入下一页面
     */
    private void showSplashThenFinish() {
        // The banner is set up before the timer starts, so a tap can cancel the message queued
        // next.
        initFlashPic();
        // Message 0 reaches handleUiMessage after the delay and triggers handleLaunch;
        // jumpToBanner and onDestroy remove it.
        uiHandler.sendEmptyMessageDelayed(0, DELAY_TIME_MILLIS);
    }

    /**
     * Seeds the chapter and knowledge tables from each chapter file in the resource directory. The
     * naming policy maps underscored JSON keys to camel-case fields, e.g. category_id fills
     * categoryId. The catch wraps the whole loop, so an error in one file skips all the files
     * after it, while records inserted for earlier files are not undone here.
     */
    private static void loadChaptersAndKnowledge(final Context context) {
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            builder.setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            Gson gson = builder.create();
            for (String assetFileName : ResourceHelper.getChapterFiles(context)) {
                ChapterAndKnowledge commonChapter = gson.fromJson(new InputStreamReader(ResourceHelper.open(context,
                        ResourceHelper.getChapterDir() + "/" + assetFileName), "UTF-8"), ChapterAndKnowledge.class);

                ArrayList<Chapter> chapters = new ArrayList<>();
                // Each Gson-shaped chapter is converted to the storage Chapter type before the
                // batch insert.
                for (ChapterAndKnowledge.ChapterForGson chapter4Gson : commonChapter.chapters) {
                    chapters.add(chapter4Gson.toChapter());
                }

                ChapterStorage.getInstance().insertAll(chapters);
                KnowledgeStorage.getInstance().saveAll(commonChapter.knowledges);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化启动页
     */
    private void initFlashPic() {
        // The banner is keyed by the saved second-level category. With no category, or no stored
        // banner for it, the image view is left as it is and gets no click listener.
        String myId = EduPrefStore.getInstance().getSecondCategory(getApplicationContext());
        if (StringUtils.isEmpty(myId)) {
            return;
        }
        final SplashBanner banner = EduPrefStore.getInstance().getSplashBanner(getApplicationContext(), myId);
        if (banner == null) {
            return;
        }
        Log.i(TAG, "initFlashPic: " + banner);
        mIvFlashPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        DrawableRequestBuilder<String> requestBuilder = Glide
                .with(this)
                .load(banner.path);
        // The in-memory cache is skipped for this load, so a cached splash image from memory is
        // not reused.
        requestBuilder
                .skipMemoryCache(true);
        requestBuilder.into(mIvFlashPic);
        // flash点击监听
        mIvFlashPic.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A banner without a target URL still records the tap, but does not navigate.
                if (!StringUtils.isEmpty(banner.url)) {
                    jumpToBanner(v.getContext(), banner);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Reads the bundled DNS file as UTF-8 text and saves it trimmed. Empty content is skipped, and
     * any read error is printed and ignored, so the launch goes on.
     */
    public static void loadDnsFromRes(Context context) {
        try {
            String dnsStr = StringUtils.inputStreamTOString(ResourceHelper.open(context, ResourceHelper.DNS_FILE), "UTF-8");
            if (!StringUtils.isEmpty(dnsStr)) {
                dnsStr = dnsStr.trim();
                DnsStorage.getInstance().save(dnsStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The TypeToken keeps the generic list type, so Gson builds HomeItem objects rather than plain
     * maps. An empty list leaves storage untouched, and errors are printed and ignored.
     */
    public static void loadHomeItemsFromRes(final Context context) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<HomeItem>>() {
            }.getType();
            String fileName = ResourceHelper.HOME_ITEM_DIR + File.separator + ResourceHelper.HOME_ITEM_FILE;
            List<HomeItem> list = gson.fromJson(new InputStreamReader(ResourceHelper.open(context, fileName), "UTF-8"), type);
            if (!list.isEmpty()) {
                HomeItemStorage.getInstance().insertAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleLaunch() {
        // The channel is set on each launch, before any data loading or navigation.
        StatAgent.setChannel(ChannelUtils.getChannel(this));
        // Runs before isLaunched is read. On a version change it marks the app as launched, so the
        // first-run branch below is skipped and the reseeding happens in that method instead.
        updateDataIfVersionChanged();

        // firstRun holds the isLaunched value; when it is false, the branch below runs and records
        // the launch.
        boolean firstRun = EduPrefStore.getInstance().isLaunched(this);
        boolean isLogin = UserHelper.isLogined(this);

        // 解析启动intent中的扫码信息
        QrScanHelper.parseIntent(getIntent());

        // First-run path: records the launch, then fills chapters, knowledge, home items and DNS
        // from resources wherever storage lacks them, so data exists before the first screen
        // opens.
        if (!firstRun) {
            EduPrefStore.getInstance().setLaunched(this, true);

            // 以下代码用以保证必须将章节，知识点存入数据库。
            List<Chapter> chapters = ChapterStorage.getInstance().getAll();
            if (chapters == null || chapters.size() == 0 || needForceReloadLocalData()) {
                loadChaptersAndKnowledge(this);
                LocalLog.i(this, "first in app save necessary c&k data into db.");
            }

            List<HomeItem> homeItems = HomeItemStorage.getInstance().getAll();
            if (homeItems == null || homeItems.size() <= 0) {
                loadHomeItemsFromRes(this);
            }

            boolean needLoadDnsFile = !DnsStorage.getInstance().hasDns();
            if (needLoadDnsFile) {
                loadDnsFromRes(this);
            }

            EduPrefStore.getInstance().setFirstLaunch(this, false);

            // finish() follows each navigation, so this screen does not stay behind the next one.
            navigateToHome(getApplicationContext());
            finish();
        } else if (isLogin) {
            // routeOnStart is cleared after routing, so each setting of it is used once.
            if (routeOnStart) {
                // 登录后进行相应的路由
                AppRouter.route(this);
                finish();
                routeOnStart = false;
            } else {
                navigateToHome(getApplicationContext());
                finish();
            }
            // On this path the first-launch flag is written after navigation; a launch without
            // login leaves it as it is.
            EduPrefStore.getInstance().setFirstLaunch(this, false);
        } else {
            navigateToHome(getApplicationContext());
            finish();
        }
    }

    private void navigateToHome(Context context) {
        // Home opens only when a saved category has question boxes. Otherwise the package name
        // picks the exam-selection screen: "union" gets SelectExamActivity and every other package
        // gets SelectJustExamActivity.
        if (!needsExamSelection(context)) {
            HomeActivity.launchHomeRoute(context);
        } else {
            if (Manifest.getPackageUniqueName(context).equals("union")) {
                SelectExamActivity.start(context, true);
            } else {
                SelectJustExamActivity.start(context, true, true);
            }
        }
    }

    private void updateDataIfVersionChanged() {
        // Clears cached knowledge, version and category info and the stored course date. It then
        // reseeds from resources as the first-run path does, but leaves navigation to
        // handleLaunch.
        boolean versionChanged = EduPrefStore.getInstance().isVersionChanged(this);
        if (versionChanged) {
            EduPrefStore.getInstance().setVersionChanged(this, false);
            EduPrefStore.getInstance().setKnowledgeInfo(this, "");
            EduPrefStore.getInstance().setVersionInfo(this, "");
            EduPrefStore.getInstance().setCategoryIds(this, "");
            SpUtils.putString(this, "course_date", "");

            EduPrefStore.getInstance().setLaunched(this, true);

            // 如果章节不存在或知识点需要强制重新加载，则从资源文件重新加载
            List<Chapter> chapters = ChapterStorage.getInstance().getAll();
            if (chapters == null || chapters.size() == 0 || needForceReloadLocalData()) {
                loadChaptersAndKnowledge(this);
                LocalLog.i(this, "update db, save necessary c&k data into db.");
            }

            List<HomeItem> homeItems = HomeItemStorage.getInstance().getAll();
            if (homeItems == null || homeItems.size() <= 0) {
                loadHomeItemsFromRes(this);
            }

            boolean needLoadDnsFile = !DnsStorage.getInstance().hasDns();
            if (needLoadDnsFile) {
                loadDnsFromRes(this);
            }
        }
    }

    /**
     * 权限申请返回处理情况，检查权限情况进行后续操作
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one requestPermissions uses; other codes go to the superclass.
        if (requestCode == 1) {
            // If any permission was refused and the system allows asking again for at least one of
            // them, a rationale dialog is shown. If none qualifies, e.g. the user chose not to be
            // asked again, the user is sent to the app's settings page instead.
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                boolean showRequestPermissions = false;
                //显示申请权限的对话框
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        showRationaleDialog(permissions);
                        showRequestPermissions = true;
                        break;
                    }
                }
                // show dialog
                if (!showRequestPermissions) {
                    String appName = Manifest.getApplicationLabel(this);
                    if (TextUtils.isEmpty(appName)) {
                        // Falls back to a library string when the manifest label is empty, so the
                        // message always names an app.
                        appName = getString(com.yy.argo.R.string.app_name);
                    }
                    String message = String.format(getString(R.string.message_grant_permission_again), appName);
                    CommonDialog.Builder builder = new CommonDialog.Builder(this);
                    builder.setTitle(R.string.important_tips);
                    builder.setCancelable(false);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setMessage(message);
                    builder.setRightButton(getString(R.string.ok), new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int which) {
                            // Opens this app's system settings page and finishes, so the launch
                            // flow does not go on from here.
                            IntentUtils.showAppInfo(WelcomeActivity.this, true);
                            finish();
                        }
                    });
                    builder.show();
                }
            } else {
                // All requested permissions were granted, so the flow continues the way the
                // dialogs lead.
                startAppFlow();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected boolean requiresLogin() {
        // The welcome screen opens without a logged-in user; login state is checked later in
        // handleLaunch.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        // Must run after setContentView, since mIvFlashPic is used below and in initFlashPic.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.text_version)).setText("v4.9.3");
        // Created before the policy and permission checks, because startAppFlow can be reached
        // from them and posts to this handler.
        uiHandler = new BaseActivity.UIHandler(this);
        if (Manifest.getPackageUniqueName(this).equals("pharmacist")
                || Manifest.getPackageUniqueName(this).equals("teacher")
                || Manifest.getPackageUniqueName(this).equals("health")) {
            mIvFlashPic.setImageResource(0);
        }
        ImageView splashLogoIv = findViewById(R.id.iv_splash_logo);
        String appId = Manifest.getAppId(this);
        // The same three app ids as in getPolicyText pick the other logo; every other id uses the
        // default one.
        if (TextUtils.equals("tk_zixue", appId) || TextUtils.equals("tk_mba", appId) || TextUtils.equals("tk_chengrengaokao", appId)) {
            splashLogoIv.setImageResource(R.mipmap.splash_logo_qt);
        } else {
            splashLogoIv.setImageResource(R.mipmap.splash_logo_hqwx);
        }
        // A saved agreement skips the dialog; otherwise nothing goes on until the user agrees.
        boolean hasPolicyAgreed = PrefStore.getInstance().isPolicyAgreed();
        if (!hasPolicyAgreed) {
            showPolicyDialog();
        } else if (checkPermissions()) {
            startAppFlow();
        }
    }

    @Override
    protected void onDestroy() {
        // 清除尚未执行的延时跳转消息
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void jumpToBanner(Context context, SplashBanner banner) {
        // Removing message 0 stops handleLaunch from also navigating once the delay ends.
        uiHandler.removeMessages(0);
        // Opens the same destination as navigateToHome, using the router variants of the selection
        // screens, then hands the banner URL to banner.jump.
        if (!needsExamSelection(context)) {
            HomeActivity.launchHomeRoute(context);
        } else if(Manifest.getPackageUniqueName(context).equals("union")){
            SelectExamActivity.startByRouter(context, true);
        } else {
            SelectJustExamActivity.startByRouter(context, true, true);
        }
        banner.jump(getApplicationContext(), banner.url, null, null, null);
        finish();
    }

    private void requestPermissions(List<String> missingPermissions){
        String []permission  = new String[missingPermissions.size()];
        missingPermissions.toArray(permission);
        // Request code 1 ties the answer to the branch in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permission, 1);
    }

    /**
     * The next button asks again for missingPermissions rather than the array passed in, so it
     * covers whatever countMissingPermissions last found.
     */
    private void showRationaleDialog(String[] permissions) {
        String appName = Manifest.getApplicationLabel(this);
        if (TextUtils.isEmpty(appName)) {
            appName = getString(com.yy.argo.R.string.app_name);
        }
        String message = String.format(getString(R.string.message_grant_permission), appName);
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setMessage(message);
        builder.setRightButton(getString(R.string.next), new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog, int which) {
                requestPermissions(missingPermissions);
            }
        });
        builder.show();
    }

    private void showPermissionDialog(String message) {
        // The dialog cannot be cancelled, so the only way out is the button, which starts the
        // system request.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(missingPermissions);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Returns true when no second-level category is saved, or when that category's id has no
     * stored question boxes; e.g. a saved "123" with an empty box list still needs selection.
     */
    private boolean needsExamSelection(Context context) {
        final String examParam = EduPrefStore.getInstance().getSecondCategory(context);
        if (TextUtils.isEmpty(examParam)) {
            return true;
        }

        int examId = Integer.parseInt(examParam);
        List<QuestionBox> questionBoxList = EduPrefStore.getInstance().getQuestionBoxes(context, examId);
        boolean result = (questionBoxList == null || questionBoxList.size() <= 0);
        return result;
    }

    @Override
    protected void handleUiMessage(Activity activity, Message message) {
        // Any UI message triggers handleLaunch; the only message this class posts is the delayed 0
        // from showSplashThenFinish.
        super.handleUiMessage(activity, message);
        handleLaunch();
    }

    private String getPolicyText(Context context) {
        // Three app ids get the other policy text. showPolicyDialog then searches whichever string
        // is returned for the two bracketed titles.
        String appId = Manifest.getAppId(context);
        if (TextUtils.equals("tk_zixue", appId) || TextUtils.equals("tk_mba", appId) || TextUtils.equals("tk_chengrengaokao", appId)) {
            return context.getString(R.string.qt_policy_message);
        } else {
            return context.getString(R.string.policy_message);
        }
    }
}
