package com.bytedance.android.monitor.base

/**
 * A report part that goes under its own name.
 */
abstract class BaseNamedInfo(val name: String) : BaseInfo()
