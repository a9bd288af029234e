/*
 * Routes a uri to a registered page or popup service and reports every outcome to RouterMonitor.
 * open runs the whole flow: it creates a session id, validates the uri, chooses page or popup from
 * the authority, converts the uri, preloads, and can close sessions with the same channel and
 * bundle. It then shows the converted uri and reports timing. Each early return reports a failure
 * first. The session id is written into the schema params and into a per-session context, and
 * handleLaunchMode later reads that context back.
 */
package com.bytedance.ies.bullet.service.router

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.ies.bullet.service.base.BulletOpener
import com.bytedance.ies.bullet.service.base.PageService
import com.bytedance.ies.bullet.service.base.PopUpService
import com.bytedance.ies.bullet.service.base.PrefetchService
import com.bytedance.ies.bullet.service.base.PreloadService
import com.bytedance.ies.bullet.service.base.UriConverter
import com.bytedance.ies.bullet.service.base.api.LogLevel
import com.bytedance.ies.bullet.service.base.api.OpenParams
import com.bytedance.ies.bullet.service.base.api.SessionIdGenerator
import com.bytedance.ies.bullet.service.base.api.UiService
import com.bytedance.ies.bullet.service.base.impl.ContextManager
import com.bytedance.ies.bullet.service.base.impl.PreRouter
import com.bytedance.ies.bullet.service.base.router.config.PageStackManager
import com.bytedance.ies.bullet.service.base.router.config.RouterConfig

/**
 * Routes uris to specific pages or popups.
 */
class SchemaRouter(application: Application) : PreRouter(), BulletOpener {

    override fun open(context: Context, uri: Uri, config: RouterConfig): Boolean {
        val startTime = System.currentTimeMillis()
        // The id is created before validation, so even a rejected uri has already written its id
        // and start time into the params and the session context.
        val sessionId = createSessionId(config.schemaParams, startTime)

        // 1. Uri Validation
        if (!isValidUri(uri)) {
            printLog("open schema failed, invalid uri: $uri", LogLevel.W, TAG)
            reportInvalidUri(uri, startTime)
            return false
        }

        // Type and service are resolved before any conversion work, so a missing service or
        // converter fails fast and reports the type name without its leading underscore.
        val type = getType(uri)
        val service = getService(type)
        val converter = provideService(UriConverter::class.java)
        if (service == null || converter == null) {
            printLog(
                "open schema failed, should register page/popup service and schema service first!", LogLevel.W, TAG
            )
            reportUiServiceMissing(uri, type.substring(1), startTime)
            return false
        }

        // 2. Convert internal or external schema to specified uri
        val getUriStartTime = System.currentTimeMillis()
        config.contextProviderFactory.applyFromSchema(uri)
        // Only the context provider's schema handling is timed here; together with callbackCost it
        // forms the internal time that reportOpenResult subtracts from the total.
        val getUriCost = System.currentTimeMillis() - getUriStartTime

        // The converter receives the original uri plus schema, common and config data, and its
        // output is what gets preloaded, shown and reported.
        val specifiedUri = converter.convert(
            uri, config.schemaParams, config.commonParams, config.schemaConfig
        )
        printLog("convert uri from $uri to $specifiedUri", LogLevel.D, TAG)

        // 3. PreLoad
        preload(specifiedUri, uri)

        // 4. Close existing sessions of the same channel and bundle when launch_mode is 1.
        handleLaunchMode(sessionId, uri, service)

        // 5. Open uri
        val openParams = OpenParams().apply {
            commonParams = config.schemaParams
            schemaParams = config.extraParams
            piaCommonParams = config.piaCommonParams
        }
        val openResult = service.show(context, specifiedUri, openParams)

        // 6. Notify uri open callback results.
        val callbackStartTime = System.currentTimeMillis()
        // Callbacks run whether show succeeded or not, and openResult tells them which.
        config.contextProviderFactory.callOpenUriCallback(uri, specifiedUri, openResult)
        val callbackCost = System.currentTimeMillis() - callbackStartTime

        // 7. Report result
        val openWaySimpleName = type.substring(1)
        reportOpenResult(uri, specifiedUri, openWaySimpleName, openResult, startTime, getUriCost + callbackCost, sessionId)

        return openResult
    }

    private fun getType(uri: Uri): String {
        val scheme = uri.scheme ?: ""
        val authority = uri.authority ?: ""
        var resultType = "_unknown"
        if (scheme != "http" && scheme != "https") {
            when {
                authority.contains("_popup") -> {
                    resultType = "_popup"
                }
                authority.contains("_page") -> {
                    resultType = "_page"
                }
            }
        }
        return resultType
    }

    /**
     * Any type other than _popup, including _unknown, is served by PageService; null means that
     * service is not registered.
     */
    private fun getService(type: String): UiService? {
        return when (type) {
            "_popup" -> provideService(PopUpService::class.java)
            else -> provideService(PageService::class.java)
        }
    }

    /**
     * Rejects opaque uris such as mailto:x, and any uri that is missing a scheme or host.
     */
    private fun isValidUri(uri: Uri): Boolean {
        return uri.isHierarchical && !TextUtils.isEmpty(uri.scheme) && !TextUtils.isEmpty(uri.host)
    }

