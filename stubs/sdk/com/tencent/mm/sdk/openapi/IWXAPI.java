// Stand-in of the WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Hands the result WeChat sent with this intent to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
