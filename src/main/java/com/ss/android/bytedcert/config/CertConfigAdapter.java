/*
 * Default CertConfig values: isUserAliCloud is false and the web back button is enabled.
 */
package com.ss.android.bytedcert.config;

public class CertConfigAdapter implements CertConfig {
    /**
     * @return 是否使用阿里云
     */
    @Override
    public boolean isUserAliCloud() {
        return false;
    }

    @Override
    public boolean isEnableWebBack() {
        return true;
    }
}
