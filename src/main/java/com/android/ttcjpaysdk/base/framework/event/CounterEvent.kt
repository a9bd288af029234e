/*
 * Bus event holding private JSON params and an optional service name that defaults to null.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.EventBusEvent
import org.json.JSONObject

class CounterEvent @JvmOverloads constructor(private val params: JSONObject, private val service: String? = null) : EventBusEvent()
