package com.dalralor.entrance.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.dalralor.ad.init.AdInitManager;
import com.dalralor.entrance.searchresult.ad.AdSearchResultEntity;
import com.dalralor.entrance.searchresult.entities.ItemEntity;
import com.dalralor.entrance.searchresult.entities.SearchInfo;
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity;
import com.dalralor.entrance.searchresult.viewmodels.TextSearchViewModel;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.services.INetService;
import com.edu.onetex.OneTex;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.BackendAppInfo;
import standin.backend.BackendServer;

/**
 * Feed ads in the search results: the backend stand-in's page holds an ad slot after its first result, and
 * the text search puts the loaded native ad in that slot's place. instrumentedPackages (it names no class)
 * gives this class a sandbox of its own, so the client ClientApiHolder builds once goes to this class's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchFeedAdTest.TestApplication.class, instrumentedPackages = "sandbox.searchfeedad")
public class SearchFeedAdTest {
    private static BackendServer server;

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            // The server is read when the app asks, so it only needs to be started before the
            // first request.
            return BackendAppInfo.pointingAt(() -> server.getBaseUrl());
        }
    }

    @After
    public void stop() {
        // Native fill is set on the SDK class itself, and turning it off keeps it out of later
        // tests in this sandbox. The server is started inside the test, so any new test must start
        // its own before this stop runs.
        GMMediationAdSdk.setNativeFill(false);
        server.stop();
    }

    /** The ad SDK's start as the app's ad init task runs it, with the application it asks for. */
    private static void startAdSdk() {
        // getApplication returns the Robolectric application. Booleans are false, Strings are
        // empty, and every other return type gets null.
        AdInitManager.INSTANCE.initialize((AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> {
                    if (method.getName().equals("getApplication")) return RuntimeEnvironment.getApplication();
                    if (method.getReturnType() == boolean.class) return false;
                    return method.getReturnType() == String.class ? "" : null;
                }));
    }

    @Test
    public void theLoadedAdTakesTheSlotsPlaceBetweenTheResults() throws Exception {
        // The server is started before anything builds the client, which is built once per
        // sandbox.
        server = BackendServer.start();
        // Services, the TeX engine and the ad SDK are set up first. Fill is turned on only after
        // that, just before the search starts.
        ServiceManager.registerService(INetService.class, new NetService());
        OneTex.init(RuntimeEnvironment.getApplication());
        startAdSdk();
        GMMediationAdSdk.setNativeFill(true);

        TextSearchViewModel viewModel = new TextSearchViewModel();
        viewModel.setContext(RuntimeEnvironment.getApplication());
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_search_info", new SearchInfo("triangle circle", SearchInfo.InputType.HISTORY_INPUT,
                "trace-1", null, Collections.emptyList(), null, 0, 0L));
        viewModel.parseExtJson(bundle);
        // Waits up to 250 × 20 ms = 5 s for the search to complete. The list is read either way.
        for (int i = 0; i < 250 && viewModel.getSearchCompleteLiveData().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<ItemEntity> list = viewModel.getResultListLiveData().getValue().getNewList();
        // Three items: the first result, the ad in the slot's place, then the second result.
        assertEquals(3, list.size());
        assertTrue(list.get(0) instanceof SearchResultPlainTextEntity);
        assertTrue(list.get(1) instanceof AdSearchResultEntity);
        assertTrue(list.get(2) instanceof SearchResultPlainTextEntity);
    }
}
