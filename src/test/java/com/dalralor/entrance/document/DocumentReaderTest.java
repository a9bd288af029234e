package com.dalralor.entrance.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.m;
import com.dalralor.entrance.R;
import com.dalralor.entrance.document.searchdetail.CatalogueItem;
import com.dalralor.entrance.document.searchdetail.DocumentCatalogueAdapter;
import com.dalralor.entrance.document.searchdetail.SearchDetailCache;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.imageloader.ImageLoaderUtil;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.services.INetService;
import com.dalralor.platform.ui.widget.CommonToolbar;
import com.dalralor.reader.scrollbar.DragScrollBar;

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
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendAppInfo;
import standin.backend.BackendServer;

/**
 * The book detail and the reader, opened by their routes on books of the backend stand-in: the detail shows the book
 * and its catalogue; in the reader the book's catalogue arrives, a PDF's pages fill the list, and it jumps to the
 * chapter it was opened on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DocumentReaderTest.TestApplication.class, instrumentedPackages = "com.dalralor.entrance.document")
public class DocumentReaderTest {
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
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void readerShowsThePdfPagesAtTheChapterItWasOpenedOn() throws Exception {
        ServiceManager.registerService(INetService.class, new NetService());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(context, "//document/reader");
        intent.putExtra("book_id", "b2001");
        intent.putExtra("book_type", 1);
        intent.putExtra("chapter_id", "c2");
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        DocReaderFragment fragment = (DocReaderFragment) activity.getSupportFragmentManager().getFragments().get(0);
        DocReaderViewModel viewModel = fragment.getViewModel();
        waitFor(() -> viewModel.getChapters().size() == 2);
        assertEquals("Geometry Workbook Grade 8", viewModel.getBookTitle());

        // the book's PDF, fetched from the stand-in by the app's own download, fills the list with its 14 pages
        RecyclerView pages = activity.findViewById(R.id.zoomRv);
        waitFor(() -> pages.getAdapter().getItemCount() == 14);

        assertEquals(14, pages.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.pdfLoadingView).getVisibility());
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 1920);
        assertTrue(pages.getChildCount() > 0 && pages.getChildAt(0).getHeight() > 0);
        assertEquals(Integer.valueOf(11), viewModel.getScrollIndexData().getValue());
        assertEquals(1, SearchDetailCache.INSTANCE.getChapterIndex("b2001"));

        // the catalogue dialog of the toolbar jumps to the chapter tapped
        ((CommonToolbar) activity.findViewById(R.id.toolBar)).getToolbarView(5).performClick();
        Dialog catalogue = ShadowDialog.getLatestDialog();
        RecyclerView chapters = catalogue.findViewById(R.id.catalogRv);
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 1920);
        chapters.getChildAt(0).performClick();
        assertEquals(Integer.valueOf(0), viewModel.getScrollIndexData().getValue());
        assertEquals(0, SearchDetailCache.INSTANCE.getChapterIndex("b2001"));

        // dragging the scroll bar's handle to the bottom shows the last page's label
        DragScrollBar bar = activity.findViewById(R.id.dragScrollBar);
        View handle = bar.getChildAt(0);
        float x = bar.getWidth() - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, handle.getTranslationY() + 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, bar.getHeight(), 0));
        assertEquals("14/14", ((TextView) bar.getChildAt(1)).getText().toString());
    }

    @Test
    public void anImageBookShowsItsPageImagesFromTheServer() throws Exception {
        ServiceManager.registerService(INetService.class, new NetService());
        Context context = RuntimeEnvironment.getApplication();
        ImageLoaderUtil.init(context, false);
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(context, "//document/reader");
        intent.putExtra("book_id", "b4001");
        intent.putExtra("book_type", 2);
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        RecyclerView pages = activity.findViewById(R.id.zoomRv);
        waitFor(() -> pages.getAdapter().getItemCount() == 2);

        List<DocPageEntity> data = ((DocListAdapter) pages.getAdapter()).getData();
        assertEquals(2, data.size());
        assertEquals(server.getBaseUrl() + "/images/page-two-questions.png", data.get(1).getUrl());
    }

    @Test
    public void bookDetailCollectsAndUncollectsOnTheServerAndAChapterOpensTheReader() throws Exception {
        RouterFragmentActivity activity = openDetail("b2001");
        TextView collect = activity.findViewById(R.id.detailCollectTv);
        assertEquals(activity.getString(R.string.entrance_document_collect), collect.getText().toString());
        collect.performClick();
        waitFor(() -> collect.getText().toString().equals(activity.getString(R.string.entrance_document_collected)));

        // the server keeps it: the page opened again shows the book collected, and a tap takes it back
        RouterFragmentActivity again = openDetail("b2001");
        TextView collectAgain = again.findViewById(R.id.detailCollectTv);
        assertEquals(activity.getString(R.string.entrance_document_collected), collectAgain.getText().toString());
        collectAgain.performClick();
        waitFor(() -> collectAgain.getText().toString().equals(activity.getString(R.string.entrance_document_collect)));
        assertEquals(activity.getString(R.string.entrance_document_collect),
                ((TextView) openDetail("b2001").findViewById(R.id.detailCollectTv)).getText().toString());

        RecyclerView catalogue = activity.findViewById(R.id.catalogueRv);
        catalogue.measure(0, 0);
        catalogue.layout(0, 0, 1080, 1920);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts are not this test's
        }
        catalogue.getChildAt(1).performClick();
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RouteNavigator.INSTANCE.resolveIntent(RuntimeEnvironment.getApplication(), "//document/reader").getComponent(),
                reader.getComponent());
        assertEquals("c2", reader.getStringExtra("chapter_id"));
        assertEquals("b2001", reader.getStringExtra("book_id"));
    }

    private static RouterFragmentActivity openDetail(String bookId) throws InterruptedException {
        ServiceManager.registerService(INetService.class, new NetService());
        Context context = RuntimeEnvironment.getApplication();
        ImageLoaderUtil.init(context, false);
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(context, "//book_detail");
        intent.putExtra("book_id", bookId);
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        RecyclerView catalogue = activity.findViewById(R.id.catalogueRv);
        waitFor(() -> catalogue.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void bookDetailShowsTheBookAndItsCatalogue() throws Exception {
        ServiceManager.registerService(INetService.class, new NetService());
        Context context = RuntimeEnvironment.getApplication();
        // ELApplication's start initialises the image loader that the header's cover view needs.
        ImageLoaderUtil.init(context, false);
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(context, "//book_detail");
        intent.putExtra("book_id", "b2002");
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        RecyclerView catalogue = activity.findViewById(R.id.catalogueRv);
        waitFor(() -> catalogue.getAdapter().getItemCount() == 1);

        assertEquals("Physics Exercises: Motion", ((TextView) activity.findViewById(R.id.detailTitleTv)).getText().toString());
        List<CatalogueItem> chapters = ((DocumentCatalogueAdapter) catalogue.getAdapter()).getData();
        assertEquals(1, chapters.size());
        assertEquals("Free fall", chapters.get(0).getChapter().getTitle());
    }
}
