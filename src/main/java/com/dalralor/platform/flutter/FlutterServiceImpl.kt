/*
 * Starts the Flutter runtime for the app, pre-creates one engine, and connects Flutter pages to
 * native account, user and tab-bar features. initFlutter runs first: it builds the app-info map
 * and executors, sets up the vessel and its engine, then installs the native route handler and the
 * destroy-config provider. createFlutterEngine then obtains an engine keyed by the package name,
 * and when that engine registers its plugins, registerWith puts the three bridge APIs on a shared
 * channel. Flutter pages open as NewFlutterActivity either through startFlutterActivity or when
 * NativeRouteHandler gets a prefixed URL, and both paths set the same viewToken extra.
 * mHasRegistry and the stored engine are the object's shared mutable state.
 */
package com.dalralor.platform.flutter

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bridge.flutter.api.account.AccountBridgeApi
import com.bridge.flutter.api.tabbar.TabBarBridgeApi
import com.bridge.flutter.api.user.UserInfoBridgeApi
import com.bytedance.article.common.monitor.Logger
import com.bytedance.flutter.FlutterBootstrap
import com.bytedance.flutter.vessel.VesselEnvironment
import com.bytedance.flutter.vessel.VesselManager
import com.bytedance.flutter.vessel.panel.FlutterInfoPanelActivity
import com.bytedance.flutter.vessel.route.INativeRouteHandler
import com.bytedance.flutter.vessel.route.RouteAppPlugin
import com.bytedance.flutter.vessel.route.RouteDestroyConfig
import com.bytedance.flutter.vessel.route.v2.FlutterEngineManager
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback
import com.ss.android.messagebus.BusProvider
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.event.FlutterTabChangeEvent
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.services.Services
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.PluginRegistry
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

object FlutterServiceImpl : IFlutterBridgeService {

    private const val PREFIX = "sslocal://flutter?url="
    private const val TAG = "FlutterServiceImpl"

    /**
     * Read once when the object is initialized; every app-info value in initFlutter comes from it.
     */
    val appInfoProvider: AppInfoProvider = AppUtils.getAppHelper()

    init {
        // Runs when the object is first accessed, after appInfoProvider has been read.
        BusProvider.register(this)
    }

    private fun initRouteApp() {
        // From here on, routes that Flutter hands to native code go to NativeRouteHandler.
        RouteAppPlugin.init(NativeRouteHandler)
    }

    override fun initFlutter(application: Application) {
        Logger.info(TAG, "initFlutter")
        // Passed to the vessel through InitParams.appInfo; a null access token becomes an empty
        // string, so no value in the map is null.
        val extra = HashMap<String, String>()
        extra["appId"] = appInfoProvider.getLogLevel().toString()
        extra["appName"] = appInfoProvider.getHost()
        extra["appVersion"] = appInfoProvider.flavor
        extra["channel"] = appInfoProvider.appKey
        extra["deviceId"] = appInfoProvider.getAccessToken() ?: ""
        extra["updateVersionCode"] = appInfoProvider.getBuildNumber().toString()
        VesselEnvironment.enableShellInitOpt = false
        FlutterBootstrap.init(application)

        // One pool of 5 threads is shared. InitParams returns it for the CPU and IO getters;
        // the serial getter uses a single-thread executor.
        val executor = Executors.newFixedThreadPool(5)
        // Runs after FlutterBootstrap.init, and initEngine(null) is called on the result of
        // initVessel.
        VesselManager
            .getInstance()
            .initVessel(InitParams(application, extra, executor))
            .initEngine(null)

        // The route handler and the destroy-config provider are installed only after the vessel
        // and engine setup above.
        initRouteApp()
        RouteAppPlugin
            .setDestroyConfigProvider(DestroyConfigProvider(application))
    }

