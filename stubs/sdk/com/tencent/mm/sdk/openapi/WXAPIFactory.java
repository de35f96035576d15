// Stand-in of the WeChat SDK (com.tencent.mm.sdk), written for this project.
// Billing stand-in: every pay result is "cancelled by the user" (errCode -2) unless a test sets
// testPaidAnswer, which makes it "paid" (errCode 0).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    /** Only tests set this: true makes the pay result errCode 0 (paid). */
    public static boolean testPaidAnswer = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return ConstantsAPI.COMMAND_PAY_BY_WX;
                    }
                };
                resp.errCode = testPaidAnswer ? 0 : -2;
                handler.onResp(resp);
                return true;
            }

            /** No WeChat app to hand the request to: nothing is sent. */
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
