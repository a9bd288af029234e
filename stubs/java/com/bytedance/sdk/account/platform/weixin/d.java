// Sign-in stand-in: part of a plain replacement for the account (passport) SDK, written from the app's
// callers; the real sign-in service is not rebuilt. See AccountStandIn for what it does.
package com.bytedance.sdk.account.platform.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat sign-in through the served WeChat SDK: registers the app and sends the authorization request when WeChat is installed. */
public class d implements com.bytedance.sdk.account.platform.a.d {
    private final String appId;

    public d(String appId) {
        this.appId = appId;
    }

    @Override
    public void a(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        com.bytedance.sdk.account.platform.a.c.a(com.bytedance.sdk.account.platform.api.e.class, (scope, state, listener) -> {
            if (!api.isWXAppInstalled()) {
                return false;
            }
            SendAuth.Req request = new SendAuth.Req();
            request.scope = scope;
            request.state = state;
            return api.sendReq(request);
        });
    }
}
