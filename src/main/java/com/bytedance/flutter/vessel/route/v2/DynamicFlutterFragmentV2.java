/*
 * Hosts a Flutter route inside an Android fragment. It reads the route, params, dill path and view
 * token from arguments or saved state, builds a DynamicFlutterViewV2, and once the activity exists
 * it obtains or creates a FlutterEngine and registers with RouteAppPlugin. When the fragment
 * becomes visible it pushes or re-shows the route. The flags mFlutterEnvIsPrepared,
 * mFlutterViewIsAttached and mIsRoutePushed gate pushRoute, showPage and popRoute, so lifecycle
 * callbacks and the route-channel callback can call them repeatedly and in any order. Hiding shows
 * a cover and delays detaching the view from the engine, and destruction pops the route and then
 * destroys or releases the engine.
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

/**
 * Subclasses customise behaviour through hooks such as interceptPushRoute,
 * interruptFlutterEnvPrepare, showScreenShotWhenHide, onRegisterPlugins and
 * createFlutterViewBuilder. IRouteCallback calls reach this object only after tryPrepareFlutterEnv
 * registers it under mUniqueRouteName.
 */
public abstract class DynamicFlutterFragmentV2 extends Fragment implements IPageInfo,
    ActivityStack.AppLifecycleListener, RouteAppPlugin.IRouteCallback {

  private final static String TAG = "FC_BASE";

  /**
   * Only saved state carries the unique name. For arguments it is computed in onCreate, so
   * applyArguments never sets it.
   */
  private static final String KEY_UNIQUE_ROUTE_NAME = "key_unique_route_name";

  /*base field*/
  protected DynamicFlutterViewV2 mDynamicFlutterView;
  protected FlutterEngine mFlutterEngine;
  /**
   * Set to true only in onRouteResultSuccess, after Dart has answered. popRoute and onHotRestart
   * reset it. pushRoute itself leaves it unchanged.
   */
  protected boolean mIsRoutePushed = false;
  protected String mRoute;
  protected Object mParams;
  protected String mDynamicDillPath;

  /**
   * Becomes true permanently once setUserVisibleHint is first called. From then on, showing the
   * page also requires getUserVisibleHint().
   */
  protected boolean mUsedInViewPager = false;

  /**
   * Set in onShowFragment. pushRoute, showPage and hideCoverView do nothing until it is true.
   */
  protected boolean mFlutterViewIsAttached = false;
  /**
   * A non-empty token means the engine is shared through FlutterEngineManager under that token. An
   * empty token means a private engine, which onDestroy destroys.
   */
  protected String mViewToken;

  protected PluginRegistry mPluginRegistry;

  protected boolean mOnActivityCreatedCalled = false;
  /**
   * True when the manager already held an engine for mViewToken when preparation began. In that
   * case the cover is skipped unless mAlwaysShowCoverBeforeRouteSuccess is set.
   */
  protected boolean mEngineIsPreCreated = false;

  protected boolean mFlutterEnvIsPrepared = false;

  protected String mUniqueRouteName;

  protected PageLifecycleManager mPageLifecycleManager;

  protected boolean mAlwaysShowCoverBeforeRouteSuccess = false;

  protected boolean mAutoHideCover = true;

  public String getUniquePageName() {
    return mUniqueRouteName;
  }

  /**
   * Earlier pushRoute calls return false while the channel is not ready, so the push is retried
   * here.
   */
  @Override
  public void onRouteChannelReady() {
    pushRoute();
  }

  /**
   * Records the first rendered frame under the unique route name for launch monitoring.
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

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("route", mRoute);
    // After onCreate, mParams is either a Map read by getSerializable or a new HashMap, so this
    // cast succeeds.
    outState.putSerializable("params", (Serializable) mParams);
    outState.putString("package_dill_path", mDynamicDillPath);
    outState.putString("viewToken", mViewToken);
    outState.putString(KEY_UNIQUE_ROUTE_NAME, mUniqueRouteName);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state takes priority over arguments. The unique name is restored rather than
    // recomputed, so monitor records and route callbacks keep the same key across recreation.
    if (savedInstanceState != null) {
      mRoute = savedInstanceState.getString("route");
      mParams = savedInstanceState.getSerializable("params");
      mDynamicDillPath = savedInstanceState
          .getString("package_dill_path");
      mViewToken = savedInstanceState.getString("viewToken");
      mUniqueRouteName = savedInstanceState.getString(KEY_UNIQUE_ROUTE_NAME);
    } else if (getArguments() != null) {
      mRoute = getArguments().getString("route");
      mParams = getArguments().getSerializable("params");
      mDynamicDillPath = getArguments()
          .getString("package_dill_path");
      mViewToken = getArguments().getString("viewToken");
      mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
    }
    // A null or non-Map value is replaced by an empty HashMap. This keeps the (Map) cast below and
    // the Serializable cast in onSaveInstanceState valid.
    if (mParams == null || !(mParams instanceof Map)) {
      mParams = new HashMap<String, String>();
    }
    PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "start_create_container");
    PageLaunchMonitor.notifyOnCreate((Map) mParams, mUniqueRouteName, this);
    // The check runs after the monitor calls, but an empty or null route still aborts creation.
    if (TextUtils.isEmpty(mRoute)) {
      throw new IllegalArgumentException("route is empty");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    //防止将Fragment反复附着在ViewPager上，或者反复附着在同一个Activity上时，不会重复addFirstFrameListener
    if (mDynamicFlutterView != null) {
      mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
      mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
      // The cached view is returned without calling the builder again, so the view and its engine
      // attachment survive re-attachment.
      return mDynamicFlutterView;
    }
    DynamicFlutterViewBuilderV2 flutterViewBuilder = createFlutterViewBuilder();
    mDynamicFlutterView = flutterViewBuilder.build();
    if (showScreenShotWhenHide()) {
      // A transparent background lets the screenshot cover show through when the page is hidden.
      mDynamicFlutterView.setTransparentBackground();
    }
    mDynamicFlutterView.addOnFirstFrameRenderedListener(mFirstFrameListener);
    return mDynamicFlutterView;
  }

  protected DynamicFlutterViewBuilderV2 createFlutterViewBuilder() {
    return new DynamicFlutterViewBuilderV2(getContext());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // tryPrepareFlutterEnv returns false until this flag is set. By now onCreateView has already
    // built mDynamicFlutterView, which preparation uses.
    mOnActivityCreatedCalled = true;
    tryPrepareFlutterEnv();
    PageLaunchMonitor.recordTimestamp(mUniqueRouteName, "end_create_container");
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    mUsedInViewPager = true;
    if (isVisibleToUser) {
      // An invisible-then-visible page that is not yet resumed is shown later by onResume, which
      // checks the visible hint.
      if (!isResumed()) {
        return;
      }
      onShowFragment();
    } else {
      onHideFragment(false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // In ViewPager mode, resuming a page that is not the visible one does not show it.
    if (mUsedInViewPager && !getUserVisibleHint()) {
      return;
    }
    // The page is shown only when this fragment's activity is the top activity of the top task.
    // getTopActivityName returns "" on any failure, and "" never equals a class name, so nothing
    // is shown in that case.
    String activityName = getTopActivityName(getContext());
    if (!activityName.equals(getActivity().getComponentName().getClassName())) {
      return;
    }
    onShowFragment();
  }

  @Override
  public void onPause() {
    // Hiding happens before super.onPause, while the view and engine are still usable.
    onHideFragment(false);
    super.onPause();
  }

  /**
   * Any Throwable is swallowed and "" is returned. This includes the IndexOutOfBoundsException
   * that get(0) throws on an empty task list.
   */
  public static String getTopActivityName(Context context) {
    String topActivityClassName = "";
    try {
      //获取activity管理器
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      //获得当前正在运行的activity信息，每次只获取一个
      List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
      if (runningTaskInfos != null) {
        topActivityClassName = runningTaskInfos.get(0).topActivity.getClassName();
      }
    } catch (Throwable e) {

    }
    return topActivityClassName;
  }

  @Override
  public void finishPage(Map<String, Object> data) {

  }

  @Override
  public void hideCoverView() {
    // If the view is not attached yet, the cover stays. onRouteResultSuccess hides it later with
    // hideCover(true).
    mAutoHideCover = true;
    if (mFlutterViewIsAttached && mDynamicFlutterView != null) {
      mDynamicFlutterView.hideCover(mAutoHideCover);
    }
  }

  @Override
  public void onHotRestart() {
    // Clearing the flag lets pushRoute pass its already-pushed guard. showPage is then posted to
    // the view's queue and runs only while the fragment still has a host.
    mIsRoutePushed = false;
    pushRoute();
    mDynamicFlutterView.post(new Runnable() {
      @Override
      public void run() {
        if (getHost() != null) {
          showPage();
        }
      }
    });
  }

  /**
   * Reached through RouteResultCallback.success, for both navigateTo and showPage calls.
   */
  protected void onRouteResultSuccess(Object result) {
    //先触发Appear方法
    mPageLifecycleManager.onAppear();
    mIsRoutePushed = true;
    mDynamicFlutterView.hideCover(true);
  }

  /**
   * 这里返回true，表示拦截了Push逻辑；返回false表示不拦截Push逻辑
   */
  protected boolean interceptPushRoute() {
    return false;
  }

  /**
   * 这里返回true，表示拦截了Prepare操作；返回false表示不拦截
   */
  protected boolean interruptFlutterEnvPrepare() {
    return false;
  }

  /**
   * Every failed precondition returns false with no side effects, so callers can simply retry
   * later. Callers include onRouteChannelReady, onShowFragment, onHotRestart and
   * continuePushRouteAfterIntercept.
   */
  protected boolean pushRoute() {
    if (!mFlutterEnvIsPrepared) {
      return false;
    }
    if (!mFlutterViewIsAttached) {
      return false;
    }
    if (mIsRoutePushed) {
      return false;
    }
    RouteAppPlugin routeAppPlugin = RouteAppPlugin
        .getRouteAppPluginFromRegistry(mPluginRegistry);
    if (routeAppPlugin == null) {
      return false;
    }
    if (!routeAppPlugin.isRouteChannelReady()) {
      return false;
    }
    if (mPluginRegistry == null) {
      return false;
    }
    routeAppPlugin.navigateTo(mRoute, mUniqueRouteName, mParams, mRouteResultCallback);
    return true;
  }

  /**
   * Meant for subclasses whose interceptPushRoute returned true. It applies the same visibility
   * rule as tryPrepareFlutterEnv and fires onAppear as soon as the push is issued.
   */
  protected boolean continuePushRouteAfterIntercept() {
    if (mUsedInViewPager) {
      if (isResumed() && getUserVisibleHint()) {
        if (pushRoute()) {
          mPageLifecycleManager.onAppear();
          return true;
        }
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
   * Re-shows a route that was already pushed, keyed by the unique name, when the fragment becomes
   * visible again.
   */
  protected boolean showPage() {
    if (!mFlutterEnvIsPrepared) {
      return false;
    }
    if (!mFlutterViewIsAttached) {
      return false;
    }
    if (mPluginRegistry == null) {
      return false;
    }
    RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
    if (routeAppPlugin == null) {
      return false;
    }
    if (!routeAppPlugin.isRouteChannelReady()) {
      return false;
    }
    routeAppPlugin.showPage(mUniqueRouteName, mRouteResultCallback);
    return true;
  }

  @Override
  public void onDestroy() {
    if (mFlutterEngine != null && mFlutterEngine.getDartExecutor() != null
        && mFlutterEngine.getDartExecutor().getFlutterJNI() != null) {
      mFlutterEngine.getDartExecutor().getFlutterJNI()
          .scheduleBackgroundFrame();
    }
    // An empty token means this fragment owns the engine and destroys it. Otherwise the manager is
    // told which page on the shared engine went away.
    if (TextUtils.isEmpty(mViewToken)) {
      FlutterEngineManager.getInstance().destroyEngine(mFlutterEngine);
    } else {
      FlutterEngineManager.getInstance()
          .onPageDestroyed(mViewToken, mUniqueRouteName);
    }
    mFlutterEngine = null;
    // With the observer cleared, the add and remove draw-listener helpers become no-ops after
    // destruction.
    mCoverViewObserver = null;
    ActivityStack.getInstance().removeListener(this);
    super.onDestroy();
  }

  /**
   * 由子类重写，按需注册Plugin
   */
  protected void onRegisterPlugins(PluginRegistry pluginRegistry) {

  }

  /**
   * 由子类重写，按需注册Plugin
   */
  protected void onRegisterPlugins(FlutterEngine flutterEngine, PluginRegistry pluginRegistry) {

  }

  /**
   * 返回true时，FlutterView使用透明背景，并在隐藏时先显示截屏覆盖图。
   * 子类可以选择取消截屏图
   */
  protected boolean showScreenShotWhenHide() {
    return false;
  }

  /**
   * The steps run in this order: mark attached, attach the activity, cancel any delayed detach,
   * attach the view to the engine, point the bridge at this activity and view, then drop any
   * pending draw listener and frame callback so an earlier hide cannot detach the freshly attached
   * view. It returns true only when a showPage or push call was actually issued.
   */
  protected boolean onShowFragment() {
    if (!mFlutterEnvIsPrepared) {
      return false;
    }
    mFlutterViewIsAttached = true;
    attachActivity();

    mDynamicFlutterView.mCoverView.removeCallbacks(detachRunnable);
    mDynamicFlutterView.attachToFlutterEngine(mFlutterEngine);

    if (mPluginRegistry != null && getActivity() != null && mDynamicFlutterView != null) {
      final FlutterBridgeImpl flutterBridge = VesselBridgeManager.getVesselPluginHolder(mPluginRegistry)
          .getFlutterBridge();
      if (flutterBridge != null) {
        flutterBridge.delegate(getActivity(), mDynamicFlutterView);
      }
    }

    removeCoverViewOnDrawListener(lastListener);
    Choreographer.getInstance().removeFrameCallback(detachCallback);
    if (mIsRoutePushed) {
      if (showPage()) {
        return true;
      }
    } else {
      if (!interceptPushRoute() && pushRoute()) {
        //return仅仅表示页面有没有变动，跟移除截屏没有关系
        return true;
      }
    }
    return false;
  }

  /**
   * Holds the draw listener added by the most recent hide, so the next hide or show can remove it.
   */
  ViewTreeObserver.OnDrawListener lastListener = null;

  /**
   * With isDetached true (the app went to the background) the view detaches at once. Otherwise
   * detachment waits for the second cover draw plus one frame, or for getDelayDetachEngineTime()
   * milliseconds (300 by default), whichever comes first. detachRunnable then cancels the other
   * path.
   */
  protected boolean onHideFragment(boolean isDetached) {
    if (!mFlutterEnvIsPrepared) {
      return false;
    }
    if (showScreenShotWhenHide()) {
      mDynamicFlutterView.showCover();
    }
    ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
      // The first onDraw only clears frist. A later draw posts detachCallback once, with hasDetach
      // stopping further posts from this listener.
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
    // Dart is told the page disappeared in both branches, before any detaching happens.
    mPageLifecycleManager.onDisappear();
    mCoverViewObserver = mDynamicFlutterView.mCoverView.getViewTreeObserver();
    if (isDetached) {
      removeCoverViewOnDrawListener(lastListener);
      mDynamicFlutterView.detachFromFlutterEngine();
      // The engine is detached from the activity only when the activity is finishing. For a plain
      // background switch it stays attached.
      if (getActivity() != null && getActivity().isFinishing()) {
        mFlutterEngine.getActivityControlSurface().detachFromActivity();
      }
    } else {
      removeCoverViewOnDrawListener(lastListener);
      lastListener = drawListener;
      addCoverViewOnDrawListener(drawListener);
      mDynamicFlutterView.mCoverView.removeCallbacks(detachRunnable);
      mDynamicFlutterView.mCoverView
          .postDelayed(detachRunnable, getDelayDetachEngineTime());
    }
    return true;
  }

  /**
   * Delay in milliseconds for the fallback detach. Subclasses may override it.
   */
  protected int getDelayDetachEngineTime() {
    return 300;
  }

  @Override
  public void onDestroyView() {
    // A null engine means preparation never ran, so there is no lifecycle manager or route to pop.
    if (mFlutterEngine != null) {
      mPageLifecycleManager.onDestroy();
      PageLaunchMonitor.notifyOnDestroy(mUniqueRouteName, mIsRoutePushed);
      popRoute();
    }
    if (mDynamicFlutterView != null) {
      mDynamicFlutterView.removeOnFirstFrameRenderedListener(mFirstFrameListener);
    }
    super.onDestroyView();
  }

  /**
   * Only a route confirmed as pushed is popped. The flag is cleared after popFlutter, so a second
   * call returns false.
   */
  protected boolean popRoute() {
    if (!mIsRoutePushed) {
      return false;
    }
    if (!mFlutterEnvIsPrepared) {
      return false;
    }
    if (mPluginRegistry == null) {
      return false;
    }
    RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(mPluginRegistry);
    if (routeAppPlugin == null) {
      return false;
    }
    routeAppPlugin.popFlutter(mUniqueRouteName);
    mIsRoutePushed = false;
    return true;
  }

  /**
   * Needs mFlutterEngine to be set and the fragment attached to an activity. It runs during
   * preparation and again on each show.
   */
  protected void attachActivity() {
    TrickLifecyclePlugin.tryAttachActivity(mFlutterEngine.getActivityControlSurface(),
        getActivity(), getActivity().getLifecycle());
  }

  /**
   * Runs at most once successfully. When interruptFlutterEnvPrepare returns true, the cover is
   * shown and mFlutterEnvIsPrepared stays false, so a later call can prepare the environment.
   */
  protected boolean tryPrepareFlutterEnv() {
    if (!mOnActivityCreatedCalled) {
      return false;
    }
    if (mFlutterEnvIsPrepared) {
      return false;
    }
    if (interruptFlutterEnvPrepare()) {
      mDynamicFlutterView.showCover();
      return false;
    }
    // For example, with a non-empty token that the manager already holds, this is true and the
    // cover is skipped. With an empty token it is false and the cover is shown.
    mEngineIsPreCreated = !TextUtils.isEmpty(mViewToken) &&
        FlutterEngineManager.getInstance().hasEngine(mViewToken);
    if (!mEngineIsPreCreated || mAlwaysShowCoverBeforeRouteSuccess) {
      mDynamicFlutterView.showCover();
    }
    mFlutterEngine = createFlutterEngine();
    mPluginRegistry = FlutterEngineManager.getInstance()
        .getPluginRegistryOfEngine(mFlutterEngine);
    if (mPluginRegistry != null) {
      RouteAppPlugin routeAppPlugin = RouteAppPlugin.getRouteAppPluginFromRegistry(
          mPluginRegistry);
      if (routeAppPlugin != null) {
        routeAppPlugin.registerRouteCallback(mUniqueRouteName, this);
      }
    }
    attachActivity();
    ActivityStack.getInstance().addListener(this);
    AppLifecycleManager.addAppLifecycleListener(getActivity(), mPluginRegistry);
    // 需要确保生命周期依赖的Engine创建好之后在初始化PageLifecycleManager
    mPageLifecycleManager = new PageLifecycleManager(mUniqueRouteName, mPluginRegistry);
    // The flag is set only after the engine, registry and lifecycle manager are assigned, because
    // onShowFragment and the route methods depend on them once it is true.
    mFlutterEnvIsPrepared = true;
    if (mUsedInViewPager) {
      if (isResumed() && getUserVisibleHint()) {
        onShowFragment();
      }
    } else {
      if (isResumed()) {
        onShowFragment();
      }
    }
    return true;
  }

  @Override
  public String getDillPluginName() {
    return "";
  }

  /**
   * Both PluginRegisterCallback overloads forward to the onRegisterPlugins hooks. A non-empty
   * token obtains a shared engine keyed by the token and route name. An empty token creates a new
   * engine.
   */
  protected FlutterEngine createFlutterEngine() {
    PluginRegisterCallback pluginRegisterCallback = new PluginRegisterCallback() {
      @Override
      public void onPluginRegister(PluginRegistry registry) {
        onRegisterPlugins(registry);
      }

      @Override
      public void onPluginRegister(FlutterEngine flutterEngine, PluginRegistry registry) {
        onRegisterPlugins(flutterEngine, registry);
      }
    };
    if (!TextUtils.isEmpty(mViewToken)) {
      return FlutterEngineManager.getInstance().obtainFlutterEngine(getContext(),
          mViewToken, mUniqueRouteName,
          mDynamicDillPath,
          pluginRegisterCallback);
    } else {
      return FlutterEngineManager.getInstance().createFlutterEngine(getContext(),
          null,
          mDynamicDillPath,
          pluginRegisterCallback);
    }
  }

  /**
   * Only success does anything. On error or notImplemented, mIsRoutePushed stays false and the
   * cover stays visible.
   */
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
   * A single shared instance serves both navigateTo and showPage.
   */
  protected RouteResultCallback mRouteResultCallback = new RouteResultCallback();

  private void addCoverViewOnDrawListener(ViewTreeObserver.OnDrawListener listener) {
    if (mCoverViewObserver != null) {
      mCoverViewObserver.addOnDrawListener(listener);
    }
  }

  private void removeCoverViewOnDrawListener(ViewTreeObserver.OnDrawListener listener) {
    if (mCoverViewObserver != null) {
      try {
        mCoverViewObserver.removeOnDrawListener(listener);
      } catch (IllegalStateException e) {
        // 保存的ViewTreeObserver已失效时，改用CoverView当前的ViewTreeObserver移除
        mDynamicFlutterView.mCoverView.getViewTreeObserver().removeOnDrawListener(listener);
      }
    }
  }

  @Override
  public String getPageId() {
    if (mRoute != null) {
      return mRoute;
    }
    return "";
  }

  /**
   * Captured on each hide from the cover view. It is null before the first hide and after
   * onDestroy.
   */
  private ViewTreeObserver mCoverViewObserver = null;

  /**
   * Reached either from the delayed post or from detachCallback. Removing its own pending post and
   * the draw listener makes it run once per hide.
   */
  Runnable detachRunnable = new Runnable() {
    @Override
    public void run() {
      mDynamicFlutterView.mCoverView.removeCallbacks(this);
      removeCoverViewOnDrawListener(lastListener);
      if (getActivity() != null && getActivity().isFinishing()) {
        // 只有在页面真正被关闭的时候才会调用到这个方法
        mFlutterEngine.getActivityControlSurface().detachFromActivity();
      }
      mDynamicFlutterView.detachFromFlutterEngine();
    }
  };

  /**
   * Runs detachRunnable on the frame that follows the cover's second draw.
   */
  Choreographer.FrameCallback detachCallback = new Choreographer.FrameCallback() {
    @Override
    public void doFrame(long frameTimeNanos) {
      detachRunnable.run();
    }
  };

  /**
   * Only going to the background is handled, with an immediate detach. Coming back relies on
   * onResume showing the page again.
   */
  @Override
  public void onLifecycleChanged(boolean inBackground) {
    if (inBackground) {
      onHideFragment(true);
    }
  }

  /**
   * The keys match the ones onCreate reads from arguments. The unique route name is not stored
   * here because onCreate derives it.
   */
  public static void applyArguments(DynamicFlutterFragmentV2 dynamicFlutterFragment, String route,
      Serializable serializable, String dillPath, String viewToken) {
    Bundle bundle = new Bundle();
    bundle.putString("route", route);
    bundle.putSerializable("params", serializable);
    bundle.putString("package_dill_path", dillPath);
    bundle.putString("viewToken", viewToken);
    dynamicFlutterFragment.setArguments(bundle);
  }
}
