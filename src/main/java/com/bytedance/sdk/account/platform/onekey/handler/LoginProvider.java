/*
 * Contract for a carrier one-click login provider: request a login token or phone number through a
 * LoginCallback, and expose its TokenCache.
 */
package com.bytedance.sdk.account.platform.onekey.handler;

import com.bytedance.sdk.account.platform.model.LoginCallback;

public interface LoginProvider {
    void requestLoginToken(int flags, LoginCallback callback);

    void requestPhoneNumber(String extra, String businessExceptionType, int flags,
                            LoginCallback callback);

    TokenCache getTokenStore();
}
