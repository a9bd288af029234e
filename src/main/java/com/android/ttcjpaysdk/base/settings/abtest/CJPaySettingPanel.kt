package com.android.ttcjpaysdk.base.settings.abtest

/**
 * 标注可在「设置面板」中查看的setting
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class CJPaySettingPanel
