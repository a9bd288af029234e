package com.dalralor.entrance.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.xxy.model.nano.ReqOfAckPop;
import com.dalralor.xxy.model.nano.RespOfAckPop;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reward video from the search-limit dialog: a watched video tells the dialog and acknowledges the pop to the
 * server (a local one here); the ad SDK stand-in fills nothing, so the video's own events are sent to its listener.
 * instrumentedPackages gives this class a sandbox of its own, so the client ClientApiHolder builds goes to this server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RewardAdManagerTest.TestApplication.class,
        instrumentedPackages = "com.dalralor.entrance.searchresult")
public class RewardAdManagerTest {
    private static HttpServer server;
    private static final List<Integer> ackedPopTypes = new CopyOnWriteArrayList<>();

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                    new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> {
                        switch (method.getName()) {
                            case "getOsVersion":
                                return "http://127.0.0.1:" + server.getAddress().getPort();
                            case "getLogLevel":
                            case "getEnvType":
                                return 7;
                            case "getAppKey":
                            case "getRefreshToken":
                            case "getAccessToken":
                            case "getAppName":
                            case "getRegion":
                                return "";
                            default:
                                return method.getReturnType() == boolean.class ? false : null;
                        }
                    });
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/el/v0/app/ackPop", exchange -> {
            ackedPopTypes.add(MessageNano.mergeFrom(new ReqOfAckPop(), exchange.getRequestBody().readAllBytes()).getPopType());
            byte[] body = MessageNano.toByteArray(new RespOfAckPop().setErrNo(0));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void resetState() {
        ackedPopTypes.clear();
        RewardAdManager.INSTANCE.resetRetryCount();
    }

    private static GMRewardedAdListener closeCounter(int[] closed) {
        return (GMRewardedAdListener) Proxy.newProxyInstance(GMRewardedAdListener.class.getClassLoader(),
                new Class<?>[] {GMRewardedAdListener.class}, (proxy, method, arguments) -> {
                    if (method.getName().equals("onRewardedAdClosed")) {
                        closed[0]++;
                    }
                    return null;
                });
    }

    private static void waitForAck() throws InterruptedException {
        for (int i = 0; i < 250 && ackedPopTypes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aVideoWatchedToTheEndGrantsTheRewardAndAcksThePop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] closed = {0};
        RewardAdManager.INSTANCE.loadRewardAd(activity, "search_limit", "search", closeCounter(closed));
        RewardAdManager.RewardAdListener video = new RewardAdManager.RewardAdListener();

        video.onVideoComplete();
        video.onRewardedAdClosed();
        waitForAck();

        assertEquals(1, closed[0]);
        assertEquals(List.of(2), ackedPopTypes);
    }

    @Test
    public void aClosedUnwatchedVideoGrantsNothingAndTwoFailedLoadsLetTheSearchGoOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] closed = {0};
        RewardAdManager.INSTANCE.loadRewardAd(activity, "search_limit", "search", closeCounter(closed));
        int toasts = ShadowToast.shownToastCount();
        new RewardAdManager.RewardAdListener().onRewardedAdClosed();
        assertEquals(0, closed[0]);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        shadowOf(Looper.getMainLooper()).idle();
        RewardAdManager.INSTANCE.loadRewardAd(activity, "search_limit", "search", closeCounter(closed));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, closed[0]);
        assertTrue(ackedPopTypes.isEmpty());

        RewardAdManager.INSTANCE.loadRewardAd(activity, "search_limit", "search", closeCounter(closed));
        waitForAck();

        assertEquals(1, closed[0]);
        assertEquals(List.of(2), ackedPopTypes);
    }
}
