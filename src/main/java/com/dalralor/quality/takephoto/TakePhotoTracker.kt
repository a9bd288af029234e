/*
 * Tracks one photo-taking flow as a QualityReporter scene with three stage sessions in order:
 * preview, take and store. Callers are expected to call start, then startPreview, beginTake,
 * beginStore and finishStore, with finish reporting the scene as a success. Each begin step first
 * marks the previous session successful and then opens the next one. The session fields start null
 * and are only set by their own stage call, so reporting on a stage that was never started passes
 * null to QualityReporter.
 */
package com.dalralor.quality.takephoto

import com.dallaren.quality.QualityReporter
import com.dallaren.quality.stat.StatReporter
import com.dalralor.quality.MediaQualityScene

class TakePhotoTracker {

    private val scene = QualityReporter.createEvent(MediaQualityScene.TakePhoto)

    private var previewStat: StatReporter? = null

    private var takeStat: StatReporter? = null

    private var storeStat: StatReporter? = null

    fun start() {
        QualityReporter.reportScene(scene)
    }

    fun finish() {
        QualityReporter.reportSuccess(scene)
    }

    fun startPreview() {
        previewStat = QualityReporter.startSession(scene, STAGE_PREVIEW)
        QualityReporter.reportSession(previewStat)
    }

    fun reportPreviewError() {
        QualityReporter.reportSessionError(previewStat, TakePhotoErrNo.PREVIEW_ERROR)
    }

    fun beginTake() {
        // previewStat is changed to success status
        QualityReporter.reportSessionSuccess(previewStat)
        takeStat = QualityReporter.startSession(scene, STAGE_TAKE)
        QualityReporter.reportSession(takeStat)
    }


    fun beginStore() {
        QualityReporter.reportSessionSuccess(takeStat)
        storeStat = QualityReporter.startSession(scene, STAGE_STORE)
        QualityReporter.reportSession(storeStat)
    }

    fun finishStore() {
        // storeStat is changed to success status
        QualityReporter.reportSessionSuccess(storeStat)
    }

    fun reportStoreError() {
        // storeStat is changed to error status
        QualityReporter.reportSessionError(storeStat, TakePhotoErrNo.STORE_ERROR)
    }

    /**
     * Marks both the preview and take sessions and the scene with USER_BACK; storeStat is not
     * reported here.
     */
    fun reportUserBack() {
        QualityReporter.reportSessionError(previewStat, TakePhotoErrNo.USER_BACK)
        QualityReporter.reportSessionError(takeStat, TakePhotoErrNo.USER_BACK)
        QualityReporter.reportError(scene, TakePhotoErrNo.USER_BACK)
    }

    companion object {

        private const val STAGE_PREVIEW = "preview" // 主动返回、预览失败
        private const val STAGE_TAKE = "take" // 主动返回
        private const val STAGE_STORE = "store_photo" // 无法储存拍照图片
    }
}