    /**
     * Gives the vessel its context, executors, app-info map and monitor settings during the
     * initVessel call in initFlutter.
     */
    private class InitParams(private val application: Application,
                             private val infoMap: Map<String, String>,
                             private val executor: ExecutorService) : VesselManager.InitParamsGetter() {
        /**
         * Each InitParams creates its own executor; tasks sent through getSerialThreadPool run one
         * at a time, in the order they were submitted.
         */
        private val serialExecutor: Executor = Executors.newSingleThreadExecutor()

        override fun context(): Context {
            return application
        }

        override fun threadPoolGetter(): VesselManager.IThreadPoolGetter {
            return object : VesselManager.IThreadPoolGetter {
                override fun getCpuThreadPool(): Executor {
                    return executor
                }

                override fun getIOThreadPool(): Executor {
                    return executor
                }

                override fun getSerialThreadPool(): Executor {
                    return serialExecutor
                }
            }
        }

        override fun appInfo(): Map<String, String> {
            return infoMap
        }

        /**
         * Builds a new single-entry map on every call.
         */
        override fun monitorType(): Map<String, Int> {
            val monitorType = HashMap<String, Int>()
            monitorType["24"] = 1
            return monitorType
        }
    }

    /**
     * Holds the engine that preCreateFlutterEngine obtained.
     */
    private var flutterEngine: FlutterEngine? = null
    /**
     * Once this is true, createFlutterEngine skips pre-creation; PluginRegisterHandler also sets
     * it to true when plugins register.
     */
    private var mHasRegistry = false

    /**
     * Lets Java callers get the singleton through a static method; it returns the object itself.
     */
    @JvmStatic
    fun getInst(): FlutterServiceImpl {
        return this
    }

    /**
     * Each bridge API is created once and shared by every registry passed to registerWith.
     */
    private val accountApi = AccountApi()

    private val userInfoApi = UserInfoApi()

    private val hideTabBarApi = HideTabBarApi()

    /**
     * The activity class name serves as a marker plugin: the first call for a registry claims it,
     * and later calls for the same registry return early, so each registry gets its channel
     * handlers only once. All three APIs share the messenger of the registrar named "channel".
     */
    private fun registerWith(context: Context, registry: PluginRegistry) {
        val name = NewFlutterActivity::class.java.canonicalName
        if (registry.hasPlugin(name)) {
            return
        }
        registry.registrarFor(name)
        val registrar = registry.registrarFor("channel")
        AccountBridgeApi.setup(registrar.messenger(), accountApi)
        UserInfoBridgeApi.setup(registrar.messenger(), userInfoApi)
        TabBarBridgeApi.setup(registrar.messenger(), hideTabBarApi)
    }

    private class AccountApi : AccountBridgeApi {
        override fun checkLogin(): Boolean {
            return isLoggedIn()
        }

        /**
         * Does nothing if the user is already logged in. Otherwise it opens login from the
         * application context, with a slide-in-from-bottom animation stored in the bundle. If
         * there is no account service, login is not opened.
         */
        override fun requestLogin() {
            val serviceImpl = Services.getAccountService()
            if (serviceImpl?.isLogin == true) {
                return
            }
            val args = Bundle()
            ActivityAnim.putAnim(args, ActivityAnim.SlideInFromBottom())
            Services.getAccountService()?.gotoLogin(ContextUtils.getAppContext(), args)
        }


        /**
         * A missing account service counts as logged out.
         */
        fun isLoggedIn(): Boolean {
            val serviceImpl = Services.getAccountService()
            return serviceImpl?.isLogin == true
        }
    }


    private class UserInfoApi : UserInfoBridgeApi {
        /**
         * Returns an empty string when there is no account service or no user id.
         */
        override fun getUserId(): String {
            return Services.getAccountService()?.userId ?: ""
        }
    }


    private class HideTabBarApi : TabBarBridgeApi {
        /**
         * Only posts the visibility as a bus event; the tab bar changes wherever a subscriber
         * handles FlutterTabChangeEvent.
         */
        override fun setTabBarHidden(isHidden: Boolean) {
            BusProvider.post(FlutterTabChangeEvent(isHidden))
        }

    }

    /**
     * The package name is used as the viewToken, and DestroyConfigProvider matches it to give this
     * engine its destroy config. The flag is set before the engine is obtained, so a second call
     * skips pre-creation even if the first one threw.
     */
    override fun createFlutterEngine(application: Application, from: String) {
        Logger.debug(TAG, "createFlutterEngine mHasRegistry: $mHasRegistry, from: $from")
        if (!mHasRegistry) {
            Logger.info(TAG, "createFlutterEngine begin")
            mHasRegistry = true
            preCreateFlutterEngine(application, application.packageName, null, from)
        }
        Logger.info(TAG, "createFlutterEngine end")
    }


