/*
 * A Runnable that runs a capped number of request attempts and stops once one attempt succeeds.
 * scheduleRequest clears the success flag and posts run after intervalMillis through a Handler.
 * That Handler belongs to the calling thread's Looper, so the thread must have one. run sends a
 * request only while running is set, while requestCount is below maxRequestCount (or the limit is
 * -1), and while no success has been recorded.
 */
package com.android.ttcjpaysdk.integrated.counter.helper

import android.os.Handler
import java.util.concurrent.atomic.AtomicBoolean

class RepeatingRequestTask(
    private val intervalMillis: Int,
    private val maxRequestCount: Int
) : Runnable {

    interface ParamsProvider {
        fun fillParams(map: MutableMap<String, String>)
    }

    private val running = AtomicBoolean(true)
    /**
     * The worker thread runs this same run method once when start is called.
     */
    private var worker: Thread? = Thread(this)
    var requestCount: Int = 0
        private set
    @Volatile
    var requestSucceeded: Boolean = false
    var paramsProvider: ParamsProvider? = null

    fun start() {
        running.set(true)
        val currentWorker = worker
        // A thread can be started only once, so start returns early once the worker has been
        // started.
        if (currentWorker != null && currentWorker.state != Thread.State.NEW) {
            return
        }
        worker?.start()
    }

    fun stop() {
        running.set(false)
        // After stop, worker is null, so a later start only sets running and starts no thread.
        worker = null
    }

    fun isMaxRequestReached(): Boolean {
        return requestCount >= maxRequestCount
    }

    fun scheduleRequest() {
        requestSucceeded = false
        Handler().postDelayed(this, intervalMillis.toLong())
    }

    override fun run() {
        if (running.get()) {
            // A limit of -1 means there is no limit on the number of requests
            if ((requestCount < maxRequestCount || maxRequestCount == -1) && !requestSucceeded) {
                requestCount++
                sendRequest()
            }
        }
    }
    
    private fun sendRequest() {
        try {
            val params = HashMap<String, String>()
            // Params are filled into a fresh map on each attempt.
            paramsProvider?.fillParams(params)
            // The flag is set only if fillParams returns normally; an exception leaves it false,
            // so the next scheduled run can try again.
            requestSucceeded = true 
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