    /**
     * Stores the new id under __x_session_id in schemaParams, so the caller's bundle is changed.
     * It records the start time in that session's context only if none is set yet.
     */
    private fun createSessionId(schemaParams: Bundle, startTime: Long): String {
        return SessionIdGenerator.generate().also { sessionId ->
            schemaParams.putString("__x_session_id", sessionId)
            ContextManager.getInstance().getOrCreateContext(sessionId)?.putStringIfAbsent(
                "__x_monitor_router_open_start_time", startTime.toString()
            )
        }
    }

    /**
     * Success report for a page session: the session's uri is sent as specifiedUri with no schema
     * uri, and the cost runs from openRouterTime to now.
     */
    internal fun trackPageOpen(schemaUri: Uri, openRouterTime: Long) {
        RouterMonitor.report(
            appId = appId,
            schemaUri = null,
            specifiedUri = schemaUri,
            openWay = "page",
            openResult = "success",
            openError = null,
            openTimeCost = System.currentTimeMillis() - openRouterTime,
            openFilterTimeCost = null
        )
    }

    /**
     * Popup counterpart of trackPageOpen; only the openWay value differs.
     */
    internal fun trackPopupOpen(schemaUri: Uri, openRouterTime: Long) {
        RouterMonitor.report(
            appId = appId,
            schemaUri = null,
            specifiedUri = schemaUri,
            openWay = "popup",
            openResult = "success",
            openError = null,
            openTimeCost = System.currentTimeMillis() - openRouterTime,
            openFilterTimeCost = null
        )
    }

    /**
     * The type has not been resolved at this point, so openWay is reported as unknown.
     */
    private fun reportInvalidUri(uri: Uri, startTime: Long) {
        RouterMonitor.report(
            appId = appId,
            schemaUri = uri,
            specifiedUri = null,
            openWay = "unknown",
            openResult = "fail",
            openError = "invalid uri",
            openTimeCost = System.currentTimeMillis() - startTime,
            openFilterTimeCost = null,
            openWaySimpleName = null
        )
    }

    /**
     * Prefetch gets the converted uri while preload gets the original; each step is skipped when
     * its service is absent, and the preload result is only logged.
     */
    private fun preload(specifiedUri: Uri, schemaUri: Uri) {
        provideService(PrefetchService::class.java)?.prefetch(specifiedUri)
        provideService(PreloadService::class.java)?.preload(schemaUri) { result, code ->
            this@SchemaRouter.printLog("preload finish, success: $result, code: ${code.name}")
        }
    }

    /**
     * Only popups matching appId, channel and bundle are touched; returns true if at least one was
     * closed.
     */
    private fun closeServiceSessions(channel: String, bundle: String): Boolean {
        // A missing popup service or a null popup list leaves the result false.
        var result = false
        (provideService(PopUpService::class.java))?.getPopUps()?.forEach { session ->
            if (session.appId == appId && session.channel == channel && session.bundleName == bundle) {
                session.close()
                result = true
            }
        }
        return result
    }

    /**
     * Page-stack counterpart of closeServiceSessions: every page with the same appId, channel and
     * bundle is closed, and true means at least one was.
     */
    private fun closeMatchingSessions(channel: String, bundle: String): Boolean {
        var result = false
        PageStackManager.getInstance().getPages().forEach { session ->
            if (session.appId == appId && session.channel == channel && session.bundleName == bundle) {
                session.close()
                result = true
            }
        }
        return result
    }

    /**
     * type arrives without its leading underscore, for example popup rather than _popup.
     */
    private fun reportUiServiceMissing(uri: Uri, type: String, openRouterTime: Long) {
        RouterMonitor.report(
            appId = appId,
            schemaUri = uri,
            specifiedUri = null,
            openWay = type,
            openResult = "fail",
            openError = "ui service not registered",
            openTimeCost = System.currentTimeMillis() - openRouterTime,
            openFilterTimeCost = null,
            openWaySimpleName = null
        )
    }

    /**
     * Acts only when the uri's launch_mode query value is exactly 1 and the session context holds
     * non-empty channel and bundle values. A page service closes matching pages, and any other
     * service closes matching popups. The close results are ignored.
     */
    private fun handleLaunchMode(sessionId: String, uri: Uri, service: UiService) {
        if (uri.getQueryParameterSafely("launch_mode") == "1") {
            ContextManager.getInstance().getContext(sessionId)?.run {
                val channel = getString("__x_param_channel")
                val bundle = getString("__x_param_bundle")
                if (!channel.isNullOrEmpty() && !bundle.isNullOrEmpty()) {
                    if (service is PageService) {
                        closeMatchingSessions(channel, bundle)
                    } else {
                        closeServiceSessions(channel, bundle)
                    }
                }
            }
        }
    }

    private fun reportOpenResult(
        uri: Uri,
        specifiedUri: Uri,
        openWay: String,
        success: Boolean,
        startTime: Long,
        internalTime: Long,
        sessionId: String
    ) {
        // Example: a total of 120 ms with 20 ms spent in schema handling and callbacks gives an
        // openFilterTimeCost of 100.
        val costTime = System.currentTimeMillis() - startTime
        RouterMonitor.report(
            appId = appId,
            schemaUri = uri,
            specifiedUri = specifiedUri,
            openWay = openWay,
            openResult = (if (success) "success" else "fail"),
            openError = (if (!success) "ui service show failed" else null),
            openTimeCost = costTime,
            openFilterTimeCost = costTime - internalTime,
            openWaySimpleName = sessionId
        )
    }

    companion object {
        private const val TAG = "router"
    }
}
