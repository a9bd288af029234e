package com.dalralor.entrance.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.dallaren.quality.RecordingTracker;
import com.dalralor.entrance.searchresult.entities.ItemEntity;
import com.dalralor.entrance.searchresult.entities.SearchInfo;
import com.dalralor.entrance.searchresult.entities.SearchResultFeedbackConverter;
import com.dalralor.entrance.searchresult.entities.SearchResultFeedbackEntity;
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity;
import com.dalralor.entrance.searchresult.viewmodels.TextSearchViewModel;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.services.INetService;
import com.dalralor.xxy.model.nano.DeviceStatistics;
import com.dalralor.xxy.model.nano.FeedbackSystem;
import com.dalralor.xxy.model.nano.FeedbackSystemOption;
import com.dalralor.xxy.model.nano.FeedbackUser;
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback;
import com.edu.onetex.OneTex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.BackendAppInfo;
import standin.backend.BackendServer;

/**
 * The text search job through TextSearchViewModel against the backend stand-in, and the rules it rests on.
 * instrumentedPackages gives this class a sandbox of its own, so the client ClientApiHolder builds once goes to this
 * class's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TextSearchTest.TestApplication.class, instrumentedPackages = "com.dalralor.entrance.searchresult.viewmodels")
public class TextSearchTest {
    private static BackendServer server;

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            return BackendAppInfo.pointingAt(() -> server.getBaseUrl());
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

    /**
     * Registers the network service and sets up TeX on every call, then waits up to 250 × 20 ms =
     * 5 s for the search to complete. A search that never completes takes the whole 5 s.
     */
    private static TextSearchViewModel search(String query) throws InterruptedException {
        ServiceManager.registerService(INetService.class, new NetService());
        // The host's start-up sets up the TeX engine that renders the answers.
        OneTex.init(RuntimeEnvironment.getApplication());
        TextSearchViewModel viewModel = new TextSearchViewModel();
        viewModel.setContext(RuntimeEnvironment.getApplication());
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_search_info", new SearchInfo(query, SearchInfo.InputType.HISTORY_INPUT,
                "trace-1", null, Collections.emptyList(), null, 0, 0L));
        viewModel.parseExtJson(bundle);
        for (int i = 0; i < 250 && viewModel.getSearchCompleteLiveData().getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return viewModel;
    }

    private static List<SearchResultPlainTextEntity> answers(TextSearchViewModel viewModel) {
        List<SearchResultPlainTextEntity> answers = new ArrayList<>();
        for (ItemEntity item : viewModel.getResultListLiveData().getValue().getNewList()) {
            if (item instanceof SearchResultPlainTextEntity) {
                answers.add((SearchResultPlainTextEntity) item);
            }
        }
        return answers;
    }

    @Test
    public void textSearchShowsTheMatchingAnswersOnly() throws Exception {
        // Installed before the search so that its success event is recorded.
        RecordingTracker tracker = RecordingTracker.install();
        TextSearchViewModel viewModel = search("interior angles of a triangle");

        List<SearchResultPlainTextEntity> answers = answers(viewModel);
        assertEquals(1, answers.size());
        assertEquals("q1001", answers.get(0).getQuestionNum());
        assertEquals("What is the sum of the interior angles of a triangle?", answers.get(0).getQuestionStr());
        assertFalse(answers.get(0).getShowMask());
        assertFalse(viewModel.getSearchId().isEmpty());
        // the answer carries the device's count, which the logged-out quota goes by
        DeviceStatistics statistics = CommonDialogFactory.INSTANCE.getStatistics();
        // The total is the server's 20. searchTimes is only bounded from below, since the server
        // also counts this class's other searches.
        assertEquals(20, statistics.getTotalTimes());
        assertTrue(statistics.getSearchTimes() >= 1);
        // the page's search reports its quality scene
        JSONObject success = tracker.await("prek_dev_step_success", "PlainText.Search");
        assertNotNull(success);
        assertEquals("/el/v0/sou/search", success.getString("p_api_path"));
    }

    @Test
    public void collectAndFeedbackReachTheServer() throws Exception {
        TextSearchViewModel viewModel = search("area of a circle radius");
        SearchResultPlainTextEntity answer = answers(viewModel).get(0);
        assertFalse(answer.isCollectDone());

        // The loop below waits up to 5 s for both the collect and the feedback callback.
        viewModel.onItemRetried(answer);
        boolean[] feedbackSent = {false};
        FeedbackUser content = new FeedbackUser();
        content.selectedLabels = new String[] {"Wrong answer"};
        ReqOfCommitSearchFeedback feedback = new ReqOfCommitSearchFeedback().setSearchId(viewModel.getSearchId());
        feedback.content = content;
        viewModel.submitFeedback(feedback, error -> null, () -> {
            feedbackSent[0] = true;
            return null;
        });
        for (int i = 0; i < 250 && !(answer.isCollectDone() && feedbackSent[0]); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(answer.isCollectDone());
        assertTrue(feedbackSent[0]);
    }

    @Test
    public void usedUpQuotaStopsALoggedOutSearch() throws Exception {
        // Searches used equal the total (10 of 10), so canSearch is false and no request goes out.
        // The search never completes, and the helper waits its full 5 s.
        CommonDialogFactory.INSTANCE.setStatistics(new DeviceStatistics().setTotalTimes(10).setSearchTimes(10));
        try {
            assertFalse(CommonDialogFactory.INSTANCE.canSearch());
            TextSearchViewModel viewModel = search("interior angles of a triangle");
            assertNull(viewModel.getSearchCompleteLiveData().getValue());
            assertTrue(answers(viewModel).isEmpty());
        } finally {
            // 9 of 10 leaves one search. It is restored even if an assertion above fails.
            CommonDialogFactory.INSTANCE.setStatistics(new DeviceStatistics().setTotalTimes(10).setSearchTimes(9));
        }
        assertTrue(CommonDialogFactory.INSTANCE.canSearch());
        // Cleared so that other tests start with no held count.
        CommonDialogFactory.INSTANCE.setStatistics(null);
    }

    @Test
    public void feedbackOptionsKeepTheirLabelsInputAndSingleChoice() {
        FeedbackSystem system = new FeedbackSystem();
        // Radio is what the entity reports as single choice.
        system.setTitle("Not helpful?").setRadio(true);
        system.options = new FeedbackSystemOption[] {
                new FeedbackSystemOption().setLabel("Wrong answer"),
                new FeedbackSystemOption().setLabel("Other").setAcceptInput(true).setInputHint("Tell us more")};

        SearchResultFeedbackEntity entity = SearchResultFeedbackConverter.convertToSearchResultFeedbackEntity(system);

        assertEquals("Not helpful?", entity.getTitle());
        assertTrue(entity.getSingleChoice());
        assertEquals(2, entity.getOptions().length);
        assertEquals("Wrong answer", entity.getOptions()[0].getLabel());
        assertTrue(entity.getOptions()[1].getAcceptInput());
        assertEquals("Tell us more", entity.getOptions()[1].getInputHint());
    }
}
