/*
 * Process-wide singleton that starts the app's libraries and holds data shared between screens.
 * onCreate first publishes the instance for getInstance(), then configures Universal Image Loader
 * and starts the Volley queue, initialises ZoomSDK, initialises EMChat only in the main process,
 * and starts JusTalk login and calling. Activities and fragments read the image loader, access
 * token, user, location and cached lists through the getters; the list setters store the
 * references they are given instead of copying them.
 */
package com.solravel.member.activity.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.easemob.chat.EMChat;
import com.justalk.cloud.juscall.MtcCallDelegate;
import com.justalk.cloud.juslogin.LoginDelegate;
import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.tauth.Tencent;
import com.solravel.member.R;
import com.solravel.member.models.AdviseModel;
import com.solravel.member.models.ServiceModel;
import com.solravel.member.models.TitleModel;
import com.solravel.member.models.UserModel;
import com.solravel.member.utils.CacheUtil;
import com.solravel.member.utils.LogUtils;
import com.solravel.member.utils.VolleyHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * @类含义：基类application
 */
public class BaseApplication extends Application {
    public static final String TAG = "BaseApplication";
    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static BaseApplication baseApplication;
    private Context context;
    private ImageLoader imageLoader;
    private String accessToken;
    /**
     * Names disk-cache files after the URL's hashCode plus ".jpg"; a URL whose hashCode is -42 is
     * stored as "-42.jpg".
     */
    public static class MyFileNameGenerator implements FileNameGenerator {

        @Override
        public String generate(String s) {
            // Generate image name from image URL
            StringBuilder sb = new StringBuilder();
            sb.append(s.hashCode()).append(".jpg");
            return sb.toString();
        }
    }

