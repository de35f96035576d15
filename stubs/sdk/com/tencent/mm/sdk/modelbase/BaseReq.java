// Stand-in of the WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.modelbase;

/** A request from WeChat; the stand-in never sends one. */
public abstract class BaseReq {
}
