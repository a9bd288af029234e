/*
 * Dialog-fragment base that, on attach, reflectively creates a presenter from its first type
 * argument and a logger from its second, then attaches the presenter to the subclass's model and
 * this view. It logs attach, create-view and destroy-view under a fixed tag. A subscriber
 * forwarding to onEvent is built in onCreateView and registered only for a non-empty
 * getSubscribedEvents result, then unregistered in onDestroyView under the same check.
 * onDestroyView also detaches the presenter and drops both reflective instances.
 */
package com.android.ttcjpaysdk.base.mvp.base2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.eventbus.EventBus
import com.android.ttcjpaysdk.base.eventbus.EventBusEvent
import com.android.ttcjpaysdk.base.eventbus.EventSubscriber
import com.android.ttcjpaysdk.base.framework.BaseDialogFragment
import com.android.ttcjpaysdk.base.framework.mvp.contract.MvpLogger
import com.android.ttcjpaysdk.base.b.CJPayLogger
import com.android.ttcjpaysdk.base.mvp.base.BaseModel
import com.android.ttcjpaysdk.base.mvp.base.BasePresenter
import com.android.ttcjpaysdk.base.mvp.base.BaseView
import java.lang.reflect.ParameterizedType

abstract class MvpBaseLoggerDialogFragment<P: BasePresenter<out BaseModel, out BaseView>, L: MvpLogger> : BaseDialogFragment(), BaseView {

    private var presenter: P? = null
    /**
     * Created in onAttach from the second type argument and nulled in onDestroyView.
     */
    private var logger: L? = null

    private var viewCache: HashMap<Any, Any>? = null

    protected abstract fun getModel(): BaseModel

    private lateinit var observer: EventSubscriber

    /**
     * Tag for the lifecycle log lines written by onAttach, onCreateView and onDestroyView.
     */
    private val tag = "DialogFragmentLifeCircle"

    open fun getSubscribedEvents(): Array<Class<out EventBusEvent>>? = null

    private fun unregisterObserver() {
        if (!getSubscribedEvents().isNullOrEmpty()) {
            EventBus.unregister(observer)
        }
    }

    // Instantiates the presenter from the first type argument of the generic superclass
    private fun <T> createPresenter(): T? {
        // Same lookup as createLogger but at index 0, so it needs a direct concrete subclass such
        // as X : MvpBaseLoggerDialogFragment<SomePresenter, SomeLogger>. A type-variable argument
        // or a throwing no-arg constructor yields null.
        try {
            this::class.java.genericSuperclass?.let {
                if (it is ParameterizedType) {
                    @Suppress("UNCHECKED_CAST")
                    return ((it.actualTypeArguments[0] as? Class<T>)?.newInstance())
                } else {
                    return null
                }
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    // Instantiates the logger from the second type argument of the generic superclass
    private fun <T> createLogger(): T? {
        // Index 1 is the L argument, so both type arguments must be concrete classes on the direct
        // superclass declaration.
        try {
            this::class.java.genericSuperclass?.let {
                if (it is ParameterizedType) {
                    @Suppress("UNCHECKED_CAST")
                    return ((it.actualTypeArguments[1] as? Class<T>)?.newInstance())
                } else {
                    return null
                }
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    private fun registerObserver() {

        observer = object : EventSubscriber {
            override fun getSubscribedEvents(): Array<Class<out EventBusEvent>> {
                // Non-null here because the subscriber is registered only after the non-empty
                // check below.
                return this@MvpBaseLoggerDialogFragment.getSubscribedEvents()!!
            }

            override fun onEvent(event: EventBusEvent) {
                this@MvpBaseLoggerDialogFragment.onEvent(event);
            }
        }

        if (!getSubscribedEvents().isNullOrEmpty()) {
            EventBus.register(observer)
        }
    }

    open fun onEvent(event: EventBusEvent) {}

    override fun clearCache() {
        viewCache?.clear()
    }

    override fun getContext(): Context? {
        return super.getContext();
    }

    override fun onDestroyView() {
        presenter?.detachView()
        presenter = null

        if (logger != null) {
            logger = null
        }

        unregisterObserver()
        super.onDestroyView()
        // Logs the runtime class's canonical name, which is null for anonymous or local subclasses
        // and then prints as "null".
        CJPayLogger.info(tag, javaClass.canonicalName + " onDestroyView")
        clearCache()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The presenter is created before the logger and attached only after both exist, with
        // getModel called at attach time, before any view is built.
        presenter = createPresenter()
        logger = createLogger()

        presenter?.attachView(getModel(), this)
        CJPayLogger.info(tag, javaClass.canonicalName + " onAttach")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        registerObserver()
        CJPayLogger.info(tag, javaClass.canonicalName + " onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
