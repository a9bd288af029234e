/*
 * Throttles repeated API calls by answering them from a cached value while calls come too often.
 * Each check method returns failType 0 with the cached value on a hit. On a miss it returns one
 * Constant tag for per-API, group or persistent throttling. recordCall takes that tag and stores
 * the call time, the config and the result. State lives in three maps: per-API and per-group maps
 * in memory, and a per-API persistent map mirrored to KevaRepo under "api_persistent". The check
 * must come before recordCall, because the check creates the empty entry that recordCall fills.
 */
package com.bytedance.privacy.toolkit.config2

import com.bytedance.privacy.toolkit.PrivacyStrategy
import com.bytedance.privacy.toolkit.strategy.ApiFrequencyPersistent
import com.bytedance.privacy.toolkit.strategy.Constant
import com.bytedance.privacy.toolkit.strategy.FrequencyApiGroup
import com.bytedance.privacy.toolkit.utils.JsonUtils
import com.bytedance.privacy.toolkit.utils.KevaRepo
import com.bytedance.privacy.toolkit.utils.LimitQueue
import java.util.concurrent.ConcurrentHashMap

@Suppress("UNCHECKED_CAST")
object FrequencyCache {

    /**
     * Per-API record keys: "frequency_config", "time_record" (call-time queue), "time_interval",
     * "call_threshold" and "api_ret" (last non-null result).
     */
    private val apiCallRecords = ConcurrentHashMap<Int, ConcurrentHashMap<String, Any>>()
    /**
     * Same record layout, keyed by buildGroupKey and shared by every API in the group, but without
     * "api_ret".
     */
    private val groupCallRecords = ConcurrentHashMap<String, ConcurrentHashMap<String, Any>>()
    /**
     * A var because a first persistent check replaces the whole map with the one parsed from
     * storage.
     */
    private var persistentRecords = ConcurrentHashMap<String, ApiFrequencyPersistent>()

    /**
     * Joins the group's ids in list order, each followed by "_": ids [3, 7] give "3_7_". A
     * different order gives a different key.
     */
    private fun buildGroupKey(group: FrequencyApiGroup): String {
        val sb = StringBuilder()
        for (apiId in group.apiIds) {
            sb.append(apiId.toString()).append("_")
        }
        return sb.toString()
    }

    /**
     * Creates an empty record on first sight and reports a miss until recordCall has attached a
     * config. A hit needs at least threshold recorded times and an oldest time younger than the
     * interval. For example, with threshold 3 and interval 1000 ms, a queue whose oldest entry is
     * 800 ms old is a hit, so the current time is queued and api_ret is returned. At 1200 ms it is
     * a miss.
     */
    fun checkApiLimit(apiId: Int): Pair<Any?, Int> {
        val record = if (apiCallRecords.containsKey(apiId)) {
            apiCallRecords[apiId]
        } else {
            ConcurrentHashMap<String, Any>().also { apiCallRecords[apiId] = it }
        }
        if (record != null && record.containsKey("frequency_config")) {
            val timeQueue = record["time_record"] as LimitQueue<Long>?
            if (timeQueue != null) {
                val threshold = record["call_threshold"] as Int
                if (timeQueue.size >= threshold) {
                    val oldestCall = timeQueue.peek()
                    val timeElapsed = System.currentTimeMillis() - oldestCall
                    val interval = record["time_interval"] as Long
                    if (timeElapsed < interval) {
                        timeQueue.add(System.currentTimeMillis())
                        return Pair(record["api_ret"], 0)
                    }
                }
            }
        }
        return Pair(null, Constant.KEY_CACHE_FREQUENCY)
    }

    /**
     * The first call with an empty map loads and parses the stored JSON; an empty stored string
     * leaves the map empty. A new key gets a blank ApiFrequencyPersistent without a config, so it
     * misses until recordCall fills it.
     */
    fun checkPersistentLimit(apiId: Int): Pair<Any?, Int> {
        if (persistentRecords.isEmpty()) {
            val persistData = KevaRepo.getRepo().getString("api_persistent", "")
            if (persistData.isNotEmpty()) {
                persistentRecords = JsonUtils.parseFrequencyMap(persistData)
            }
        }
        val persistent = if (persistentRecords.containsKey(apiId.toString())) {
            persistentRecords[apiId.toString()]
        } else {
            ApiFrequencyPersistent().also { persistentRecords[apiId.toString()] = it }
        }
        // The same threshold and window test as checkApiLimit, using the persisted session
        // interval; a hit returns the persisted result.
        if (persistent != null && persistent.frequencyConfig != null) {
            val timeQueue = persistent.timeRecord
            if (timeQueue != null && timeQueue.size >= persistent.threshold) {
                val oldestCall = timeQueue.peek()
                val timeElapsed = System.currentTimeMillis() - oldestCall
                if (timeElapsed < persistent.sessionInterval) {
                    timeQueue.add(System.currentTimeMillis())
                    return Pair(persistent.ret, 0)
                }
            }
        }
        return Pair(null, Constant.KEY_CACHE_FREQUENCY_PERSISTENT)
    }

    /**
     * A group hit returns the configured return value when one exists, otherwise the per-type
     * default, never a real earlier result.
     */
    private fun resolveReturnValue(apiId: Int, returnType: String): Any? {
        val retConfig = ApiConfigLookup.findRetConfig(apiId)
        if (retConfig != null) {
            return retConfig.defaultValue
        }
        return ApiConfigLookup.getDefaultValue(apiId, returnType)
    }

