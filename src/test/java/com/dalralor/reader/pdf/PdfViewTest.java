package com.dalralor.reader.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ForwardingDrawable;
import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdfViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String TWO_PAGES = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 300 400] >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 400 300] >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    private File twoPageBook() throws Exception {
        File file = folder.newFile("book.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(TWO_PAGES.getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    /** Reader: each page of a PDF renders into its PdfView, as a bitmap of the view's request size. */
    @Test
    public void pagesRenderIntoTheirViews() throws Exception {
        File file = twoPageBook();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fresco.initialize(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(list);
        List<PdfView> views = new ArrayList<>();
        try (PdfDocument document = PdfDocumentOpener.openDocument(file)) {
            for (int i = 0; i < document.getPageCount(); i++) {
                PdfPage page = document.openPage(i);
                PdfView view = new PdfView(activity);
                list.addView(view, new LinearLayout.LayoutParams(page.getPageWidth() / 2, page.getPageHeight() / 2));
                view.setPdfDecodeRequest(new PdfRequest(file, i, page.getPageWidth() / 2, page.getPageHeight() / 2));
                views.add(view);
                page.close();
            }
        }
        assertEquals(2, views.size());

        for (PdfView view : views) {
            Bitmap bitmap = awaitBitmap(view, null);
            assertEquals(view.getLayoutParams().width, bitmap.getWidth());
            assertEquals(view.getLayoutParams().height, bitmap.getHeight());
        }
        assertTrue(views.get(1).getLayoutParams().width > views.get(1).getLayoutParams().height);
    }

    /** Reader: a pinch renders the page again at the new scale, and the bitmap it replaces goes back. */
    @Test
    public void aNewScaleRendersThePageAgainAndFreesTheOldBitmap() throws Exception {
        PdfView view = firstPageView(twoPageBook());
        Bitmap first = awaitBitmap(view, null);

        view.getOnScaleChangeListener().onScaleChanged(1.2f);
        Bitmap second = awaitBitmap(view, first);
        assertEquals(360, second.getWidth());
        assertEquals(480, second.getHeight());
        assertTrue(first.isRecycled());
    }

    /** Reader: a page taken off the screen while its rendered bitmap waits for the main thread frees that bitmap. */
    @Test
    public void aPageDetachedBeforeItsBitmapIsShownFreesIt() throws Exception {
        List<Runnable> renders = new ArrayList<>();
        List<Bitmap> rendered = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(renders::add));
        // every value a Single hands on passes here, so the page's bitmap is seen while its reference is open
        RxJavaPlugins.setOnSingleSubscribe((single, observer) -> new SingleObserver<Object>() {
            public void onSubscribe(Disposable d) { observer.onSubscribe(d); }
            public void onSuccess(Object value) {
                if (value instanceof CloseableReference) rendered.add((Bitmap) ((CloseableReference<?>) value).get());
                observer.onSuccess(value);
            }
            public void onError(Throwable e) { observer.onError(e); }
        });
        try {
            PdfView view = firstPageView(twoPageBook());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the render ends while the main looper is paused, so its bitmap waits in the main queue
            renders.forEach(Runnable::run);
            ((ViewGroup) view.getParent()).removeView(view);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(rendered.get(0).isRecycled());
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
            RxJavaPlugins.setOnSingleSubscribe(null);
        }
    }

    /** Reader: a page of a damaged PDF file stays blank at its size, and its failure crashes nothing. */
    @Test
    public void aDamagedPdfLeavesItsPageBlank() throws Exception {
        File file = folder.newFile("damaged.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a pdf".getBytes(StandardCharsets.ISO_8859_1));
        }
        Consumer<? super Throwable> crashHandler = RxJavaPlugins.getErrorHandler();
        Function<? super Scheduler, ? extends Scheduler> ioHandler = RxJavaPlugins.getIoSchedulerHandler();
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        // the page decodes on the calling thread, so its result is on the main looper once that has run
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            PdfView view = firstPageView(file);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertTrue(crashes.isEmpty());
            assertTrue(view.isShown());
            assertEquals(300, view.getWidth());
            assertEquals(400, view.getHeight());
            assertFalse(((ForwardingDrawable) view.getDrawable()).getCurrent() instanceof BitmapDrawable);
        } finally {
            RxJavaPlugins.setErrorHandler(crashHandler);
            RxJavaPlugins.setIoSchedulerHandler(ioHandler);
        }
    }

    /** The file's first page in a 300x400 PdfView on a screen of its own. */
    private static PdfView firstPageView(File file) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fresco.initialize(activity);
        PdfView view = new PdfView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 400));
        view.setPdfDecodeRequest(new PdfRequest(file, 0, 300, 400));
        return view;
    }

    /** The bitmap the view shows once it shows one other than previous. */
    private static Bitmap awaitBitmap(PdfView view, Bitmap previous) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Drawable current = ((ForwardingDrawable) view.getDrawable()).getCurrent();
            if (current instanceof BitmapDrawable && ((BitmapDrawable) current).getBitmap() != previous) {
                return ((BitmapDrawable) current).getBitmap();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("page not rendered");
    }
}
