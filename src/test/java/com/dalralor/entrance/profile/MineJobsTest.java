package com.dalralor.entrance.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.m;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.dalralor.ad.init.PersonalAdSetting;
import com.dalralor.entrance.R;
import com.dalralor.entrance.profile.oneclicksearch.AccountLogHelper;
import com.dalralor.entrance.profile.oneclicksearch.OneClickService;
import com.dalralor.entrance.util.ServiceLauncher;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.services.INetService;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import standin.backend.BackendAppInfo;
import standin.backend.BackendServer;

/**
 * The mine part's screens, opened by their routes and fed by the backend stand-in. instrumentedPackages gives this
 * class a sandbox of its own, so the client ClientApiHolder builds once goes to this class's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MineJobsTest.TestApplication.class, instrumentedPackages = "com.dalralor.entrance.profile")
public class MineJobsTest {
    /**
     * Started once for the class in startServer and read by every test in it.
     */
    private static BackendServer server;

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            // A supplier, so the address is read only when it is asked for; startServer must have
            // set server by then.
            return BackendAppInfo.pointingAt(() -> server.getBaseUrl());
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        m.a("elschema199563");
        // Route setup runs once per class, before any test resolves a //mine route in open or
        // openList.
        RouteRegistry.INSTANCE.init();
        m.a(new RouteLauncher());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static RecyclerView openList(String route, int listId, int rows) throws InterruptedException {
        // Registered before the activity is built, so the page's requests have a network service
        // to go through.
        ServiceManager.registerService(INetService.class, new NetService());
        Context context = RuntimeEnvironment.getApplication();
        Fresco.initialize(context);
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(context, route);
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(listId);
        // Polls at most 200 rounds of 20 ms, about four seconds, and stops once the adapter holds
        // rows items. It never fails by itself, so callers assert on the count.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < rows; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the page lays the list out below its toolbar; a list laid out again at (0, 0) would be drawn under it
        return list;
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void inboxShowsTheLettersNewestFirstAndLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 10; i++) {
            // Timestamps run from 1710000001 to 1710000010, so Notice 10 is the newest and must be
            // the first row.
            server.sendLetter("Notice " + i, 1710000000L + i);
        }
        // Passing 10 waits for the whole first page before the top row is read.
        RecyclerView list = openList("//mine/inbox", R.id.messageRv, 10);
        List<?> letters = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals("Notice 10", texts(list, R.id.messageContentTv).get(0));

        // the first page is ten letters; reaching its end asks for the next
        for (int i = 0; i < 200 && letters.size() < 12; i++) {
            // The last index is read again each round, so once the second page lands the scroll
            // targets its new end.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Ten letters are sent here and two more are supplied by the server itself. Those two sort
        // after all ten and fill indexes 10 and 11.
        assertEquals(12, letters.size());
        assertEquals("Practice exams are now open.", ((com.dalralor.xxy.model.nano.Letter) letters.get(10)).getContent());
        assertEquals("Welcome! Take a photo of a question to find its answer.", ((com.dalralor.xxy.model.nano.Letter) letters.get(11)).getContent());
    }

    private static RouterFragmentActivity open(String route) {
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(RuntimeEnvironment.getApplication(), route);
        return Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void personalAdSwitchIsStoredAndShownAgain() throws Exception {
        Switch adSwitch = open("//mine/secret_setting").findViewById(R.id.itemSwitch);
        assertTrue(adSwitch.isChecked());

        adSwitch.performClick();
        // Bounded at 100 rounds of 20 ms, about two seconds. The assertion below is what fails if
        // the setting never changes.
        for (int i = 0; i < 100 && !PersonalAdSetting.INSTANCE.isPersonalAdEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(PersonalAdSetting.INSTANCE.isPersonalAdEnabled());
        // A newly built page, not the clicked one, so the switch shows the stored value.
        assertFalse(((Switch) open("//mine/secret_setting").findViewById(R.id.itemSwitch)).isChecked());
    }

    @Test
    public void personalInfoPageShowsEachPermissionState() {
        // Only the camera is granted, so of the three permission rows only the last reads Allowed.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        ViewGroup rows = open("//mine/personal_info_collect").findViewById(R.id.itemContainer);

        List<String> states = new ArrayList<>();
        // Starts at child 1: the first child of the container is skipped, and the three after it
        // are compared.
        for (int i = 1; i < rows.getChildCount(); i++) {
            states.add(((TextView) rows.getChildAt(i).findViewById(R.id.itemGoto)).getText().toString());
        }
        assertEquals(List.of("Go to settings", "Go to settings", "Allowed"), states);
    }

    @Test
    public void oneClickSwitchStartsTheServiceAndStopsIt() {
        Application application = RuntimeEnvironment.getApplication();
        // Overlay permission and a projection intent are set first, so the click can go straight
        // to starting the service.
        ShadowSettings.setCanDrawOverlays(true);
        AccountLogHelper.INSTANCE.getProjectionHelper().setProjectionIntent(new Intent());
        Switch floating = open("//mine/one_click_search").findViewById(R.id.swItemSwitch);

        floating.performClick();
        assertEquals(OneClickService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        assertTrue(ServiceLauncher.INSTANCE.getRunning());

        floating.performClick();
        assertEquals(OneClickService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        assertFalse(ServiceLauncher.INSTANCE.getRunning());
        // A fresh page reads the stopped state rather than the clicked switch.
        assertFalse(open("//mine/one_click_search").<Switch>findViewById(R.id.swItemSwitch).isChecked());
    }
}
