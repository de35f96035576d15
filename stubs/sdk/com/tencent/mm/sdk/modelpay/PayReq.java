// Stand-in of the WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A pay request handed to IWXAPI.sendReq. */
public class PayReq extends BaseReq {
    public String appId;
}
