/*
 * Collects in-memory statistics about log calls and hands them to a LogUploadInterceptor in
 * batches. log filters each call by tag and level, counts it per tag and per level, and builds a
 * key from the level plus either the tag or the caller's file and method. That key goes into
 * several bounded priority queues through addToStatQueue, while trackSpeed counts how many calls
 * fall inside a sliding time window. Whenever a listener is set and enabled, report passes it
 * sorted snapshots of the queues and then reset clears all statistics for the next period.
 */
package com.bytedance.tlog.interceptor

import android.util.LruCache
import com.bytedance.article.common.monitor.MonitorLogger
import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.PriorityBlockingQueue

/**
 * 日志统计
 */
object LogChecker {

    /**
     * Receives the statistics; log reports after every accepted message whenever this is non-null
     * and its isEnabled() returns true.
     */
    private var listener: LogUploadInterceptor? = null

    private var enabled = false

    @JvmStatic
    fun isEnabled() = enabled

    /**
     * When true, keys use the caller's file and method from getCallerLocation instead of the tag,
     * which walks the stack on every accepted call.
     */
    private var stackTraceEnabled = false

    /**
     * Inclusive bounds on accepted levels; because log also drops every level at or below 3, only
     * levels 4 through 7 are counted with these values.
     */
    private var minLevel = 0x00000002
    private var maxLevel = 0x00000007
    /**
     * Calls at exactly this level are also recorded in errorLogQueue.
     */
    private var errorLevel = 0x00000006

    /**
     * Every stat queue is capped at queueLimit * 2 = 20 entries by addToStatQueue.
     */
    private var queueLimit = 10
    /**
     * Messages strictly longer than this many characters are also recorded in longMsgQueue.
     */
    private var longMsgLength = 500

    /**
     * Width of the sliding window in trackSpeed; peakSpeed is the largest number of calls seen
     * inside one window since the last reset.
     */
    private var speedWindowMs = 1000
    private var peakSpeed = 0
    /**
     * Running call count per tag, at most 80 tags with the least recently used evicted; a tag
     * missing here restarts from its count in tagQueue, or from 1.
     */
    private val tagLevelCache: LruCache<String, Int> = LruCache(80)
    /**
     * Each queue holds Triple(key, count, average message length); the orderings are ascending, so
     * the head that poll drops on overflow has the smallest count (or, for longMsgQueue, the
     * shortest average length).
     */
    private val errorLogQueue =
        PriorityBlockingQueue<Triple<String, Int, Int>>(queueLimit * 2, SpeedCountOrder)
    private val tagQueue =
        PriorityBlockingQueue<Triple<String, Int, Int>>(queueLimit * 2, TagCountOrder)
    private val recentLogQueue =
        PriorityBlockingQueue<Triple<String, Int, Int>>(queueLimit * 2, RecentCountOrder)
    private val peakSpeedQueue =
        PriorityBlockingQueue<Triple<String, Int, Int>>(queueLimit * 2, PeakCountOrder)
    private val allLogQueue =
        PriorityBlockingQueue<Triple<String, Int, Int>>(queueLimit * 2, AllCountOrder)
    private val longMsgQueue =
        PriorityBlockingQueue<Triple<String, Int, Int>>(queueLimit * 2, LengthOrder)

    /**
     * Accepted calls per level; report sums the values for the period total.
     */
    private val levelCounts = ConcurrentHashMap<Int, Int>()

    /**
     * Start of the current reporting period; report measures elapsed seconds from it and then
     * restarts it.
     */
    private var startTime: Long = System.currentTimeMillis()

    /**
     * Clears every counter, queue and the tag cache but leaves startTime, which report has already
     * restarted; the lock is on LogChecker itself, not on the queues.
     */
    @Synchronized
    private fun reset() {
        MonitorLogger.info("TLog:LogChecker", "[reset] reset all statistics data. ")

        peakSpeed = 0
        logTimestamps.clear()
        levelCounts.clear()

        longMsgQueue.clear()
        recentLogQueue.clear()
        peakSpeedQueue.clear()
        allLogQueue.clear()
        tagQueue.clear()
        errorLogQueue.clear()

        tagLevelCache.evictAll()
    }

    /**
     * Returns "File.method()" of the first frame outside logging code,
     * or of the last frame checked when every frame looks like logging code.
     */
    private fun getCallerLocation(): String {
        val stackTrace = Thread.currentThread().stackTrace
        // Indexing frame 5 throws when the stack is shorter; log catches that and drops the call.
        var target = stackTrace[5]
        // Frames whose file name contains "Log" or whose method name contains "log" or "print" are
        // skipped; the matches are case-sensitive substrings, so this file and a method such as
        // login are skipped too.
        for (i in 3 until stackTrace.size) {
            val element = stackTrace[i]
            target = element
            if (element.fileName.contains("Log")) {
                continue
            }
            if (element.methodName.contains("log")) {
                continue
            }
            if (element.methodName.contains("print")) {
                continue
            }
            break
        }
        // For file MainActivity.kt and method onCreate this yields "MainActivity.onCreate()".
        return "${target.fileName.substringBefore(".")}.${target.methodName}()"
    }

