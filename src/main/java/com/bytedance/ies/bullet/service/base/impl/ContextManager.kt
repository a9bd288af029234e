package com.bytedance.ies.bullet.service.base.impl

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps string values per session id, shared by the router, the containers and the reports of one
 * opened schema.
 */
class ContextManager private constructor() {
    private val contexts = ConcurrentHashMap<String, SessionContext>()

    /**
     * This is atomic per session id, so concurrent callers share one context; it never returns
     * null despite the type.
     */
    fun getOrCreateContext(sessionId: String): SessionContext? =
        contexts.getOrPut(sessionId) { SessionContext() }

    /**
     * Unlike getOrCreateContext, this returns null for an unknown or removed session.
     */
    fun getContext(sessionId: String): SessionContext? = contexts[sessionId]

    fun removeContext(sessionId: String) {
        contexts.remove(sessionId)
    }

    class SessionContext {
        private val values = ConcurrentHashMap<String, String>()

        fun putString(key: String, value: String) {
            values[key] = value
        }

        fun putStringIfAbsent(key: String, value: String) {
            // The first value written under the key is kept; later calls change nothing.
            values.putIfAbsent(key, value)
        }

        fun getString(key: String): String? = values[key]
    }

    companion object {
        private val INSTANCE = ContextManager()

        @JvmStatic
        fun getInstance(): ContextManager = INSTANCE
    }
}
