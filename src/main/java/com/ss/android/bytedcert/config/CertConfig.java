/*
 * SDK switches, with CERT_CONFIG holding a shared CertConfigAdapter as the default.
 */
package com.ss.android.bytedcert.config;

public interface CertConfig {

    boolean isUserAliCloud();

    boolean isEnableWebBack();    //WebActivity上面的返回按钮可点击

    CertConfig CERT_CONFIG = new CertConfigAdapter();
}
