package com.dalralor.entrance.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.m;
import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.account.AppStart;
import com.dalralor.account.login.XAccountHostActivity;
import com.dalralor.entrance.ELApplication;
import com.dalralor.entrance.R;
import com.dalralor.entrance.document.searchdetail.CatalogueItem;
import com.dalralor.entrance.document.searchdetail.DocumentCatalogueAdapter;
import com.dalralor.entrance.document.searchdetail.SearchDetailCache;
import com.dalralor.entrance.main.MainActivity;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.imageloader.ImageLoadView;
import com.dalralor.imageloader.ImageLoaderUtil;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.services.INetService;
import com.dalralor.platform.ui.widget.CommonToolbar;
import com.dalralor.reader.scrollbar.DragScrollBar;
import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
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

import standin.backend.BackendAppInfo;
import standin.backend.BackendServer;

/**
 * The book detail and the reader, opened by their routes on books of the backend stand-in: the detail shows the book
 * and its catalogue; in the reader the book's catalogue arrives, a PDF's pages fill the list, and it jumps to the
 * chapter it was opened on. The image book, found from the app's start (Agree, home, document search), shows its
 * pages' pictures whole, with nothing drawn over them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DocumentReaderTest.TestApplication.class, instrumentedPackages = "com.dalralor.entrance.document")
public class DocumentReaderTest {
    // GenericDraweeHierarchy's layer of the actual image
    private static final int ACTUAL_IMAGE_LAYER = 2;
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

    @After
    public void signOut() {
        AccountStandIn.signOut();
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
        // a PDF book's toolbar keeps its catalogue icon (the collect state is an image book's)
        ImageView catalogueIcon = (ImageView) ((CommonToolbar) activity.findViewById(R.id.toolBar)).getToolbarView(5);
        assertEquals(R.drawable.entrance_ic_document_pdf_catalogue, shadowOf(catalogueIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.pdfLoadingView).getVisibility());
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 1920);
        assertTrue(pages.getChildCount() > 0 && pages.getChildAt(0).getHeight() > 0);
        // a page keeps its own shape at the width it is shown at
        DocPageEntity shown = ((DocListAdapter) pages.getAdapter()).getData().get(pages.getChildAdapterPosition(pages.getChildAt(0)));
        View pdf = pages.getChildAt(0).findViewById(R.id.pdfView);
        assertEquals(pdf.getWidth() * shown.getHeight() / (float) shown.getWidth(), pdf.getHeight(), 1f);
        assertEquals(Integer.valueOf(11), viewModel.getScrollIndexData().getValue());
        assertEquals(1, SearchDetailCache.INSTANCE.getChapterIndex("b2001"));

        // the catalogue dialog of the toolbar jumps to the chapter tapped
        ((CommonToolbar) activity.findViewById(R.id.toolBar)).getToolbarView(5).performClick();
        Dialog catalogue = ShadowDialog.getLatestDialog();
        RecyclerView chapters = catalogue.findViewById(R.id.catalogRv);
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 1920);
        // dark chapter rows on a white sheet, and a close button with a picture
        assertEquals(Color.WHITE, ((ColorDrawable) catalogue.findViewById(R.id.catalogRootView).getBackground()).getColor());
        assertTrue(Color.luminance(((TextView) chapters.getChildAt(0)).getCurrentTextColor()) < 0.1f);
        assertTrue(((ImageView) catalogue.findViewById(R.id.closeBtn)).getDrawable().getIntrinsicWidth() > 0);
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

    /** The bitmap the drawee shows on its actual-image layer, or null while that layer is off. */
    private static Bitmap shownBitmap(ImageLoadView view) {
        FadeDrawable layers = (FadeDrawable) view.getHierarchy().getTopLevelDrawable().getCurrent();
        if (!layers.isLayerOn(ACTUAL_IMAGE_LAYER)) {
            return null;
        }
        Drawable drawable = layers.getDrawable(ACTUAL_IMAGE_LAYER);
        while (drawable instanceof ForwardingDrawable) {
            drawable = ((ForwardingDrawable) drawable).getDrawable();
        }
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Where the drawee draws the picture of its actual-image layer, in the view's coordinates. */
    private static RectF drawnRect(ImageLoadView view) {
        FadeDrawable layers = (FadeDrawable) view.getHierarchy().getTopLevelDrawable().getCurrent();
        ForwardingDrawable parent = (ForwardingDrawable) layers.getDrawable(ACTUAL_IMAGE_LAYER);
        while (parent.getDrawable() instanceof ForwardingDrawable) {
            parent = (ForwardingDrawable) parent.getDrawable();
        }
        Matrix transform = new Matrix();
        parent.getTransform(transform);
        RectF drawn = new RectF(parent.getDrawable().getBounds());
        transform.mapRect(drawn);
        return drawn;
    }

    /** Whether the window, drawn as the user sees it, shows the picture at the view's drawn rect (9 in 10 pixels alike). */
    private static boolean windowShows(View view, RectF drawn, Bitmap picture) {
        View window = view.getRootView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Bitmap expected = Bitmap.createScaledBitmap(picture, Math.round(drawn.width()), Math.round(drawn.height()), true);
        int alike = 0;
        for (int x = 0; x < expected.getWidth(); x++) {
            for (int y = 0; y < expected.getHeight(); y++) {
                int shown = screen.getPixel(at[0] + Math.round(drawn.left) + x, at[1] + Math.round(drawn.top) + y);
                int wanted = expected.getPixel(x, y);
                if (Math.abs((shown & 0xff) - (wanted & 0xff)) + Math.abs((shown >> 8 & 0xff) - (wanted >> 8 & 0xff))
                        + Math.abs((shown >> 16 & 0xff) - (wanted >> 16 & 0xff)) <= 36) {
                    alike++;
                }
            }
        }
        return alike * 10 >= expected.getWidth() * expected.getHeight() * 9;
    }

    @Test
    @Config(application = ELApplication.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theImageBookFoundFromHomeShowsItsPagePicturesAfterAgree() throws Exception {
        // the app's start: splash, Agree, home; its document search card asks for a sign-in first
        AppStart.start(server.getBaseUrl());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.clDocSearch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        AppStart.signIn(AppStart.started(XAccountHostActivity.class), "13800138042");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RouterFragmentActivity search = Robolectric.buildActivity(RouterFragmentActivity.class,
                AppStart.started(RouterFragmentActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.searchEditTv)).setText("sheets exercise");
        search.findViewById(R.id.searchTv).performClick();
        waitFor(() -> DocumentSearchTest.firstTabList(search) != null && DocumentSearchTest.firstTabList(search).getAdapter().getItemCount() >= 1);
        RecyclerView books = DocumentSearchTest.firstTabList(search);
        books.measure(0, 0);
        books.layout(0, 0, 1080, 1920);
        assertEquals("Exercise Sheets", ((TextView) books.getChildAt(0).findViewById(R.id.searchResultTitle)).getText().toString());
        books.getChildAt(0).findViewById(R.id.infoContainer).performClick();

        // the image book opens in the reader, whose pages load the book's pictures from the stand-in
        RouterFragmentActivity reader = Robolectric.buildActivity(RouterFragmentActivity.class,
                AppStart.started(RouterFragmentActivity.class)).setup().get();
        RecyclerView pages = reader.findViewById(R.id.zoomRv);
        waitFor(() -> pages.getAdapter().getItemCount() == 2);
        List<DocPageEntity> data = ((DocListAdapter) pages.getAdapter()).getData();
        // no loading view is left over the pages
        assertTrue(reader.findViewById(R.id.pdfLoadingView).getVisibility() != View.VISIBLE);
        for (int i = 0; i < 2; i++) {
            int page = i;
            ((LinearLayoutManager) pages.getLayoutManager()).scrollToPositionWithOffset(page, 0);
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> pages.findViewHolderForAdapterPosition(page) != null
                    && shownBitmap(pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.holder_iv)) != null);
            ImageLoadView picture = pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.holder_iv);
            Bitmap served;
            try (InputStream in = new URL(data.get(page).getUrl()).openStream()) {
                served = BitmapFactory.decodeStream(in);
            }
            assertTrue(shownBitmap(picture).sameAs(served));
            assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
            assertEquals(View.GONE, pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.errorTv).getVisibility());

            // the page, scrolled onto the screen, is there whole; its picture is drawn whole within it with the page's
            // shape, and the window shows that picture there, nothing drawn over it
            Rect onScreen = new Rect();
            assertTrue(picture.getGlobalVisibleRect(onScreen));
            assertEquals(picture.getWidth() * picture.getHeight(), onScreen.width() * onScreen.height());
            RectF drawn = drawnRect(picture);
            assertTrue(drawn.left >= 0 && drawn.top >= 0 && drawn.right <= picture.getWidth() && drawn.bottom <= picture.getHeight());
            assertEquals(drawn.width() * served.getHeight() / served.getWidth(), drawn.height(), 1);
            assertTrue(windowShows(picture, drawn, served));
        }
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
