/*
 * Caches one phone number with an absolute expiry time, plus a token; they clear separately, so
 * reset keeps the token and clearToken keeps the number.
 */
package com.bytedance.sdk.account.platform.onekey.handler;

import android.text.TextUtils;

public class TokenCache {
    private long expireTime;
    private String number;
    private String token;

    public String getNumber() {
        return number;
    }

    public String getToken() {
        return token;
    }

    public void clearToken() {
        token = "";
    }

    /**
     * 重置number信息
     */
    public void reset() {
        expireTime = 0;
        number = "";
    }

    /**
     * 当前 number 是否过期
     *
     * @return true 已过期
     */
    public boolean isExpired() {
        if (TextUtils.isEmpty(number)) {
            return true;
        }
        // expireTime is compared with wall-clock milliseconds, so callers must pass an absolute
        // time; an expiry equal to the current time still counts as valid.
        return System.currentTimeMillis() > expireTime;
    }

    /**
     * 设置access_token
     */
    public void setToken(final String token) {
        this.token = token;
    }

    /**
     * 设置number
     */
    public void setNumber(final String number, final long expireTime) {
        this.number = number;
        this.expireTime = expireTime;
    }

    public interface Callback2 {
        void onComplete();
    }
}
