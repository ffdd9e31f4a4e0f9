/*
 * Application class that sets up the app's modules and SDKs when the process starts. onCreate
 * first records the app ids and the singleton in every process. Only in the main process does it
 * then run the init helpers in a fixed order. The WX ids are loaded first because the statistics,
 * account and module configs read Constants.WX_APP_ID. After that it sets up the database, DNS,
 * HTTP, account, module configs, push, state saving, routing and analytics. A lifecycle callback
 * keeps a list of live activities in creation order, and exitApp, finishAllActivities and
 * getTopActivity read that list.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.android.tiku.chengrengaokao.R;
import com.edu24.data.DataApiFactory;
import com.zaltenex.android.hqdns.DnsLog;
import com.zaltenex.android.hqdns.HQDns;
import com.zaltenex.android.hqdns.OkHttpHelper;
import com.zaltenex.newclass.mall.MallConfig;
import com.zaltenex.newclass.order.OrderConfig;
import com.zaltenex.newclass.storage.UniDbProxy;
import com.evernote.android.state.StateSaver;
import com.lorlanex.android.account.AccountConfig;
import com.lorlanex.android.liveplatform.LiveConfig;
import com.lorlanex.android.platform.utils.ClipboardUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.push.HqPushLog;
import com.lorlanex.android.push.HqPushManager;
import com.lorlanex.android.tiku.common.base.AbsApp;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.kf.KFHelper;
import com.lorlanex.android.tiku.net.HttpConfig;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.push.PushMessageHandler;
import com.lorlanex.android.tiku.router.TikuUriHandler;
import com.lorlanex.android.tiku.service.MyIntentService;
import com.lorlanex.android.tiku.storage.DbProxy;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.AppRedirecter;
import com.lorlanex.android.tiku.utils.AppUtils;
import com.lorlanex.android.tiku.utils.BetaUpgradeDialogLifecycleListener;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.lorlanex.android.tiku.utils.DeviceInfo;
import com.lorlanex.android.tiku.utils.DeviceUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.NotificationUtils;
import com.lorlanex.android.tiku.utils.ThreadUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.livefront.bridge.Bridge;
import com.livefront.bridge.SavedStateHandler;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.components.DefaultLogger;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.RootUriHandler;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.sf.core.SFConfigOptions;
import com.sensorsdata.sf.core.SensorsFocusAPI;
import com.sensorsdata.sf.ui.listener.PopupListener;
import com.sensorsdata.sf.ui.view.SensorsFocusActionModel;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.yy.android.educommon.log.YLog;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.OnStatisListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TikuApp extends AbsApp {
    /**
     * Read from the manifest in onCreate in every process, before the main-process check.
     * initModuleConfigs reads this value, so it must be assigned before that call.
     */
    public static String appId;
    public static String stringAppId;
    /**
     * Assigned in onCreate, so getInstance returns null to anything that runs before then.
     */
    private static TikuApp instance;
    /**
     * Created only by initDb, which runs only in the main process. In other processes getDbProxy
     * therefore returns null.
     */
    private static DbProxy dbProxy;
    /**
     * Live activities in creation order. The lifecycle callback in onCreate adds each one when it
     * is created and removes it when it is destroyed. The list is filled only in the main process,
     * because the callback is registered only there.
     */
    private ArrayList<Activity> activities = new ArrayList();

    /**
     * Opens the proxy right after creating it, and the static field then holds the opened instance
     * for getDbProxy.
     */
    private void initDb() {
        dbProxy = new DbProxy(this);
        dbProxy.open();
    }

    public static DbProxy getDbProxy() {
        return dbProxy;
    }

    public static String getTag() {
        return TikuApp.class.getSimpleName();
    }

    public static TikuApp getInstance() {
        return instance;
    }

    /**
     * All of the DNS setup sits inside one try, so a failure is only logged and onCreate goes on
     * to the HTTP setup.
     */
    private void initDns() {
        try {
            // Adapter that forwards the DNS module's info and error log lines to YLog.
            DnsLog.a(new DnsLog.ILog() {
                @Override
                public void i(String tag, String message) {
                    YLog.info(tag, message);
                }

                @Override
                public void e(String message, Throwable throwable) {
                    YLog.error(message, throwable);
                }
            });
            HQDns.getInstance().a(this, new OkHttpClient(), AppUtils.getVersionName(this), Manifest.getAppId(this));
            HQDns.getInstance().a("cdn1.quizapp.example");
            HQDns.getInstance().a("cdn2.quizapp.example");
        } catch (Exception e) {
            YLog.error(this, "init dns error", e);
        }

    }

    /**
     * Sets up push only when READ_PHONE_STATE is granted (checkSelfPermission returns 0, which is
     * PERMISSION_GRANTED). Otherwise it does nothing, and restartPush can run the check again
     * later.
     */
    private void initPush() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == 0) {
            // Routes push log lines and errors to YLog under the tag push.
            HqPushLog.a(new HqPushLog.ILog() {
                @Override
                public void log(String message) {
                    YLog.info("push", message);
                }

                @Override
                public void log(String message, Throwable tr) {
                    YLog.error("push", message, tr);
                }
            });
            HqPushManager.c().a(this, DeviceUtils.getDeviceId(this), AppUtils.getVersionName(this), Manifest.getAppId(this), ThreadUtils.getExecutor());
            HqPushManager.c().a(new PushMessageHandler());
        }
    }

    /**
     * Builds and publishes the order, data API, live and mall configurations. It reads appId,
     * Constants.WX_APP_ID and Constants.IM_APP_KEY, so onCreate must set all three, which includes
     * calling initWxApi, before calling this.
     */
    private void initModuleConfigs() {
        KFHelper.init(this);
        OrderConfig.ModuleConfig.Builder orderConfigBuilder = new OrderConfig.ModuleConfig.Builder(this);
        orderConfigBuilder.a(appId);
        orderConfigBuilder.a(this.isDebug());
        orderConfigBuilder.c(Manifest.MetaData.getString(this, "JD_PAY_APP_ID"));
        orderConfigBuilder.d(Constants.WX_APP_ID);
        orderConfigBuilder.e(Constants.WX_APP_ID);
        // The extra id goes onto the order builder only when the SUPPORT_FQL meta-data lookup
        // yields true.
        if (Manifest.MetaData.getBoolean(this, "SUPPORT_FQL", true)) {
            orderConfigBuilder.b("FQL_APP_ID_PLACEHOLDER");
        }

        OrderConfig.a(orderConfigBuilder.a());
        DataApiFactory.a(this.getUserAgent(), "4.9.3", appId, Constants.DATA_API_URL);
        DataApiFactory.getInstance().a(this);
        UniDbProxy.a(this);
        LiveConfig.ModuleConfig.Builder liveConfigBuilder = new LiveConfig.ModuleConfig.Builder();
        liveConfigBuilder.a(Manifest.getAppId(this));
        liveConfigBuilder.b(Constants.IM_APP_KEY);
        liveConfigBuilder.a(2);
        liveConfigBuilder.d(Constants.WX_APP_ID);
        liveConfigBuilder.e(Constants.WX_APP_ID);
        liveConfigBuilder.c(Manifest.getAppSignKey(this));
        liveConfigBuilder.b(14);
        liveConfigBuilder.c(2);
        LiveConfig.a(liveConfigBuilder.a());
        MallConfig.ModuleConfig.Builder mallConfigBuilder = new MallConfig.ModuleConfig.Builder();
        mallConfigBuilder.a(Constants.WX_APP_ID);
        MallConfig.a(mallConfigBuilder.a());
    }

    /**
     * Starts the SensorsDataAPI analytics SDK and registers the common event properties. It then
     * limits automatic tracking to the activities and fragments named in two asset files. Finally
     * it starts SensorsFocusAPI popups with a listener that logs popup events and acts on clicks.
     */
    private void initSensorsData() {
        // 神策数据统计 Start
        String sa_server_url = "https://sa.quizapp.example/sa?project=production";
        Log.d("TikuApp", "initSensorsData: " + sa_server_url);
        SAConfigOptions options = new SAConfigOptions(sa_server_url);
        options.setAutoTrackEventType(15)
                .enableHeatMap(true)
                .enableLog(isDebug());
        options.enableJavaScriptBridge(false);
        // 开启可视化全埋点
        options.enableVisualizedAutoTrack(true);
        // SDK 开始初始化
        SensorsDataAPI.startWithConfigOptions(this, options);
        // 开启 Fragment AppViewScreen 自动采集
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        // ImageView instances are excluded from automatic view click tracking.
        SensorsDataAPI.sharedInstance().ignoreViewType(ImageView.class);
        // 公共属性
        try {
            // Super properties are attached to every event the SDK sends from this point on.
            JSONObject properties = new JSONObject();
            properties.put("platform", "and");
            properties.put("appName", Manifest.getAppId(this));
            properties.put("topOrgId", "14");
            properties.put("orgId", String.valueOf(2));
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 解析热图黑名单
        try {
            List<String> blacklist = new ArrayList<>();
            // Reads one fully qualified activity name per line. Reading stops at end of file
            // (readLine returns null) or at the first blank line, because TextUtils.isEmpty is
            // true for both, so any names after a blank line are dropped.
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.getAssets().open("enable_auto_track_activities")));
            String activity;
            while (!TextUtils.isEmpty(activity = reader.readLine())) {
                blacklist.add(activity);
            }
            reader.close();

            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            List<Class<?>> enableClasses = new ArrayList<>();
            // Despite the variable names, the asset lists the activities to keep tracked. Each
            // manifest activity named in the file is skipped, and every other one is loaded into
            // enableClasses, which is then passed to ignoreAutoTrackActivities. Example: the file
            // lists A and the manifest declares A and B, so only B is ignored. Removing a matched
            // name means each file entry matches at most once.
            for (ActivityInfo item : packageInfo.activities) {
                if (blacklist.contains(item.name)) {
                    blacklist.remove(item.name);
                } else {
                    try {
                        // A declared class that fails to load is printed and left out of the
                        // ignore list.
                        enableClasses.add(Class.forName(item.name));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 设置 APP 内黑名单 ActivityList，这些 Activity 不会进行 $AppViewScreen 事件自动追踪和视觉全埋点与点击图、Debug 圈选
            SensorsDataAPI.sharedInstance().ignoreAutoTrackActivities(enableClasses);

            // Fragments named in this asset are read with the same blank-line stop and enabled for
            // automatic tracking, and names that cannot be loaded are skipped. An IOException or a
            // failed package lookup above skips this whole part.
            reader = new BufferedReader(new InputStreamReader(this.getAssets().open("enable_auto_track_fragments")));
            List<Class<?>> classes = new ArrayList<>();
            String fragment;
            while (!TextUtils.isEmpty(fragment = reader.readLine())) {
                try {
                    classes.add(Class.forName(fragment));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            SensorsDataAPI.sharedInstance().enableAutoTrackFragments(classes);
            reader.close();

        } catch (PackageManager.NameNotFoundException | IOException e) {
            e.printStackTrace();
        }

        // SensorsFocus初始化，根据需要设置参数
        SensorsFocusAPI.startWithConfigOptions(this, new SFConfigOptions("https://popup.quizapp.example/api/v2").setPopupListener(new PopupListener() {
            @Override
            public void onPopupLoadSuccess(String url) {
                YLog.info(this, "onPopupLoadSuccess: " + url);
            }

            @Override
            public void onPopupLoadFailed(String url, int code, String description) {
                YLog.info(this, "onPopupLoadFailed: " + url + "/" + code + "/" + description);
            }

            @Override
            public void onPopupClose(String url) {
                YLog.info(this, "onPopupClose: " + url);
            }

            @Override
            public void onPopupClick(String url, SensorsFocusActionModel focusActionModel) {
                // A click without an action model is ignored.
                if (focusActionModel == null) {
                    return;
                }

                YLog.info(this, "onPopupClick: " + url);

                // OPEN_LINK hands the model's value to AppRedirecter. COPY passes the value to
                // ClipboardUtils.a and shows a copied toast. CUSTOMIZE and CLOSE do nothing, and
                // any other value throws IllegalStateException.
                switch (focusActionModel) {
                    case OPEN_LINK: {
                        AppRedirecter.redirect(getApplicationContext(), focusActionModel.getValue(), null, null, null, null);
                        break;
                    }
                    case COPY: {
                        ClipboardUtils.a(getApplicationContext(), focusActionModel.getValue());
                        ToastUtil.showMessage(getApplicationContext(), "内容已复制");
                        break;
                    }
                    case CUSTOMIZE:
                        break;
                    case CLOSE:
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + focusActionModel);
                }
            }
        }));
        // END
    }


    /**
     * Copies WX_APP_ID and WX_APP_SECRET from the application meta-data into Constants and
     * registers the id with the WX API. If the package lookup fails it only logs, and both
     * constants keep whatever they held before.
     */
    private void initWxApi() {
        try {
            Constants.WX_APP_ID = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("WX_APP_ID");
            Constants.WX_APP_SECRET = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("WX_APP_SECRET");
            IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
            api.registerApp(Constants.WX_APP_ID);
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.e(this, "wx app id init fail", e);
        }

    }

    /**
     * Walks the running processes looking for the entry whose pid equals this process's pid and
     * whose name equals the package name, which is the default name of an app's main process. It
     * returns false if the list runs out first. Example: in a process whose name has a colon
     * suffix the pid matches but the name does not, so the result is false.
     */
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = this.getPackageName();
        int myPid = android.os.Process.myPid();
        Iterator iterator = processInfos.iterator();

        ActivityManager.RunningAppProcessInfo info;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            info = (ActivityManager.RunningAppProcessInfo) iterator.next();
        } while (info.pid != myPid || !mainProcessName.equals(info.processName));

        return true;
    }

    /**
     * MultiDex.install runs here, after super.attachBaseContext and before onCreate, so classes in
     * secondary dex files can be loaded during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Logging, the app ids and the singleton are set in every process. Everything else runs only
     * in the main process, so the app's other processes leave dbProxy null and get no SDK setup.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LocalLog.init(this, "tiku.log", null, false, Manifest.getAppId(this));
        appId = Manifest.getAppId(this.getApplicationContext());
        stringAppId = Manifest.getStringAppId(this.getApplicationContext());
        instance = this;
        if (this.isMainProcess()) {
            NotificationUtils.createChannels(this);
            // IM_APP_KEY is read later by initModuleConfigs, so it is set here first.
            Constants.EXAM_ID = EduPrefStore.getInstance().getSecondCategory(this);
            Constants.IM_APP_KEY = Manifest.getAppImKey(this);
            // Must come before initStatistics, initAccount and initModuleConfigs, which all read
            // Constants.WX_APP_ID; initAccount also reads WX_APP_SECRET.
            this.initWxApi();
            // instance is already set above, which the statistics uid callback relies on when it
            // calls getInstance.
            this.initStatistics(ChannelUtils.getChannel(this));
            this.initDb();
            this.initDns();
            OkHttpHelper.a(3, this);
            HttpUtils.init(this);
            HttpConfig.d = this.getUserAgent();
            // Device info is built once here and passed to initAccount for its device id and JSON
            // fields.
            DeviceInfo deviceInfo = DeviceInfo.getInstance(this.getApplicationContext());
            ApiFactory.setDebug(this.isDebug());
            ApiFactory.getInstance().initServerApi("https://api.quizapp.example/", "https://www.quizapp.example/", Manifest.getAppId(this.getApplicationContext()), AppUtils.getVersionName(this), this.getUserAgent());
            this.initAccount(deviceInfo);
            this.initModuleConfigs();
            this.initPush();
            // The handler passed here delegates both saving and restoring state to StateSaver.
            Bridge.a(this, new SavedStateHandler() {
                @Override
                public void saveInstanceState(Object object, Bundle state) {
                    StateSaver.saveInstanceState(object, state);
                }

                @Override
                public void restoreInstanceState(Object object, Bundle state) {
                    StateSaver.restoreInstanceState(object, state);
                }
            });
            // Keeps the activities list in step with the lifecycle. Only create and destroy
            // matter; the other callbacks are left empty.
            this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    TikuApp.this.activities.add(activity);
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                    TikuApp.this.activities.remove(activity);
                }
            });
            final RootUriHandler rootUriHandler = new DefaultRootUriHandler(this);
            rootUriHandler.a_5(new TikuUriHandler(), 301);
            Router.a(rootUriHandler);
            // This branch is not taken, because isDebug returns false.
            if (this.isDebug()) {
                Debugger.a(new DefaultLogger() {
                    @Override
                    protected void a(Throwable e) {
                        super.a(e);
                    }
                });
                Debugger.b(true);
                Debugger.a(true);
            }

            // Starting the sync service is wrapped in a try, so an exception from it is only
            // printed and onCreate still reaches initSensorsData.
            try {
                MyIntentService.startSync(this.getApplicationContext(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 神策数据统计
            initSensorsData();
        }
    }

    /**
     * Builds the account module config from manifest keys, the user agent, protocol URLs, device
     * info and the WX id and secret, then publishes it through AccountConfig. initWxApi must have
     * run first so the WX values are loaded. deviceInfo must be non-null, since its fields are
     * read directly.
     */
    private void initAccount(DeviceInfo deviceInfo) {
        com.lorlanex.android.account.ModuleConfig.Builder builder = new com.lorlanex.android.account.ModuleConfig.Builder(this);
        builder.a(Manifest.getAppId(this.getApplicationContext()));
        builder.b(Manifest.getUserAppKey(this.getApplicationContext()));
        builder.c(Manifest.getUserAppSecret(this.getApplicationContext()));
        builder.j(this.getUserAgent());
        builder.d("4.9.3");
        builder.a(true);
        builder.i(this.getString(R.string.private_protocol_url));
        builder.k(AppUtils.getUserProtocolUrl(this));
        builder.e(deviceInfo.devId);
        builder.f(deviceInfo.toJson());
        builder.h(Build.MODEL);
        builder.g(Manifest.MetaData.getString(this, "ONE_KEY_LOGIN_SECRET"));
        builder.l(Constants.WX_APP_ID);
        builder.m(Constants.WX_APP_SECRET);
        builder.a(2);
        builder.a(true);
        AccountConfig.a(builder.a());
    }

    /**
     * Every user agent handed to the SDKs, the API factories and HttpConfig comes from here, built
     * by AppUtils with the flag false.
     */
    public String getUserAgent() {
        return AppUtils.getUserAgent(this, false);
    }

    /**
     * Runs the same loop as finishAllActivities and then ends the process with System.exit(0).
     */
    public void exitApp() {
        Iterator iterator = this.activities.iterator();

        while (iterator.hasNext()) {
            Activity activity = (Activity) iterator.next();
            if (activity != null) {
                activity.finish();
            }
        }

        System.exit(0);
    }

    /**
     * Calls finish on each tracked activity and skips null entries. Entries leave the list later,
     * in onActivityDestroyed, not in this loop.
     */
    public void finishAllActivities() {
        Iterator iterator = this.activities.iterator();

        while (iterator.hasNext()) {
            Activity activity = (Activity) iterator.next();
            if (activity != null) {
                activity.finish();
            }
        }

    }

    /**
     * Returns the most recently created activity that has not yet been destroyed, which need not
     * be the one on screen, or null when none are tracked. Example: A is created, then B, then B
     * is destroyed, so A is returned.
     */
    public Activity getTopActivity() {
        return this.activities != null && this.activities.size() != 0 ? (Activity) this.activities.get(this.activities.size() - 1) : null;
    }

    /**
     * Starts each statistics SDK only when its manifest key is non-empty, so a build without a key
     * skips that SDK. The same channel is passed to all three.
     */
    private void initStatistics(String channel) {
        android.util.Log.d("TikuApp", "initHiido: " + channel);
        String hiidoAppKey = Manifest.MetaData.getString(this, "HIIDO_APPKEY");
        if (!TextUtils.isEmpty(hiidoAppKey)) {
            HiidoSDK.h().d().e = true;
            HiidoSDK.h().a(this.getApplicationContext(), hiidoAppKey, Manifest.getAppId(this), channel, new OnStatisListener() {
                @Override
                public long getCurrentUid() {
                    // Reports the current user id, narrowed through intValue and then widened back
                    // to long.
                    return (long) UserHelper.getUserId(TikuApp.getInstance()).intValue();
                }
            });
        }

        String umengKey = Manifest.getUmengKey(this);
        if (!TextUtils.isEmpty(umengKey)) {
            UMConfigure.init(this, umengKey, channel, 1, "");
            // Reads Constants.WX_APP_ID, which initWxApi must already have loaded.
            PlatformConfig.setWeixin(Constants.WX_APP_ID, umengKey);
            UMShareAPI.get(this);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            // Umeng is told not to catch uncaught exceptions; crash reporting is set up through
            // Bugly below.
            MobclickAgent.setCatchUncaughtExceptions(false);
        }

        String buglyId = Manifest.MetaData.getString(this.getApplicationContext(), "BUGLY_APP_ID");
        if (!TextUtils.isEmpty(buglyId)) {
            BuglyStrategy strategy = new CrashReport.UserStrategy(this);
            strategy.setUploadProcess(true);
            strategy.setAppChannel(channel);
            // Upgrade dialogs may only show on HomeActivity and use the app's own layout and
            // lifecycle listener. Upgrade downloads start automatically on Wi-Fi.
            Beta.canShowUpgradeActs.add(HomeActivity.class);
            Beta.autoDownloadOnWifi = true;
            Beta.upgradeDialogLayoutId = R.layout.layout_upgrade_dialog;
            Beta.upgradeDialogLifecycleListener = new BetaUpgradeDialogLifecycleListener();
            Bugly.init(this.getApplicationContext(), buglyId, this.isDebug(), strategy);
        }

    }

    /**
     * Returns a constant false, so every debug flag passed to the SDKs is false and the Debugger
     * block in onCreate is skipped.
     */
    private boolean isDebug() {
        return false;
    }

    /**
     * Reruns initPush, which again does nothing unless READ_PHONE_STATE is granted at that moment.
     */
    public void restartPush() {
        this.initPush();
    }
}
