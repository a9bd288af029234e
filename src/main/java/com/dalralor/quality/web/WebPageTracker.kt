/*
 * Tracks the quality of one web page load: a page scene named after the path of the URL it was
 * created with, plus a single load session opened at construction. Lifecycle calls move the page
 * through start, load steps and then success or failure. The renderSucceeded and renderFailed
 * flags record the outcome, so later calls can avoid finishing the load session twice or reporting
 * user back after an outcome. Bridge calls reach it through IWebViewWrapper, and sendEvent turns
 * tracking events into timed reports.
 */
package com.dalralor.quality.web

import android.net.Uri
import com.dallaren.quality.QualityReporter
import com.dallaren.quality.SceneInfo
import com.dallaren.quality.stat.StatReporter
import com.dalralor.quality.BaseErrNo
import org.json.JSONArray
import org.json.JSONObject

class WebPageTracker(private val originUrl: String) : IWebViewWrapper {

    private val pageScene = QualityReporter.createEvent(object : SceneInfo {
        override fun getMajorScene(): String = "WebView"

        override fun getBusinessType(): String = "common"

        // The minor scene uses only the URL path, so a URL with path /a/b and a query gives /a/b;
        // a null, empty or pathless origin falls back to "empty url".
        override fun getMinorScene(): String = originUrl.pathOf() ?: "empty url"
    })

    private var path: String? = null
    private var url: String? = null
    private var renderSucceeded: Boolean = false
    private var renderFailed: Boolean = false
    private var startTime: Long = 0L
    /**
     * The load session starts when the tracker is built, not at startPage.
     */
    private val loadStat: StatReporter = QualityReporter.startSession(pageScene, "load")

    fun startPage(path: String?, url: String?) {
        this.path = path
        this.url = url
        startTime = System.currentTimeMillis()
        QualityReporter.reportScene(pageScene, QualityReporter.getCommonParams()
            .withScene(path ?: "").withTag(url ?: ""))
    }

    fun reportLoadStep(step: String?) {
        QualityReporter.reportSession(loadStat, QualityReporter.getCommonParams()
            .withTag(step ?: ""))
    }

    fun finishLoadStep(step: String?) {
        //如果当前page渲染失败，会已经finish load session了，因此不能再次finish
        if (!renderFailed) {
            QualityReporter.reportSessionSuccess(loadStat, QualityReporter.getCommonParams()
                .withTag(step ?: ""))
        }
    }

    override fun reportRenderSuccess(path: String?, url: String?) {
        markRenderSuccess(path, url)
    }

    fun markRenderSuccess(path: String?, url: String?) {
        QualityReporter.reportSuccess(pageScene, QualityReporter.getCommonParams().withScene(path ?: "")
            .withTag(url ?: ""))
        renderSucceeded = true
        renderFailed = false
    }


    override fun reportRenderFailure(path: String?, url: String?, errNo: Int, errTips: String?) {
        markRenderFailure(path, url, errNo, errTips)
    }

    override fun reportH5Monitor(performance: JSONObject?, renderSuccessInfo: JSONObject?, renderFailureInfo: JSONObject?, business: JSONArray?, dimension: JSONObject?) {
        //todo: 此部分暂时不做
    }

    override fun reportTrack(event: String, params: JSONObject) {
        sendEvent(event, params)
    }

    fun markRenderFailure(path: String?, url: String?, errNo: Int, errTips: String?) {
        renderSucceeded = false
        renderFailed = true
        QualityReporter.reportError(pageScene, BaseErrNo(errNo, errTips ?: ""), QualityReporter.getCommonParams()
            .withScene(path ?: "").withTag(url ?: ""))
    }

    /**
     * Sets renderFailed, so finishLoadStep skips its success report afterwards and reportUserBack
     * does nothing; startTime is cleared.
     */
    fun markLoadFailure(path: String?, url: String?, errNo: Int, errTips: String) {
        renderFailed = true
        startTime = 0L
        QualityReporter.reportSessionError(loadStat, BaseErrNo(errNo, errTips), QualityReporter.getCommonParams()
            .withScene(path ?: "").withTag(url ?: ""))
    }

    fun reportUserBack() {
        // Only reports when neither outcome was recorded; it fails the load session and also
        // reports the scene error with code -2.
        if (!renderSucceeded && !renderFailed) {
            markLoadFailure(path,url,-2, "用户主动返回")
            QualityReporter.reportError(pageScene, BaseErrNo(-2, "用户主动返回"), QualityReporter.getCommonParams()
                .withScene(path ?: "").withTag(url ?: ""))
        }
    }


    fun sendEvent (event: String, params: JSONObject) {
        val eventParams = QualityReporter.getCommonParams()
        // Copies every key and value of params into the common params before the timed report.
        for (key in params.keys())  {
            eventParams.put(key to (params[key]))
        }
        QualityReporter.reportTimed(QualityReporter.startTimer(pageScene, event), eventParams)
    }

    private fun String?.pathOf(): String? {
        if (this.isNullOrEmpty()) return null
        return Uri.parse(this).path
    }
}
