package com.dalralor.entrance.searchresult.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.m;
import com.dalralor.entrance.R;
import com.dalralor.entrance.ocr.OCRFragment;
import com.dalralor.entrance.searchresult.entities.SearchInfo;
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.services.INetService;
import com.dalralor.ocr.crop.CropImageFragment;
import com.edu.onetex.OneTex;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.BackendAppInfo;
import standin.backend.BackendServer;

/**
 * The search result pages opened by their routes against the backend stand-in. The class has a sandbox of its own
 * (instrumentedPackages), so the client ClientApiHolder builds once goes to this class's server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SearchPagesTest.TestApplication.class, instrumentedPackages = "com.dalralor.entrance.searchresult.fragments")
public class SearchPagesTest {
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
        m.a("elschema199563");
        RouteRegistry.INSTANCE.init();
        m.a(new RouteLauncher());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<SearchResultPlainTextEntity> answers(RecyclerView list) {
        List<SearchResultPlainTextEntity> answers = new ArrayList<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof SearchResultPlainTextEntity) {
                answers.add((SearchResultPlainTextEntity) item);
            }
        }
        return answers;
    }

    @Test
    public void textTypedIntoTheInputIsSearchedAndItsAnswersListed() throws Exception {
        ServiceManager.registerService(INetService.class, new NetService());
        Context context = RuntimeEnvironment.getApplication();
        OneTex.init(RuntimeEnvironment.getApplication());
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(context, "//search/result_text");
        intent.putExtra("bundle_key_search_info", new SearchInfo("", SearchInfo.InputType.TEXT_INPUT, "trace-1",
                null, Collections.emptyList(), null, 0, 0L));
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.textSearchInputView) != null);

        EditText input = activity.findViewById(R.id.inputEditText);
        input.setText("interior angles of a triangle");
        ((TextView) activity.findViewById(R.id.searchTv)).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> !answers(list).isEmpty());

        List<SearchResultPlainTextEntity> answers = answers(list);
        assertEquals(1, answers.size());
        assertEquals("q1001", answers.get(0).getQuestionNum());
        assertNotNull(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() > 1 ? 1 : 0));
    }

    @Test
    public void aPickedPhotoOfAQuestionIsCroppedSearchedAndAnswered() throws Exception {
        ServiceManager.registerService(INetService.class, new NetService());
        Application application = (Application) RuntimeEnvironment.getApplication();
        OneTex.init(application);
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(application, "//search/photo_search");
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        OCRFragment ocr = (OCRFragment) activity.getSupportFragmentManager().getFragments().get(0);
        File photo = new File(application.getCacheDir(), "picked.png");
        try (InputStream in = SearchPagesTest.class.getResourceAsStream("/standin/backend/images/question-circle.png")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        ocr.onFileChosen(Uri.fromFile(photo));
        FragmentManager children = ocr.getChildFragmentManager();
        waitFor(() -> children.findFragmentByTag("crop_fragment") != null);
        ((CropImageFragment) children.findFragmentByTag("crop_fragment")).cropImage();
        waitFor(() -> children.findFragmentByTag("single_question_result") != null
                && children.findFragmentByTag("single_question_result").getView() != null
                && !answers(children.findFragmentByTag("single_question_result").getView().findViewById(R.id.recyclerView)).isEmpty());

        Fragment result = children.findFragmentByTag("single_question_result");
        assertNotNull(result);
        List<SearchResultPlainTextEntity> answers = answers(result.getView().findViewById(R.id.recyclerView));
        assertEquals("q1002", answers.get(0).getQuestionNum());
    }
}