    /**
     * Called from PluginRegisterHandler and passes the call on to registerWith, whose marker check
     * makes repeated calls for the same registry return early.
     */
    fun pluginRegister(context: Context, registry: PluginRegistry, from: String) {
        registerWith(context, registry)
    }

    /**
     * Opens a Flutter page at routerPath. params are attached only when they are non-null, and the
     * viewToken extra is the same fixed value that NativeRouteHandler uses.
     */
    override fun startFlutterActivity(context: Context, routerPath: String, params: HashMap<String, Any>?) {
        val intent = Intent(context, NewFlutterActivity::class.java)
        intent.putExtra("route", routerPath)
        if (params != null) {
            intent.putExtra("params", params)
        }
        intent.putExtra("viewToken", "com.xxy.flutter.android")
        context.startActivity(intent)
    }

    /**
     * 预创建FlutterEngine
     */
    private fun preCreateFlutterEngine(context: Context,
                                       viewToken: String,
                                       dynamicDillPath: String?, from: String) {
        val pluginRegisterCallback = PluginRegisterHandler(viewToken, context, from)
        // The engine is requested with the given viewToken and dill path, and the callback passed
        // in is what wires the bridge APIs into its registry.
        val flutterEngine = FlutterEngineManager
                    .getInstance().obtainFlutterEngine(
                            context, viewToken, null, dynamicDillPath, pluginRegisterCallback, true
                    )
        this.flutterEngine = flutterEngine
    }

    class PluginRegisterHandler(val viewToken: String, val context: Context, val from: String) : PluginRegisterCallback() {
        /**
         * Also sets mHasRegistry, so createFlutterEngine skips pre-creation after any engine using
         * this callback has registered its plugins.
         */
        override fun onPluginRegister(pluginRegistry: PluginRegistry) {
            Logger.info(TAG, "preCreateFlutterEngine viewToken=$viewToken")
            mHasRegistry = true
            //将flutter 跟native的能力订阅下
            pluginRegister(context, pluginRegistry, from)
        }

    }

    class DestroyConfigProvider(val application: Application) : RouteAppPlugin.IDestroyConfigProvider {
        /**
         * Only the viewToken equal to the app package name gets a config; every other viewToken
         * gets null.
         */
        override fun getDestroyConfig(viewToken: String): RouteDestroyConfig? {
            Logger.info(TAG, "viewToken=$viewToken")
            return if (application.packageName == viewToken) {
                RouteDestroyConfig(-1L)
            } else null
        }

    }

    /**
     * Handles routes that Flutter sends to native code: "nativePdfPage" opens the document reader,
     * prefixed URLs open Flutter pages, and any other URL is ignored.
     */
    object NativeRouteHandler : INativeRouteHandler {
        override fun handleNativeRoute(context: Context, openUrl: String, extraArgs: Map<String, Any>?) {
            if (openUrl == "nativePdfPage") {
                // A null extraArgs or a missing "examId" key gives 0; a non-numeric value throws here.
                // Example: "42" becomes 42L.
                val pdfId: Long = extraArgs?.get("examId")?.toString()?.toLong() ?: 0
                val args = Bundle().apply {
                    putLong("exam_id", pdfId)
                }

                RouteNavigator.openWithOptions(
                    ContextUtils.getAppContext(),
                    "//document/reader",
                    args
                )
            } else if (openUrl.startsWith(PREFIX)) {
                val intent: Intent
                // A prefixed URL that contains "info_panel" anywhere opens the info panel, which
                // gets no route and no params.
                if (openUrl.contains("info_panel")) {
                    intent = Intent(context, FlutterInfoPanelActivity::class.java)
                } else {
                    intent = Intent(context, NewFlutterActivity::class.java)
                    intent.putExtra("route", openUrl.substring(PREFIX.length))
                    if (extraArgs != null) {
                        // Copied into a HashMap so the intent can carry it as a Serializable
                        // extra.
                        intent.putExtra("params", HashMap(extraArgs))
                    }
                }
                // Set on both branches, including the info panel.
                intent.putExtra("viewToken", "com.xxy.flutter.android")
                context.startActivity(intent)
            }
        }
    }

    private fun routeFromUrl(url: String): String {
        return url
    }
}
