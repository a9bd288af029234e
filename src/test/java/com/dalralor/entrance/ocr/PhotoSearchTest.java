package com.dalralor.entrance.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.m;
import com.dalralor.entrance.R;
import com.dalralor.entrance.searchresult.entities.BoxEntity;
import com.dalralor.entrance.searchresult.entities.BoxEntityMapper;
import com.dalralor.entrance.searchresult.entities.PointEntity;
import com.dalralor.entrance.searchresult.entities.SearchInfo;
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity;
import com.dalralor.entrance.searchresult.fragments.PageSearchResultFragment;
import com.dalralor.entrance.searchresult.fragments.PageSearchResultItemFragment;
import com.dalralor.entrance.searchresult.fragments.SearchPagesTest;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.foundation.utils.SpUtils;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.services.INetService;
import com.dalralor.ocr.crop.CropImageFragment;
import com.renrazo.tablayout.TabFragmentPagerAdapter;
import com.edu.onetex.OneTex;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendAppInfo;
import standin.backend.BackendServer;

/**
 * The photo search page (//search/photo_search) against the backend stand-in: a whole page's question boxes, a
 * photo the bank does not hold (after the first-run gesture guide ends, through the crop page that hides the camera
 * page), and the camera permission refused. A sandbox of its own (instrumentedPackages), so the app's client goes to
 * this class's server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = PhotoSearchTest.TestApplication.class, instrumentedPackages = "com.dalralor.entrance.ocr")
public class PhotoSearchTest {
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

    private static RouterFragmentActivity openPhotoSearch(boolean cameraGranted) {
        ServiceManager.registerService(INetService.class, new NetService());
        Application application = RuntimeEnvironment.getApplication();
        OneTex.init(application);
        if (cameraGranted) {
            shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(application).denyPermissions(Manifest.permission.CAMERA);
        }
        // a fresh install: the one-time gesture guide has not been shown
        SpUtils.of("CameraPreviewPanel").getSp().edit().clear().commit();
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(application, "//search/photo_search");
        return Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
    }

    /** A whole page with two questions, picked in the whole-page mode: the OCR page's children once its result pager is set up. */
    private static FragmentManager wholePageSearched() throws Exception {
        RouterFragmentActivity activity = openPhotoSearch(true);
        OCRFragment ocr = (OCRFragment) activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.multipleQuestionTv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ocr.onFileChosen(bankImage("page-two-questions.png"));
        FragmentManager children = ocr.getChildFragmentManager();
        waitFor(() -> children.findFragmentByTag("multi_question_result") != null
                && children.findFragmentByTag("multi_question_result").getView() != null
                && ((ViewPager) children.findFragmentByTag("multi_question_result").getView()
                        .findViewById(R.id.multiResultViewPager)).getAdapter() != null);
        return children;
    }

    private static Uri bankImage(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (InputStream in = PhotoSearchTest.class.getResourceAsStream("/standin/backend/images/" + name)) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return Uri.fromFile(photo);
    }

    private static String firstAnswer(PageSearchResultItemFragment page) {
        for (Object item : page.getAdapter().getData()) {
            if (item instanceof SearchResultPlainTextEntity) {
                return ((SearchResultPlainTextEntity) item).getQuestionNum();
            }
        }
        return null;
    }

    @Test
    public void aWholePageGetsAResultPageForEachDetectedBoxAndChoosingTheOtherBoxSearchesIt() throws Exception {
        FragmentManager children = wholePageSearched();
        ViewPager pager = children.findFragmentByTag("multi_question_result").getView().findViewById(R.id.multiResultViewPager);
        TabFragmentPagerAdapter pages = (TabFragmentPagerAdapter) pager.getAdapter();
        waitFor(() -> pages.getFragment(0) != null && firstAnswer((PageSearchResultItemFragment) pages.getFragment(0)) != null);

        assertEquals(2, pages.getCount());
        PageSearchResultItemFragment first = (PageSearchResultItemFragment) pages.getFragment(0);
        PageSearchResultItemFragment second = (PageSearchResultItemFragment) pages.getFragment(1);
        assertEquals("q1002", firstAnswer(first));
        RecyclerView list = first.getView().findViewById(R.id.recyclerView);
        SearchPagesTest.assertAnswerShown(list, first.getAdapter().getData().indexOf(first.getAdapter().getData().stream()
                .filter(item -> item instanceof SearchResultPlainTextEntity).findFirst().get()));
        // the other box's page is built beside it but searches only once it is chosen
        assertEquals("", second.getViewModel().getSearchId());

        pager.setCurrentItem(1);
        waitFor(() -> firstAnswer(second) != null);
        assertEquals("q1001", firstAnswer(second));
    }

    @Test
    public void aBoxMovedOnTheWholePageIsSearchedAgainASecondLater() throws Exception {
        FragmentManager children = wholePageSearched();
        PageSearchResultFragment result = (PageSearchResultFragment) children.findFragmentByTag("multi_question_result");
        TabFragmentPagerAdapter pages = (TabFragmentPagerAdapter) ((ViewPager) result.getView()
                .findViewById(R.id.multiResultViewPager)).getAdapter();
        waitFor(() -> pages.getFragment(0) != null && firstAnswer((PageSearchResultItemFragment) pages.getFragment(0)) != null);
        PageSearchResultItemFragment first = (PageSearchResultItemFragment) pages.getFragment(0);
        String searched = first.getViewModel().getSearchId();

        // what the crop view reports when a finger lets go of the first box after dragging it
        result.updateBoxEntity(first.getViewModel().getSearchInfo().getBox(), 0, 3, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !searched.equals(first.getViewModel().getSearchId()));
        assertFalse(searched.equals(first.getViewModel().getSearchId()));
    }

    @Test
    public void detectedBoxesBecomeOneSearchEachInOrderAndNoBoxSearchesTheWholeImage() {
        BoxEntity box = new BoxEntity(Arrays.asList(new PointEntity(0, 0), new PointEntity(10, 0), new PointEntity(10, 5)));
        SearchInfo page = new SearchInfo("", SearchInfo.InputType.OCR_PAGE_INPUT, "trace-2", null,
                Arrays.asList(box, box), null, 0, 0L);
        List<SearchInfo> perBox = BoxEntityMapper.INSTANCE.toSearchInfos(page, 64, 128);
        assertEquals(2, perBox.size());
        assertEquals(1, perBox.get(1).getBoxIndex());
        assertEquals(box, perBox.get(1).getBox());
        assertEquals("trace-2", perBox.get(1).getTraceId());

        SearchInfo noBoxes = new SearchInfo("", SearchInfo.InputType.OCR_PAGE_INPUT, "trace-3", null,
                Collections.emptyList(), null, 0, 0L);
        List<SearchInfo> whole = BoxEntityMapper.INSTANCE.toSearchInfos(noBoxes, 64, 128);
        assertEquals(1, whole.size());
        List<PointEntity> corners = whole.get(0).getBox().getPoints();
        assertEquals(64.0, corners.get(2).getX(), 0);
        assertEquals(128.0, corners.get(2).getY(), 0);
    }

    private static Bitmap drawn(View window) {
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void aPhotoThatMatchesNothingShowsTheEmptyState() throws Exception {
        RouterFragmentActivity activity = openPhotoSearch(true);
        // the one-time gesture guide has played and ended: the preview's words are shown in its place
        assertFalse(activity.findViewById(R.id.gestureGuideLottie).isShown());
        assertFalse(activity.findViewById(R.id.gestureGuideDesTv).isShown());
        SearchPagesTest.assertOnScreen(activity.findViewById(R.id.previewDescriptionTv));
        OCRFragment ocr = (OCRFragment) activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.singleQuestionTv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ocr.onFileChosen(bankImage("page-exercises.png"));
        FragmentManager children = ocr.getChildFragmentManager();
        waitFor(() -> children.findFragmentByTag("crop_fragment") != null);
        // the crop page hides the camera page under it: the window looks the same with the camera page taken away,
        // and a tap where the camera page's close button lies does not reach it
        View window = activity.getWindow().getDecorView();
        View camera = children.findFragmentByTag("preview_fragment").getView();
        Bitmap shown = drawn(window);
        camera.setVisibility(View.INVISIBLE);
        assertTrue(shown.sameAs(drawn(window)));
        camera.setVisibility(View.VISIBLE);
        View close = activity.findViewById(R.id.closeIv);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + close.getWidth() / 2f, at[1] + close.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        ((CropImageFragment) children.findFragmentByTag("crop_fragment")).cropImage();
        waitFor(() -> {
            Fragment result = children.findFragmentByTag("single_question_result");
            return result != null && result.getView() != null
                    && result.getView().findViewById(R.id.centerErrorIv) != null
                    && result.getView().findViewById(R.id.centerErrorIv).isShown();
        });

        ImageView empty = children.findFragmentByTag("single_question_result").getView().findViewById(R.id.centerErrorIv);
        assertTrue(empty.isShown());
        assertEquals(R.drawable.entrance_bg_ocr_search_error, shadowOf(empty.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedCameraPermissionToastsTheRefusalAndClosesThePage() throws Exception {
        RouterFragmentActivity activity = openPhotoSearch(false);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_msg_camera),
                ((TextView) rationale.findViewById(R.id.tvContent)).getText().toString());

        rationale.findViewById(R.id.tvAgree).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // the app's toast is a framework toast with a view of its own
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(com.renrazo.toast.R.id.af_loading_new_text);
        assertEquals("相机权限未开启", toastText.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
