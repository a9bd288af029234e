/*
 * Logs the user out through the host's IHostUserDepend. handle needs, in order, a Context it can
 * resolve, an Activity obtained from that Context and a host user dependency. If any of these is
 * missing, it reports failure code 0 with a message that names the step that failed. Otherwise it
 * flattens the request's context values into a string map and passes the activity, a
 * LogoutListener and that map to the host's logout.
 */
package com.bytedance.ies.xbridge.account.impl

import android.app.Activity
import android.content.Context
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableType
import com.bytedance.ies.xbridge.account.base.AbstractLogoutMethod
import com.bytedance.ies.xbridge.account.status.AuthContextParams
import com.bytedance.ies.xbridge.base.runtime.depend.IHostUserDepend
import com.bytedance.ies.xbridge.base.runtime.depend.DependProvider
import com.bytedance.ies.xbridge.common.utils.ContextUtils

class LogoutMethod : AbstractLogoutMethod() {

    /**
     * Same lookup order as the user-info method: resolved DependProvider first, then the default.
     */
    private fun findUserDepend(): IHostUserDepend? {
        resolve(DependProvider::class.java)?.let {
            it.hostUserDepend?.let { hostDepend ->
                return hostDepend
            }
        }
        return DependProvider.getDefault()?.hostUserDepend
    }

    override fun handle(params: AuthContextParams, callback: LogoutCallback, type: XBridgePlatformType) {
        val context = resolve(Context::class.java)
        if (context != null) {
            ContextUtils.getActivity(context)?.let { activity ->
                val hostUserDepend = findUserDepend()
                if (hostUserDepend != null) {
                    // Flatten the readable context values into strings for the host
                    val contextMap = mutableMapOf<String, String>()
                    val paramsContext = params.context
                    if (paramsContext != null) {
                        val keyIterator = paramsContext.keyIterator()
                        while (keyIterator.hasNextKey()) {
                            val k = keyIterator.nextKey()
                            val v = paramsContext.get(k)
                            // Each supported type is turned into its string form. A Number goes
                            // through asDouble, so 3 becomes "3.0", while an Int 3 becomes "3".
                            // Values of any other type are left out of the map.
                            when (v.type) {
                                XReadableType.Boolean -> contextMap[k] = v.asBoolean().toString()
                                XReadableType.Number -> contextMap[k] = v.asDouble().toString()
                                XReadableType.String -> contextMap[k] = v.asString()
                                XReadableType.Int -> contextMap[k] = v.asInt().toString()
                                else -> Unit
                            }
                        }
                    }
                    // LogoutListener declares no members of its own, so how it reacts when the
                    // host reports back comes from defaults in LogoutStatusCallback. It only keeps
                    // params, activity and callback.
                    hostUserDepend.logout(
                        activity,
                        LogoutListener(
                            params,
                            activity,
                            callback
                        ),
                        contextMap
                    )
                } else {
                    // All three failure cases use code 0, so only the message tells them apart.
                    callback.onFailure(0, "hostUserDepend is null")
                }
            } ?: run {
                callback.onFailure(0, "context can not convert to activity")
            }
        } else {
            callback.onFailure(0, "context is null")
        }
    }

    class LogoutListener internal constructor(internal val params: AuthContextParams, internal val activity: Activity, internal val callback: AbstractLogoutMethod.LogoutCallback) : IHostUserDepend.LogoutStatusCallback
}
