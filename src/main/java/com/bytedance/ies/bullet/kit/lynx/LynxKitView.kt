package com.bytedance.ies.bullet.kit.lynx

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.a.c
import com.bytedance.kit.nglynx.c_2
import com.zenlafen.tasm.LynxView

/**
 * A Lynx kit view: its view shows the Lynx view of the template it loads through [container], with
 * the template data of the Lynx config the host shared in [providerFactory] (none: an empty object).
 */
class LynxKitView(
    context: Context,
    private val container: com.bytedance.ies.bullet.core.d.b,
    private val providerFactory: ContextProviderFactory
) : c {
    private val root = FrameLayout(context)

    /** The Lynx view of the last load that succeeded; null after release. */
    var lynxView: LynxView? = null
        private set

    /** The failure of the last load, null once a load succeeds. */
    var loadError: Throwable? = null
        private set

    override fun a(): View = root

    override fun a(url: String) {
        // This is the config's template data as JSON, or "{}" when the host shared no config or it
        // holds no data.
        val data = providerFactory.provideInstance(c_2::class.java)?.templateData?.json ?: "{}"
        container.loadTemplate(root.context, url, data, providerFactory, { view ->
            root.removeAllViews()
            root.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            lynxView = view
            loadError = null
        }, { error ->
            loadError = error
        })
    }

    /**
     * This only clears the view; a load still running adds its view again when it completes.
     */
    override fun b() {
        root.removeAllViews()
        lynxView = null
    }
}
