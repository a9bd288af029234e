package com.dalralor.entrance.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.account.AccountStandIn;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalralor.account.login.XAccountHostActivity;
import com.dalralor.entrance.R;
import com.dalralor.entrance.main.MainActivity;
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity;
import com.dalralor.entrance.searchresult.fragments.SearchPagesTest;
import com.dalralor.entrance.splash.SplashActivity;
import com.dalralor.entrance.update.UpdateCheckDialog;
import com.dalralor.entrance.util.AppConfig2;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.event.AccountCancelledEvent;
import com.dalralor.platform.network.ClientApiHolder;
import com.dalralor.platform.reddot.RedDotManager;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.services.Services;
import com.dalralor.xxy.model.nano.Collection;
import com.dalralor.xxy.model.nano.ReqOfItemAction;
import com.renrazo.uikit.dialog.ImitateIOSDialog;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.update.UpdateHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/**
 * The mine part on the app's own start, fed by the backend stand-in: the mine tab's header and membership card, the
 * drawer menu, settings (update check, clear cache, the cancel-account event) and the collection page.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so the app's client goes to this class's server
@Config(instrumentedPackages = {"standin.backend", "com.dalralor.entrance.mine.view"})
public class MineTabTest {
    // Every test signs in with this one number, and signOut runs after each test, so no test
    // starts already signed in.
    private static final String PHONE = "+8613800138021";
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; startTheApp points the app at it before each test.
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // System properties are JVM-wide, so the update URL set by the settings test is cleared
        // here rather than outliving this server.
        System.clearProperty(UpdateHelper.SERVER_URL_PROPERTY);
        server.stop();
    }

    /** The first run: the launcher's privacy dialog is agreed to, after which the app sets up its services. */
    @Before
    public void startTheApp() {
        // Set before the splash starts, so every request made from here on goes to this class's
        // server.
        AppConfig2.setBaseUrl(server.getBaseUrl());
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The latest dialog may be absent or may be one without the agree button, so the click is
        // made only when that button is there.
        if (privacy != null && privacy.findViewById(R.id.tvAgree) != null) {
            privacy.findViewById(R.id.tvAgree).performClick();
            idle();
        }
    }

    @After
    public void signOut() {
        // headerOpens... asserts the signed-out name first, so each test must leave the account
        // signed out.
        AccountStandIn.signOut();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Up to 250 rounds of 20 ms, about 5 s in all, running the main looper each round. It returns
    // quietly on timeout, so the assertion after each wait is what reports a failure.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static void layout(RecyclerView list) {
        // A spec of 0 is UNSPECIFIED. The list is then laid out at 1080 by 1920, because a
        // RecyclerView creates and binds its rows only during layout.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    private static RouterFragmentActivity open(String route) {
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(RuntimeEnvironment.getApplication(), route);
        // Opens a route the way the app does: the route string is resolved to an intent for the
        // router's host activity.
        return Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
    }

    private static AppCompatActivity openMineTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow, so the fragment's views exist when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        idle();
        return activity;
    }

    /** The app's own client, off the main thread as the app calls it. */
    private static <T> T call(Callable<T> request) throws Exception {
        // Blocks until the request finishes. A failure inside it comes back wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(request).get();
    }

    @Test
    public void headerOpensLoginSignedOutAndShowsNameAndMembershipSignedIn() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        AppCompatActivity signedOut = openMineTab();
        TextView name = signedOut.findViewById(R.id.mine_name);
        assertEquals(signedOut.getString(R.string.entrance_profile_no_login_tv), name.getText().toString());
        TextView pitch = signedOut.findViewById(R.id.non_vip_tip);
        // The pitch text is filled in later, so the test waits for it; the assertion that follows
        // gives the failure message if it never comes.
        waitFor(() -> signedOut.getString(R.string.non_vip_activity_title).contentEquals(pitch.getText()));
        assertEquals(signedOut.getString(R.string.non_vip_activity_title), pitch.getText().toString());
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.non_vip_layout).getVisibility());

        signedOut.findViewById(R.id.mine_header).performClick();
        Intent login = shadowOf(application).getNextStartedActivity();
        assertEquals(XAccountHostActivity.class.getName(), login.getComponent().getClassName());

        AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE));
        // Granted after sign-in and keyed by the signed-in user's id, so the tab opened next sees
        // the membership.
        server.grantRight(String.valueOf(AccountStandIn.currentUser().userId), 30);
        // A new tab, since the first one was built while signed out.
        AppCompatActivity signedIn = openMineTab();
        View vip = signedIn.findViewById(R.id.vip_layout);
        TextView vipContent = signedIn.findViewById(R.id.vip_content);
        // the expiry date the stand-in's clock gives, after this prefix
        String until = signedIn.getString(R.string.vip_expiration_time).replace("%s", "");
        waitFor(() -> vipContent.getText().toString().startsWith(until));

        String userName = Services.INSTANCE.getAccountService().getAccountEntity().getUserName();
        assertTrue(userName, userName.startsWith("user"));
        assertEquals(userName, ((TextView) signedIn.findViewById(R.id.mine_name)).getText().toString());
        assertEquals(View.VISIBLE, vip.getVisibility());
        // The prefix is used as a regular expression here, so this holds only while it has no
        // regex characters. After it must come four, two and two digits joined by hyphens.
        assertTrue(vipContent.getText().toString(), vipContent.getText().toString().matches(until + "\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(View.GONE, signedIn.findViewById(R.id.non_vip_layout).getVisibility());
    }

    @Test
    public void drawerListsItsItemsAndEachOpensItsRouteAndTheInboxClearsTheRedDot() throws InterruptedException {
        AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = activity.findViewById(R.id.drawerRv);
        RedDotManager.INSTANCE.setRedDotVisible(1, true);
        // The red dot is bound only when the rows are laid out, so the list is laid out again on
        // every round.
        waitFor(() -> {
            layout(drawer);
            return drawer.getChildCount() > 0 && drawer.getChildAt(0).findViewById(R.id.redDotIv).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, drawer.getChildAt(0).findViewById(R.id.redDotIv).getVisibility());

        // Each row's click is read as the next started activity. Anything already queued must be
        // drained first, or the first row would be paired with it.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the app's start opened
        }
        List<String> titles = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            // Relies on all five rows being laid out within the 1920-pixel height above; a row
            // outside it would have no holder.
            View row = drawer.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) row.findViewById(R.id.menuTv)).getText().toString());
            row.performClick();
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // "-" keeps the list index-aligned with the rows when a click starts no activity.
            opened.add(next == null ? "-" : String.valueOf(next.getData()));
            started.add(next);
        }
        // Laid out again so the red dot's visibility after the inbox click is bound before it is
        // checked.
        layout(drawer);

        assertEquals(List.of("我的消息", "快捷搜题设置", "分享app给好友", "帮助与反馈", "设置"), titles);
        // sharing opens the share panel, not a route
        assertEquals(List.of("elschema199563://mine/inbox", "elschema199563://mine/one_click_search", "-",
                "elschema199563://webview", "elschema199563://mine/settings"), opened);
        assertEquals(View.GONE, drawer.getChildAt(0).findViewById(R.id.redDotIv).getVisibility());

        // 我的消息 opens the inbox as the page lays it out: its first letter on screen below the toolbar
        RouterFragmentActivity inbox = Robolectric.buildActivity(RouterFragmentActivity.class, started.get(0)).setup().get();
        RecyclerView letters = inbox.findViewById(R.id.messageRv);
        waitFor(() -> letters.getChildCount() > 0);
        Rect toolbar = new Rect();
        Rect first = new Rect();
        assertTrue(inbox.findViewById(R.id.messageToolBar).getGlobalVisibleRect(toolbar));
        View firstRow = letters.getChildAt(0);
        assertTrue(firstRow.isShown() && firstRow.getGlobalVisibleRect(first));
        assertFalse(((TextView) firstRow.findViewById(R.id.messageContentTv)).getText().toString().isEmpty());
        // A visible height equal to the row's height means the row is not clipped.
        assertEquals(firstRow.getHeight(), first.height());
        assertTrue(first + " under " + toolbar, first.top >= toolbar.bottom);
    }

    @Test
    public void settingsOfferTheStandInsNewerVersionAndClearCacheEmptiesTheCacheDirs() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // A nested file, so clearing must remove directories as well as files.
        File cached = new File(application.getCacheDir(), "pages/page-1.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        // the update SDK's server setting: this machine's stand-in (the app registers its own update config)
        System.setProperty(UpdateHelper.SERVER_URL_PROPERTY, server.getBaseUrl());
        RouterFragmentActivity activity = open("//mine/settings");
        TextView version = activity.findViewById(R.id.checkUpdateRightIv);
        // this build is older than the stand-in's latest version
        waitFor(() -> activity.getString(R.string.entrance_has_new_version).contentEquals(version.getText()));
        assertEquals(activity.getString(R.string.entrance_has_new_version), version.getText().toString());

        activity.findViewById(R.id.checkUpdateItem).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateCheckDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed, so the latest dialog checked next is the clear-cache one.
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.cleanCacheItem).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImitateIOSDialog);
        // its question and Cancel are dark on its white box
        TextView question = ShadowDialog.getLatestDialog().findViewById(com.renrazo.uikit.R.id.content);
        TextView cancel = ShadowDialog.getLatestDialog().findViewById(com.renrazo.uikit.R.id.cancel_btn);
        // Assumes the box behind the question has a plain ColorDrawable background.
        assertEquals(Color.WHITE, ((ColorDrawable) ((View) question.getParent()).getBackground()).getColor());
        // Luminance runs from 0 for black to 1 for white, so below 0.1 is near black.
        assertTrue(Color.luminance(question.getCurrentTextColor()) < 0.1f && Color.luminance(cancel.getCurrentTextColor()) < 0.1f);
        ShadowDialog.getLatestDialog().findViewById(com.renrazo.uikit.R.id.confirm_btn).performClick();
        // Deletion finishes after the click. The failure message lists what is left in the cache
        // dir.
        waitFor(() -> !cached.exists());
        assertFalse(java.util.Arrays.toString(application.getCacheDir().list()), cached.exists());
        assertFalse(cached.getParentFile().exists());
    }

    @Test
    public void aCancelledAccountClosesTheSettingsPage() {
        RouterFragmentActivity activity = open("//mine/settings");
        // The page must be resumed before the event is posted, or the test would not show that a
        // live page reacts to it.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0).isResumed());

        // what the cancel flow posts once the cancellation is confirmed
        BusProvider.post(new AccountCancelledEvent());
        idle();

        assertTrue(activity.isFinishing());
    }

    private static void collect(String questionNum) {
        // Goes through the app's own API client off the main thread. Any failure becomes an
        // AssertionError, so callers need no throws clause.
        ReqOfItemAction request = new ReqOfItemAction().setActionType(3).setItemType(2).setItemId(questionNum);
        try {
            call(() -> ClientApiHolder.Companion.getClientApi().ItemAction(request).execute());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<?> rows(RecyclerView list) {
        // Assumes a BaseQuickAdapter. Its data includes skeleton rows while the page is loading.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static String questionNum(Object row) {
        // Rows that are not entities, such as skeleton rows, print as themselves, so a failed
        // assertion shows what was there.
        return row instanceof SearchResultPlainTextEntity ? ((SearchResultPlainTextEntity) row).getQuestionNum() : String.valueOf(row);
    }

    @Test
    public void collectionListsTheCollectedQuestionsAndUncollectInEditModeRemovesOne() throws Exception {
        collect("q1001");
        collect("q1002");
        RouterFragmentActivity activity = open("//mine/collection");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // skeleton rows stand until the page arrives
        waitFor(() -> rows(list).size() == 2 && rows(list).get(0) instanceof SearchResultPlainTextEntity);
        // newest first
        assertEquals(List.of("q1002", "q1001"), List.of(questionNum(rows(list).get(0)), questionNum(rows(list).get(1))));
        SearchPagesTest.assertAnswerShown(list, 0);

        activity.findViewById(R.id.collectEditBtn).performClick();
        idle();
        layout(list);
        // Laid out first because edit mode rebinds the rows, and without layout position 0 has no
        // holder.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.questionChooseIv).performClick();
        idle();
        // The button's text carries the number chosen, here 1.
        assertEquals(String.format(activity.getString(R.string.entrance_profile_collect_bottom_right_tv), 1),
                ((TextView) activity.findViewById(R.id.rightBtn)).getText().toString());
        activity.findViewById(R.id.rightBtn).performClick();
        waitFor(() -> rows(list).size() == 1);

        assertEquals(List.of("q1001"), List.of(questionNum(rows(list).get(0))));
        List<String> left = new ArrayList<>();
        // Read back from the server, so the removal is checked beyond the list on screen.
        for (Collection collection : call(() -> ClientApiHolder.Companion.getClientApi().ListCollection(2, 0).execute().body().list)) {
            left.add(collection.questionAnswer.getQuestionNum());
        }
        assertEquals(List.of("q1001"), left);
    }
}
