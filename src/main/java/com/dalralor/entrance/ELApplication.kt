package com.dalralor.entrance

import android.content.Context
import android.text.TextUtils
import com.airbnb.mvrx.mocking.MockableMavericks
import com.airbnb.mvrx.mocking.printer.MockPrinterConfiguration
import com.bytedance.apm.ApmAgent
import com.bytedance.apm6.foundation.context.ApmContext
import com.bytedance.bdauditsdkbase.AuditSdkManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.mira.plugin.hook.flipped.FlippedHook
import com.bytedance.privacy.toolkit.config.PrivacyToolkit
import com.bytedance.push.utils.OnCreateHookConfig
import com.bytedance.push.utils.ProcessUtils
import com.edu.onetex.OneTex
import com.edu.onetex.latex.TeXEngine
import com.getkeepsafe.relinker.ReLinker
import com.renrazo.uikit.swipeback.SwipeBackManager
import com.tencent.mmkv.MMKV
import com.dalralor.ad.init.AdInitManager
import com.dalralor.dynamic.hotfix.PatchLoader
import com.dalralor.entrance.home.util.InstanceCodeGenerator
import com.dalralor.entrance.privacy.PrivacyManager
import com.dalralor.entrance.splash.SplashPrivacyChecker
import com.dalralor.entrance.util.AppConfig2
import com.dalralor.entrance.util.AppVersionInfo
import com.dalralor.entrance.util.HostNetworkDepend
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.ActivityTracker
import com.dalralor.foundation.utils.AppForegroundMonitor
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.foundation.utils.AppManager
import com.dalralor.foundation.utils.StateListener
import com.dalralor.foundation.utils.WebViewGpuCacheCleaner
import com.dalralor.hybrid.geckox.GeckoInitTask
import com.dalralor.hybrid.ttwebview.WebViewStartupTask
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.lynx.bridge.provider.IXBridgeMethodProvider
import com.dalralor.lynx.init.LynxInitTask
import com.dalralor.network.frontier.WsChannelManager2
import com.dalralor.platform.PlatformApp
import com.dalralor.platform.cjpay.CJPayInitializer
import com.dalralor.platform.download.DownloaderManager
import com.dalralor.platform.flutter.InitFlutterTask
import com.dalralor.platform.router.RouterInitTask
import com.dalralor.platform.services.IEntranceService
import com.dalralor.platform.services.INetService
import com.dalralor.platform.services.IPayService
import com.dalralor.platform.services.Services
import com.dalralor.platform.network.NetService
import com.dalralor.pay.impl.PayServiceImpl
import com.dalralor.entrance.splash.SecImpl
import com.dalralor.foundation.api.SecApi
import com.bytedance.news.common.service.manager.ServiceManager
import com.dalralor.platform.share.ShareInitializer
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.utils.AppForeOrBackgroundReceiver
import com.dalralor.platform.utils.CommonLogEventHelper
import com.dalralor.platform.web.a.BridgeInitializer
import com.dalralor.platform.web.xbridge.method.ChooseFileMethod
import com.dalralor.platform.web.xbridge.method.HostBridgeMethod
import com.dalralor.platform.web.xbridge.method.PreviewImageMethod
import com.dalralor.platform.web.xbridge.method.UploadFileMethod
import com.dalralor.platform.wschannel.WsChannelHelper
import com.dalralor.push.PushInitTask
import com.dalralor.push.callbacks.AppLogConfigUpdateListener
import com.dalralor.secondparty.SecondPartyInitializer
import com.dalralor.secondparty.diagnostics.ApmMonitorInitializer
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * App入口，继承自PlatformApp
 */
class ELApplication : PlatformApp() {
    private val bridgeMethodProvider = BridgeMethodProvider()
    private val secondPartyInitTask by lazy {
        SecondPartyInitializer(AppUtils.getAppHelper())
    }
    private val privacyCallback = object : StateListener {
        override fun onToggle(isOn: Boolean) {
            // A toggle to off is ignored by onPrivacyAgreed; no teardown happens here.
            onPrivacyAgreed(isOn)
        }
        override fun onReset() {}
    }
    private val initListeners: MutableList<StateListener> = ArrayList()
    private var ttWebViewReady = false

