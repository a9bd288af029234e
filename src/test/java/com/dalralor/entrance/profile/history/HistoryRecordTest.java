package com.dalralor.entrance.profile.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.router.m;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalralor.entrance.R;
import com.dalralor.entrance.database.DocumentHistoryDao;
import com.dalralor.entrance.database.DocumentHistoryEntity;
import com.dalralor.entrance.database.SearchDatabase;
import com.dalralor.entrance.database.SearchHistoryDao;
import com.dalralor.entrance.database.SearchHistoryEntity;
import com.dalralor.entrance.document.search.SearchEntityConvertersKtKt;
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity;
import com.dalralor.entrance.profile.history.entity.HistoryQuestionEntity;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.imageloader.ImageLoaderUtil;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.xxy.model.nano.Book;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.BackendAppInfo;

/**
 * "My records" (//history/record) over the Room database of searches and documents read: a saved search is listed and
 * deleted in edit mode, a document read is listed under documents; and the checked-in DAO code on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so the database singleton holds only this class's records
@Config(application = HistoryRecordTest.TestApplication.class, instrumentedPackages = "com.dalralor.entrance.database")
public class HistoryRecordTest {
    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            // no request leaves the page; the address answers nothing
            return BackendAppInfo.pointingAt(() -> "http://127.0.0.1:9");
        }
    }

    @BeforeClass
    public static void registerRoutes() {
        m.a("elschema199563");
        RouteRegistry.INSTANCE.init();
        m.a(new RouteLauncher());
    }

    /** Runs the work off the main thread, as the app does: Room refuses the main thread. */
    private static <T> T inBackground(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static RecyclerView listOfTab(RouterFragmentActivity activity, int tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof SearchHistoryFragment && child.getArguments() != null
                        && child.getArguments().getInt("key_cur_tab_pos") == tab && child.getView() != null) {
                    return child.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        return null;
    }

    @Test
    public void aSearchIsListedAndDeletedInEditModeAndADocumentReadIsListedUnderDocuments() throws Exception {
        Book book = new Book().setBookId("b2001").setTitle("Geometry Workbook Grade 8").setPublisher("Standin Press");
        // the calls a text search and a tap on a found book make
        inBackground(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> HistoryRecordHelper.INSTANCE.saveHistory("  area of a circle ", null, continuation)));
        inBackground(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> HistoryRecordHelper.INSTANCE.saveRecord("b2001",
                        HistoryRecordHelper.INSTANCE.toJson(SearchEntityConvertersKtKt.toBookEntity(book)), continuation)));
        Context context = RuntimeEnvironment.getApplication();
        ImageLoaderUtil.init(context, false);
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(context, "//history/record");
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        RecyclerView questions = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(questions).size() == 2);
        assertEquals("area of a circle", ((HistoryQuestionEntity) rows(questions).get(1)).getText());

        activity.findViewById(R.id.historyEditBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        questions.measure(0, 0);
        questions.layout(0, 0, 1080, 1920);
        questions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.questionChooseIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format(activity.getString(R.string.entrance_history_delete_btn_tv), 1),
                ((android.widget.TextView) activity.findViewById(R.id.rightBtn)).getText().toString());
        activity.findViewById(R.id.rightBtn).performClick();
        waitFor(() -> rows(questions).isEmpty());
        assertTrue(rows(questions).isEmpty());
        assertTrue(inBackground(() -> SearchDatabase.Companion.getInstance().getSearchHistoryDao().getSearchHistoryListByUid("", 100)).isEmpty());

        ((ViewPager) activity.findViewById(R.id.historyViewPager)).setCurrentItem(1);
        waitFor(() -> listOfTab(activity, 1) != null && rows(listOfTab(activity, 1)).size() == 2);
        List<String> books = new ArrayList<>();
        for (Object row : rows(listOfTab(activity, 1))) {
            if (row instanceof DocumentBookEntity) {
                books.add(((DocumentBookEntity) row).getBookId() + " " + ((DocumentBookEntity) row).getTitle());
            }
        }
        assertEquals(List.of("b2001 Geometry Workbook Grade 8"), books);
    }

    /** Opened from a text search, the tabs are hidden and a swipe turns to the documents page. */
    @Test
    public void fromATextSearchASwipeTurnsToTheDocuments() {
        Context context = RuntimeEnvironment.getApplication();
        ImageLoaderUtil.init(context, false);
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(context, "//history/record");
        intent.putExtra("key_enter_from_text_search_page", "text_search");
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.findViewById(R.id.tabLayout).isShown());

        ViewPager pager = activity.findViewById(R.id.historyViewPager);
        float width = pager.getWidth();
        float y = pager.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, width * (0.9f - 0.1f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 90, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theDaoKeepsEachUsersSearchesNewestFirstAndDeletesOne() throws Exception {
        SearchHistoryDao dao = SearchDatabase.Companion.getInstance().getSearchHistoryDao();
        SearchHistoryEntity older = new SearchHistoryEntity("triangle angles", "{}", 1, "u1", "d", 1000L, 1000L);
        inBackground(() -> {
            dao.insert(older);
            dao.insert(new SearchHistoryEntity("water molecule", "{}", 1, "u1", "d", 2000L, 2000L));
            dao.insert(new SearchHistoryEntity("falling stone", "{}", 1, "u2", "d", 3000L, 3000L));
            return null;
        });

        List<String> queries = new ArrayList<>();
        for (SearchHistoryEntity entity : inBackground(() -> dao.getSearchHistoryListByUid("u1", 100))) {
            queries.add(entity.getQueryText());
        }
        assertEquals(List.of("water molecule", "triangle angles"), queries);

        inBackground(() -> {
            dao.delete(older);
            return null;
        });
        assertEquals(1, inBackground(() -> dao.getSearchHistoryListByUid("u1", 100)).size());
        assertEquals("falling stone", inBackground(() -> dao.getSearchHistory("falling stone", "u2")).getQueryText());
    }

    /** One device, two accounts: a book read by both stays in each one's documents, and a re-read moves only its reader's row. */
    @Test
    public void aBookReadByTwoUsersStaysInEachOnesDocuments() throws Exception {
        DocumentHistoryDao dao = SearchDatabase.Companion.getInstance().getDocumentHistoryDao();
        inBackground(() -> {
            dao.insert(new DocumentHistoryEntity("b3001", "{}", 1, "u4", "d", 1000L, 1000L));
            dao.insert(new DocumentHistoryEntity("b3001", "{}", 1, "u5", "d", 2000L, 2000L));
            DocumentHistoryEntity reread = dao.getDocumentHistory("b3001", "u4");
            reread.setUpdateTime(3000L);
            dao.update(reread);
            return null;
        });

        assertEquals(3000L, inBackground(() -> dao.getDocumentHistoryByUid("u4")).get(0).getUpdateTime());
        assertEquals(2000L, inBackground(() -> dao.getDocumentHistoryByUid("u5")).get(0).getUpdateTime());
    }

    @Test
    public void pastOneHundredAndFiftySearchesTheNewestHundredStayListed() throws Exception {
        SearchHistoryDao dao = SearchDatabase.Companion.getInstance().getSearchHistoryDao();
        inBackground(() -> {
            for (int i = 1; i <= 150; i++) {
                dao.insert(new SearchHistoryEntity("question " + i, "{}", 1, "u3", "d", i, i));
            }
            // what each saved search ends with
            HistoryFileUtil.INSTANCE.trimHistory("u3");
            return null;
        });

        List<SearchHistoryEntity> listed = inBackground(() -> dao.getSearchHistoryListByUid("u3", 150));
        assertEquals(100, listed.size());
        assertEquals("question 150", listed.get(0).getQueryText());
    }
}
