// Stand-in of the WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.modelbase;

/** A response from WeChat: errCode 0 = done, -1 = failed, -2 = cancelled by the user. */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
