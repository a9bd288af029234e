package com.dalralor.entrance.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.m;
import com.dalralor.entrance.R;
import com.dalralor.entrance.database.SearchDatabase;
import com.dalralor.entrance.database.SearchHistoryEntity;
import com.dalralor.entrance.document.search.DocumentSearchAdapter;
import com.dalralor.entrance.document.search.DocumentSearchResultFragment;
import com.dalralor.entrance.document.search.DocumentSuggestAdapter;
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity;
import com.dalralor.entrance.profile.history.entity.HistoryDateEntity;
import com.dalralor.entrance.profile.history.entity.HistoryQuestionEntity;
import com.dalralor.entrance.searchresult.fragments.SearchPagesTest;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.ui.widget.CommonToolbar;
import com.dalralor.platform.services.INetService;
import com.dalralor.imageloader.ImageLoaderUtil;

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

import standin.backend.BackendAppInfo;
import standin.backend.BackendServer;

/**
 * Document search by route on the backend stand-in's books, through the taps on the input bar's paste, search and clear
 * (no match keeps the box usable; results in tabs, a tap opens the book's detail), and the search history list of "my
 * records"; the search box clears after any number of suggestions.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so the app's client goes to this class's server
@Config(application = DocumentSearchTest.TestApplication.class, instrumentedPackages = "com.dalralor.entrance.profile.history")
public class DocumentSearchTest {
    /**
     * Static and read through the supplier below, so the URL is fetched after startServer has run.
     */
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
        // Routes are registered once per class, before any test resolves one.
        RouteRegistry.INSTANCE.init();
        m.a(new RouteLauncher());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Up to 200 rounds of 20 ms, idling the main looper between them. It returns silently on
     * timeout, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RouterFragmentActivity open(String route) {
        ServiceManager.registerService(INetService.class, new NetService());
        Context context = RuntimeEnvironment.getApplication();
        // The app's start initialises the image pipeline that the rows' cover views need.
        ImageLoaderUtil.init(context, false);
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(context, route);
        return Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
    }

    /**
     * Looks one level of child fragments deep and returns the list of the first result fragment
     * whose view exists. Null until that view is created. Package-private because
     * DocumentReaderTest uses it.
     */
    static RecyclerView firstTabList(RouterFragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof DocumentSearchResultFragment && child.getView() != null) {
                    return child.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        return null;
    }

    @Test
    public void searchShowsTheMatchingBooksInTabsAndATapOpensTheDetail() throws Exception {
        RouterFragmentActivity activity = open("//search/document_search");
        // no match: the empty state lies under the box, which stays on top for the next search
        EditText box = activity.findViewById(R.id.searchEditTv);
        TextView paste = activity.findViewById(R.id.pasteTv);
        TextView search = activity.findViewById(R.id.searchTv);
        assertEquals(activity.getString(R.string.entrance_text_search_input_paste), paste.getText().toString());
        assertEquals(activity.getString(R.string.entrance_text_search_input_search), search.getText().toString());
        // the bar along the page's foot leaves the toolbar's back arrow free
        SearchPagesTest.assertOnScreen(((CommonToolbar) activity.findViewById(R.id.toolBar)).getToolbarView(1));
        // an empty box: search is off and looks it
        assertFalse(search.isEnabled());
        // The disabled colour, kept to show that typing changes it.
        int off = search.getCurrentTextColor();
        box.setText("zebra");
        assertNotEquals(off, search.getCurrentTextColor());
        SearchPagesTest.tap(search);
        View loading = activity.findViewById(R.id.loadingView);
        // "zebra" matches no book.
        waitFor(() -> loading.findViewById(R.id.centerErrorIv).isShown());
        assertTrue(loading.findViewById(R.id.centerErrorIv).isShown());
        SearchPagesTest.assertOnScreen(box);
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "standin press"));
        SearchPagesTest.tap(paste);
        assertEquals("standin press", box.getText().toString());
        SearchPagesTest.tap(search);
        // Both expected rows must be there before they are read.
        waitFor(() -> firstTabList(activity) != null && firstTabList(activity).getAdapter().getItemCount() >= 2);

        RecyclerView list = firstTabList(activity);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Geometry Workbook Grade 8", ((TextView) list.getChildAt(0).findViewById(R.id.searchResultTitle)).getText().toString());
        assertEquals("Physics Exercises: Motion", ((TextView) list.getChildAt(1).findViewById(R.id.searchResultTitle)).getText().toString());
        // "all" and one tab a subject found
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());

        list.getChildAt(1).findViewById(R.id.infoContainer).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("b2002", started.getStringExtra("book_id"));
    }

    @Test
    public void reachingTheEndOfTheResultsLoadsTheirNextPage() throws Exception {
        RouterFragmentActivity activity = open("//search/document_search");
        ((EditText) activity.findViewById(R.id.searchEditTv)).setText("lakeside");
        activity.findViewById(R.id.searchTv).performClick();
        // The first page holds 10 books. Reaching its end loads an eleventh, b3011.
        waitFor(() -> firstTabList(activity) != null && firstTabList(activity).getAdapter().getItemCount() >= 10);
        RecyclerView list = firstTabList(activity);
        java.util.function.Supplier<List<?>> books = () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(10, books.get().size());

        // the list laid out to its end binds the load-more footer, which asks for the next page
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        waitFor(() -> books.get().size() == 11);
        assertEquals(11, books.get().size());
        assertEquals("b3011", ((DocumentBookEntity) books.get().get(10)).getBookId());
    }

    @Test
    public void aBookOpenedEarlierIsListedAsRecentAndTypingShowsSuggestions() throws Exception {
        // Opening a detail records the book, which the search page then lists as recent.
        Intent detail = RouteNavigator.INSTANCE.resolveIntent(RuntimeEnvironment.getApplication(), "//book_detail");
        detail.putExtra("book_id", "b2002");
        RouterFragmentActivity opened = Robolectric.buildActivity(RouterFragmentActivity.class, detail).setup().get();
        waitFor(() -> ((RecyclerView) opened.findViewById(R.id.catalogueRv)).getAdapter().getItemCount() == 1);

        RouterFragmentActivity activity = open("//search/document_search");
        RecyclerView recent = activity.findViewById(R.id.searchRv);
        waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 1);
        assertEquals("b2002", ((DocumentBookEntity) ((DocumentSearchAdapter) recent.getAdapter()).getData().get(0)).getBookId());

        ((EditText) activity.findViewById(R.id.searchEditTv)).setText("geo");
        RecyclerView suggestions = activity.findViewById(R.id.suggestRv);
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1);
        assertEquals("Geometry Workbook Grade 8",
                ((DocumentSuggestAdapter) suggestions.getAdapter()).getData().get(0).getText());
    }

    @Test
    public void theBoxClearsAfterNoOneOrManySuggestions() throws Exception {
        RouterFragmentActivity activity = open("//search/document_search");
        EditText box = activity.findViewById(R.id.searchEditTv);
        DocumentSuggestAdapter suggestions = (DocumentSuggestAdapter) ((RecyclerView) activity.findViewById(R.id.suggestRv)).getAdapter();
        String[] words = {"zebra", "physics", "lakeside"};
        // Suggestion counts expected for each word: none, one, many.
        int[] counts = {0, 1, 11};
        for (int i = 0; i < words.length; i++) {
            // the app asks for suggestions at most every half second of the wall clock
            Thread.sleep(600);
            List<?> before = suggestions.getData();
            box.setText(words[i]);
            // Compared by identity: a new list object means an answer arrived, even one as empty
            // as the last.
            waitFor(() -> suggestions.getData() != before);
            assertEquals(counts[i], suggestions.getItemCount());

            TextView clear = activity.findViewById(R.id.clearTv);
            assertEquals(activity.getString(R.string.entrance_text_search_input_clear), clear.getText().toString());
            SearchPagesTest.tap(clear);
            assertEquals("", box.getText().toString());
            // Clearing the box also empties the suggestions.
            assertEquals(0, suggestions.getItemCount());
        }
    }

    @Test
    public void historyListsTheSearchesOfADayUnderItsDate() throws Exception {
        long now = System.currentTimeMillis();
        // The rows are written on another thread and joined, so both exist before the page opens.
        Thread writer = new Thread(() -> {
            // Written 1 s before the second row; the list shows the newer search first.
            SearchDatabase.Companion.getInstance().getSearchHistoryDao().insert(new SearchHistoryEntity("speed of a falling stone", "{}", 1, "", "", now - 1000, now - 1000));
            SearchDatabase.Companion.getInstance().getSearchHistoryDao().insert(new SearchHistoryEntity("area of a circle", "{}", 1, "", "", now, now));
        });
        writer.start();
        writer.join();

        RouterFragmentActivity activity = open("//history/record");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three rows: one date header and the two searches under it.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(3, rows.size());
        assertEquals(HistoryDateEntity.class, rows.get(0).getClass());
        // Newest first: the later search leads.
        assertEquals("area of a circle", ((HistoryQuestionEntity) rows.get(1)).getText());
        assertEquals("speed of a falling stone", ((HistoryQuestionEntity) rows.get(2)).getText());
    }
}
