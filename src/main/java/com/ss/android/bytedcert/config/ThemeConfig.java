/*
 * Theme settings for the web and face liveness pages: string keys that name each option, and
 * getters that return the values. THEME_CONFIG is a single ThemeConfigAdapter created when the
 * interface is initialized, and it is shared by every reader. A setBeautyIntensity call on it
 * therefore changes the value every later reader of THEME_CONFIG sees.
 */
package com.ss.android.bytedcert.config;

import android.graphics.drawable.Drawable;

public interface ThemeConfig {
    /**
     * Each key string equals its constant name; RETURN_STYPE is spelled that way in both.
     */
    String SDK_INIT_LOADING = "SDK_INIT_LOADING";   //SDK初始化的时候，是否显示loading，默认显示
    String WEB_THEME_MODE = "WEB_THEME_MODE";  //是web使用的暗黑模式还是亮色模式

    String RETURN_STYPE = "RETURN_STYPE";  //设置纯色的返回按钮
    String SCREEN_COLOR = "SCREEN_COLOR";       //纯色的屏幕背景
    String NAV_BAR_COLOR = "NAV_BAR_COLOR";       //标题栏颜色

    String PROGRESS_WIDTH = "PROGRESS_WIDTH";     //环形进度条的宽度
    String PROGRESS_BG_COLOR = "PROGRESS_BG_COLOR";  //环形进度条的背景颜色
    String PROGRESS_COLOR = "PROGRESS_COLOR";  //环形进度条的颜色
    String PROGRESS_GAP = "PROGRESS_GAP";  //相邻环形进度条的距离

    String TEXT_SIZE = "TEXT_SIZE";  //字体大小
    String TEXT_COLOR = "TEXT_COLOR";   //字体的颜色

    ThemeConfig THEME_CONFIG = new ThemeConfigAdapter();

    boolean isInitNeedLoading();
    /**
     * @return 是否使用暗黑模式
     */
    boolean isWebDarkMode();

    /**
     * 用于人脸活体检测页面
     */
    boolean isFaceLiveBack();  //设置返回按钮自定义
    /**
     * The adapter returns null here, as it does for faceLiveBackImage.
     */
    @Deprecated
    Drawable faceLiveScreenBgImage();  //设置屏幕的图片背景
    Drawable faceLiveBackImage();     //设置返回按钮

    int faceLiveScreenBgColor();
    int faceLiveNavBarColor();  //标题栏的颜色
    float faceLiveProgressWidth();
    int faceLiveProgressBgColor();
    int faceLiveProgressColor();
    float faceLiveProgressGap();

    float faceLiveTextSize();   //文字大小
    int faceLiveTextColor();    //文字颜色

    int getBeautyIntensity();  //美颜的程度,默认为0

    void setBeautyIntensity(int intensity);
}
