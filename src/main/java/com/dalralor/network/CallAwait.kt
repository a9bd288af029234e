/*
 * Suspends the coroutine on a Call until it completes. The coroutine resumes with the response
 * body, or throws on a transport failure, an unsuccessful response or a null body. Cancelling the
 * coroutine cancels the request.
 */
package com.dalralor.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.dalralor.foundation.c.SafeRunner
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

suspend fun <T> Call<T>.await() = suspendCancellableCoroutine<T> { continuation ->
    // 已经执行过的请求不能再次执行，需要 clone 一个新的
    val tempCall = if (isExecuted) clone() else this
    tempCall.enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>?, t: Throwable?) {
            // Skips resuming once the coroutine has been cancelled or has already completed.
            if (!continuation.isCompleted && continuation.isActive) {
                continuation.resumeWithException(t ?: java.lang.Exception())
            }
        }

        override fun onResponse(call: Call<T>?, response: SsResponse<T>?) {
            if (!continuation.isCompleted && continuation.isActive) {
                continuation.resumeWith(runCatching {
                    // A null or unsuccessful response becomes an ApiError with ERROR_UNKNOWN, and
                    // runCatching turns that throw into a failed result for resumeWith.
                    if (response == null || !response.isSuccessful) {
                        throw ApiError(
                            ApiError.ERROR_UNKNOWN,
                            "the request is failed: $response uri is ${SafeRunner.runOrDefault { tempCall.request()?.url }}"
                        )
                    }
                    response.body()
                            ?: throw ApiError(ApiError.ERROR_UNKNOWN, "Response body is null: $response")
                })
            }
        }
    })
    continuation.invokeOnCancellation {
        try {
            this@await.cancel()
        } catch (t: Throwable) {
            // ignore
        }
    }
}
