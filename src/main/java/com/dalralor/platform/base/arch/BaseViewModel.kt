/*
 * Runs requests for view models on viewModelScope, posting LoadingState2 Show before and Hide
 * after each one through the shared state LiveData. requestCall and requestWithCreator both pass
 * their inputs to requestWithBlock. That method runs the request on the IO dispatcher, checks the
 * response reflectively for an error number, then calls onResponse and afterLoad on Main. A
 * failure goes to RequestExceptionHandler, which wraps the same inputs in a LoadingRequest to
 * report the error and then notifies the app helper. Lifecycle hooks fire only after
 * observeLifecycle registers the model, and getContext needs setContext to have been called first.
 */
package com.dalralor.platform.base.arch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.common.utility.reflect.ReflectUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.network.ApiError
import com.dalralor.network.await
import com.dalralor.platform.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

open class BaseViewModel : ViewModel(), LifecycleObserver {

    private var intent: Intent? = null
    fun getIntent() = intent
    private lateinit var context: Context
    /**
     * Every request this model launches posts to this LiveData, and RequestExceptionHandler
     * reaches it through this getter to report failures.
     */
    fun getState(): MutableLiveData<LoadingState2> = state
    private val state = MutableLiveData<LoadingState2>()
    /**
     * Written only by parseExtJson.
     */
    private var extJson: String = ""
    /**
     * Installed as the coroutine's exception handler by requestWithBlock, one per request, keeping
     * that request's inputs so they can be rebuilt into a record when it fails.
     */
    class RequestExceptionHandler<T>(
        private val model: BaseViewModel,
        private val requestBlock: suspend () -> T,
        private val errorCallback: ((Throwable) -> Unit)?,
        private val onResponse: suspend (T) -> Unit,
        private val afterLoad: (suspend () -> Unit)?,
        private val showLoading: Boolean,
        private val payload: Any?
    ) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // When the patch proxy reports the call as handled, neither the error notification nor
            // onRequestFailed runs.
            if (PatchProxy.proxy(arrayOf<Any?>(context, exception), this, changeQuickRedirect, false, 6428).isSupported) {
                return;
            }
            // the record's payload is left at its default value
            val creator = RequestAndResponseRecord<T>(
                requestBlock,
                errorCallback,
                onResponse,
                afterLoad = afterLoad
            )
            // The record, the model's state LiveData, the error callback and the payload all go to
            // LoadingRequest, whose notifyError receives the exception.
            val loadingRequest = LoadingRequest(showLoading, creator, model.getState(), errorCallback, payload)
            loadingRequest.notifyError(exception)

