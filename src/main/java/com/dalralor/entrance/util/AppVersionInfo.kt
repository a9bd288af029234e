package com.dalralor.entrance.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.dalralor.foundation.config.ConfigLoader

/**
 * The app's version (from the package) and its channel and release build (from the package's
 * channel config, ConfigLoader), read once at start (ELApplication.initCore).
 */
object AppVersionInfo {

    private var versionName: String? = null
    private var versionCode: Int = 0
    private var channel: String? = null
    private var releaseBuild: String = ""

    fun init(context: Context) {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        val configLoader = ConfigLoader.getInstance(context)
        channel = configLoader.umengChannel
        releaseBuild = configLoader.releaseBuild
    }

    fun getVersionName(): String? = versionName

    fun getVersionCode(): Int = versionCode

    fun getChannel(): String? = channel

    fun getSsVersionName(): String? = versionName

    fun getSsVersionCode(): Int = versionCode

    fun getUpdateVersionCode(): Int = versionCode

    fun getReleaseBuild(): String = releaseBuild
}
