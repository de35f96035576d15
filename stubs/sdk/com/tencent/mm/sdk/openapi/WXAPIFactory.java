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

    public static IWXAPI createWXAPI(final Context context, String appId) {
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

            /**
             * As WeChat does once the user leaves its pay screen: opens the app's
             * .wxapi.WXPayEntryActivity, whose handleIntent then gives it the answer above.
             */
            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