    private fun report(interceptor: LogUploadInterceptor) {
        // Holding the interceptor's lock keeps flush, the callbacks and clear together; reset
        // afterwards makes the next period start empty.
        synchronized(interceptor) {
            interceptor.flush()

            // Example: 2500 ms since startTime gives 2.5 seconds.
            val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000f
            val counts = levelCounts
            val total = counts.values.sum()
            // Passes elapsed seconds with the total call count, the calls in the current window,
            // the peak, and the entries captured when that peak was reached.
            interceptor.onUploadProgress(
                Pair(elapsedSeconds, total),
                logTimestamps.size,
                peakSpeed,
                peakSpeedQueue.sortedWith(LogSpeedComparator())
            )
            interceptor.onLevelConfig(counts)
            // Each snapshot is a new list sorted ascending, by count except longMsgQueue, which is
            // sorted by average length.
            interceptor.onLogsRemoved(allLogQueue.sortedWith(TagCountComparator()))
            interceptor.onLogsAppended(tagQueue.sortedWith(TagLevelComparator()))
            interceptor.onLogsCached(errorLogQueue.sortedWith(ErrorCountComparator()))
            interceptor.onLogsFailed(longMsgQueue.sortedWith(TagLengthComparator()))

            startTime = System.currentTimeMillis()

            interceptor.clear()

            reset()
        }
    }

    /**
     * Timestamps of accepted calls, oldest at the head; after trimming, its size is the number of
     * calls within the last speedWindowMs.
     */
    private val logTimestamps = ConcurrentLinkedQueue<Long>()
    private fun trackSpeed(
        key: String,
        msg: String
    ) {
        val currentTimeMillis = System.currentTimeMillis()
        logTimestamps.add(currentTimeMillis)
        // recentLogQueue is read only when a new peak copies it into peakSpeedQueue, so the
        // snapshot holds the keys seen since the last reset.
        addToStatQueue(
            recentLogQueue,
            key,
            msg,
            1
        )

        try {
            // Example: timestamps 100, 900, 1200 at now 1200 drop 100 (1100 > 1000) and keep 900,
            // leaving 2. Any exception while trimming returns before the peak check.
            while (currentTimeMillis - logTimestamps.peek() > speedWindowMs) {
                logTimestamps.poll()
            }
        } catch (ignore: Exception) {
            return
        }

        // Only a strictly higher count replaces the peak and its snapshot.
        if (logTimestamps.size > peakSpeed) {
            peakSpeed = logTimestamps.size
            peakSpeedQueue.clear()
            peakSpeedQueue.addAll(recentLogQueue)
        }
    }

    @JvmStatic
    fun log(level: Int, tag: String, msg: String) {
        if (tag.startsWith("TLog:")) return
        if (level <= 3) return
        if (minLevel > level) return
        if (maxLevel < level) return

        // tagCount is the value before this call's increment and also seeds a new errorLogQueue
        // entry below.
        val tagCount = tagLevelCache.get(tag)
        if (tagCount == null) {
            val element = tagQueue.find {
                tag == it.first
            }
            tagLevelCache.put(tag, element?.second ?: 1)
        } else {
            tagLevelCache.put(tag, tagCount + 1)
        }

        levelCounts[level] = (levelCounts[level] ?: 0) + 1

        // Any exception while building the key, such as a short stack, drops the call after the
        // tag and level counts were already updated.
        val key = try {
            if (stackTraceEnabled) {
                "[$level]${getCallerLocation()}"
            } else {
                "[$level]${tag}"
            }
        } catch (e: Exception) {
            return
        }

        trackSpeed(key, msg)

        // A key not yet in errorLogQueue starts at tagCount, or 1 for a tag absent from the cache;
        // an existing entry grows by one.
        if (level == errorLevel) {
            addToStatQueue(
                errorLogQueue,
                key,
                msg,
                tagCount ?: 1
            )
        }

        addToStatQueue(allLogQueue, key, msg, 1)

        if (msg.length > longMsgLength) {
            addToStatQueue(longMsgQueue, key, msg, 1)
        }

        listener?.let {
            if (it.isEnabled()) {
                // listener is read again here, so it must still be non-null when report starts.
                listener?.let { report(it) }
            }
        }
    }

