package com.dalralor.entrance.profile.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.dallaren.quality.RecordingTracker;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.network.ApiError;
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
 * through the real reporter, and a failing request (an HTTP error, an API error code) is reported by
 * ApiRequestReporter with the ErrNo NetworkErrorMapper picks for the ApiError the request path throws, and the
 * sub error it carries. instrumentedPackages (it names no class)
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
    public void lettersReportTheirRequestAndAFailingRequestReportsTheMappedError() throws Exception {
        // Started inside the test and stopped at its end. The client reads the address through the
        // application's supplier.
        server = BackendServer.start();
        // Installed before any request, so the events of the first load are recorded.
        RecordingTracker tracker = RecordingTracker.install();
        // Registered before the view model issues a request.
        ServiceManager.registerService(INetService.class, new NetService());
        MessageViewModel viewModel = new MessageViewModel();
        viewModel.setContext(RuntimeEnvironment.getApplication());

        viewModel.queryMessage(0, false);
        JSONObject success = tracker.await("prek_dev_step_success", "Mine.Letter");
        assertNotNull(success);
        assertEquals("/el/v0/app/listLetter", success.getString("p_api_path"));
        assertNotNull(viewModel.getLetters().getValue());

        // An HTTP error: the call's await makes the failing status an ApiError with no server code
        server.failNext("/el/v0/app/listLetter", 503);
        viewModel.queryMessage(0, false);
        JSONObject httpError = tracker.await("prek_dev_step_failure", "Mine.Letter");
        assertNotNull(httpError);
        assertEquals("/el/v0/app/listLetter", httpError.getString("p_api_path"));
        // HTTP and API failures share the API_ERR number; only the sub error tells them apart.
        assertEquals(NetworkQualityErrNo.API_ERR.getErrNo(), httpError.getInt("err_no"));
        assertEquals(ApiError.ERROR_UNKNOWN, httpError.getInt("sub_err_no"));
        assertTrue(httpError.getString("sub_err_tips"), httpError.getString("sub_err_tips").contains("503"));

        // An API error code: the answer's errNo and tips become the sub error
        server.failNext("/el/v0/app/listLetter", 200);
        viewModel.queryMessage(0, false);
        // Waits, for at most 250 rounds, for the second failure event; the first one is the 503.
        for (int i = 0; i < 250 && tracker.events("prek_dev_step_failure", "Mine.Letter").size() < 2; i++) {
            tracker.await("prek_dev_step_failure", "Mine.Letter");
            Thread.sleep(20);
        }
        // The success events are printed if the count is wrong, to show where the third request
        // went.
        assertEquals(String.valueOf(tracker.events("prek_dev_step_success", "Mine.Letter")), 2,
                tracker.events("prek_dev_step_failure", "Mine.Letter").size());
        // Index 1 is the API error failure; index 0 is the 503 one.
        JSONObject apiError = tracker.events("prek_dev_step_failure", "Mine.Letter").get(1);
        assertEquals(NetworkQualityErrNo.API_ERR.getErrNo(), apiError.getInt("err_no"));
        assertEquals(BackendServer.ERR_BAD_REQUEST, apiError.getInt("sub_err_no"));
        assertEquals("failed /el/v0/app/listLetter", apiError.getString("sub_err_tips"));
        server.stop();
    }
}
