/*
 * Reports one resource download run for a channel as a main scene with three child sessions, for
 * version check, download and apply. startMain and stopMain open and close the main scene, and
 * each stage has its own start and stop pair. Each stage error is reported twice, once on the
 * stage session and once on the main scene, with the message under "sub_err_tips".
 */
package com.dalralor.quality.gecko

import com.dallaren.quality.QualityReporter
import com.dallaren.quality.SceneInfo

class GeckoQualityTracker(channelName: String) {
  private class GeckoDownloaderScene : SceneInfo {
    override fun getMajorScene(): String = "GeckoDownloader"
    override fun getMinorScene(): String = "DownloadResource"
    override fun getBusinessType(): String = "common"
  }

  /**
   * Created once per tracker with the channel name added to the common params, so every report
   * from this instance carries it.
   */
  private val scene = QualityReporter.createEvent(
    GeckoDownloaderScene(),
    QualityReporter.getCommonParams().putAll(mapOf("channel" to channelName)),
  )

  /**
   * Sessions are started lazily on first use, so a stage that is never touched never calls
   * startSession, and later calls reuse the same session.
   */
  private val checkVersionStat by lazy { QualityReporter.startSession(scene, "CheckVersion") }
  private val downloadStat by lazy { QualityReporter.startSession(scene, "Download") }
  private val applyStat by lazy { QualityReporter.startSession(scene, "Apply") }

  fun startMain() {
    QualityReporter.reportScene(scene)
  }

  fun stopMain() {
    QualityReporter.reportSuccess(scene)
  }

  fun startCheckVersion() {
    QualityReporter.reportSession(checkVersionStat)
  }

  fun stopCheckVersion() {
    QualityReporter.reportSessionSuccess(checkVersionStat)
  }

  fun startDownload() {
    QualityReporter.reportSession(downloadStat)
  }

  fun stopDownload() {
    QualityReporter.reportSessionSuccess(downloadStat)
  }

  fun startApply() {
    QualityReporter.reportSession(applyStat)
  }

  fun stopApply() {
    QualityReporter.reportSessionSuccess(applyStat)
  }

  /**
   * Common params are fetched separately for the session report and the scene report, and both get
   * the same sub_err_tips entry.
   */
  fun reportCheckVersionError(subErrTips: String) {
    val err = mapOf(
      "sub_err_tips" to subErrTips,
    )
    QualityReporter.reportSessionError(
      checkVersionStat,
      GeckoQualityErrNo.GECKO_CHECK_VERSION_ERROR,
      QualityReporter.getCommonParams().putAll(err),
    )
    QualityReporter.reportError(
      scene,
      GeckoQualityErrNo.GECKO_CHECK_VERSION_ERROR,
      QualityReporter.getCommonParams().putAll(err),
    )
  }

  fun reportDownloadError(subErrTips: String) {
    val err = mapOf(
      "sub_err_tips" to subErrTips,
    )
    QualityReporter.reportSessionError(
      downloadStat,
      GeckoQualityErrNo.GECKO_DOWNLOAD_ERROR,
      QualityReporter.getCommonParams().putAll(err),
    )
    QualityReporter.reportError(
      scene,
      GeckoQualityErrNo.GECKO_DOWNLOAD_ERROR,
      QualityReporter.getCommonParams().putAll(err),
    )
  }

  fun reportActivateError(subErrTips: String) {
    val err = mapOf(
      "sub_err_tips" to subErrTips,
    )
    QualityReporter.reportSessionError(
      applyStat,
      GeckoQualityErrNo.GECKO_ACTIVATE_ERROR,
      QualityReporter.getCommonParams().putAll(err),
    )
    QualityReporter.reportError(
      scene,
      GeckoQualityErrNo.GECKO_ACTIVATE_ERROR,
      QualityReporter.getCommonParams().putAll(err),
    )
  }
}
