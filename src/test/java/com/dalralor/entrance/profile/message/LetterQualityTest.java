package com.dalralor.entrance.profile.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.dallaren.quality.RecordingTracker;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.services.INetService;
import com.dalralor.quality.net.NetworkQualityErrNo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.BackendAppInfo;
import standin.backend.BackendServer;

/**
 * The mine tab's letters (Mine.Letter) load from the backend stand-in: the request's step reports success
 * through the real reporter, and once the backend cannot be reached ApiRequestReporter reports the failure
 * with the ErrNo NetworkErrorMapper picks: the app's ApiInterceptor turns the refused connection into an
 * error response, which the call's await makes an ApiError, a kind the mapper counts as unknown. instrumentedPackages (it names no class)
 * gives this class a sandbox of its own, so the client ClientApiHolder builds once goes to this class's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LetterQualityTest.TestApplication.class, instrumentedPackages = "sandbox.letterquality")
public class LetterQualityTest {
    private static BackendServer server;

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            return BackendAppInfo.pointingAt(() -> server.getBaseUrl());
        }
    }

    @Test
    public void lettersReportTheirRequestAndAnUnreachableBackendReportsTheMappedError() throws Exception {
        server = BackendServer.start();
        RecordingTracker tracker = RecordingTracker.install();
        ServiceManager.registerService(INetService.class, new NetService());
        MessageViewModel viewModel = new MessageViewModel();
        viewModel.setContext(RuntimeEnvironment.getApplication());

        viewModel.queryMessage(0, false);
        JSONObject success = tracker.await("prek_dev_step_success", "Mine.Letter");
        assertNotNull(success);
        assertEquals("/el/v0/app/listLetter", success.getString("p_api_path"));
        assertNotNull(viewModel.getLetters().getValue());

        server.stop();
        viewModel.queryMessage(0, false);
        JSONObject failure = tracker.await("prek_dev_step_failure", "Mine.Letter");
        assertNotNull(failure);
        assertEquals("/el/v0/app/listLetter", failure.getString("p_api_path"));
        assertEquals(NetworkQualityErrNo.SC_UNKNOWN.getErrNo(), failure.getInt("err_no"));
        assertTrue(failure.getString("sub_err_tips").startsWith("the request is failed"));
    }
}
