/*
 * Sets up the process-wide services when the application starts: the RPC client, the default
 * EventBus, the greenDAO session, a recorder manager, crash and upgrade reporting, and analytics.
 * onCreate runs each init step once, in a fixed order, after the base class setup. The database
 * objects and the recorder manager are kept in public fields that other code reaches through
 * getInstance(). The two reporting steps read their id, key and channel from manifest metadata.
 */
package com.obretix.android.screenrecord;

import android.os.Environment;

import app.base.BaseApplication;
import app.permission.RecorderManager;
import com.app.android.recorder.api.ApiService;
import app.db.DaoMaster;
import app.db.DaoSession;
import app.util.AppHelper;
import com.app.android.rpc.RpcBuilder;
import com.app.android.rpc.RpcManager;
import app.converter.ConverterWrapper;
import com.obretix.android.screenrecord.activity.SplashActivity_;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import retrofit2.converter.gson.GsonConverterFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.greendao.database.Database;

public class AppApplication extends BaseApplication {

    /**
     * Master and session are set together by initDatabase and stay null until onCreate has run it.
     */
    public DaoMaster daoMaster;
    public DaoSession daoSession;
    /**
     * Created by initRecorderManager and handed out by getRecorderManager, so it is null before
     * onCreate.
     */
    public RecorderManager recorderManager;

    public static AppApplication getInstance() {
        // Casts the instance kept by BaseApplication, so this works only while the running
        // application is this class; a null field gives null.
        return (AppApplication) BaseApplication.instance;
    }

    public RecorderManager getRecorderManager() {
        return recorderManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        logger.info("onCreate");

        // EventBus setup must come before any EventBus.getDefault() call, because
        // installDefaultEventBus throws once a default bus exists.
        initRPC();
        initEventbus();
        initDatabase();
        initRecorderManager();
        initBugly();
        initUmeng();
    }

    public final void initBugly() {
        logger.info("initBugly...");

        // A missing metadata entry falls back to the given default instead of null.
        final String buglyAppId = AppHelper.getMetaData(this, "BUGLY_APPID", "");
        final String buglyAppChannel = AppHelper.getMetaData(this, "APP_CHANNEL", "");

        // debug follows the manifest debuggable flag, so release builds report with debug off.
        boolean debug = AppHelper.isDebuggable(this);

        logger.info("initBugly, appId:{}, appChannel:{}, isDebug:{}", buglyAppId, buglyAppChannel, debug);

        // The Beta fields are static settings and are all assigned before Bugly.init below. The
        // period works out to 60 * 1000 = 60000 ms, one minute, and the delay to 3 * 1000 = 3000
        // ms, three seconds.
        Beta.autoInit = true;
        // 初始化时自动检查升级
        Beta.autoCheckUpgrade = true;
        // 检查升级的时间间隔，单位（毫秒）
        Beta.upgradeCheckPeriod = 60 * 1000;
        // 设置更新的延时时间，单位毫秒
        Beta.initDelay = 3 * 1000;
        // 设置通知栏大图标
        Beta.largeIconId = R.mipmap.ic_launcher;
        // 设置通知栏小图标。
        Beta.smallIconId = R.mipmap.ic_launcher;
        // 设置更新包的存储目录
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;

        // 不允许弹出升级弹窗的Activity
        Beta.canNotShowUpgradeActs.add(SplashActivity_.class);

        // The channel is passed through the strategy. It comes from the same APP_CHANNEL key that
        // initUmeng reads, so both services report one channel.
        Bugly.init(this, buglyAppId, debug, new BuglyStrategy().setAppChannel(buglyAppChannel));
    }

    public final void initDatabase() {
        logger.info("initDatabase...");

        // greenDAO's DevOpenHelper drops and recreates every table when the schema version
        // changes, so stored rows do not survive that upgrade. getWritableDb opens or creates the
        // file synchronously on the calling thread.
        Database db = new DaoMaster.DevOpenHelper(this, "com_example_android_screenrecord").getWritableDb();
        daoMaster = new DaoMaster(db);
        // Each newSession call has its own identity cache, so callers should share this field
        // rather than open more sessions.
        daoSession = daoMaster.newSession();
    }

    public final void initEventbus() {
        logger.info("initEventbus...");

        SubscriberInfoIndex eventIndex = null;
        try {
            // The index class is looked up by name at runtime. Any failure, such as the class
            // being absent, not instantiable or of the wrong type, is caught below and leaves
            // eventIndex null.
            Class cls = Class.forName("app.events.SubscriberIndex");
            eventIndex = (SubscriberInfoIndex) cls.newInstance();

            logger.warn("find EventIndex for EventBus");

        } catch (Exception e) {
            logger.info("not find EventIndex for EventBus");
        }

        EventBusBuilder eventBusBuilder = EventBus.builder();
        // Without an index, EventBus finds subscriber methods by reflection when they register.
        if(eventIndex != null) {
            eventBusBuilder.addIndex(eventIndex);
        }
        // Makes this builder's bus the one that EventBus.getDefault() returns.
        eventBusBuilder.installDefaultEventBus();
    }

    public final void initRPC() {
        logger.info("initRPC...");

        // Calls are declared on the ApiService interface. Bodies go through the Gson converter
        // wrapped by ConverterWrapper, and RpcManager keeps the built configuration.
        RpcBuilder.Builder builder = RpcBuilder.newBuilder(ApiService.class);
        builder.baseUrl("http://rpc.example/");
        builder.addConverter(ConverterWrapper.wrap(GsonConverterFactory.create()));

        RpcManager.init(builder.build());
    }

    public final void initRecorderManager() {
        logger.info("initRecorderManager...");

        recorderManager = new RecorderManager();
    }

    public final void initUmeng() {
        logger.info("initUmeng...");

        String appkey = AppHelper.getMetaData(this, "UMENG_APPKEY", "");
        String channel = AppHelper.getMetaData(this, "APP_CHANNEL", "");
        // UMConfigure.init receives a null push secret.
        String pushSecret = null;
        int deviceType = UMConfigure.DEVICE_TYPE_PHONE;

        UMConfigure.init(this, appkey, channel, deviceType, pushSecret);
        // 调试模式下开启日志
        UMConfigure.setLogEnabled(AppHelper.isDebuggable(this));

        // 自动页面时长统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Logs the values actually handed to init, including the null push secret.
        logger.info("initUmeng, appkey:{}, channel:{},deviceType:{}, pushSecret:{}", appkey, channel, deviceType, pushSecret);

    }
}
