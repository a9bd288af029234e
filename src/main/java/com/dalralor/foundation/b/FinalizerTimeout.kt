/*
 * Turns off the runtime's finalizer timeout by rewriting the static
 * java.lang.Daemons.MAX_FINALIZE_NANOS through reflection, and can put the earlier value back.
 * disable saves the current value in the shared maxFinalizeNanos before writing Long.MAX_VALUE;
 * restore writes the saved value back only when it is positive, so restore does nothing until a
 * disable has read the field. Reflection errors are printed and not rethrown.
 */
package com.dalralor.foundation.b

/**
 * finalizer超时禁用。
 */
class FinalizerTimeout {

    companion object InstanceHolder {
        private var instance: FinalizerTimeout? = null

        /**
         * Stays 0 until disable reads the field; a second disable would save Long.MAX_VALUE here,
         * and restore would then write that back.
         */
        private var maxFinalizeNanos = 0L

        @Synchronized
        fun getInstance(): FinalizerTimeout? {
            if (instance == null) {
                instance = FinalizerTimeout()
            }
            return instance
        }
    }

    fun disable() {
        disableFinalizeTimeout()
    }

    fun restore() {
        restoreFinalizeTimeout()
    }

    private fun restoreFinalizeTimeout() {
        if (maxFinalizeNanos > 0) {
            try {
                val daemon = Class.forName("java.lang.Daemons")
                val f = daemon.getDeclaredField("MAX_FINALIZE_NANOS")
                f.isAccessible = true
                f[null] = maxFinalizeNanos
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun disableFinalizeTimeout() {
        try {
            val daemon = Class.forName("java.lang.Daemons")
            val f = daemon.getDeclaredField("MAX_FINALIZE_NANOS")
            f.isAccessible = true
            maxFinalizeNanos = f[null] as Long
            f[null] = Long.MAX_VALUE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