            val app = AppUtils.getAppHelper()
            // Runs after the error notification, for every failure this handler receives.
            app.onRequestFailed()
        }
    }
    
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * onCleared detaches each stored observer from its LiveData before emptying the map.
     */
    private val observers = HashMap<LiveData<Any>, Observer<Any>>()
    /**
     * require call for full lifecycle event behavior
     */
    @Suppress("UNCHECKED_CAST")
    fun observeLifecycle(lifecycle: Lifecycle) {
     
     if (PatchProxy.proxy(arrayOf<Any?>(lifecycle), this, changeQuickRedirect, false, 6439).isSupported) {
     	 return;
     } 
     // Without this registration the @OnLifecycleEvent methods below are never called.
     lifecycle.addObserver(this)
    }

    fun <T> requestCall(showLoading: Boolean,
                        call: Call<T>,
                        errorCallback: ((Throwable) -> Unit)? = null,
                        payload: Any? = null,
                        afterLoad: (suspend () -> Unit)? = null,
                        onResponse: suspend (T) -> Unit) {
     
     if (PatchProxy.proxy(arrayOf<Any?>((if (showLoading) 1 else 0).toByte(), call, errorCallback, payload, afterLoad, onResponse), this, changeQuickRedirect, false, 6438).isSupported) {
     	 return;
     } 
     // await turns the call into a suspending block, so from here on it is dispatched and
     // error-checked like any other block.
     requestWithBlock(showLoading, requestBlock = { call.await() }, errorCallback, payload, afterLoad, onResponse)
     
    }
    fun <T> requestWithCreator(requestCreator: RequestAndResponseRecord<T>) {
     
     if (PatchProxy.proxy(arrayOf<Any?>(requestCreator), this, changeQuickRedirect, false, 6437).isSupported) {
     	 return;
     } 
     // showLoading is passed as true, so every request made from a record uses the loading flag.
     requestWithBlock(true, requestBlock = requestCreator.requestBlock, requestCreator.errorCallback, requestCreator.payload,
         requestCreator.afterLoad, requestCreator.onResponse)
    }

    fun <T> requestWithBlock(
        showLoading: Boolean,
        requestBlock: suspend () -> T,
        errorCallback: ((Throwable) -> Unit)? = null,
        payload: Any? = null,
        afterLoad: (suspend () -> Unit)? = null,
        onResponse: suspend (T) -> Unit
    ) {
     
     if (PatchProxy.proxy(arrayOf<Any?>((if (showLoading) 1 else 0).toByte(), requestBlock, errorCallback, payload, afterLoad, onResponse), this, changeQuickRedirect, false, 6449).isSupported) {
     	 return;
     } 
     val exceptionHandler = RequestExceptionHandler(this, requestBlock, errorCallback, onResponse, afterLoad, showLoading, payload)
     // Main plus the handler: state updates and callbacks run on the main thread, and uncaught
     // throws go to RequestExceptionHandler.
     val dispatchers = Dispatchers.Main + exceptionHandler
         viewModelScope.launch(dispatchers) {
             // Show is posted before the request starts, even when showLoading is false; the flag
             // travels inside the state.
             state.value = LoadingState2.Show(showLoading, payload)

             // The request and the error check run on the IO context; a throw here skips
             // onResponse, Hide and afterLoad and reaches RequestExceptionHandler instead.
             val result = withContext(Dispatchers.IO) {
                 requestBlock().also { throwIfError(it) }
             }
             // Runs on Main; if onResponse throws, Hide and afterLoad are skipped too and the
             // handler receives the exception.
             onResponse.invoke(result)
             state.value = LoadingState2.Hide(showLoading, payload)
             // Runs only on success, after Hide has been posted.
             afterLoad?.invoke()
         }
     
    }


    fun getContext(): Context {
     
     // A handled patch result supplies the context in place of the field.
     val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6446)
     if (result.isSupported) {
     	 return result.result as Context
     } 
     // Throws UninitializedPropertyAccessException if setContext has not been called, since the
     // field is lateinit.
     return this.context
    }

    public override fun onCleared() {
     
     if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 6441).isSupported) {
     	 return ;
     } 
     super.onCleared()
     // Removes every stored observer, so the LiveData sources stop holding references to them once
     // the model is cleared.
     observers.forEach { (live, observer) ->
         live.removeObserver(observer)
     }
     observers.clear()
    }

    /**
     * Empty hooks for subclasses to override; onActivityResult has no lifecycle annotation, so it
     * runs only when called directly.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){}
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart(){}
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume(){}
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause(){}
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Throws(JSONException::class)
    open fun onStop(){}
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy(){}

    // Throws ApiError when the response reports a non-zero error number via getErrNo()/getErrTips()
    private fun <T> throwIfError(it: T) {
     
     if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 6435).isSupported) {
     	 return ;
     } 
     // The response is read reflectively: a type without getErrNo, or one returning a non-Int,
     // counts as errNo 0 and passes. A null response throws here, since it is dereferenced with
     // !!. A Pair (a response with its extra value) is read through its first value.
     val response = (it as? Pair<*, *>)?.first ?: it
     // Example: if getErrNo returns 0, errNo is 0 and nothing is thrown; if getErrNo returns 5 and
     // getErrTips returns null, ApiError(5, the network_server_error string) is thrown.
     val errNo = ReflectUtils.getMethod(response!!::class.java, "getErrNo", null)?.invoke(response) as?Int ?: 0
        if (errNo != 0) {
            val message = ReflectUtils.getMethod(response::class.java, "getErrTips", null)?.invoke(response) as? String
            val reason = message ?: getStringRes(R.string.network_server_error)
            throw ApiError(errNo, reason)
        }
    }

    fun setIntent(intent: Intent?) {
        this.intent = intent
    }

    open fun parseExtJson(bundle: Bundle?) {
     
     if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 6436).isSupported) {
     	 return ;
     } 
     // A null bundle and a missing gd_ext_json key both leave extJson as an empty string.
     extJson = bundle?.getString("gd_ext_json")?:""
    }


    fun setContext(context: Context) {
     
     if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 6442).isSupported) {
     	 return ;
     } 
     this.context = context
    }


}
