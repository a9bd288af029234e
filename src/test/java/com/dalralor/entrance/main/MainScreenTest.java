package com.dalralor.entrance.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.dalralor.ad.widget.AdBanner;
import com.dalralor.hybrid.settings.WebViewConfigSettingsAccessor;
import com.dalralor.account.cancelaccount.CancelAccountRemindFragmentTest;
import com.dalralor.platform.web.fragment.CommonWebFragment;
import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.entrance.home.hotdoc.ad.HotDocumentFeedAdEntity;
import com.dalralor.entrance.home.hotdoc.document.DocumentAdapter;
import com.dalralor.entrance.home.hotdoc.document.DocumentBookNewEntity;
import com.dalralor.foundation.utils.SpUtils;
import com.dalralor.platform.network.ClientApiHolder;
import com.dalralor.platform.reddot.MyMsgRedDot;
import com.dalralor.platform.reddot.RedDotMessageHandler;
import com.dalralor.xxy.model.nano.ReqOfItemAction;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalralor.entrance.R;
import com.dalralor.entrance.update.UpdateMainDialog;
import com.dalralor.platform.strategy.HomeDialogPriorityManager;
import com.dalralor.entrance.util.AppConfig2;
import com.dalralor.entrance.widget.tab.TabViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import com.dalralor.entrance.splash.SplashActivity;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/**
 * The main screen (//home's target) started as the app starts it, against the backend stand-in: the bottom bar holds
 * the home, flutter and mine tabs; the home tab shows Home()'s welcome words and banner (a tap opens its web page), the
 * VIP badge from GetUserRight and search cards that open their searches; swiped up on the default screen, it scrolls
 * its header away under the pinned bar and its documents list fills the height below the sub-tabs, which list Hots()
 * (with a filled feed ad in the ad slot) and CollectionOverview(); GetGlobalReach's letter lights the inbox dot and a newer
 * privacy-policy version is asked once; the mine tab's menu rows open their routes.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so the app's client goes to this class's server
@Config(instrumentedPackages = {"standin.backend", "com.dalralor.entrance.mine"})
public class MainScreenTest {
    private static final String PHONE = "+8613800138000";
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @After
    public void signOut() {
        AccountStandIn.signOut();
        GMMediationAdSdk.setNativeFill(false);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** A finger's slow swipe up by distance px from the middle of the view's bottom edge, on the activity's window. */
    private static void swipeUp(MainActivity activity, View from, int distance) {
        int[] at = new int[2];
        from.getLocationInWindow(at);
        float x = at[0] + from.getWidth() / 2f;
        float y = at[1] + from.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE, x, y - distance * step / 10f, 0));
            idle();
        }
        // held still before the finger lifts, so nothing flings on
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, x, y - distance, 0));
        idle();
    }

    /** A finger's tap on the middle of the view's part on screen, on the activity's window. */
    private static void tap(Activity activity, View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static int windowTop(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The whole view is on screen: no part of it is clipped by a parent or scrolled out. */
    private static boolean wholeOnScreen(View view) {
        Rect shown = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && view.getHeight() > 0;
    }

    /**
     * Swipes the home page up on the default screen: the first swipe scrolls the header away, the pinned bar shows
     * once the sub-tabs reach it, the page stops there, and the documents pager fills the height below the sub-tabs.
     */
    private static void scrollHeaderAway(MainActivity activity) {
        View page = activity.findViewById(R.id.scrollView);
        View tabs = activity.findViewById(R.id.subRoot);
        View bar = activity.findViewById(R.id.topLayout);
        View documents = activity.findViewById(R.id.viewPager);
        View home = activity.findViewById(R.id.homeView);
        View title = activity.findViewById(R.id.tvHeadTitle);
        assertTrue(wholeOnScreen(title));
        swipeUp(activity, page, 200);
        assertTrue(page.getScrollY() > 0);
        assertFalse(title.getGlobalVisibleRect(new Rect()));
        assertFalse(bar.isShown());
        // the sub-tabs reach the bar: it shows, and the page scrolls no further
        swipeUp(activity, page, 300);
        assertTrue(wholeOnScreen(bar));
        assertEquals(windowTop(bar) + bar.getHeight(), windowTop(tabs));
        assertTrue(wholeOnScreen(tabs));
        int pinnedAt = page.getScrollY();
        swipeUp(activity, tabs, 100);
        assertEquals(pinnedAt, page.getScrollY());
        assertEquals(windowTop(tabs) + tabs.getHeight(), windowTop(documents));
        assertEquals(windowTop(home) + home.getHeight(), windowTop(documents) + documents.getHeight());
        RecyclerView list = activity.findViewById(R.id.rvItems);
        assertEquals(documents.getHeight(), list.getHeight());
    }

    private static Rect screenRect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A top-three book's row: its title, tags and count lie one under the other, and the count is drawn on its badge. */
    private static void assertTopRowLaidOut(View row) {
        Rect title = screenRect(row.findViewById(R.id.searchResultTitle));
        Rect tags = screenRect(row.findViewById(R.id.tagContainer));
        View countView = row.findViewById(R.id.userInfoTv);
        Rect count = screenRect(countView);
        View badgeView = row.findViewById(R.id.imageView);
        Rect badge = screenRect(badgeView);
        String rects = List.of(title, tags, count, badge).toString();
        assertFalse(rects, title.isEmpty() || tags.isEmpty() || count.isEmpty());
        assertTrue(rects, title.bottom <= tags.top && tags.bottom <= count.top);
        assertTrue(rects, badgeView.isShown() && badge.contains(count));
        ViewGroup info = (ViewGroup) countView.getParent();
        assertTrue(info.indexOfChild(badgeView) >= 0 && info.indexOfChild(badgeView) < info.indexOfChild(countView));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /**
     * A fresh install agrees to the privacy dialog (after which the app sets up its network and image loading),
     * signs in when asked to, and opens the main screen, which shows the stand-in's Home() welcome words.
     */
    private static MainActivity openMainScreen(boolean signedIn) throws InterruptedException {
        startApp(signedIn);
        return showMainScreen();
    }

    private static void startApp(boolean signedIn) {
        AppConfig2.setBaseUrl(server.getBaseUrl());
        SpUtils.Companion.getInstance(RuntimeEnvironment.getApplication(), "privacy").getSp().edit().clear().commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        idle();
        if (signedIn) {
            AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE));
            idle();
        }
    }

    private static MainActivity showMainScreen() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TextView title = activity.findViewById(R.id.tvHeadTitle);
        waitUntil(() -> "Hello".contentEquals(title.getText()));
        assertEquals("Hello", title.getText().toString());
        return activity;
    }

    private static Intent nextRoute() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mainScreenShowsHomeDataAndTheMineMenuOpensItsRoute() throws Exception {
        MainActivity activity = openMainScreen(false);
        // the app's settings request at start has brought the web pages' allowed hosts
        waitUntil(() -> WebViewConfigSettingsAccessor.Companion.getInstance().getAuthList() != null);
        // Home()'s banner: one page, on screen (the default screen shows its upper part); a tap on it opens its web page
        AdBanner banner = activity.findViewById(R.id.adBanner);
        assertEquals(1, banner.getAdapter().getRealCount());
        assertTrue(banner.isShown());
        // the home tab asked for the notification permission on its start
        shadowOf(activity).clearNextStartedActivities();
        tap(activity, banner);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://app.example/m/practice", opened.getStringExtra("url"));
        assertEquals("search_homepage", ((java.util.HashMap<?, ?>) opened.getSerializableExtra("query_params")).get("enter_from"));
        // the page loads, and once it reports finished no loading or error view lies over it
        CommonWebFragment web = CancelAccountRemindFragmentTest.openedPage(opened, "https://app.example/m/practice");
        assertTrue(web.getWebViewWrapper().getWebView().isShown());

        TabViewGroup bar = activity.findViewById(R.id.mainBottomTab);
        ViewPager2 pager = activity.findViewById(R.id.mainPager);
        // the flutter tab stands between them while its setting is on (the default)
        assertEquals(List.of("首页", "Flutter", "我的"), texts(bar));
        assertEquals(0, pager.getCurrentItem());

        bar.getChildAt(2).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        RecyclerView menu = activity.findViewById(R.id.mineRecycle);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        View settingsRow = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains("设置")) {
                settingsRow = menu.getChildAt(i);
            }
        }
        assertTrue(texts(menu).toString(), settingsRow != null);

        settingsRow.performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && String.valueOf(next.getData()).contains("mine/settings"));
    }

    @Test
    public void hotDocumentsListTheHotBooksAndATapOpensTheBookDetail() throws InterruptedException {
        MainActivity activity = openMainScreen(true);
        RecyclerView list = activity.findViewById(R.id.rvItems);
        DocumentAdapter adapter = (DocumentAdapter) list.getAdapter();
        waitUntil(() -> !adapter.getData().isEmpty());
        // the stand-in's hots: two books; the question (no book) and the ad slot that no ad filled stay out
        List<Integer> ranks = new ArrayList<>();
        for (Object item : adapter.getData()) {
            ranks.add(((DocumentBookNewEntity) item).getRank());
        }
        assertEquals(List.of(0, 1), ranks);
        idle();
        scrollHeaderAway(activity);
        // both books' rows are read whole on screen, under the sub-tabs
        View first = list.getChildAt(0);
        assertTrue(texts(first).toString(), texts(first).contains("Geometry Workbook Grade 8"));
        assertTrue(wholeOnScreen(first));
        assertTrue(wholeOnScreen(list.getChildAt(1)));
        // ranks 0 and 1: each row's texts lie apart, its count on its rank badge
        assertTopRowLaidOut(first);
        assertTopRowLaidOut(list.getChildAt(1));

        first.performClick();
        idle();
        Intent next = nextRoute();
        assertEquals("book_detail", next.getData().getHost());
        assertEquals("b2001", next.getStringExtra("book_id"));
    }

    @Test
    public void hotDocumentsPutAFilledAdInItsSlotAndClosingItEmptiesTheRow() throws InterruptedException {
        GMMediationAdSdk.setNativeFill(true);
        // signing in starts the ad SDK
        MainActivity activity = openMainScreen(true);
        RecyclerView list = activity.findViewById(R.id.rvItems);
        DocumentAdapter adapter = (DocumentAdapter) list.getAdapter();
        waitUntil(() -> !adapter.getData().isEmpty());
        List<Object> items = adapter.getData();
        assertEquals(3, items.size());
        assertEquals(0, ((DocumentBookNewEntity) items.get(0)).getRank());
        assertTrue(items.get(1) instanceof HotDocumentFeedAdEntity);
        assertEquals(1, ((DocumentBookNewEntity) items.get(2)).getRank());

        idle();
        scrollHeaderAway(activity);
        // the ad's row pushes the second book below the list's edge: the list, swiped up, brings it whole on screen
        RecyclerView.ViewHolder below = list.findViewHolderForAdapterPosition(2);
        assertFalse(below != null && wholeOnScreen(below.itemView));
        swipeUp(activity, list, 280);
        assertTrue(list.computeVerticalScrollOffset() > 0);
        View secondBook = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(texts(secondBook).toString(), texts(secondBook).contains("Physics Exercises: Motion"));
        assertTrue(wholeOnScreen(secondBook));
        FrameLayout adContainer = list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.dalralor.ad.R.id.flAdContainer);
        assertEquals(1, adContainer.getChildCount());
        ArrayList<View> close = new ArrayList<>();
        adContainer.getChildAt(0).findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertEquals(0, adContainer.getChildCount());
    }

    @Test
    public void myCollectionListsTheOverviewAndMoreOpensTheCollectionPage() throws Exception {
        MainActivity activity = openMainScreen(true);
        ReqOfItemAction collect = new ReqOfItemAction().setActionType(3).setItemType(1);
        collect.itemIds = new String[] {"b2002"};
        assertEquals(0, ClientApiHolder.Companion.getClientApi().ItemAction(collect).execute().body().getErrNo());

        RecyclerView subTabs = activity.findViewById(R.id.rvCate);
        layout(subTabs);
        subTabs.getChildAt(1).performClick();
        idle();
        TextView more = activity.findViewById(R.id.docMore);
        waitUntil(() -> more != null && "1个文档".contentEquals(more.getText()));
        assertEquals("1个文档", more.getText().toString());
        RecyclerView books = activity.findViewById(R.id.docRecycler);
        layout(books);
        assertTrue(texts(books).toString(), texts(books).contains("Physics Exercises: Motion"));

        more.performClick();
        idle();
        Intent next = nextRoute();
        assertTrue(String.valueOf(next), String.valueOf(next.getData()).contains("mine/collection"));
        assertEquals(1, next.getIntExtra("enter_into_type", 0));
    }

    @Test
    public void theReachLetterLightsTheInboxDotAndANewerPolicyIsAskedOnce() throws InterruptedException {
        SpUtils.Companion.getSpInstance("MainViewModel").write("key_last_update_privacy_version", "1");
        startApp(true);
        MyMsgRedDot inbox = RedDotMessageHandler.Companion.getInstance().getHandler(1);
        inbox.setVisible(false);
        showMainScreen();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PrivacyUpdateDialog && inbox.isVisible());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PrivacyUpdateDialog && notice.isShowing());
        assertTrue(inbox.isVisible());

        notice.findViewById(R.id.tvAgree).performClick();
        idle();
        assertFalse(notice.isShowing());
        assertEquals("2", SpUtils.Companion.getSpInstance("MainViewModel").readString("key_last_update_privacy_version", ""));
        // the next start of the main screen asks no more
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> again.getViewModel().getLetterLiveData().getValue() != null);
        assertTrue(again.getViewModel().getLetterLiveData().getValue() != null);
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    /** A policy notice and an update notice queued on the main screen: the update shows once the policy is closed. */
    @Test
    public void aQueuedUpdateNoticeShowsOnceThePolicyNoticeIsClosed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeDialogPriorityManager.INSTANCE.bindLifecycle(activity);
        PrivacyUpdateDialog policy = new PrivacyUpdateDialog(activity);
        UpdateMainDialog update = new UpdateMainDialog(activity);
        policy.showByPriority();
        idle();
        update.showMainDialog();
        idle();
        assertTrue(policy.isShowing());
        assertFalse(update.isShowing());

        policy.dismiss();
        idle();
        assertTrue(update.isShowing());
        // closed again, so the next main screen's notices have the slot
        update.dismiss();
        idle();
    }

    @Test
    public void aMemberSeesTheVipBadgeAndTheSearchCardsOpenTheirSearches() throws InterruptedException {
        startApp(true);
        String member = String.valueOf(AccountStandIn.currentUser().userId);
        server.grantRight(member, 30);
        MainActivity activity;
        try {
            activity = showMainScreen();
            ImageView badge = activity.findViewById(R.id.ivHeadVip);
            waitUntil(() -> badge.getDrawable() != null
                    && shadowOf(badge.getDrawable()).getCreatedFromResId() == R.drawable.entrance_user_vip);
            assertEquals(R.drawable.entrance_user_vip, shadowOf(badge.getDrawable()).getCreatedFromResId());
        } finally {
            server.grantRight(member, 0);
        }

        activity.findViewById(R.id.clTextSearch).performClick();
        idle();
        assertEquals("/result_text", shadowOf(activity).getNextStartedActivity().getData().getPath());
        activity.findViewById(R.id.clDocSearch).performClick();
        idle();
        assertEquals("/document_search", shadowOf(activity).getNextStartedActivity().getData().getPath());

        // photo search explains, then asks for the camera; granted, it opens
        activity.findViewById(R.id.ivPhotoSearch).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("/photo_search", shadowOf(activity).getNextStartedActivity().getData().getPath());
    }
}
