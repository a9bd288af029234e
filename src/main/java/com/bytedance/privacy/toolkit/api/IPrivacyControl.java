/*
 * Declares the user privacy choices a controller reacts to: consent, basic mode, teenager mode.
 */
package com.bytedance.privacy.toolkit.api;

public interface IPrivacyControl {

    void agreePrivacyPolicy(boolean agree);

    //用于响应用户点击使用基本功能完成初始化的操作
    void useBasicMode(boolean use);

    //用于响应用户设置启用青少年模式的操作
    void useTeenagerMode(boolean use);
}
