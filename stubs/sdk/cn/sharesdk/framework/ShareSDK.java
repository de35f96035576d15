// Stand-in of ShareSDK (cn.sharesdk.framework), written for this project. No network.
package cn.sharesdk.framework;

import android.content.Context;

/** Nothing to set up: sharing is done locally by OnekeyShare. */
public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
