package com.dalralor.account.widget

/**
 * A sign-in platform shown as an icon on the login pages: its key ("weixin", "password"), its
 * name and its icon.
 */
class PlatformItem(val platform: String, val name: String, val iconResId: Int)