    companion object {
        private lateinit var elApplicationInstance: ELApplication

        @JvmStatic
        fun getInstance(): ELApplication = elApplicationInstance

        @JvmStatic
        fun initTeXEngine() {
            // avoid initializing repeatedly
            if (TeXEngine.isInitialized()) return
            // Double-checked init: the unlocked check above skips the lock once the engine is up,
            // and this second check stops two threads that both passed it from registering the
            // parse error listener twice.
            synchronized(this) {
                if (!TeXEngine.isInitialized()) {
                    OneTex.init(elApplicationInstance)
                    TeXEngine.setDebugMode(AppUtils.getAppHelper().isDebug())
                    TeXEngine.addOnParseErrorListener(object : TeXEngine.OnParseErrorListener {
                        override fun onParseError(parseContent: String, errorMsg: String) {
                            val eventName = "onetex_parse_error"
                            val category = JSONObject().apply {
                                put("content", parseContent)
                                put("error_msg", errorMsg)
                            }
                            // The same JSON object is passed as both the category and the extra
                            // log argument.
                            ApmAgent.monitorEvent(eventName, category, null, category)
                        }
                    })
                }
            }
        }

        @Insert(value = "onCreate")
        @TargetClass("com.dalralor.platform.PlatformApp")
        @JvmStatic
        fun hookOnCreate(application: ELApplication) {
            if (!OnCreateHookConfig.enabled) {
                application.performCreate()
                return
            }
            if (ProcessUtils.isTargetProcess(application)) {
                application.performCreate()
            }
        }
    }

    override fun onCreate() {
        // onCreate goes through hookOnCreate so that, when OnCreateHookConfig is enabled,
        // performCreate runs only in the process ProcessUtils accepts; when disabled it runs in
        // every process.
        ELApplication.hookOnCreate(this)
    }

    fun performCreate() {
        // super.onCreate must run before any SDK setup below; initCore then has to come first
        // because MMKV and PrivacyManager are initialised there.
        super.onCreate()
        initCore()
        initMavericks()
        if (privacyAccepted) {
            // The unset flag is read before initWebAndUi runs, so the decision below reflects the
            // state at launch; initAfterPrivacyDialog is skipped while the privacy choice is still
            // unset.
            val isPrivacyUnset = SplashPrivacyChecker.isPrivacyUnset
            initWebAndUi()
            if (!isPrivacyUnset) {
                initAfterPrivacyDialog()
            }
        } else if (ttWebViewReady) {
            WebViewStartupTask().run()
        }
    }

    private fun initMavericks() {
        MockableMavericks.initialize(false, false, applicationContext)
        val defaultMockPrinterConfiguration = MockPrinterConfiguration(
            { view ->
                // 取视图类所在的包名，拼接 .mocks
                "${view::class.qualifiedName!!.substringBeforeLast(".")}.mocks"
            },
            listOf(InstanceCodeGenerator())
        )
        MockableMavericks.mockPrinterConfiguration = defaultMockPrinterConfiguration
    }

    private fun initCore() {
        // MMKV loads its native library through ReLinker instead of the default loader; storage
        // lives under filesDir/mmkv.
        MMKV.initialize(filesDir.absolutePath + "/mmkv", object : MMKV.LibLoader {
            override fun loadLibrary(libName: String?) {
                ReLinker.loadLibrary(this@ELApplication, libName)
            }
        })
        PrivacyManager.initPrivacy(this@ELApplication)
        AppVersionInfo.init(this@ELApplication)
        val toolkitConfig = PrivacyToolkit.getInstance(this@ELApplication)
        // The online strategy is on in release builds and off in debug builds.
        toolkitConfig.setOnlineStrategy(!AppConfig2.isDebug())
        /* 绕过隐藏API检查 */
        AppManager.bypassHiddenApiWarning()
        /* 推送sdk初始化 */
        PushInitTask(AppUtils.getAppHelper()).run()
    }

    private fun initWebAndUi() {
        // Checked again because performCreate is not the only possible caller of this method.
        if (privacyAccepted) {
            /* webview 初始化*/
            WebViewStartupTask().run()
            /* 桥方法注册*/
            BridgeInitializer().run()
            /* 路由初始化*/
            RouterInitTask().run()
            ActivityTracker.register(this)
            /* 滑动返回界面注册*/
            registerActivityLifecycleCallbacks(SwipeBackManager.getInstance())
            registerActivityLifecycleCallbacks(AppForegroundMonitor)
            // 初始化字体
            FontManager.initFonts()
            /* 初始化图片加载*/
            ImageLoaderUtil.init(this, getAppHelper().isDebug())
            val debugService = Services.getDebugService()
            debugService?.initCalidge()
        }
    }

