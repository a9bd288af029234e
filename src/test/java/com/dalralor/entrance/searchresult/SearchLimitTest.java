package com.dalralor.entrance.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.m;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalralor.entrance.EntranceServiceImpl;
import com.dalralor.entrance.R;
import com.dalralor.entrance.searchresult.entities.SearchInfo;
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity;
import com.dalralor.entrance.searchresult.fragments.SearchPagesTest;
import com.dalralor.entrance.searchresult.fragments.TextSearchResultFragment;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.network.ClientApiHolder;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.log.EhiLogImpl;
import com.dalralor.platform.services.IELLogServices;
import com.dalralor.platform.services.IEntranceService;
import com.dalralor.platform.services.INetService;
import com.dalralor.xxy.model.nano.ReqOfSearch;
import com.edu.onetex.OneTex;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendAppInfo;
import standin.backend.BackendServer;

/**
 * The search limit on the text result page: the stand-in answers that the quota is used up once the guest has
 * searched more than its limit (20); the page masks the answers and shows the limit dialog, whose reward video goes
 * through the ad stand-in and whose VIP button opens the purchase page. instrumentedPackages (it names no class; it
 * only keys the sandbox) gives this class a sandbox of its own, so the client ClientApiHolder builds goes to this
 * class's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchLimitTest.TestApplication.class, instrumentedPackages = "sandbox.searchlimit")
public class SearchLimitTest {
    private static BackendServer server;

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            AppInfoProvider backend = BackendAppInfo.pointingAt(() -> server.getBaseUrl());
            // the log and the purchase page read flags (night mode, test environment) besides the backend's address
            return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                    new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> {
                        return method.getReturnType() == boolean.class ? false : method.invoke(backend, arguments);
                    });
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
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof SearchResultPlainTextEntity) {
                answers.add((SearchResultPlainTextEntity) item);
            }
        }
        return answers;
    }

    /**
     * The guest's earlier searches (on another device): the stand-in counts them; the app holds no count of its own
     * yet, as on a fresh install.
     */
    private static void useUpTheGuestsSearches() throws Exception {
        CommonDialogFactory.INSTANCE.setStatistics(null);
        for (int i = 0; i < 20; i++) {
            ClientApiHolder.Companion.getClientApi().Search(new ReqOfSearch().setQuery("water molecule").setChannel(1)).execute();
        }
    }

    /** Opens the text result page on a query; it searches at once. */
    private static ActivityController<RouterFragmentActivity> openResultPage() throws Exception {
        ServiceManager.registerService(INetService.class, new NetService());
        ServiceManager.registerService(IEntranceService.class, new EntranceServiceImpl());
        ServiceManager.registerService(IELLogServices.class, new EhiLogImpl());
        Application application = RuntimeEnvironment.getApplication();
        OneTex.init(application);
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(application, "//search/result_text");
        intent.putExtra("bundle_key_search_info", new SearchInfo("interior angles of a triangle",
                SearchInfo.InputType.HISTORY_INPUT, "trace-limit", null, Collections.emptyList(), null, 0, 0L));
        return Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup();
    }

    private static SearchLimitDialog limitDialogOf(RouterFragmentActivity activity) {
        return ((TextSearchResultFragment) activity.getSupportFragmentManager().getFragments().get(0)).getLimitDialog();
    }

    @Test
    public void aUsedUpQuotaMasksTheAnswersAndTheRewardVideoLetsTheSearchGoOn() throws Exception {
        useUpTheGuestsSearches();
        RouterFragmentActivity activity = openResultPage().get();
        waitFor(() -> limitDialogOf(activity) != null && limitDialogOf(activity).isShowing());
        SearchLimitDialog dialog = limitDialogOf(activity);
        assertTrue(dialog.isShowing());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(answers(list).get(0).getShowMask());
        // the answer lies wholly under the mask's opaque colour
        View row = list.findViewHolderForAdapterPosition(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().indexOf(answers(list).get(0))).itemView;
        View mask = row.findViewById(R.id.answerMask);
        View answer = row.findViewById(R.id.answerLayout);
        SearchPagesTest.assertOnScreen(mask);
        assertEquals(255, ((ColorDrawable) mask.getBackground()).getAlpha());
        int[] m = new int[2];
        int[] a = new int[2];
        mask.getLocationOnScreen(m);
        answer.getLocationOnScreen(a);
        assertTrue(m[0] <= a[0] && m[1] <= a[1] && a[0] + answer.getWidth() <= m[0] + mask.getWidth()
                && a[1] + answer.getHeight() <= m[1] + mask.getHeight());

        // the ad stand-in fills no video: two loads fail, the third lets the search go on (and acks the pop)
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.visit_ad_ll).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        waitFor(() -> !answers(list).get(0).getShowMask() && !dialog.isShowing());

        assertFalse(answers(list).get(0).getShowMask());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingTheLimitDialogOffersTheVideoOnceMoreAndItsConfirmClosesThatOffer() throws Exception {
        useUpTheGuestsSearches();
        RouterFragmentActivity activity = openResultPage().get();
        waitFor(() -> limitDialogOf(activity) != null && limitDialogOf(activity).isShowing());
        limitDialogOf(activity).findViewById(R.id.close_icon).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());

        offer.findViewById(R.id.tvAgree).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(offer.isShowing());
    }

    @Test
    public void theVipButtonOpensThePurchasePageAndBecomingVipLiftsTheMask() throws Exception {
        useUpTheGuestsSearches();
        ActivityController<RouterFragmentActivity> controller = openResultPage();
        RouterFragmentActivity activity = controller.get();
        waitFor(() -> limitDialogOf(activity) != null && limitDialogOf(activity).isShowing());
        SearchLimitDialog dialog = limitDialogOf(activity);
        assertTrue(dialog.isShowing());

        TextView vipWord = (TextView) ((ViewGroup) dialog.findViewById(R.id.visit_vip_ll)).getChildAt(0);
        SearchPagesTest.assertOnScreen(vipWord);
        assertFalse(vipWord.getText().toString().isEmpty());
        dialog.findViewById(R.id.visit_vip_ll).performClick();
        Intent purchase = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(purchase);
        assertEquals("https://web-host.example/m/vip-purchase?enter_from=text_search_result&from_source=search_result_area",
                purchase.getStringExtra("url"));

        // the purchase is paid (as a paid order would give the right); back on the page the app asks for the right
        server.grantRight("guest", 30);
        try {
            controller.pause().resume();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            waitFor(() -> !answers(list).get(0).getShowMask() && !dialog.isShowing());

            assertFalse(answers(list).get(0).getShowMask());
            assertFalse(dialog.isShowing());
        } finally {
            server.grantRight("guest", 0);
        }
    }
}
