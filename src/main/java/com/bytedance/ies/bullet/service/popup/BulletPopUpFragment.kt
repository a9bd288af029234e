package com.bytedance.ies.bullet.service.popup

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import com.bytedance.ies.bullet.service.base.BulletSessionInfo
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.schema.util.SchemaParamReader
import com.bytedance.ies.bullet.ui.common.BulletContainerView

/**
 * A pop-up over the current screen: a dialog sized and placed as its config says (bottom for
 * modes 1 and 2, right for 3, centred otherwise), holding a container view that loads the
 * pop-up's schema through the container. The page is told when the pop-up is destroyed.
 */
class BulletPopUpFragment : AppCompatDialogFragment(), BulletSessionInfo {
    lateinit var config: BulletPopUpConfig

    private var container: com.bytedance.ies.bullet.core.d.b? = null

    var containerView: BulletContainerView? = null
        private set

    /** Why the pop-up was closed; null while it shows or when it closed by itself. */
    var closeReason: PopupCloseReason? = null
        private set

    /** A back press closes the pop-up unless its schema says it may not be closed. */
    val backPressEnabled: Boolean
        get() = config.allowClosed

    override val schemaUri: Uri
        get() = config.schema

    override val appId: String = "default_bid"

    override val channel: String
        get() = SchemaParamReader.getParam(config.schema, "channel") ?: ""

    override val bundleName: String
        get() = SchemaParamReader.getParam(config.schema, "bundle") ?: ""

    fun getContainerId(): String = config.sessionId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system: the config is built again as PopUpService.show built it, and
        // the page loads through the bound pop-up service's container.
        if (savedInstanceState != null) {
            config = BulletPopUpConfig.fromSchema(
                savedInstanceState.getParcelable("schema")!!,
                savedInstanceState.getBundle("bundle") ?: Bundle(),
                requireContext()
            )
            container = (ServiceCenter.instance()
                .get(com.bytedance.ies.bullet.service.base.PopUpService::class.java) as? PopUpService)?.container
        }
        showing.add(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("schema", config.schema)
        outState.putBundle("bundle", config.bundle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = FragmentPopupDialog(this, requireContext())

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = BulletContainerView(requireContext())
        container?.let { view.a(it) }
        containerView = view
        view.a(config.schema, config.bundle, null, null)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(config.closeByMask)
        dialog?.window?.apply {
            setLayout(
                if (config.width > 0) config.width else ViewGroup.LayoutParams.MATCH_PARENT,
                if (config.height > 0) config.height else ViewGroup.LayoutParams.MATCH_PARENT
            )
            setGravity(when (config.mode) {
                1, 2 -> Gravity.BOTTOM
                3 -> Gravity.END
                else -> Gravity.CENTER
            })
        }
    }

    override fun onDestroy() {
        showing.remove(this)
        containerView?.sendEvent(PopupDestroyAction())
        super.onDestroy()
    }

    /** Loads the pop-up's schema again. */
    override fun refresh() {
        containerView?.a(config.schema, config.bundle, null, null)
    }

    /** Closes the pop-up. */
    override fun close() {
        dismissAllowingStateLoss()
    }

    fun removeSelf(reason: PopupCloseReason) {
        closeReason = reason
        dismissAllowingStateLoss()
    }

    /** Runs [dismiss] unless the pop-up's activity is gone (its window went with it). */
    fun dismissIfAttached(dismiss: () -> Unit) {
        if (activity?.isDestroyed != true) {
            dismiss()
        }
    }

    enum class PopupCloseReason {
        GESTURE
    }

    companion object {
        private val showing = mutableListOf<BulletPopUpFragment>()

        /** The pop-ups created and not yet destroyed, oldest first. */
        @JvmStatic
        fun get(): List<BulletPopUpFragment> = showing.toList()

        @JvmStatic
        fun createInstance(
            config: BulletPopUpConfig,
            container: com.bytedance.ies.bullet.core.d.b,
            fragmentParams: Bundle?
        ): BulletPopUpFragment = BulletPopUpFragment().also {
            it.config = config
            it.container = container
            it.arguments = fragmentParams
        }
    }
}
