/*
 * Base for verification requests. buildQuery starts from QueryBuilder with the subclass's type,
 * path and activity, adds preload only when set, and then lets the subclass append or replace
 * parameters.
 */
package com.bytedance.bdturing.verify.request

import android.app.Activity
import com.bytedance.bdturing.activity.QueryParamWriter
import com.bytedance.bdturing.common.query.QueryBuilder

abstract class BaseVerifyRequest {
    var loading = true
    var cancelable = true
    open var dismissOnBack = false
    private var preload = false
    var activity: Activity? = null
    var reportEnabled = false
        private set
    var extraQuery = "";
    fun buildQuery(): String {
        val query = QueryBuilder.create(getType(), getApiPath(), activity)
        if (preload) {
            QueryParamWriter.appendParam(query, "preload", 1)
        }
        // Runs last, so a subclass can add to everything written above or discard it.
        appendParams(query)
        return query.toString()
    }

    abstract fun appendParams(queryBuilder:StringBuilder)

    abstract fun getApiPath():String
    abstract fun getType():Int
    abstract fun getTimeout():Int
}
