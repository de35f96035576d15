/*
 * Sets up shared services when the app process starts. It stores static references to itself and
 * its context, builds one HTTP client that activities share, and starts the sharing SDK. It then
 * looks up the current process name from the running-process list and returns early unless that
 * name matches the package name. This means the chat SDK and the image loader are initialized only
 * in the main process. Other classes reach the client through getInstance().getHttpUtils() and the
 * context through applicationContext, and both are null until onCreate has run.
 */
package com.example.administrator.dididaqiu;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.chat.EMChat;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyApp extends Application {
    /**
     * Assigned in onCreate, so getInstance() returns null before the Application object is
     * created.
     */
    private static MyApp instance;
    /**
     * Kept static so that static helpers such as hideSoftKeyboard can reach system services
     * without being passed a context.
     */
    public static Context applicationContext;
    /**
     * Built before the process-name check, so it exists in every process that runs this onCreate,
     * not only the main one.
     */
    private HttpUtils httpUtils;
    public static Map<String,Long> map;

    public HttpUtils getHttpUtils() {
        return httpUtils;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        instance = this;
        ShareSDK.initSDK(this);

        // getAppName matches this pid against the running-process entries to find the current
        // process name.
        int pid = android.os.Process.myPid();
        // The constructor argument is 15 * 1000 = 15000 milliseconds, used as the client timeout.
        httpUtils = new HttpUtils(15*1000);
                    //配置缓存过期时间
        httpUtils.configDefaultHttpCacheExpiry(0L);
        // The result is null when no running entry has this pid, or when looking up that entry's
        // application info throws.
        String processAppName = getAppName(pid);
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回

        if (processAppName == null ||!processAppName.equalsIgnoreCase("com.example.administrator.dididaqiu")) {
            Log.e("didi", "enter the service process!");
            // 则此application::onCreate 是被service 调用的，直接返回
            return;
        }
        // 初始化环信SDK,一定要先调用init()
        EMChat.getInstance().init(applicationContext);
        Log.i("didi","EMChat.getInstance().init");
        EMChat.getInstance().setDebugMode(true);// 在做打包混淆时，关闭debug模式，避免消耗不必要的资源
        // Reached only in the main process, and only after the chat SDK has been initialized.
        initImageLoader();
    }
    public static MyApp getInstance() {
        return instance;
    }

    //初始化imageLoader
     public void  initImageLoader(){
         // The disk cache directory sits under external storage, so the cached images persist
         // outside the app's private files.
         String sdPath = Environment.getExternalStorageDirectory()
                 + "/didiPlayBall/";
         // Sets 3 loader threads, an LRU memory cache of 5 * 1024 * 1024 = 5,242,880 bytes, a 50
         // MB disk cache, and disk file names taken from the MD5 of each image key.
         ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                 .memoryCacheExtraOptions(1280, 1280)
                 .threadPoolSize(3)
                 .discCache(new UnlimitedDiskCache(new File(sdPath)))
                 .memoryCacheExtraOptions(480, 800)
                 .memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                 .memoryCacheSize(5 * 1024 * 1024)
                 .discCacheSize(50 * 1024 * 1024)
                 .discCacheFileNameGenerator(new Md5FileNameGenerator())
                 .build();
         // ImageLoader has to be initialized before any screen asks it to display an image.
         ImageLoader.getInstance().init(config);
}


    /**
     * Reads the static applicationContext, so it can be used only after MyApp.onCreate has run.
     */
    public static void hideSoftKeyboard(EditText editText) { // 隐藏输入盘
        InputMethodManager inputManger = (InputMethodManager) applicationContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // A flags value of 0 hides the keyboard with no extra conditions.
        inputManger.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    /**
     * 获取当前进程名
     *
     * @param pID 进程号
     * @return 进程名
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            // The list is a raw type, so each element is cast to RunningAppProcessInfo.
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (ActivityManager.RunningAppProcessInfo) i
                    .next();
            try {
                if (info.pid == pID) {
                    // The label is discarded. getApplicationInfo throws for a process name that is
                    // not an installed package name, such as a name with a ":service" suffix. The
                    // catch then swallows the exception and processName stays null, which makes
                    // onCreate take its early return.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }
}
