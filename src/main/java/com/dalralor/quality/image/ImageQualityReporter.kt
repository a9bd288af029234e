/*
 * Sends image quality events to QualityReporter. buildScene creates an Image scene tagged with the
 * URL, and startScene, finishScene and reportError report on a StatScene like that one.
 * reportCacheStat records a separate cache session. Every method except buildScene runs its work
 * inside SafeRunner.runOrDefault.
 */
package com.dalralor.quality.image

import com.dallaren.quality.QualityReporter
import com.dallaren.quality.stat.StatScene
import com.dalralor.foundation.c.SafeRunner
import com.dalralor.quality.MediaQualityScene

object ImageQualityReporter {

    fun reportCacheStat(scene: StatScene?, memorySize: Int?, isBizCache: Boolean) {
        SafeRunner.runOrDefault {
            // Opens an "info" session on the scene and reports it before the success call that
            // carries the cache parameters.
            QualityReporter.startSession(scene, "info").run session@{
                QualityReporter.reportSession(this)
                (QualityReporter.getCommonParams())
                    .put(
                        "cache_type" to if (isBizCache) "biz" else "web"
                    )
                    .apply {
                        // memory_size is added only when known; a null size leaves just
                        // cache_type.
                        memorySize?.also {
                            put("memory_size" to it)
                        }
                    }
                    .run {
                        QualityReporter.reportSessionSuccess(this@session, this)
                    }
            }
        }
    }

    fun startScene(scene: StatScene) {
        SafeRunner.runOrDefault {
            QualityReporter.reportScene(scene)
        }
    }

    fun finishScene(scene: StatScene) {
        SafeRunner.runOrDefault {
            QualityReporter.reportSuccess(scene)
        }
    }

    fun reportError(scene: StatScene?, url: String?, e: Throwable?) {
        SafeRunner.runOrDefault {
            QualityReporter.reportError(
                scene,
                urlErrNo(url),
                QualityReporter.getCommonParams().run {
                    e?.message?.also {
                        put("sub_err_tips" to it)
                    }
                    // Returns the params object itself, because the also block above would
                    // otherwise make the lambda yield the message string.
                    this
                }
            )
        }
    }

    fun buildScene(url: String, from: String?): StatScene {
        // Not wrapped in SafeRunner, so an exception from createEvent reaches the caller.
        return QualityReporter.createEvent(
            MediaQualityScene.Image,
            QualityReporter.getCommonParams().withTag(url).apply {
                from?.also {
                    withSource(it)
                }
            }
        )
    }

    private fun urlErrNo(url: String?): ImageQualityErrNo {
        // The code depends only on the URL, since the throwable is never passed here: null or ""
        // gives -201, and any other string gives -202.
        return if (url?.isNotEmpty() == true) {
            ImageQualityErrNo.ERROR_NO_LOAD_ERROR
        } else {
            ImageQualityErrNo.ERROR_NO_EMPTY_URL
        }
    }
}