    /**
     * Used by report to sort snapshots; this and the next three order ascending by the second
     * component, TagLengthComparator by the third, and an element that is not a Triple with an Int
     * there throws ClassCastException.
     */
    class LogSpeedComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as Triple<*, *, *>
            o2 as Triple<*, *, *>
            return compareValues(o1.second as Int, o2.second as Int)
        }
    }

    class TagCountComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as Triple<*, *, *>
            o2 as Triple<*, *, *>
            return compareValues(o1.second as Int, o2.second as Int)
        }
    }

    class TagLevelComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as Triple<*, *, *>
            o2 as Triple<*, *, *>
            return compareValues(o1.second as Int, o2.second as Int)
        }
    }

    class ErrorCountComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as Triple<*, *, *>
            o2 as Triple<*, *, *>
            return compareValues(o1.second as Int, o2.second as Int)
        }
    }

    class TagLengthComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as Triple<*, *, *>
            o2 as Triple<*, *, *>
            return compareValues(o1.third as Int, o2.third as Int)
        }
    }

    /**
     * Heap orderings for the stat queues: the count orders compare the second component and
     * LengthOrder the third, by subtraction, so the smallest value sits at the head.
     */
    object SpeedCountOrder : Comparator<Any?> {
        override fun compare(
            o1: Any?,
            o2: Any?
        ): Int {
            return compareByCount(
                o1 as Triple<String, Int, Int>,
                o2 as Triple<String, Int, Int>
            )
        }

        private fun compareByCount(
            o1: Triple<String, Int, Int>,
            o2: Triple<String, Int, Int>
        ): Int {
            return o1.second - o2.second
        }
    }

    object TagCountOrder : Comparator<Any?> {
        override fun compare(
            o1: Any?,
            o2: Any?
        ): Int {
            return compareByCount(
                o1 as Triple<String, Int, Int>,
                o2 as Triple<String, Int, Int>
            )
        }

        private fun compareByCount(
            o1: Triple<String, Int, Int>,
            o2: Triple<String, Int, Int>
        ): Int {
            return o1.second - o2.second
        }
    }

    object RecentCountOrder : Comparator<Any?> {
        override fun compare(
            o1: Any?,
            o2: Any?
        ): Int {
            return compareByCount(
                o1 as Triple<String, Int, Int>,
                o2 as Triple<String, Int, Int>
            )
        }

        private fun compareByCount(
            o1: Triple<String, Int, Int>,
            o2: Triple<String, Int, Int>
        ): Int {
            return o1.second - o2.second
        }
    }

    object AllCountOrder : Comparator<Any?> {
        override fun compare(
            o1: Any?,
            o2: Any?
        ): Int {
            return compareByCount(
                o1 as Triple<String, Int, Int>,
                o2 as Triple<String, Int, Int>
            )
        }

        private fun compareByCount(
            o1: Triple<String, Int, Int>,
            o2: Triple<String, Int, Int>
        ): Int {
            return o1.second - o2.second
        }
    }

    object LengthOrder : Comparator<Any?> {
        override fun compare(
            o1: Any?,
            o2: Any?
        ): Int {
            return compareByLength(
                o1 as Triple<String, Int, Int>,
                o2 as Triple<String, Int, Int>
            )
        }

        private fun compareByLength(
            o1: Triple<String, Int, Int>,
            o2: Triple<String, Int, Int>
        ): Int {
            return o1.third - o2.third
        }
    }

    object PeakCountOrder : Comparator<Any?> {
        override fun compare(
            o1: Any?,
            o2: Any?
        ): Int {
            return compareByCount(
                o1 as Triple<String, Int, Int>,
                o2 as Triple<String, Int, Int>
            )
        }

        private fun compareByCount(
            o1: Triple<String, Int, Int>,
            o2: Triple<String, Int, Int>
        ): Int {
            return o1.second - o2.second
        }
    }

    /**
     * Adds one occurrence of key to queue, merging with an existing entry, and keeps the queue
     * within queueLimit * 2 entries.
     */
    private fun addToStatQueue(
        queue: PriorityBlockingQueue<Triple<String, Int, Int>>,
        key: String,
        msg: String,
        count: Int
    ) {
        val strLength = msg.length
        var find = queue.find {
            it.first == key
        }
        synchronized(queue) {
            if (find != null) {
                // Triples are immutable and sit in a heap, so the old entry is removed and a new
                // one inserted to restore the ordering.
                queue.removeAll { it.first == key }

                val prevCount = find.second
                val prevLength = find.third
                // Integer running average: prevCount 3, prevLength 100 and a 200-character message
                // give (300 + 200) / 4 = 125.
                val averageLength = (prevLength * prevCount + strLength) / (prevCount + 1)
                // The count argument applies only to a new key; an existing key always grows by
                // one.
                queue.add(Triple(key, prevCount + 1, averageLength))
            } else {
                queue.add(Triple(key, count, strLength))
            }

            // Overflow drops the head, the lowest count or length, so the queue keeps the largest
            // entries; a 21st entry evicts the current minimum.
            if (queue.size > queueLimit * 2) {
                queue.poll()
            }
        }
    }

}
