package com.bytedance.ies.bullet.ui.common

import android.os.Bundle
import android.view.View

/**
 * The activity a Bullet page opens in: it shows a container view bound to the subclass's
 * container and loads the uri it was started with.
 */
abstract class a_2 : androidx.activity.ComponentActivity() {
    var containerView: BulletContainerView? = null
        private set

    /** The container pages load through. */
    abstract fun y(): com.bytedance.ies.bullet.core.d.b

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = BulletContainerView(this)
        // The container has to be bound before the load below, or the load silently does nothing.
        view.a(y())
        setContentView(view)
        containerView = view
        // Only an intent with a data uri loads; it uses the page's own factory and no listener.
        intent?.data?.let { view.a(it, intent.extras, null, null) }
    }

    /** The view with this id, or null. */
    open fun a(id: Int): View? = findViewById(id)
}
