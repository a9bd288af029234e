/*
 * Shows an update prompt and carries out the update the user picks. Callers set autoUpdate, then
 * call setupDialog before show: it creates the weak handler and fills the text and buttons from
 * UpdateHelper. The main button runs startUpdate, which opens the market, installs an APK that is
 * already downloaded, or starts a download. For a download, ProgressPollThread polls UpdateHelper
 * and posts messages through the handler to handleMsg, which redraws the progress bar and turns it
 * back into an install button near the end.
 */
package com.dalralor.entrance.update

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.news.common.service.manager.d
import com.ss.android.update.DownloadInfo
import com.ss.android.update.IUpdateConfig
import com.ss.android.update.UpdateHelper
import com.ss.android.update.UpdateStrategyManager
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.toPx
import com.dalralor.foundation.widget.ClipFrameLayout
import com.dalralor.platform.ui.dialogs.BaseDialog
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.shape.ShapeButton
import java.io.File

/**
 * 更新弹窗
 */
open class BaseUpdateDialog(context: Context) : BaseDialog(context), WeakHandler.IHandler {
    /**
     * Stays null until setupDialog runs, so the poll thread reaches it only through safe calls and
     * sends nothing before then.
     */
    private var handler: Handler? = null
    private val updateHelper: UpdateHelper = UpdateHelper.getInstance()
    /**
     * Passed to clickCloseButton and clickUpdateButton. Defaults to true, and subclasses change it
     * through setAutoUpdate before setup.
     */
    private var autoUpdate: Boolean = true
    /**
     * Set when the update button is pressed, so a dismiss caused by starting the update is not
     * reported as a close. Every show clears it again.
     */
    private var updateClicked = false

    companion object {}

