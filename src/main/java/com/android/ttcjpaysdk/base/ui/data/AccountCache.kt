package com.android.ttcjpaysdk.base.ui.data

/**
 * The trades the retain dialog was shown for in this process (by encrypted trade number), with where it was
 * shown from and the verify method it offered.
 */
object AccountCache {

    private val fromInfos = listOf("counter", "keep_dialog")
    /**
     * The index matches the retain dialog's method: 0 is "", 1 text, 2 bonus, 3 face. Method -1
     * has no entry.
     */
    private val secPayMethods = listOf("", "text", "bonus", "face")
    /**
     * Keyed by trade number. Saving the same trade again replaces its source and method. Entries
     * last only as long as the process.
     */
    private val trades = HashMap<String, Pair<String, String>>()

    fun fromInfoList(): List<String> = fromInfos

    /**
     * The verify methods, indexed by the retain dialog's method.
     */
    fun secPayMethodList(): List<String> = secPayMethods

    /**
     * All access to trades goes through this object's lock.
     */
    @Synchronized
    fun saveTradeNo(tradeNo: String, fromInfo: String, secPayMethod: String) {
        trades[tradeNo] = Pair(fromInfo, secPayMethod)
    }

    @Synchronized
    fun hasTradeNo(tradeNo: String): Boolean = trades.containsKey(tradeNo)

    @Synchronized
    fun removeTradeNo(tradeNo: String) {
        trades.remove(tradeNo)
    }
}
