package com.android.ttcjpaysdk.base.a

/**
 * 标记接口。
 */
interface BaseMarker
