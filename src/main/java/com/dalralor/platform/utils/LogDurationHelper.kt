/*
 * Measures elapsed time per string key for a lifecycle owner, and stops the clock between ON_PAUSE
 * and ON_RESUME. Each key holds the time of the last tick and a running total. onStateChanged
 * folds the running interval into every record on pause and moves every tick to now on resume. On
 * destroy it clears the map and unregisters itself. Construction starts the enter-page key at
 * once, and a read returns a total that includes the still-running interval.
 */
package com.dalralor.platform.utils

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LogDurationHelper(private val lifecycleOwner: LifecycleOwner) : LifecycleEventObserver {
    /**
     * A read with removal stores null instead of removing the key. Null records are skipped on
     * pause and resume, and recordStart treats them as absent.
     */
    private val recordMap = HashMap<String, RecordEntity?>()

    companion object {
        const val KEY_ENTER_PAGE = "key_enter_page"
    }

    private data class RecordEntity(
        var lastTikTime: Long,
        var duration: Long,
    )

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        /**
         * Enter-page timing starts at construction, before any ON_RESUME arrives.
         */
        recordStart(KEY_ENTER_PAGE)
    }

    private fun markEnterPage() {
        // An existing record only accumulates here. If the record was read with removal, a fresh
        // one starts, so enter-page timing restarts after each resume.
        recordStart(KEY_ENTER_PAGE, false)
    }

    private fun createRecord(): RecordEntity {
        return RecordEntity(SystemClock.elapsedRealtime(), 0)
    }

    /**
     * 获取进入页面的时长，单位（ms）
     */
    fun getEnterPageDuration(): Long {
        return getDuration(KEY_ENTER_PAGE, true)
    }

    private fun resumeAllRecords() {
        // Only the tick moves, so the paused gap is left out of the total.
        recordMap.forEach { (_, record) ->
            record?.lastTikTime = SystemClock.elapsedRealtime()
        }
    }

    private fun pauseAllRecords() {
        recordMap.forEach { (_, record) ->
            record?.let {
                accumulateRecord(it)
            }
        }
    }

    private fun accumulateRecord(record: RecordEntity) {
        val curTime = SystemClock.elapsedRealtime()
        // Example: with a tick of 1000, a time of 1500 and a total of 200, the total becomes 700
        // and the tick becomes 1500, so a repeated call never counts the same span twice.
        val duration = curTime - record.lastTikTime
        record.lastTikTime = curTime
        record.duration += duration
    }

    fun getDuration(key: String, isRemove: Boolean = true): Long {
        val record = recordMap[key]
        record?.let {
            /**
             * The time since the last tick is folded in before the total is read.
             */
            accumulateRecord(it)
            val duration = it.duration
            if (isRemove) {
                recordMap[key] = null
            }
            return duration
        }
        // An unknown or already removed key gives 0.
        return 0
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                lifecycleOwner.lifecycle.removeObserver(this)
                recordMap.clear()
            }
            Lifecycle.Event.ON_PAUSE -> pauseAllRecords()
            Lifecycle.Event.ON_RESUME -> {
                // The ticks are reset first, so markEnterPage's accumulate adds only the moment
                // since resume.
                resumeAllRecords()
                markEnterPage()
            }
            else -> {
            }
        }
    }

    fun recordStart(key: String, isReset: Boolean = true) {
        val existRecord = recordMap[key]

        // With isReset true the record restarts from zero. With false it keeps its total and adds
        // the time since its last tick. A missing key always starts fresh.
        if (existRecord != null) {
            if (isReset) {
                recordMap[key] = createRecord()
            } else {
                accumulateRecord(existRecord)
            }
        } else {
            recordMap[key] = createRecord()
        }
    }
}
