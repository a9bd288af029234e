/*
 * Base fragment that builds its presenter by reflection on attach, hands it the subclass's model
 * and itself as view, and detaches it when the view is destroyed. A subscriber forwarding to
 * onEvent is created in onCreateView and registered on the event bus only if getSubscribedEvents
 * is non-empty. It is unregistered in onDestroyView under the same check.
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
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.mvp.base.BaseModel
import com.android.ttcjpaysdk.base.mvp.base.BasePresenter
import com.android.ttcjpaysdk.base.mvp.base.BaseView
import java.lang.reflect.ParameterizedType

abstract class MvpBaseFragment<P: BasePresenter<out BaseModel, out BaseView>> : BaseFragment(), BaseView {

    /**
     * Set in onAttach; null before that, after onDestroyView, or when reflection fails.
     */
    protected var presenter: P? = null
        private set

    private var viewCache: HashMap<Any, Any>? = null

    private lateinit var observer: EventSubscriber

    protected abstract fun getModel(): BaseModel

    open fun getSubscribedEvents(): Array<Class<out EventBusEvent>>? = null

    open fun onEvent(event: EventBusEvent) {}

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The presenter is detached and dropped before the superclass tears down the view; the view
     * cache is emptied last.
     */
    override fun onDestroyView() {
        presenter?.detachView()
        presenter = null
        unregisterObserver()
        super.onDestroyView()
        clearViewCache()
    }

    // Instantiates the presenter from the first type argument of the generic superclass
    private fun <T> createPresenter(): T? {
        // Works only when the runtime class directly extends this one with a concrete first type
        // argument, as in X : MvpBaseFragment<SomePresenter>. A type-variable argument fails the
        // cast and a missing no-arg constructor throws, and both give null.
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

    private fun registerObserver() {
        observer = object : EventSubscriber {
            override fun getSubscribedEvents(): Array<Class<out EventBusEvent>> {
                // The !! holds because this subscriber is registered only after the non-empty
                // check below.
                return this@MvpBaseFragment.getSubscribedEvents()!!
            }

            override fun onEvent(event: EventBusEvent) {
                this@MvpBaseFragment.onEvent(event);
            }
        }

        if (!getSubscribedEvents().isNullOrEmpty()) {
            EventBus.register(observer)
        }
    }

    private fun unregisterObserver() {
        if (!getSubscribedEvents().isNullOrEmpty()) {
            EventBus.unregister(observer)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        presenter = createPresenter()
        presenter?.attachView(getModel(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        registerObserver();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    override fun getContext(): Context? {
        return when (activity) {
            null -> null
            else -> activity
        }
    }
}
