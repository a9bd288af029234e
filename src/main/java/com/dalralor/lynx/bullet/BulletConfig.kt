/*
 * Builds the app's Bullet container the first time this object is accessed. BulletKitEnvironment
 * assembles the core, Lynx kit, logger, settings, page, popup, resource and schema instances once
 * in its init block, and its overrides return those same instances. The bulletContainer
 * initializer then passes that environment to the builder. Properties initialize top to bottom, so
 * bulletEnv must stay above bulletContainer. Patchable members first pass their arguments to
 * PatchProxy.proxy and return early when the result reports isSupported.
 */
package com.dalralor.lynx.bullet

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.builder.c
import com.bytedance.ies.bullet.kit.lynx.ILynxKitApi
import com.bytedance.ies.bullet.kit.web.IWebKitApi
import com.bytedance.ies.bullet.service.base.al
import com.bytedance.ies.bullet.service.base.n
import com.bytedance.ies.bullet.service.base.resourceloader.config.GeckoConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.h
import com.bytedance.ies.bullet.service.base.u
import com.bytedance.ies.bullet.service.base.z
import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.AppEnvironment
import com.dalralor.lynx.depend.host.HostDepend
import com.dalralor.entrance.util.HostNetworkDepend
import com.dalralor.lynx.gecko.config.GeckoSettings
import com.dalralor.lynx.host.registry.BridgeMethodProvider
import com.dalralor.lynx.host.registry.BridgeMethodRegistry
import org.json.JSONObject

object BulletConfig {
    /**
     * Starts null and nothing in this object assigns it, so callers must set it and handle null.
     */
    var hostDepend: HostDepend? = null

    /** The host's bridge method classes, registered after the built-in ones. */
    var lynxConfig: BridgeMethodProvider? = null
    /**
     * bulletContainer reads this, so it has to be initialized before bulletContainer.
     */
    private val bulletEnv: c = BulletKitEnvironment()
    /**
     * A static field that starts null; the hostNetworkDepend setter passes it to PatchProxy.proxy.
     */
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null

    /**
     * Declares no members, so it behaves exactly like its supertype; one instance goes into the
     * Lynx kit chain below.
     */
    class LynxInitListener : com.bytedance.kit.nglynx.b.a

    /**
     * Each field is a val assigned once in init, so every override returns the same instance for
     * the life of this environment.
     */
    class BulletKitEnvironment : c() {

        private val coreConfig: com.bytedance.ies.bullet.core.a.a
        private val logger: z
        private val settings: al
        private val lynxKit: com.bytedance.ies.bullet.service.base.a.a
        private val pageConfig: n
        private val popupConfig: u
        private val resourceConfig: h
        private val schemaParser: com.bytedance.ies.bullet.service.schema.e

        init {
            // Built from the app context; the nested builder receives the debug flag and the tag
            // "bullet_demo", the same tag BulletLogReporter logs under.
            coreConfig = com.bytedance.ies.bullet.core.a.a(AppEnvironment.getInstance().getContext()).apply {
                a(com.bytedance.ies.bullet.core.a.b().apply {
                    a(AppEnvironment.getInstance().isDebug())
                    a("bullet_demo")
                })
            }

            // Custom Lynx elements are added on top of the image behaviors
            lynxKit = com.bytedance.kit.nglynx.init.c.a(AppEnvironment.getInstance().getContext())
                .a(AppEnvironment.getInstance().isDebug())
                .b(false)
                .a(LynxInitListener())
                .a(com.zenlafen.tasm.ui.image.h.a().a().apply {
                    add(ViewpagerBehavior("x-viewpager-pro"))
                    add(ViewpagerItemBehavior("x-viewpager-item-pro"))
                    add(TextAreaBehavior("x-textarea"))
                    add(OverlayBehavior("x-overlay"))
                    add(SvgBehavior("svg"))
                    add(LottieLynxBehavior("lottie-view"))
                    add(TextBehavior("x-text"))
                })
                .k()

            logger = BulletLogReporter()

            settings = al.a().a("bullet-demo").a()

            pageConfig = com.bytedance.ies.bullet.service.page.a.a_2().a(BulletActivity::class.java).f()

            popupConfig = com.bytedance.ies.bullet.service.popup.f.a().e()

            // The positional values come from AppEnvironment, and the template turns the app id
            // into a string. The GeckoConfig takes its access key from GeckoSettings, and apply
            // sets updateWhenInit to true after construction.
            resourceConfig = h(
                "gecko.example",
                "CN",
                mutableListOf("toutiao/ez/xxy_mobile"),
                "${AppEnvironment.getInstance().getAppId()}",
                AppEnvironment.getInstance().getAppVersion(),
                AppEnvironment.getInstance().getDeviceId(),
                GeckoConfig(
                    GeckoSettings.getAccessKey(),
                    "geckox",
                    com.bytedance.ies.bullet.xresourceloader.geckox.b()
                ).apply {
                    updateWhenInit = true
                },
                resourceLoader = com.bytedance.ies.bullet.x_resloader_dep_downloader.a()
            )

            schemaParser = com.bytedance.ies.bullet.service.schema.e.a().a("elschema199563").a()
        }

        /**
         * Returns the cached instance and never builds a new one per call; b() through h() do the
         * same.
         */
        override fun a(): com.bytedance.ies.bullet.core.a.a {
            return coreConfig
        }

        override fun b(): com.bytedance.ies.bullet.service.schema.e {
            return schemaParser
        }

        override fun c(): h {
            return resourceConfig
        }

        override fun d(): z {
            return logger
        }

        override fun e(): al {
            return settings
        }

        override fun f(): com.bytedance.ies.bullet.service.base.a.a {
            return lynxKit
        }

        override fun g(): n {
            return pageConfig
        }

        override fun h(): u {
            return popupConfig
        }
    }

    /**
     * Writes only eventName and metrics; action and dimensions are accepted but not logged.
     */
    class BulletLogReporter : z {
        override fun a(
            eventName: String?,
            action: Int,
            dimensions: JSONObject?,
            metrics: JSONObject?
        ) {
            // Inside this nested class, quickRedirect refers to its own companion field rather
            // than BulletConfig.quickRedirect; when isSupported is set, the log line is skipped.
            if (PatchProxy.proxy(
                    arrayOf(
                        eventName, action, dimensions, metrics
                    ), this, quickRedirect, false, 5583
                ).isSupported
            ) return
            // For eventName "load" and metrics {"ms":12} this logs [load: {"ms":12}]; a null value
            // prints as the text null.
            ALog.d("bullet_demo", "[$eventName: $metrics]")
        }

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * The initializer assigns the backing field directly without running the setter, so the proxy
     * check applies only to later assignments.
     */
    var hostNetworkDepend: IHostNetworkDepend = HostNetworkDepend()
        set(value) {
            // When the proxy reports isSupported, the new value is dropped and the old one stays.
            if (PatchProxy.proxy(arrayOf(value), this, quickRedirect, false, 5590).isSupported) return
            field = value
        }

    /**
     * Registers BulletService and the bridge methods' registry, then the web and Lynx kit APIs,
     * before building; the built result is cast to the core container type, which throws if the
     * builder returns anything else.
     */
    val bulletContainer = com.bytedance.ies.bullet.a.b.a(bulletEnv).apply {
        b().a(BulletService())
        b().a(BridgeMethodRegistry)
    }.also { container ->
        container.b().a(IWebKitApi::class.java)
        container.b().a(ILynxKitApi::class.java)
    }.a() as com.bytedance.ies.bullet.core.d.b
}
