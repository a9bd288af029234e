package com.dalralor.platform.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.dalralor.entrance.R;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.services.INetService;

import com.bytedance.flutter.vessel.panel.FlutterInfoPanelActivity;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.router.RouterInitTask;
import com.dalralor.xxy.model.nano.RespOfGetUserRight;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/**
 * The Flutter practice tab: its fragment starts an engine on the practice route, and calls from the Dart side of
 * that engine reach the app's handlers (the route channel; the native route handler: the reader, the info panel and
 * pages in NewFlutterActivity with their arguments; the RPC plugin).
 */
@RunWith(RobolectricTestRunner.class)
// The engine is kept per view token for the whole class: dartStartPushesThePracticeRouteAndBackPopsIt must see
// Dart start for the first time, so it runs before the practice page's test, which starts Dart again.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = FlutterPracticeFragmentTest.TestApplication.class, instrumentedPackages = "com.dalralor.platform.flutter")
public class FlutterPracticeFragmentTest {
    private static BackendServer server;

    private FragmentActivity host;
    private FlutterPracticeFragment fragment;
    private DartExecutor dart;

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                    new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> {
                        switch (method.getName()) {
                            case "getOsVersion":
                                return server.getBaseUrl();
                            case "getApplication":
                                return this;
                            case "getLogLevel":
                                return 199563;
                            case "getBuildNumber":
                                return 1;
                            case "getEnvType":
                                return 7;
                            case "isNightMode":
                                return false;
                            case "getHost":
                            case "getFlavor":
                            case "getAppKey":
                            case "getAccessToken":
                                return "";
                            default:
                                return null;
                        }
                    });
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void showPracticeTab() {
        new InitFlutterTask(BaseApplication.getInstance().getAppHelper()).run();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        host = controller.get();
        makeTopActivity(host.getComponentName());
        controller.setup();
        fragment = new FlutterPracticeFragment();
        PracticeRouteHelper.INSTANCE.applyPracticeRoute(fragment);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        dart = ((FlutterView) fragment.getView()).getAttachedFlutterEngine().getDartExecutor();
    }

    @Test
    public void dartStartPushesThePracticeRouteAndBackPopsIt() {
        List<MethodCall> toDart = new ArrayList<>();
        dart.setDartMethodCallHandler("vessel/route", (call, result) -> {
            toDart.add(call);
            result.success(null);
        });
        List<String> navigation = new ArrayList<>();
        dart.setDartMethodCallHandler("flutter/navigation", (call, result) -> navigation.add(call.method));

        AtomicReference<Object> appInfo = new AtomicReference<>();
        dart.sendFromDart("vessel/route", new MethodCall("initFlutter", null), answer(appInfo));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("199563", ((Map<?, ?>) appInfo.get()).get("appId"));
        assertEquals("navigateTo", toDart.get(0).method);
        assertEquals("/practice", toDart.get(0).argument("route"));
        assertTrue(fragment.popRoute2());
        assertEquals(List.of("popRoute"), navigation);
    }

    @Test
    public void dartRouteOpensTheFlutterPageItNames() {
        Map<String, Object> args = new HashMap<>();
        args.put("examId", 42);
        Map<String, Object> route = new HashMap<>();
        route.put("url", "sslocal://flutter?url=/exam/detail");
        route.put("args", args);

        AtomicReference<Object> handled = new AtomicReference<>();
        dart.sendFromDart("vessel/route", new MethodCall("route", route), answer(handled));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, handled.get());
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(NewFlutterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/exam/detail", page.getStringExtra("route"));
        assertEquals(42, ((Map<?, ?>) page.getSerializableExtra("params")).get("examId"));
    }

    @Test
    public void dartNativePdfPageOpensTheReaderOnItsDocumentAndInfoPanelOpensThePanel() throws Exception {
        new RouterInitTask().run();
        Map<String, Object> args = new HashMap<>();
        args.put("examId", "501");
        AtomicReference<Object> handled = new AtomicReference<>();
        dart.sendFromDart("vessel/route", new MethodCall("route", route("nativePdfPage", args)), answer(handled));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, handled.get());
        Intent reader = shadowOf(host).getNextStartedActivity();
        assertEquals("elschema199563://document/reader", String.valueOf(reader.getData()));
        assertEquals(501L, reader.getLongExtra("exam_id", -1L));
        // the reader shows the exam's title and the pages of its PDF, fetched from the stand-in
        ServiceManager.registerService(INetService.class, new NetService());
        RouterFragmentActivity page = Robolectric.buildActivity(RouterFragmentActivity.class, reader).setup().get();
        RecyclerView pages = page.findViewById(R.id.zoomRv);
        for (int i = 0; i < 200 && pages.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Geometry basics", ((TextView) page.findViewById(R.id.middleTv)).getText().toString());
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.pdfLoadingView).getVisibility());

        dart.sendFromDart("vessel/route", new MethodCall("route", route("sslocal://flutter?url=info_panel", null)),
                answer(handled));
        shadowOf(Looper.getMainLooper()).idle();
        Intent panel = shadowOf(host).getNextStartedActivity();
        assertEquals(FlutterInfoPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("com.xxy.flutter.android", panel.getStringExtra("viewToken"));
    }

    @Test
    public void practicePageOpensInNewFlutterActivityWithItsRouteAndArguments() {
        Map<String, Object> args = new HashMap<>();
        args.put("examId", 42);
        dart.sendFromDart("vessel/route", new MethodCall("route", route("sslocal://flutter?url=/practice/exam", args)),
                answer(new AtomicReference<>()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();

        List<MethodCall> toDart = new ArrayList<>();
        MethodChannel.MethodCallHandler dartSide = (call, result) -> {
            toDart.add(call);
            result.success(null);
        };
        dart.setDartMethodCallHandler("vessel/route", dartSide);
        // the page shows once its activity is the task's top one
        makeTopActivity(intent.getComponent());
        NewFlutterActivity page = Robolectric.buildActivity(NewFlutterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DartExecutor pageDart = ((FlutterView) page.getFlutterFragment().getView()).getAttachedFlutterEngine().getDartExecutor();
        pageDart.setDartMethodCallHandler("vessel/route", dartSide);
        pageDart.sendFromDart("vessel/route", new MethodCall("initFlutter", null), answer(new AtomicReference<>()));
        shadowOf(Looper.getMainLooper()).idle();

        MethodCall pushed = null;
        for (MethodCall call : toDart) {
            if ("navigateTo".equals(call.method) && "/practice/exam".equals(call.argument("route"))) {
                pushed = call;
            }
        }
        assertNotNull(String.valueOf(toDart), pushed);
        assertEquals(42, ((Map<?, ?>) pushed.argument("params")).get("examId"));
    }

    @Test
    public void dartRpcCallReachesTheBackend() throws Exception {
        Map<String, Object> methodStruct = new HashMap<>();
        methodStruct.put("operation_type", "$GET /el/order/getUserRight");
        methodStruct.put("req_serializer_type", 3);
        methodStruct.put("need_common_params", false);
        methodStruct.put("header_fields", new HashMap<String, String>());
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("method_struct", methodStruct);
        arguments.put("request_data", new HashMap<String, Object>());

        AtomicReference<Object> reply = new AtomicReference<>();
        dart.sendFromDart("plugins.flutter.io/bdt.rpc", new MethodCall("executeMethod", arguments), answer(reply));
        for (int i = 0; i < 200 && reply.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(reply.get());
        Map<?, ?> result = (Map<?, ?>) ((Map<?, ?>) reply.get()).get("result");
        assertEquals(0, result.get("status_code"));
        assertEquals(0, RespOfGetUserRight.parseFrom((byte[]) result.get("raw_data")).getErrNo());
    }

    @Test
    public void dartRpcCallWithAMalformedOperationTypeIsAnsweredWithAnError() {
        Map<String, Object> methodStruct = new HashMap<>();
        methodStruct.put("operation_type", "$GET/el/order/getUserRight");
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("method_struct", methodStruct);

        AtomicReference<Object> reply = new AtomicReference<>();
        dart.sendFromDart("plugins.flutter.io/bdt.rpc", new MethodCall("executeMethod", arguments), answer(reply));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(reply.get());
        assertEquals(3, ((Map<?, ?>) ((Map<?, ?>) reply.get()).get("result")).get("status_code"));
    }

    private void makeTopActivity(ComponentName component) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = component;
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        tasks.add(task);
        shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    private static Map<String, Object> route(String url, Map<String, Object> args) {
        Map<String, Object> route = new HashMap<>();
        route.put("url", url);
        route.put("args", args);
        return route;
    }

    private static MethodChannel.Result answer(AtomicReference<Object> into) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                into.set(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                into.set(errorCode);
            }

            @Override
            public void notImplemented() {
                into.set("notImplemented");
            }
        };
    }
}
