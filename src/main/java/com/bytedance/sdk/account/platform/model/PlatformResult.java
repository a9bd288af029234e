/*
 * Base result shared by platform calls; the int constructor stores the error code as its decimal
 * string, so -6 becomes "-6".
 */
package com.bytedance.sdk.account.platform.model;

public class PlatformResult {
    public String description = "";
    public String errorCode;
    public String errorMessage;
    public boolean success;
    public String token;

    public PlatformResult() {
    }

    public PlatformResult(int errorCode, String errorMessage) {
        this.errorCode = String.valueOf(errorCode);
        this.errorMessage = errorMessage;
    }
}
