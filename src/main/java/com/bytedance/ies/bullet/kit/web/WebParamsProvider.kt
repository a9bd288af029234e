/*
 * Builds a map of parameter names to values from a web kit context.
 */
package com.bytedance.ies.bullet.kit.web

interface WebParamsProvider {
    fun buildParams(context: WebKitContext): Map<String, Any>
}
