/*
 * Request carrying session and user data; extras starts as an empty Bundle rather than null.
 */
package com.bytedance.sdk.account.request;

import android.os.Bundle;

import com.bytedance.sdk.account.user.UserInfo2;

public class UserRequest extends BaseRequest {
    public String redirectUrl;
    public String sessionKey;
    public String sessionToken;
    public Bundle extras = new Bundle();
    public UserInfo2 userInfo;
}
