package com.bytedance.ies.bullet.service.router

import android.net.Uri
import com.bytedance.ies.bullet.service.base.api.LogLevel
import com.bytedance.ies.bullet.service.base.api.Loggable

/**
 * Reports the result of each router open.
 */
internal object RouterMonitor : Loggable {
    fun report(
        appId: String,
        schemaUri: Uri?,
        specifiedUri: Uri?,
        openWay: String,
        openResult: String,
        openError: String?,
        openTimeCost: Long,
        openFilterTimeCost: Long?,
        openWaySimpleName: String? = null
    ) {
        // Only "success" logs at info; any other result, such as "fail", logs as a warning under
        // the router sub module.
        printLog(
            "router open $openResult: app=$appId way=$openWay schema=$schemaUri specified=$specifiedUri " +
                "error=$openError cost=$openTimeCost filterCost=$openFilterTimeCost session=$openWaySimpleName",
            if (openResult == "success") LogLevel.I else LogLevel.W,
            "router"
        )
    }
}
