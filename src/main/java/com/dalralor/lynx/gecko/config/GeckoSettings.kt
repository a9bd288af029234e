package com.dalralor.lynx.gecko.config

/** The settings of the Lynx pages' offline (Gecko) packages. */
object GeckoSettings {
    /** The access key the packages are registered under; this build registers none. */
    @JvmStatic
    fun getAccessKey(): String = ""
}
