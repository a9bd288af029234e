/*
 * Sets up the download libraries with the application and its process name, then keeps the shared
 * Downloader instance.
 */
package com.dalralor.platform.download

import com.ss.android.socialbase.appdownloader.AppDownloader
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder
import com.dalralor.foundation.AppUtils

object DownloaderManager {

    /**
     * Reading this before init() runs throws, because the lateinit value is still unset.
     */
    lateinit var downloader: Downloader

    fun init() {
        AppDownloader.getInstance().init( AppUtils.getAppHelper().application,  AppUtils.getAppHelper().getProcessName())
        Downloader.init(DownloaderBuilder(AppUtils.getAppHelper().application))
        downloader = Downloader.getInstance(AppUtils.getAppHelper().application)
    }

}
