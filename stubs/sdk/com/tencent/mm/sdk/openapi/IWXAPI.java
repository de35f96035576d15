// Stand-in of the WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Hands the result WeChat sent with this intent to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Sends a request (e.g. a PayReq) to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
