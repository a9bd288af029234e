package com.bytedance.ies.bullet.service.popup

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.bullet.core.DelegateRegistry
import com.bytedance.ies.bullet.service.base.BulletContainerBuilder
import com.bytedance.ies.bullet.service.base.BulletLoaderFactory
import com.bytedance.ies.bullet.service.base.IPopUpService
import com.bytedance.ies.bullet.service.base.PopUpLayoutProvider
import com.bytedance.ies.bullet.service.base.api.PopUpShowConfig
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.impl.ContextProviderManager

/**
 * Every method returns null when no layout provider was supplied.
 */
class PopUpService(
    val layoutProvider: PopUpLayoutProvider? = null
) : BaseBulletService(), IPopUpService {

    /**
     * Returns the fragments in the reverse of the order BulletPopUpFragment.get() gives them.
     */
    override fun getPopUpFragments(): List<BulletPopUpFragment> =
        BulletPopUpFragment.get().reversed()

    override fun getLayoutParams(): FrameLayout.LayoutParams? = layoutProvider?.getLayoutParams()

    override fun getBackgroundLayoutParams(): FrameLayout.LayoutParams? = layoutProvider?.getBackgroundLayoutParams()

    override fun createContainerBuilder(context: Context): BulletContainerBuilder? =
        layoutProvider?.createContainerBuilder(context)

    override fun createLoaderFactory(context: Context): BulletLoaderFactory? =
        layoutProvider?.createLoaderFactory(context)

    /**
     * Returns false without showing anything when the context is not a FragmentActivity or no
     * default session provider is registered.
     */
    override fun show(context: Context, schema: Uri, config: PopUpShowConfig): Boolean {
        val activity = context as? FragmentActivity ?: return false
        val sessionProvider = DelegateRegistry.getDefaultDelegate()?.getSessionProvider() ?: return false
        val popupConfig = BulletPopUpConfig.fromSchema(schema, config.getSchemaParams(), activity)
        // Tags the session as a popup only if it has no view_type yet, so an existing value is
        // kept.
        popupConfig.getSessionId()?.let { sessionId ->
            ContextProviderManager.getInstance().getProvider(sessionId)?.putStringIfAbsent("view_type", "popup")
        }
        // Any exception from creating or showing the fragment is caught and reported as false
        // instead of thrown.
        return runCatching {
            BulletPopUpFragment.createInstance(
                activity,
                popupConfig,
                sessionProvider,
                config.getFragmentParams()
            ).show(
                activity.supportFragmentManager,
                "BulletPopUp"
            )
        }.isSuccess
    }
}