    /**
     * Uses the R.drawable.empty_default placeholder for empty URIs, failures and while loading; it
     * is not the loader's default (those are built in initConfig), so it applies only where passed
     * to a display call.
     */
    public DisplayImageOptions defaultLoadImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.empty_default)
            .showImageOnFail(R.drawable.empty_default)
            .showImageOnLoading(R.drawable.empty_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)//显示图像时是否启用磁盘缓存 缓存到sd卡
            .build();

    /**
     * Becomes true only when LoginDelegate.init returns 1 and MtcCallDelegate.init completes
     * without throwing.
     */
    public boolean isJustalkInit = false;
    private List<ServiceModel> serviceList;
    private List<TitleModel> titleList;
    /**
     * The three advise lists start empty, but their setters store whatever is passed, including
     * null.
     */
    private List<AdviseModel> adviseList_2 = new ArrayList<AdviseModel>();
    private List<AdviseModel> adviseList_1 = new ArrayList<AdviseModel>();
    private List<AdviseModel> adviseList_3 = new ArrayList<AdviseModel>();
    private UserModel userModel;
    public Tencent tencent;
    /**
     * Reset to 0 in initJusTalk and not changed elsewhere in this class.
     */
    private int justalk_loginFailCount;
    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is published before any initialisation so code reached from the init calls
        // can already use getInstance().
        baseApplication = this;
        context = this;
        // initConfig runs first so the image loader and Volley queue exist before the SDKs start.
        initConfig();
        initZoomSDK();
        initHxSDK();//环信
        initJusTalk();
    }

    public void initHxSDK(){
        // 首先需要确定approcess name等于包名，才能初始化sdk
        int pid = android.os.Process.myPid();
        // Application.onCreate runs once for every process of the app; only the process named
        // after the package initialises EMChat, so other processes such as a separate service
        // process skip it.
        String process_Name = getAppName(pid);
        if (process_Name != null && process_Name.equalsIgnoreCase("com.solravel.member")) {
            EMChat.getInstance().init(this);
            EMChat.getInstance().setDebugMode(true);// debugmode设为true后，就能看到sdk打印的log了
        } else {
            Log.e("", "enter the service process!");
        }
    }
    /**
     * Scans the running processes for the given pid and returns its process name, or null when
     * none matches; an exception while looking up one entry is ignored and the scan moves on.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                // 查不到该进程的应用信息时继续查找
            }
        }
        return processName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded on platforms without native multidex support.
        MultiDex.install(this);
    }

    public void initJusTalk(){
        try {
            LogUtils.i(TAG,"初始化开始----");
            justalk_loginFailCount = 0;
            // Any exception from either init call is swallowed, leaving isJustalkInit false.
            int rst = LoginDelegate.init(this, "YOUR_JUSTALK_APP_KEY");
            if (rst == 1) {
                MtcCallDelegate.init(this);
                isJustalkInit = true;
                LogUtils.i(TAG,"初始化结束----");
            }
        }catch (Exception e){

        }

    }

    private void initConfig() {
        // Logging from LogUtils and from the image loader is turned off.
        LogUtils.setShowLog(false);

        File cacheDir = CacheUtil.getCacheFile(this);//注意获取缓存路径
        // 配置ImageUniversal-Imageloader
        imageLoader = ImageLoader.getInstance();
        L.writeLogs(false);
        // Memory cache is capped at 2 MB with images held at up to 480x800, disk cache at 50 MB or
        // 100 files; three loader threads run at priority 3 and the newest request is served first
        // (LIFO). Downloads use a 5 s connect and 30 s read timeout, and default display options
        // decode as RGB_565 with power-of-two subsampling and honour EXIF rotation.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800) // default = device screen dimensions 内存缓存文件的最大长宽
                .diskCacheExtraOptions(480, 800, null)  // 本地缓存的详细信息(缓存的最大长宽)
                .threadPoolSize(3)// 线程池内加载的数量
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new MyFileNameGenerator())

                .memoryCache( new UsingFreqLimitedMemoryCache(2*1024*1024))// 内存缓存
                .memoryCacheSize(2*1024*1024) // 缓存到内存的最大数据 default = 1/8 of available app memory
                .diskCacheSize(50 * 1024 * 1024)//sd卡(本地)缓存的最大值
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)//sd卡(本地)缓存的文件数量
                .diskCache(new MyUnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(	new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(false)  // default 设置图片在下载前是否重置，复位
                        .delayBeforeLoading(0)//延迟0ms加载
                        .cacheInMemory(true) // 是否内存缓存
                        .cacheOnDisk(true) // 是否sd卡(本地)缓存
                        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片以如何的编码方式显示
                        .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型//
                        .displayer(new SimpleBitmapDisplayer()) // default 还可以设置圆角图片new RoundedBitmapDisplayer(20)
                        .handler(new Handler()) // 显示图片的线程
                        .build()
                )
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .build();

        // The loader must be initialised before any screen displays images; the Volley queue is
        // created and started here so requests can be queued from the first activity on.
        imageLoader.init(config);
        VolleyHandler.intializeRequestQueue(this);
        VolleyHandler.getRequestQueue().start();
    }

    /**
     * Disk cache with no size limit of its own, writing under cacheDir; the one-argument
     * constructor uses no reserve directory and the same hash-based names as MyFileNameGenerator.
     */
    class MyUnlimitedDiscCache extends BaseDiskCache {
        /**
         * @param cacheDir 应用存放缓存图片的路径
         */
        public MyUnlimitedDiscCache(File cacheDir) {
            this(cacheDir, null);
        }

        public MyUnlimitedDiscCache(File cacheDir, File reserveCacheDir) {
            super(cacheDir, reserveCacheDir, new MyFileNameGenerator());
        }

        /**
         * @param fileNameGenerator 文件命名方式
         */
        public MyUnlimitedDiscCache(File cacheDir, File reserveCacheDir,
                                    FileNameGenerator fileNameGenerator) {
            super(cacheDir, reserveCacheDir, fileNameGenerator);
        }
    }

    public static BaseApplication getInstance() {
        return baseApplication;
    }
    public ImageLoader getImageLoader() {
        // Falls back to the global ImageLoader singleton while this instance's field is still
        // null, otherwise returns the field of the published instance.
        return imageLoader == null? ImageLoader.getInstance() : getInstance().imageLoader;
    }
    public void setAccessToken(String acesseToken) {
        this.accessToken = acesseToken;
    }
    public String getAccessToken() {
        // Never returns null: an unset or empty token comes back as "".
        return (!TextUtils.isEmpty(this.accessToken))?this.accessToken: "";
    }
    /**
     * Null until a caller stores a location.
     */
    private AMapLocation mapLocation = null;
    public AMapLocation getMapLocation(){
        return mapLocation;
    }
    public void setMapLocation(AMapLocation mapLocation) {
        this.mapLocation = mapLocation;
    }
    private boolean isFirstIn = false;
    public boolean isFirstIn() {
        return isFirstIn;
    }
    public void setIsFirstIn(boolean isFirstIn) {
        this.isFirstIn = isFirstIn;
    }

    /**
     * Initialisation reports through the listener, which only logs, with errorCode 0 meaning
     * success; nothing records the result for other code.
     */
    private void initZoomSDK() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        zoomSDK.initialize(
                this,
                "YOUR_ZOOM_APP_KEY",
                "YOUR_ZOOM_APP_SECRET",
                "www.zoomus.cn",
                new ZoomSDKInitializeListener() {

                    /**
                     * @param errorCode,
                     *         if errorCode != 0, that means the SDK initialize failed.
                     * @param internalErrorCode
                     */
                    @Override
                    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                        if(errorCode != 0){
                            LogUtils.d("ZoomSDK","zoom初始化失败");
                        }else{
                            LogUtils.d("ZoomSDK","zoom初始化成功");
                        }
                    }
                });
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * Null until setTitleList is first called.
     */
    public List<TitleModel> getTitleList() {
        return titleList;
    }

    /**
     * A null argument is replaced by a new empty list, so after the first call the getter never
     * returns null.
     */
    public void setTitleList(List<TitleModel> titleList) {
        if (null != titleList) {
            this.titleList = titleList;
        } else {
            this.titleList = new ArrayList<TitleModel>();
        }
    }

    /**
     * Null until setServiceList is first called; that setter also turns null into an empty list.
     */
    public List<ServiceModel> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceModel> serviceList) {
        if (null != serviceList) {
            this.serviceList = serviceList;
        } else {
            this.serviceList = new ArrayList<ServiceModel>();
        }
    }

    public List<AdviseModel> getAdviseList_1() {
        return adviseList_1;
    }

    /**
     * Unlike setTitleList and setServiceList, the advise setters store null as given.
     */
    public void setAdviseList_1(List<AdviseModel> adviseList_1) {
        this.adviseList_1 = adviseList_1;
    }

    public List<AdviseModel> getAdviseList_3() {
        return adviseList_3;
    }

    public void setAdviseList_3(List<AdviseModel> adviseList_3) {
        this.adviseList_3 = adviseList_3;
    }

    public List<AdviseModel> getAdviseList_2() {
        return adviseList_2;
    }

    public void setAdviseList_2(List<AdviseModel> adviseList_2) {
        this.adviseList_2 = adviseList_2;
    }
}
