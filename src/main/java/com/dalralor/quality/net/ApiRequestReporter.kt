/*
 * Tracks one API request as a QualityReporter session. The session is opened when the reporter is
 * built and tagged with p_api_path, and each report method then sends info, an error or success to
 * that same session. Request parameters go out separately as timed events under the scene.
 */
package com.dalralor.quality.net

import com.dallaren.quality.ErrorInfo
import com.dallaren.quality.EventParams
import com.dallaren.quality.QualityReporter
import com.dallaren.quality.stat.StatReporter
import com.dallaren.quality.stat.StatScene
import com.dalralor.quality.SubErrNo
import com.dalralor.network.ApiError

class ApiRequestReporter(private val qualityScene: StatScene, private val apiPath: String) {
    /**
     * Started during construction, so building the reporter already begins the session.
     */
    private var event: StatReporter = createEvent(apiPath)

    fun addParam(key: String, value: Any) {
        addEventParam(
            "api_request_param", key, value
        )
    }

    /**
     * Only ApiError adds a sub error code, merged with errParams; for any other throwable
     * errParams is dropped.
     */
    fun reportException(e: Throwable?, errParams: EventParams? = null) {
        val eventParams = (
            if (e is ApiError) {
                SubErrNo(e.errorCode, e.errorMsg).toEvent().apply {
                    errParams?.toMap()?.run {
                        this@apply.putAll(this)
                    }
                }
            } else {
                null
            }
            )
        // Adds sub_err_tips from the throwable's message unless the ApiError params already hold
        // one. For example, an IOException("reset") reports SC_IO_EXCEPTION with sub_err_tips
        // "reset", and a null throwable gets an empty tip.
        if (eventParams == null || eventParams.toMap()?.containsKey("sub_err_tips") != true) {
            (eventParams ?: QualityReporter.getCommonParams()).put("sub_err_tips" to (e?.message ?: "")).apply {
                QualityReporter.reportSessionError(
                    event,
                    NetworkErrorMapper.toErrNo(e),
                    this
                )
            }
        } else {
            QualityReporter.reportSessionError(
                event,
                NetworkErrorMapper.toErrNo(e),
                eventParams
            )
        }
    }

    fun reportErrNo(errNo: ErrorInfo, errParams: EventParams? = null) {
        QualityReporter.reportSessionError(event, errNo, errParams)
    }

    fun reportInfo(eventParams: EventParams? = null) {
        QualityReporter.reportSession(event, eventParams)
    }

    fun reportEnd(params: EventParams? = null) {
        QualityReporter.reportSessionSuccess(event, params)
    }

    private fun addEventParam(timerName: String, key: String, value: Any) {
        // Each parameter starts its own timer named api_request_param and reports it at once,
        // carrying just that one key and value.
        QualityReporter.reportTimed(
            QualityReporter.startTimer(
                qualityScene, timerName
            ),
            QualityReporter.getCommonParams().put(
                key to value
            )
        )
    }

    private fun createEvent(apiPath: String): StatReporter {
        return QualityReporter.startSession(
            qualityScene, "ApiRequest", QualityReporter.getCommonParams().put(
                "p_api_path" to apiPath
            )
        )
    }
}
