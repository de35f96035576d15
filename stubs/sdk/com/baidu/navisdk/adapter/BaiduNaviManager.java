// Stand-in of the Baidu navigation SDK (com.baidu.navisdk.adapter), written for this project.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Navigator stand-in: init always succeeds; a route of two or more nodes always plans. */
public class BaiduNaviManager {
    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initSuccess();

        void initStart();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String sdcardPath, String appFolderName,
                     final NaviInitListener listener, Object ttsCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.initStart();
                listener.onAuthResult(0, "");
                listener.initSuccess();
            }
        });
    }

    /**
     * The preference and isGPSNav arguments are ignored, and no route is computed before
     * onJumpToNavigator, whereas the Baidu SDK plans the route first.
     */
    public void launchNavigator(Activity activity, final List<BNRoutePlanNode> nodes, int preference,
                                boolean isGPSNav, final RoutePlanListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (nodes != null && nodes.size() >= 2) {
                    listener.onJumpToNavigator();
                } else {
                    listener.onRoutePlanFailed();
                }
            }
        });
    }
}