    init {
        initView()
        // Widens the dialog to the full window width. The attributes object is assigned back to
        // the window so the changed width is applied.
        window?.apply {
            attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                window?.attributes = this
            }
        }
    }

    fun getAutoUpdate(): Boolean {
        return autoUpdate
    }

    fun getHandler() = handler

    fun getUpdateHelper() = updateHelper

    /**
     * Reports a close to UpdateHelper only if the update button was not pressed since the last
     * show.
     */
    override fun dismiss() {
        super.dismiss()
        if(!updateClicked) {
            updateHelper.clickCloseButton(autoUpdate)
        }
    }

    override fun show() {
        super.show()
        updateClicked = false
    }

    private fun initView() {
        setContentView(R.layout.entrance_update_main_dialog)
        val titleTv = findViewById<TextView>(R.id.titleTv)
        titleTv.setTypeface(FontManager.boldTypeface)
    }

    /**
     * Replaces the action button with the progress group and starts the bar from 0 for a fresh
     * download.
     */
    private fun showProgressViews() {
        ViewUtils.setVisible(findViewById<ClipFrameLayout>(R.id.progressGroup))
        ViewUtils.setInvisible(findViewById<ShapeButton>(R.id.installOrDownloadTv))
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.progress = 0
    }

    /**
     * Runs on message 1, once the download has stopped. It hides the progress group and brings the
     * action button back.
     */
    private fun showDownloadingProgress() {
        ViewUtils.setGone(findViewById<ClipFrameLayout>(R.id.progressGroup))
        ViewUtils.setVisible(findViewById<ShapeButton>(R.id.installOrDownloadTv))
    }

    /**
     * Must run before show. The ready APK is read once and passed to both updateContent and
     * setupUpdateButton, so the text and the button agree. A forced update makes the dialog
     * non-cancelable.
     */
    fun setupDialog() {
        handler = WeakHandler(this)
        val apkFile = updateHelper.getUpdateReadyApk()

        setCancelable(!updateHelper.isForceUpdate())

        updateContent(apkFile)

        setupUpdateButton(apkFile)

        setupLaterButton()

    }

    /**
     * Order of checks: market first (open it and dismiss). Otherwise, if UpdateHelper reports the
     * current version as out of date, install a ready APK or start a download with polling. If it
     * is not out of date, just dismiss.
     */
    private fun startUpdate() {
        val canUseMarket = updateHelper.canUseMarketUpdate()
        val forceUpdate = updateHelper.isForceUpdate()
        if (canUseMarket) {
            updateHelper.updateWithMarket(context)
            dismiss()
        } else {
            if (updateHelper.isRealCurrentVersionOut()) {
                updateHelper.cancelNotifyAvai()
                val apkFile = updateHelper.getUpdateReadyApk()
                if (apkFile != null) {
                    updateHelper.cancelNotifyReady()
                    updateHelper.installApk(context, apkFile)
                } else {
                    updateHelper.startDownload()
                    showProgressViews()
                    ProgressPollThread().start()
                }
                updateHelper.clickUpdateButton(autoUpdate)
            } else {
                // Returning here skips the background toast and the strategy call below.
                dismiss()
                return
            }
            // A non-forced update continues in the background and the dialog closes. A forced
            // update keeps the dialog open so the progress stays visible.
            if (!forceUpdate) {
                ToastUtils2.showToast(R.string.update_downloading_bg)
                UpdateStrategyManager.getInstance().applyUpdateBySelf()
                dismiss()
            }
        }

    }

    /**
     * Hidden under a forced update. Otherwise it is shown with its touch area enlarged by
     * 8.toPx(), and a click reports the cancel to UpdateStrategyManager and dismisses the dialog.
     */
    private fun setupLaterButton() {
        val forceUpdate = updateHelper.isForceUpdate()
        if (forceUpdate) {
            ViewUtils.setGone(findViewById<TextView>(R.id.laterTv))
        } else {
            ViewUtils.setVisible(findViewById<TextView>(R.id.laterTv))
            ViewUtils.setTouchDelegate(findViewById<TextView>(R.id.laterTv), 8.toPx())
            findViewById<TextView>(R.id.laterTv).setOnClickListener {
                if (forceUpdate) {
                    d.a(IUpdateConfig::class.java)?.updateConfig?.getiUpdateForceExit()?.forceExitApp(context)
                } else {
                    UpdateStrategyManager.getInstance().applyUpdateCancel()
                }
                dismiss()
            }

        }
    }

    fun setAutoUpdate(autoUpdate: Boolean) {
        this.autoUpdate = autoUpdate
    }

    /**
     * With a ready APK the text says it is already downloaded. Otherwise it shows the release
     * notes.
     */
    private fun updateContent(downloadApkFile: File?) {
        val isAlreadyDownload = downloadApkFile != null
        val downloadedTips = updateHelper.getAlreadyDownloadTips()
        val whatsNew = updateHelper.getWhatsNew()
        val content = if (isAlreadyDownload) downloadedTips else whatsNew
        findViewById<TextView>(R.id.contentTv).text = content
    }

    /**
     * Message 1 means the download stopped. Message 2 carries the bytes so far in arg1 and the
     * total length in arg2.
     */
    override fun handleMsg(msg: Message?) {
        when (msg?.what) {
            1 -> showDownloadingProgress()

            2 -> updateProgress(msg.arg1, msg.arg2)
        }
    }

    /**
     * Button text precedence: a non-empty getUpdateButtonText wins. Next come the market tips, if
     * non-empty and the market can be used. Then, for a forced update, install or download
     * depending on the ready APK. Otherwise the layout's own text stays.
     */
    private fun setupUpdateButton(downloadApkFile: File?) {
        val canUseMarket = updateHelper.canUseMarketUpdate()
        val forceUpdate = updateHelper.isForceUpdate()
        val isAlreadyDownload = downloadApkFile != null

        val btnText = updateHelper.getUpdateButtonText()
        val marketUpdateTips = updateHelper.getMarketUpdateTips()
        if (!TextUtils.isEmpty(marketUpdateTips) && canUseMarket) {
            findViewById<ShapeButton>(R.id.installOrDownloadTv).text = marketUpdateTips
        } else if (forceUpdate){
            findViewById<ShapeButton>(R.id.installOrDownloadTv)
                .setText(if (isAlreadyDownload) R.string.update_install else R.string.update_download)
        }

        if (!TextUtils.isEmpty(btnText)) {
            findViewById<ShapeButton>(R.id.installOrDownloadTv).text = btnText
        }

        findViewById<ShapeButton>(R.id.installOrDownloadTv).let {
            it.setOnClickListener {
                // Set before startUpdate, because startUpdate may call dismiss and that must not
                // report a close.
                updateClicked = true
                startUpdate()
            }
        }
    }


    /**
     * With a known total, the percent is progress/all×100, truncated and clamped to 100. For
     * example, 512 of 1024 gives 50. With no total, any progress shows 5 and none shows 0.
     */
    private fun updateProgress(progress: Int, all: Int) {
        var percent = if (progress > 0) 5 else 0
        if (all > 0) {
            percent = (1F * progress / all * 100).toInt()
            if(percent>99) percent =100
        }
        findViewById<ProgressBar>(R.id.progressBar).progress = percent
        findViewById<TextView>(R.id.downloadingTv).text =
            String.format(getStringRes(R.string.entrance_updating), percent.toString() + "%")

        if(percent >=80) {
            // At 99 percent or more the download counts as finished, and the bar gives way to an
            // install button.
            if (percent >= 99) {
                //下载完成，转变成安装按钮
                ViewUtils.setGone(findViewById<ClipFrameLayout>(R.id.progressGroup))
                ViewUtils.setVisible(findViewById<ShapeButton>(R.id.installOrDownloadTv))
                findViewById<ShapeButton>(R.id.installOrDownloadTv)
                    .setText(com.ss.android.update.R.string.update_install)
            }
        }
    }

    /**
     * 下载进度查询线程
     */
    inner class ProgressPollThread : Thread() {

        /**
         * Read by this thread and marked volatile so a write from another thread becomes visible.
         * It only gates sending messages.
         */
        @Volatile
        private var cancelled: Boolean = false
        /**
         * One instance is reused and refilled by getProgress on each poll.
         */
        private var downloadInfo = DownloadInfo()

        /**
         * Polls every 1.5 seconds, and an interrupted sleep does not stop the loop. Once
         * isUpdating is false it sends message 1 a single time and ends. Until then it posts
         * message 2 with the current progress.
         */
        override fun run() {
            while (true) {
                try {
                    sleep(1500)
                } catch (e: Exception) {
                    // ignored
                }

                if (!getUpdateHelper().isUpdating()) {
                    if (!cancelled) {
                        getHandler()?.sendEmptyMessage(1)
                    }
                    break
                }

                getUpdateHelper().getProgress(downloadInfo)
                // Null when no handler exists, in which case nothing is sent for this poll.
                val msg: Message? = getHandler()?.obtainMessage(2)
                msg?.arg1 = downloadInfo.byteSoFar
                msg?.arg2 = downloadInfo.contentLength
                synchronized(this) {
                    if (!cancelled && msg != null) {
                        getHandler()?.sendMessage(msg)
                    }
                }
            }
        }
    }
}
