/*
 * Gathers ALog files for a time range and reports the outcome: a fills alogFiles, and b builds its
 * status from that field, so b reflects the latest a call and sees null before any.
 */
package com.dalralor.secondparty.diagnostics

import com.monitor.cloudmessage.b.c
import com.ss.android.agilelogger.ALog
import org.json.JSONObject

class AlogUploadConsumer : c {
    private var alogFiles: List<String>? = null

    override fun a(startTime: Long, endTime: Long, params: JSONObject): List<String>? {
        // When startTime is not before endTime, for example equal, nothing is collected and the
        // previous alogFiles value is returned.
        if (startTime < endTime) {
            ALog.flush()
            ALog.forceLogSharding()

            try {
                Thread.sleep(1000L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            alogFiles = ALog.getALogFiles(startTime, endTime)
        }
        return alogFiles
    }

    override fun b(): com.monitor.cloudmessage.entity.b {
        val available = com.bytedance.common.utility.collection.b.a(alogFiles) == false
        return com.monitor.cloudmessage.entity.b.a(
            available, if (available) "" else "alog file not get",
            null
        )
    }
}