    /**
     * 隐私协议同意后，进行各个SDK的初始化
     */
    private fun onPrivacyAgreed(result: Boolean) {
        if (!result) return
        PatchLoader.run()
        /* Gecko SDK 初始化*/
        GeckoInitTask().run()
        /* 支付配置*/
        CJPayInitializer(AppUtils.getAppHelper()).run()
        secondPartyInitTask.checkServerDeviceId()
        CommonLogEventHelper.sendRemainLogEvent()
        Services.getDebugService()?.initDebug()
        // The lite monitor is started only while APM still has no device id, so an empty id is the
        // trigger for this fallback.
        if (TextUtils.isEmpty(ApmContext.getDeviceId())) {
            ApmMonitorInitializer.initMonitorLite(AppUtils.getAppHelper())
        }
    }

    fun initAfterPrivacyDialog() {
        secondPartyInitTask.initEarly()
        AdInitManager.setCallback { logEventName, params ->
            CommonLogEventHelper.sendEvent(logEventName, params)
        }
        secondPartyInitTask.initLate()
        InitFlutterTask(AppUtils.getAppHelper()).run()
        // Channel registration and the foreground observer run on the main thread; the heavier
        // work below moves to IO and, as here, is re-gated on privacy at the time it runs.
        GlobalScope.launch(Dispatchers.Main) {
            WsChannelHelper.register()
            WsChannelManager2.connect()
            // Privacy is checked again because it may have changed between scheduling and running
            // this coroutine.
            if (privacyAccepted) {
                AppForegroundMonitor.addObserver(AppForeOrBackgroundReceiver())
            }
            withContext(Dispatchers.IO) {
                if (privacyAccepted) {
                    Services.getAccountService()?.getOnekeySecurityPhone()
                    // Safe to call from this IO thread: initTeXEngine guards itself with the lock
                    // and both initialisation checks.
                    initTeXEngine()
                    WsChannelManager2.startHeartbeat()
                    DownloaderManager.init()
                    FontManager.preloadFonts()
                    ShareInitializer().run()
                    onInitDone()
                    // Lynx receives the host bridge methods listed in BridgeMethodProvider
                    // together with the host network dependency.
                    LynxInitTask(
                        bridgeMethodProvider,
                        HostNetworkDepend()
                    ).run()
                    WebViewGpuCacheCleaner.clearStaleGpuCache(applicationContext)
                }
            }
        }
    }

    private fun onInitDone() {
        // do nothing for now
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // The app's services, registered before any start-up code looks them up.
        ServiceManager.registerService(SecApi::class.java, SecImpl())
        ServiceManager.registerService(INetService::class.java, NetService())
        ServiceManager.registerService(IPayService::class.java, PayServiceImpl())
        ServiceManager.registerService(IEntranceService::class.java, EntranceServiceImpl())
        FlippedHook.install()
        AuditSdkManager.getInstance().init(base)
        AuditSdkInitializer.init()
        // The instance is set in attachBaseContext, before onCreate, so getInstance and
        // initTeXEngine can rely on it from onCreate onward; calling either earlier throws because
        // the lateinit field is still unset.
        elApplicationInstance = this
        ttWebViewReady = WebViewStartupTask.isSandboxedProcess()
        registerPrivacyListeners()
        PushInitTask.init(this)
    }

    private fun registerPrivacyListeners() {
        // Listeners are registered only when privacy was already accepted at attach time;
        // otherwise getInitListeners returns an empty list for this process.
        if (privacyAccepted) {
            initListeners.add(privacyCallback)
            initListeners.add(AppLogConfigUpdateListener)
        }
    }

    fun getInitListeners(): List<StateListener> = initListeners

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The trim level is passed straight on so the image cache can shrink to match memory
        // pressure.
        ImageLoaderUtil.setCacheSize(level)
    }

    /**
     * All helper lookups in this class resolve to AppConfig2.
     */
    override fun getAppHelper(): AppInfoProvider = AppConfig2

    private class BridgeMethodProvider : IXBridgeMethodProvider {
        /**
         * Only these host methods are exposed to Lynx; a new bridge method must be added here to
         * be reachable.
         */
        override fun getBridgeMethods(): Array<Class<out XBridgeMethod>> {
            return arrayOf(
                HostBridgeMethod::class.java,
                PreviewImageMethod::class.java,
                UploadFileMethod::class.java,
                ChooseFileMethod::class.java,
            )
        }
    }
}
