/*
 * Callbacks through which a Lynx kit host reports its lifecycle, events, messages, status and data
 * updates, each carrying the host instance. loadTemplate lets the listener supply a template later
 * through a handler, and the nested adapter gives no-op defaults.
 */
package com.bytedance.ies.bullet.kit.lynx

import android.content.Context
import com.bytedance.ies.bullet.kit.lynx.api.LynxEvent
import javax.xml.transform.Transformer
import org.json.JSONObject

interface LynxLifecycleListener {
    /**
     * Empty implementation; loadTemplate reports back with neither result nor error
     */
    abstract class LynxLifecycleAdapter : LynxLifecycleListener {
        override fun onCreate(instance: KitHost) {}

        /**
         * The handler runs before loadTemplate returns, so callers must accept a synchronous
         * callback.
         */
        override fun loadTemplate(instance: KitHost, context: Context, templateUrl: String?, name: String?, width: Float, height: Float, transformer: Transformer?, handler: (Any?, Throwable?) -> Unit) { handler(null, null) }

        override fun onEvent(instance: KitHost, event: LynxEvent?) {}

        override fun onMessage(instance: KitHost, message: String?) {}

        override fun onSendEvent(instance: KitHost, data: JSONObject?) {}

        override fun onStart(instance: KitHost) {}

        override fun onStatus(instance: KitHost, status: String?) {}

        override fun onDataUpdated(instance: KitHost, data: JSONObject?) {}

        override fun onStop(instance: KitHost) {}

        override fun onDestroy(instance: KitHost) {}
    }

    fun onCreate(instance: KitHost)

    /**
     * Report the outcome through handler, passing the result as the first argument or a Throwable
     * as the second.
     */
    fun loadTemplate(instance: KitHost, context: Context, templateUrl: String?, name: String?, width: Float, height: Float, transformer: Transformer?, handler: (Any?, Throwable?) -> Unit)

    fun onEvent(instance: KitHost, event: LynxEvent?)

    fun onMessage(instance: KitHost, message: String?)

    fun onSendEvent(instance: KitHost, data: JSONObject?)

    fun onStart(instance: KitHost)

    fun onStatus(instance: KitHost, status: String?)

    fun onDataUpdated(instance: KitHost, data: JSONObject?)

    fun onStop(instance: KitHost)

    fun onDestroy(instance: KitHost)
}
