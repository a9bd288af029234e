package com.dalralor.platform.event

/**
 * 占位事件
 */
class PlaceholderEvent
