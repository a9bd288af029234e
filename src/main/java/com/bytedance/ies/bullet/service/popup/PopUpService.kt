/*
 * Shows pop-ups for a schema URI and lists open pop-up fragments, forwarding layout and factory
 * requests to an optional PopUpLayoutProvider. show() builds a BulletPopUpConfig from the schema,
 * tags the session's context with the popup view type, then creates a BulletPopUpFragment bound to
 * the container and shows it through the activity's support fragment manager.
 */
package com.bytedance.ies.bullet.service.popup

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.bullet.service.base.BulletContainerBuilder
import com.bytedance.ies.bullet.service.base.BulletLoaderFactory
import com.bytedance.ies.bullet.service.base.BulletSessionInfo
import com.bytedance.ies.bullet.service.base.PopUpLayoutProvider
import com.bytedance.ies.bullet.service.base.api.OpenParams
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.base.impl.ContextManager

/**
 * Opens pop-ups whose pages load through [container]. The layout getters return null when no
 * layout provider was supplied.
 */
class PopUpService(
    val container: com.bytedance.ies.bullet.core.d.b,
    val layoutProvider: PopUpLayoutProvider? = null
) : BaseBulletService(), com.bytedance.ies.bullet.service.base.PopUpService {

    /**
     * Reverses the list from BulletPopUpFragment.get(), so its last element comes first here.
     */
    fun getPopUpFragments(): List<BulletPopUpFragment> =
        BulletPopUpFragment.get().reversed()

    /**
     * The fragments are handed back as session infos, which the return type allows because
     * BulletPopUpFragment is a BulletSessionInfo.
     */
    override fun getPopUps(): List<BulletSessionInfo> = getPopUpFragments()

    fun getLayoutParams(): FrameLayout.LayoutParams? = layoutProvider?.getLayoutParams()

    fun getBackgroundLayoutParams(): FrameLayout.LayoutParams? = layoutProvider?.getBackgroundLayoutParams()

    fun createContainerBuilder(context: Context): BulletContainerBuilder? =
        layoutProvider?.createContainerBuilder(context)

    fun createLoaderFactory(context: Context): BulletLoaderFactory? =
        layoutProvider?.createLoaderFactory(context)

    /**
     * Returns false without showing anything when the context is not a FragmentActivity. The
     * schema's params come as the common params, the fragment's as the schema params.
     */
    override fun show(context: Context, schema: Uri, config: OpenParams): Boolean {
        val activity = context as? FragmentActivity ?: return false
        // A null commonParams is replaced by an empty Bundle, so the config is always built from a
        // non-null bundle.
        val popupConfig = BulletPopUpConfig.fromSchema(schema, config.commonParams ?: Bundle(), activity)
        // putStringIfAbsent keeps any view_type already set for this session, and when no context
        // is registered for the session id nothing is tagged.
        popupConfig.sessionId.let { sessionId ->
            ContextManager.getInstance().getContext(sessionId)?.putStringIfAbsent("view_type", "popup")
        }
        // Any exception from creating or showing the fragment is caught and reported only as
        // false.
        return runCatching {
            BulletPopUpFragment.createInstance(
                popupConfig,
                container,
                config.schemaParams
            ).show(
                activity.supportFragmentManager,
                "BulletPopUp"
            )
        }.isSuccess
    }
}
