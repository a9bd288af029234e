/*
 * Hosts one Flutter page in a fragment, running it on a spawned engine that is tied to the page by
 * mUniqueRouteName. onCreate reads the route and params from saved state or arguments, then
 * tryPrepareFlutterEnv creates the engine, the plugin registry and the page lifecycle manager.
 * After that, onCreateView builds the view and attaches it to the engine. Showing the page
 * (onResume, setUserVisibleHint, onRouteChannelReady) goes through pushRoute or showPage on
 * RouteAppPlugin, and a success callback sets mIsRoutePushed. Hiding shows the cover and later
 * hides the view. The flags mFlutterEnvIsPrepared and mIsRoutePushed gate every routing call, and
 * teardown pops the route in onDestroyView before onDestroy hands the engine back to
 * FlutterEngineManager.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.flutter.vessel.bridge.VesselBridgeManager;
import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.ActivityStack;
import com.bytedance.flutter.vessel.route.AppLifecycleManager;
import com.bytedance.flutter.vessel.route.PageLifecycleManager;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.route.viewbuilder.PluginRegisterCallback;
import com.bytedance.flutter.vessel.support.Fragment;
import com.bytedance.flutter.vessel.utils.FlutterLoaderUtils;
import com.bytedance.flutter.vessel.utils.RouteUtils;
import com.bytedance.transbridgefluimpl.spec.flutter.FlutterBridgeImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动态Flutter Fragment(功能阉割版本)
 * 职责：
 * 1. 传递参数
 */