    /**
     * Calls to any API in the group fill one shared time queue, so they throttle each other; a
     * lookup that finds no group is always a miss.
     */
    fun checkGroupLimit(apiId: Int, returnType: String): Pair<Any?, Int> {
        var rule: FrequencyApiGroup? = null
        val group = ApiConfigLookup.findFrequencyApiGroup(apiId)
        if (group != null) {
            rule = group
        }
        if (rule != null) {
            val groupKey = buildGroupKey(rule)
            val record = if (groupCallRecords.containsKey(groupKey)) {
                groupCallRecords[groupKey]
            } else {
                ConcurrentHashMap<String, Any>().also { groupCallRecords[groupKey] = it }
            }
            if (record != null && record.containsKey("frequency_config")) {
                val timeQueue = record["time_record"] as LimitQueue<Long>?
                if (timeQueue != null) {
                    val threshold = record["call_threshold"] as Int
                    if (timeQueue.size >= threshold) {
                        val oldestCall = timeQueue.peek()
                        val timeElapsed = System.currentTimeMillis() - oldestCall
                        val interval = record["time_interval"] as Long
                        if (timeElapsed < interval) {
                            timeQueue.add(System.currentTimeMillis())
                            return Pair(resolveReturnValue(apiId, returnType), 0)
                        }
                    }
                }
            }
        }
        return Pair(null, Constant.KEY_CACHE_FREQUENCY_GROUP)
    }

    /**
     * Does nothing unless the online strategy is active. Each branch updates only an entry that a
     * preceding check created.
     */
    fun recordCall(data: Any?, failType: Int, apiId: Int) {
        val strategy = PrivacyStrategy.getInstance()
        if (!strategy.isOnlineStrategy) return

        // With a config already attached, the call time is queued and a non-null result replaces
        // api_ret. Otherwise the config is looked up and a queue is started with this call. If no
        // config exists, the record stays empty and later checks keep missing.
        if (failType == Constant.KEY_CACHE_FREQUENCY) {
            if (apiCallRecords.containsKey(apiId)) {
                val record = apiCallRecords[apiId] as ConcurrentHashMap<String, Any>
                if (record.containsKey("frequency_config")) {
                    val timeQueue = record["time_record"] as LimitQueue<Long>?
                    timeQueue?.add(System.currentTimeMillis())
                    if (data != null) {
                        record["api_ret"] = data
                    }
                } else {
                    val freqConfig = ApiConfigLookup.findFrequencyConfig(apiId)
                    if (freqConfig != null) {
                        record["frequency_config"] = freqConfig
                        val timeQueue = LimitQueue<Long>(freqConfig.callThreshold)
                        timeQueue.add(System.currentTimeMillis())
                        record["time_record"] = timeQueue
                        record["time_interval"] = freqConfig.sessionIntervalTime
                        record["call_threshold"] = freqConfig.callThreshold
                        if (data != null) {
                            record["api_ret"] = data
                        }
                    }
                }
            }
        } else if (failType == Constant.KEY_CACHE_FREQUENCY_PERSISTENT) {
            // The persisted entry keeps the config only as its toString text, which marks it as
            // configured. The result is overwritten even with null.
            if (persistentRecords.containsKey(apiId.toString())) {
                val persistent = persistentRecords[apiId.toString()]
                if (persistent != null) {
                    if (persistent.frequencyConfig != null) {
                        val timeQueue = persistent.timeRecord
                        timeQueue?.add(System.currentTimeMillis())
                        persistent.ret = data
                    } else {
                        val freqConfig = ApiConfigLookup.findFrequencyConfig(apiId)
                        if (freqConfig != null) {
                            persistent.frequencyConfig = freqConfig.toString()
                            val timeQueue = LimitQueue<Long>(freqConfig.callThreshold)
                            timeQueue.add(System.currentTimeMillis())
                            persistent.timeRecord = timeQueue
                            persistent.sessionInterval = freqConfig.sessionIntervalTime
                            persistent.threshold = freqConfig.callThreshold
                            persistent.ret = data
                        }
                    }
                }
                // The whole persistent map is serialized and stored after every recorded call to a
                // known key.
                KevaRepo.getRepo().storeString("api_persistent", JsonUtils.toJson(persistentRecords))
            }
        } else if (failType == Constant.KEY_CACHE_FREQUENCY_GROUP) {
            // A group takes its config from the matched group itself; only the call time is kept,
            // so hits use resolveReturnValue.
            val matchedGroup = ApiConfigLookup.findFrequencyApiGroup(apiId)
            if (matchedGroup != null) {
                val groupKey = buildGroupKey(matchedGroup)
                val record = groupCallRecords[groupKey]
                if (record != null) {
                    if (record.containsKey("frequency_config")) {
                        val timeQueue = record["time_record"] as LimitQueue<Long>?
                        timeQueue?.add(System.currentTimeMillis())
                    } else {
                        val freqConfig = matchedGroup.frequencyConfig
                        record["frequency_config"] = freqConfig
                        val timeQueue = LimitQueue<Long>(freqConfig.callThreshold)
                        timeQueue.add(System.currentTimeMillis())
                        record["time_record"] = timeQueue
                        record["time_interval"] = freqConfig.sessionIntervalTime
                        record["call_threshold"] = freqConfig.callThreshold
                    }
                }
            }
        }
    }
}
