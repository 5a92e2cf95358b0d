/*
 * Base application that sets up shared services the rest of the app reads through static and
 * instance accessors. onCreate initializes the map SDK, records the singleton and application
 * context, opens the "prefs" preferences and a TinyDB store, configures the global image loader
 * and logger, restores a CommonAPP object saved under "xptapp", and starts the shared request
 * queue. onTerminate writes that object back under the same key. The static flags and IP are plain
 * process-wide values with no synchronization.
 */
package com.valtavan.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.edmodo.cropper.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valtavan.callback.onDownedListener;
import com.valtavan.common.network.RequestManager;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.PreferencesObjectUtils;
import com.valtavan.common.util.TinyDB;
import com.valtavan.port.model.CommonAPP;
import com.valtavan.tinker.util.TinkerManager;
import com.valtavan.xinpantong.widget.XptApp;

public class MyApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before then.
     */
    static MyApplication mApplication;
    private TinyDB tinyDb;
    private SharedPreferences spCache;
    /**
     * Application context assigned in onCreate; subclasses read it only after calling
     * super.onCreate.
     */
    Context context;
    /**
     * Process-wide flags any class can read or write; nothing in this class reads or resets them.
     */
    public static boolean workmateRefresh = false;
    public static boolean houseRefresh = false;
    public static boolean notificationRefresh = false;
    public static boolean customerRefresh = false;

    /**
     * Empty until other code assigns it; getIp returns it unchanged.
     */
    public static String IP = "";

    /**
     * Begins as an empty CommonAPP and is replaced in onCreate when a saved copy exists.
     */
    private CommonAPP xptapp = new CommonAPP();
    public static String getIp() {
        return IP;
    }

    private onDownedListener downedListener;

    public onDownedListener getDownedListener() {
        return downedListener;
    }

    public void setDownedListener(onDownedListener downedListener) {
        this.downedListener = downedListener;
    }

    public TinyDB getTinyDb() {
        return tinyDb;
    }

    public SharedPreferences getSpCache() {
        return spCache;
    }

    public CommonAPP getXptapp() {
        return xptapp;
    }

    public void setXptapp(CommonAPP xptapp) {
        this.xptapp = xptapp;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(this);

        mApplication = this;
        TinkerManager.setTinkerApplicationLike(new ValtaVanTinkerApplicationLike(this));
        context = getApplicationContext();
        tinyDb = new TinyDB(this);
        spCache = getSharedPreferences(
                "prefs", Context.MODE_PRIVATE);
        initImageLoader(context);
        // 初始化日志输出
        MyLogger.getLogger().setTag(getString(R.string.app_name));
        //如果本地有缓存，取得sp中应用信息
        CommonAPP storageUser = PreferencesObjectUtils.getObject(getApplicationContext(), "xptapp", null);
        if (null != storageUser) {
            setXptapp(storageUser);
        }

        // init must precede start, since the queue is taken from the initialized manager.
        RequestManager.getInstance().init(this);//默认初始化
        RequestManager.getRequestQueue().start();
        XptApp.init(this);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 将信息保存在sp中
        PreferencesObjectUtils.setObject(getApplicationContext(), "xptapp", getXptapp());
    }

    public synchronized static MyApplication getInstance() {
        return mApplication;
    }

    /**
     * Disk cache caps at 1024*1024*1024 = 1,073,741,824 bytes (1 GiB) or 3000 files, named by MD5
     * hash; LIFO loads the most recently requested image first, and loader threads run at
     * NORM_PRIORITY - 2 = 3.
     */
    public static void initImageLoader(Context context) {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory for
        // images without transparency; EXACTLY scales decoded images to the target size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                            .resetViewBeforeLoading(false)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // denyCacheImageMultipleSizesInMemory keeps one decoded size per image in the memory
        // cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(1024*1024*1024).diskCacheFileCount(3000)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Builds a new option object on each call, with GPS on and location caching disabled.
     */
    public LocationClientOption getLocationClientOption() {


        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setAddrType("all");
        option.disableCache(true);// 禁止启用缓存定位
        return option;

    }

}