public abstract class DynamicFlutterFragmentV3 extends Fragment implements IPageInfo,
        ActivityStack.AppLifecycleListener, RouteAppPlugin.IRouteCallback {
    private final static String TAG = "FC_BASE";

    /**
     * Bundle key for the unique route name; it is read only from saved state, while fresh creation
     * computes the name from the route.
     */
    private static final String KEY_UNIQUE_ROUTE_NAME = "key_unique_route_name";

    /**
     * Passed to FlutterEngineManager both when the engine is created and when it is released in
     * onDestroy.
     */
    protected String mViewToken = "spawnEngine";
    protected String mRoute;
    /**
     * After onCreate this is always a Map, because anything else is replaced by an empty HashMap;
     * it is sent as JSON to the loader and passed to navigateTo.
     */
    protected Object mParams;
    protected String mDynamicDillPath;
    /**
     * When null, createFlutterEngine uses mRoute as the entrypoint instead.
     */
    protected String mDartEntrypoint;
    protected String mDartEntrypointLibrary;
    protected PluginRegistry mPluginRegistry;

    /**
     * Becomes true only in onRouteResultSuccess and is cleared by popRoute and onHotRestart;
     * pushRoute refuses while it is true and popRoute refuses while it is false.
     */
    protected boolean mIsRoutePushed = false;
    /**
     * Set by the first setUserVisibleHint call; from then on, onResume and
     * continuePushRouteAfterIntercept also require the user-visible hint.
     */
    protected boolean mUsedInViewPager = false;
    protected boolean mFlutterViewcontext = false;
    // mOnActivityCreatedCalled标志位用来区分生命周期的时序问题
    protected boolean mOnActivityCreatedCalled = false;
    // flutter Engine是否是预加载的
    protected boolean mEngineIsPreCreated = false;
    /**
     * Set once, as the last step of tryPrepareFlutterEnv; until then every routing, show and hide
     * method returns false without doing anything.
     */
    protected boolean mFlutterEnvIsPrepared = false;
    protected boolean mAlwaysShowCoverBeforeRouteSuccess = false;
    // 退后台的时候是否要显示screenShot
    protected boolean mAutoHideCover = true;

    private long mShowTimestamp;
    private long mHideTimestamp;

    /**
     * Identity of this page in the route plugin, lifecycle manager, monitor and engine manager;
     * restored from saved state so a recreated fragment keeps the same identity.
     */
    protected String mUniqueRouteName;

    /**
     * Registered on the view in onCreateView and removed in onDestroyView, so the launch monitor
     * gets the first-frame time for this page.
     */
    protected FlutterUiDisplayListener mFirstFrameListener = new FlutterUiDisplayListener() {
        @Override
        public void onFlutterUiDisplayed() {
            PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
        }

        @Override
        public void onFlutterUiNoLongerDisplayed() {

        }
    };

    protected FlutterEngine mFlutterEngine;
    protected DynamicFlutterViewV2 mDynamicFlutterView;
    /**
     * Shared callback used by showPage; pushRoute passes a fresh anonymous instance instead.
     * Errors and notImplemented are ignored, so mIsRoutePushed stays false and a later push can
     * retry.
     */
    protected RouteResultCallback mRouteResultCallback = new RouteResultCallback();
    protected PageLifecycleManager mPageLifecycleManager;

    class RouteResultCallback implements MethodChannel.Result {
        @Override
        public void success(Object result) {
            onRouteResultSuccess(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    }

    /**
     * 是否允许拉起Flutter Engine
     * @return boolean
     */
    protected boolean interruptFlutterEnvPrepare() {
        return false;
    }

    public String getUniquePageName() {
        return mUniqueRouteName;
    }

    @Override
    public void onRouteChannelReady() {
        pushRoute();
    }

    protected void onRouteResultSuccess(Object object) {
        // 因为Dart的端总是会先返回，
        // 所以这里的回调有可能是在onCreateView执行填充Flutter页面之前就回调了
        // 这样可以在flutter端的生命周期didMount之后，didLayout之前插入原生生命周期。
        mIsRoutePushed = true;
        // In screenshot mode the cover from onCreateView stays up until the route succeeds.
        if (showScreenShotWhenHide()) {
            // 首发避免闪烁，路由成功之后再隐藏。
            hideCoverView();
        }
    }

    /**
     * 是否需要等到路由成功之后再隐藏截图.
     * paste screen截图在页面被隐藏的时候现场更新，此时拿到的是老的bitmap，
     * 因此需要先截图，然后再隐藏
     *
     * @return boolean
     */
    protected boolean showScreenShotWhenHide() {
        return false;
    }

    /**
     * Empty hook; the engine manager calls it through the callback built in createFlutterEngine.
     */
    protected void onRegisterPlugins(PluginRegistry registry) {

    }

    protected void onRegisterPlugins(FlutterEngine engine, PluginRegistry pluginRegistry) {
    }

    protected FlutterEngine createFlutterEngine() {
        // Adapter that forwards both plugin-registration callbacks from the engine manager to the
        // overridable hooks above.
        PluginRegisterCallback callback = new PluginRegisterCallback() {

            @Override
            public void onPluginRegister(PluginRegistry registry) {
                onRegisterPlugins(registry);
            }

            @Override
            public void onPluginRegister(FlutterEngine engine, PluginRegistry pluginRegistry) {
                onRegisterPlugins(engine, pluginRegistry);
            }
        };
        return FlutterEngineManager.getInstance().createAndRunSpawnEngine(getActivity(), mDartEntrypoint == null ? mRoute : mDartEntrypoint, mViewToken, mDynamicDillPath, callback, false, mDartEntrypointLibrary, mUniqueRouteName);
    }

    @Override
    public void onPause() {
        // A pause counts as a temporary hide (isDestroy false): the view stays attached and the
        // deferred hide is scheduled.
        onHideFragment(false);
        super.onPause();
    }

    // ======================================= Plugin相关 ========================================

    protected boolean popRoute() {
        // 如果Flutter环境没准备好直接返回false
        if (!mFlutterEnvIsPrepared) return false;
        // Only a route that this fragment pushed successfully is popped; after popFlutter the flag
        // is cleared, so a second call returns false.
        if (!mIsRoutePushed) return false;
        if (mPluginRegistry == null) return false;
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin == null) return false;
        routeAppPlugin.popFlutter(mUniqueRouteName);
        mIsRoutePushed = false;
        return true;
    }

    /**
     * 外部是否拦截PushRoute
     *
     * @return boolean
     */
    protected boolean interceptPushRoute() {
        return false;
    }

    /**
     * For subclasses whose interceptPushRoute returned true, which makes onShowFragment skip the
     * push; it pushes only if the fragment is resumed (and visible, when inside a ViewPager), and
     * then fires onAppear.
     */
    protected boolean continuePushRouteAfterIntercept() {
        if (mUsedInViewPager) {
            if (isResumed() && getUserVisibleHint() && pushRoute()) {
                mPageLifecycleManager.onAppear();
                return true;
            }
        } else {
            if (isResumed() && pushRoute()) {
                mPageLifecycleManager.onAppear();
                return true;
            }
        }
        return false;
    }

    /**
     * 向Flutter发起路由调用
     *
     * @return boolean
     */
    protected boolean pushRoute() {
        // 如果Flutter环境没准备好直接返回false
        if (!mFlutterEnvIsPrepared) return false;
        // Refuses a second push; the flag is only set by the success callback, so a true return
        // here means the request was sent, not that it succeeded.
        if (mIsRoutePushed) return false;
        // Hidden pages don't push; the push happens later from onShowFragment or
        // onRouteChannelReady.
        if (!getUserVisibleHint()) return false;
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin == null) return false;
        if (!routeAppPlugin.isRouteChannelReady()) {
            return false;
        }
        if (mPluginRegistry == null) return false;
        routeAppPlugin.navigateTo(mRoute, mUniqueRouteName, mParams, new RouteResultCallback() {
            //  路由成功调用onRouteResultSuccess
            //  路由失败继续往下走
        });
        return true;
    }

    /**
     * Unlike pushRoute, this ignores mIsRoutePushed and visibility; because it uses the shared
     * callback, a success also sets mIsRoutePushed.
     */
    protected boolean showPage() {
        // 如果Flutter环境没准备好直接返回false
        if (!mFlutterEnvIsPrepared) return false;
        if (mPluginRegistry == null) return false;
        RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
        if (routeAppPlugin == null) return false;
        if (!routeAppPlugin.isRouteChannelReady()) {
            return false;
        }
        routeAppPlugin.showPage(mUniqueRouteName, mRouteResultCallback);
        return true;
    }

    protected boolean tryPrepareFlutterEnv() {
        // Runs at most once per fragment; later calls return false.
        if (mFlutterEnvIsPrepared) return false;
        mFlutterEngine = createFlutterEngine();
        // Must follow engine creation, since attachActivity reads mFlutterEngine.
        attachActivity();
        // The registry can be null, in which case no route callback is registered and pushRoute,
        // popRoute and showPage later return false.
        mPluginRegistry = FlutterEngineManager.getInstance().getPluginRegistryOfEngine(mFlutterEngine);
        if (mPluginRegistry != null) {
            RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
            if (routeAppPlugin != null) {
                // 需要注册回调，防止Flutter热重启之后无法显示Flutter页面
                routeAppPlugin.registerRouteCallback(mUniqueRouteName, this);
            }
        }

        // Fragment带入重生，Flutter生命周期在这时候会比Activity生命周期得慢。
        ActivityStack.getInstance().addListener(this);
        //把App状态回调转换成了Flutter生命周期回调
        AppLifecycleManager.addAppLifecycleListener(getActivity(), mPluginRegistry);

        // 生命周期管理
        mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, mPluginRegistry);
        // Set last so that onAppear and onDisappear are never reached before mPageLifecycleManager
        // exists.
        mFlutterEnvIsPrepared = true;
        return true;
    }

    // ======================================= Fragment生命周期 ========================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 无缝恢复，用于系统异常回收
        if (savedInstanceState != null) {
            // Saved state takes priority over arguments, and the unique name is restored rather
            // than regenerated.
            mRoute = savedInstanceState.getString("route");
            mParams = savedInstanceState.getSerializable("params");
            mDynamicDillPath = savedInstanceState.getString("package_dill_path");
            mUniqueRouteName = savedInstanceState.getString(KEY_UNIQUE_ROUTE_NAME);

            mDartEntrypoint = savedInstanceState.getString("dartEntrypoint");
            mDartEntrypointLibrary = savedInstanceState.getString("dartEntrypointLibrary");
        } else if (getArguments() != null) {
            mRoute = getArguments().getString("route");
            mParams = getArguments().getSerializable("params");
            mDynamicDillPath = getArguments().getString("package_dill_path");
            mDartEntrypoint = getArguments().getString("dartEntrypoint");
            mDartEntrypointLibrary = getArguments().getString("dartEntrypointLibrary");
            // A new unique name is generated only on fresh creation.
            mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);// 使用唯一值作为标识
        }

        // 处理参数量
        if (mParams == null || !(mParams instanceof Map)) {
            // For example, a null value or a Serializable that is not a Map becomes an empty
            // HashMap, so the Map casts and the JSONObject constructor below succeed.
            mParams = new HashMap<String, Object>();

        }
        // Sets global extra Dart params on the loader before tryPrepareFlutterEnv creates the
        // engine.
        FlutterLoaderUtils.getFlutterLoader().setExtraDartParams(new JSONObject((Map) mParams));

        //在onCreate的时候创建Flutter环境
        tryPrepareFlutterEnv();

        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container");
        PageLaunchMonitor.notifyOnCreate((Map<String, Object>) mParams, mUniqueRouteName, this);

        // 路由校验
        if (TextUtils.isEmpty(mRoute)) {
            // Thrown when there is neither saved state nor a route argument, or when the route is
            // empty.
            throw new IllegalArgumentException("route is empty");
        }
    }

    public static void applyArguments(DynamicFlutterFragmentV3 targetFlutterFragment,
                                      String route,
                                      Serializable params,
                                      String dillPath,
                                      String viewToken) {
        // Writes the keys that onCreate's fresh-creation branch reads; the entrypoint keys are not
        // written, so the entrypoint falls back to the route.
        Bundle arguments = new Bundle();
        {
            arguments.putString("route", route);
            arguments.putSerializable("params", params);
            arguments.putString("package_dill_path", dillPath);
            arguments.putString("viewToken", viewToken);
        }
        targetFlutterFragment.setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the existing view when the view is recreated; the listener is removed before it
        // is added so it is never registered twice.
        if (mDynamicFlutterView != null) {
            mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
            mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
            return mDynamicFlutterView;
        }

        mDynamicFlutterView = createFlutterViewBuilder()
                .build();
        if (showScreenShotWhenHide()) {
            mDynamicFlutterView.setTransparentBackground();
            mDynamicFlutterView.showCover();
        }

        // 创建的时候就attach Engine
        mDynamicFlutterView.attachToFlutterEngine(mFlutterEngine);
        mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
        return mDynamicFlutterView;
    }

    /**
     * Override to customise how the view is built.
     */
    protected DynamicFlutterViewBuilderV2 createFlutterViewBuilder() {
        return new DynamicFlutterViewBuilderV2(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mOnActivityCreatedCalled = true;
        // Pairs with the start_create_container timestamp taken in onCreate.
        PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container");
    }

    @Override
    public void finishPage(Map<String, Object> map) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // 信号4:页面onAppear
        if (mUsedInViewPager && !getUserVisibleHint()) return;

        // Shows only when this fragment's activity is the top activity of the task, as reported by
        // ActivityManager.
        if (!getTopActivityName(getContext()).equals(getActivity().getComponentName().getClassName())) return;
        onShowFragment();
    }

    protected void attachActivity() {
        // Requires mFlutterEngine to be non-null, so it must not run before tryPrepareFlutterEnv
        // or after onDestroy.
        TrickLifecyclePlugin.tryAttachActivity(mFlutterEngine.getActivityControlSurface(), getActivity(), getActivity().getLifecycle());
    }

    @Override
    public void onLifecycleChanged(boolean isBackground) {
        // Only moving to the background is handled here, as a destroying hide; returning to the
        // foreground goes through onResume.
        if (isBackground) {
            // 信号6:页面onDisAppear
            onHideFragment(true);
        }
    }

    protected boolean onShowFragment() {
        if (!mFlutterEnvIsPrepared) return false;
        attachActivity();
        // Cancels the 300 ms fallback left by an earlier hide, so the view is not set to GONE
        // after it has been shown again.
        mDynamicFlutterView.mCoverView.removeCallbacks(detachRunnable);//移除runnable,因为在draw后正好需要detachView
        mDynamicFlutterView.attachToFlutterEngine(mFlutterEngine);
        if (mPluginRegistry != null && getActivity() != null && mDynamicFlutterView != null) {
            FlutterBridgeImpl flutterBridge = VesselBridgeManager.getVesselPluginHolder(mPluginRegistry).getFlutterBridge();
            if (flutterBridge != null) {
                flutterBridge.delegate(getActivity(), mDynamicFlutterView);
            }
        }
        //恢复的时候如果之前的detach操作还在render逻辑那就删掉回调，不然会抖一下！
        mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
        // Drops a detach frame callback that the old draw listener may already have posted.
        Choreographer.getInstance().removeFrameCallback(detachCallback);
        // 如果外层拦截了push route的行为
        if (mIsRoutePushed) {
            // push失败。继续push
            if (showPage()) {
                mPageLifecycleManager.onAppear();
                return true;
            }
        } else {
            if (!interceptPushRoute()) {
                // 不拦截，如果push失败，当onRouteChannelReady回来的时候继续。
                // 两处push route的时候状态机同步的问题，当外部拦截需要手动调一下这里的push route
                if (pushRoute()) {
                    showPage();
                    mPageLifecycleManager.onAppear();
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean onHideFragment(boolean isDestroy) {
        // The destroy path calls the PageLifecycleManager's onDisappear and detaches the view. The
        // non-destroy path also calls onDisappear and only schedules the hide.
        if (!mFlutterEnvIsPrepared) return false;
        if (showScreenShotWhenHide()) {
            mDynamicFlutterView.showCover();
        }
        //移除上一次监听，只泄一次吧
        ViewTreeObserver.OnDrawListener listener = new ViewTreeObserver.OnDrawListener() {
            boolean frist = true;
            boolean hasDetach = false;

            @Override
            public void onDraw() {
                if (!frist && !hasDetach) {
                    hasDetach = true;
                    Choreographer.getInstance().postFrameCallback(detachCallback);
                }
                frist = false;
            }
        };
        // Fired before any detach, so Flutter learns of the disappearance while still attached.
        mPageLifecycleManager.onDisappear();
        if (isDestroy) {
            mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
            mDynamicFlutterView.detachFromFlutterEngine();//滑动删除/弹窗删除详情页
            //只有activity destroy了的时候再解绑activity.否则会影响fragmentPager的destroy逻辑
            if (getActivity() != null && (getActivity().isFinishing())) {
                // The engine is detached from the activity only when the activity is finishing.
                mFlutterEngine.getActivityControlSurface().detachFromActivity();
            }
        } else {
            mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
            // Kept so that the next show, the next hide or detachRunnable can remove it.
            lastListener = listener;
            mDynamicFlutterView.mCoverView.getViewTreeObserver().addOnDrawListener(listener);
            // Fallback for when the draws never happen: after 300 ms the runnable hides the view.
            mDynamicFlutterView.mCoverView.postDelayed(detachRunnable, 300);
        }

        return true;
    }

    @Override
    public void onHotRestart() {
        // 热重启的时候再帮用户走一遍push route
        mIsRoutePushed = false;
        pushRoute();
        // showPage is posted to run after the push, and it is skipped if the fragment is no longer
        // attached to a host.
        mDynamicFlutterView.post(new Runnable() {
            @Override
            public void run() {
                if (getHost() != null) {
                    showPage();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // onDestroyView和后台恢复中FlutterFragment自带的onDestroyView的逻辑不同。
        // 此处不要把expire的逻辑放进来.
        if (mFlutterEngine != null) {
            mPageLifecycleManager.onDestroy();
            // Reported before popRoute clears mIsRoutePushed, so the value passed is whether the
            // route was actually pushed.
            PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, mIsRoutePushed);
            popRoute();
        }
        if (mDynamicFlutterView != null) {
            mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Hands the engine back to the manager, then drops the reference.
        FlutterEngineManager.getInstance().onCardPageDestroy(mFlutterEngine, mViewToken, mUniqueRouteName);
        mFlutterEngine = null;
        // Without this, ActivityStack would keep calling onLifecycleChanged on a destroyed
        // fragment.
        ActivityStack.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any call at all marks the fragment as living in a ViewPager.
        mUsedInViewPager = true;
        if (isVisibleToUser) {
            // A page that becomes visible before it is resumed is shown later by onResume.
            if (!isResumed()) return;

            onShowFragment();
        } else {
            onHideFragment(false);
        }
    }


    @Override
    public void hideCoverView() {
        mAutoHideCover = true;
        if (mDynamicFlutterView != null) {
            //如果本身不可见，直接隐藏，不要显示动画了
            boolean isVisible = getUserVisibleHint();

            // A visible page gets hideCover(true), which switches the view to its prepared state
            // so later covers use screenshots; a hidden page just hides the cover.
            mDynamicFlutterView.hideCover(isVisible);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // dartEntrypoint and dartEntrypointLibrary are saved so onCreate can read them back after
        // a restore.
        outState.putString("route", mRoute);
        outState.putString("dartEntrypoint", mDartEntrypoint);
        outState.putString("dartEntrypointLibrary", mDartEntrypointLibrary);
        // This cast holds after onCreate, because mParams is then either a value from
        // getSerializable or a new HashMap.
        outState.putSerializable("params", (Serializable) mParams);
        outState.putString("package_dill_path", mDynamicDillPath);
        //为了fragment重生恢复的时候
        outState.putString(KEY_UNIQUE_ROUTE_NAME, mUniqueRouteName);
    }

    @Override
    public String getDillPluginName() {
        return "";
    }

    @Override
    public String getPageId() {
        // The page id is the route, or an empty string when there is no route.
        return mRoute != null ? mRoute : "";
    }

    // ======================================= 性能 ========================================

    ViewTreeObserver.OnDrawListener lastListener = null;

    /**
     * Hides the whole Flutter view (GONE) only when the page is not user-visible; it does not
     * detach the engine. It can run from both the 300 ms post and the frame callback, and repeated
     * runs have no further effect.
     */
    Runnable detachRunnable = new Runnable() {
        @Override
        public void run() {
            //监听执行后所有的时机都会触发
            mDynamicFlutterView.mCoverView.removeCallbacks(this);
            mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(lastListener);
            if (!getUserVisibleHint()) {
                mDynamicFlutterView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Runs the hide on the frame after the second draw instead of waiting for the 300 ms fallback.
     */
    Choreographer.FrameCallback detachCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            //第二帧回调，立即执行啊
            detachRunnable.run();
        }
    };

    public static String getTopActivityName(Context context) {

        // Asks ActivityManager for one running task and returns the class name of its top
        // activity, or null when no list is returned.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);

        if (rti != null) {
            return rti.get(0).topActivity.getClassName();
        } else {
            return null;
        }
    }
}
