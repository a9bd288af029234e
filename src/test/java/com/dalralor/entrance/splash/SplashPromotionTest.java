package com.dalralor.entrance.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.privacy.toolkit.utils.JsonUtils;
import com.bytedance.sdk.account.AccountStandIn;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.dalralor.entrance.R;
import com.dalralor.entrance.main.MainActivity;
import com.dalralor.entrance.util.AppConfig2;
import com.dalralor.entrance.searchresult.utils.UserVipManager;
import com.dalralor.xxy.model.nano.GetUserRightResp;
import com.dalralor.xxy.model.nano.UserRight;
import com.dalralor.entrance.activities.data.SplashMaterial;
import com.dalralor.foundation.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/**
 * A later launch (consent stored) with a splash material kept by SplashPromotionLoader: no dialog, and an active
 * material opens the promotion page with it; an expired one is passed over, and the splash ad (once the stand-in's
 * Home() has switched it on) comes before //home, except for a signed-in member: with no fill it ends at once, a
 * filled one shows, over the splash's name, until it is skipped.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the app's API client, built once a class loader, goes to this class's backend stand-in
@Config(instrumentedPackages = "com.dalralor.entrance.splash")
public class SplashPromotionTest {

    /**
     * One store per name is kept for the whole run, so each test sets or clears the stores it
     * reads.
     */
    private static SpUtils store(String name) {
        return SpUtils.Companion.getInstance(RuntimeEnvironment.getApplication(), name);
    }

    /** Of the group's shown children, the one drawn last (on top) at the window point. */
    private static View drawnLastAt(ViewGroup group, int x, int y) {
        // Later children are drawn over earlier ones, so walking from the last child makes the
        // first match the topmost.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            Rect bounds = new Rect();
            View child = group.getChildAt(i);
            // getGlobalVisibleRect gives window coordinates and returns false when nothing of the
            // child is visible.
            if (child.isShown() && child.getGlobalVisibleRect(bounds) && bounds.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    @Before
    public void consentGiven() {
        // Clearing first drops whatever an earlier test stored. False means consent is stored, so
        // no dialog shows. commit() writes at once, before the activity reads it.
        store("privacy").getSp().edit().clear().putBoolean("key_need_show_privacy_dialog", false).commit();
    }

    @Test
    public void laterLaunchWithAnActiveMaterialOpensThePromotionWithItAndNoDialog() {
        SplashMaterial material = new SplashMaterial();
        material.setId(7);
        material.setName("spring");
        material.setOpenUrl("//mine/settings");
        // The expiration time is in epoch seconds: now/1000 + 3600 lies one hour ahead.
        material.setExpirationTime(System.currentTimeMillis() / 1000 + 3600);
        store("splash_promotion").getSp().edit().putString("material", JsonUtils.toJson(material)).commit();

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The promotion page is reached through a URI with host "splash_promotion". The material
        // travels in the "material" extra as JSON.
        assertEquals("splash_promotion", next.getData().getHost());
        SplashMaterial shown = JsonUtils.fromJson(next.getStringExtra("material"), SplashMaterial.class);
        assertEquals("spring", shown.getName());
    }

    @Test
    public void pastAnExpiredMaterialALaunchTriesTheSplashAdBeforeHomeAndASignedInMemberGoesStraightHome() throws Exception {
        // the first launch: agreed, its home tab gets Home() from the stand-in, whose data file switches the splash ad on
        BackendServer server = BackendServer.start();
        // The base URL must be set before the first launch makes any request.
        AppConfig2.setBaseUrl(server.getBaseUrl());
        // All three stores are emptied, as on a fresh install: the privacy dialog shows, and there
        // is no material and no earlier ad switch.
        store("privacy").getSp().edit().clear().commit();
        store("new_main_upgrade").getSp().edit().clear().commit();
        store("splash_promotion").getSp().edit().clear().commit();
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(first).getNextStartedActivity();
        android.widget.TextView title = Robolectric.buildActivity(MainActivity.class, home).setup().get().findViewById(R.id.tvHeadTitle);
        // Home() is answered off the main thread. This polls up to 250 × 20 ms = 5 s, idling the
        // looper so the reply can set the title. If it never comes, the check below fails.
        for (int i = 0; i < 250 && !"Hello".contentEquals(title.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        // key_show_splash_ad in "new_main_upgrade" is the switch the splash ad depends on.
        assertTrue(store("new_main_upgrade").getSp().getBoolean("key_show_splash_ad", false));

        SplashMaterial expired = new SplashMaterial();
        expired.setName("winter");
        expired.setOpenUrl("//mine/settings");
        // The expiration lies 60 seconds in the past.
        expired.setExpirationTime(System.currentTimeMillis() / 1000 - 60);
        store("splash_promotion").getSp().edit().putString("material", JsonUtils.toJson(expired)).commit();

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the ad network fills nothing: the ad's end hides its container and goes on to //home
        assertEquals(0f, activity.findViewById(R.id.splash_container).getAlpha(), 0f);
        assertEquals("home", shadowOf(activity).getNextStartedActivity().getData().getHost());

        // with the ad network's fill (the test's own call) the ad shows in the container until a tap skips it
        GMMediationAdSdk.setSplashFill(true);
        // The fill switch is static. The finally block resets it so the member launch and other
        // tests see no fill.
        try {
            SplashActivity withAd = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup container = withAd.findViewById(R.id.splash_container);
            // Alpha stays 1 while the ad is shown.
            assertEquals(1f, container.getAlpha(), 0f);
            View ad = container.getChildAt(0);
            assertTrue(ad.isShown() && ad.getWidth() > 0 && ad.getHeight() > 0);
            // the ad covers the splash's name: over the name's place the container holding the ad is drawn last
            ViewGroup splash = (ViewGroup) container.getParent();
            ArrayList<View> names = new ArrayList<>();
            splash.findViewsWithText(names, withAd.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
            Rect name = new Rect();
            assertTrue(names.get(0).getGlobalVisibleRect(name));
            Rect shown = new Rect();
            assertTrue(ad.getGlobalVisibleRect(shown) && shown.contains(name));
            assertSame(container, drawnLastAt(splash, name.centerX(), name.centerY()));
            // Nothing starts while the ad is on screen.
            assertNull(shadowOf(withAd).getNextStartedActivity());
            ad.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0f, container.getAlpha(), 0f);
            assertEquals("home", shadowOf(withAd).getNextStartedActivity().getData().getHost());
        } finally {
            GMMediationAdSdk.setSplashFill(false);
        }

        String phone = "+8613800138000";
        AccountStandIn.signInWithCode(phone, AccountStandIn.sendCode(phone));
        GetUserRightResp right = new GetUserRightResp();
        // An effective user right is what makes the signed-in user a member.
        right.userRight = new UserRight().setIsEffective(true);
        UserVipManager.INSTANCE.applyUserRight(right);
        try {
            SplashActivity member = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The container stays at alpha 1 yet //home opens: for a member the ad step is passed
            // over rather than ended, since an ending sets alpha 0.
            assertEquals(1f, member.findViewById(R.id.splash_container).getAlpha(), 0f);
            assertEquals("home", shadowOf(member).getNextStartedActivity().getData().getHost());
        } finally {
            // UserVipManager.INSTANCE and the sign-in are shared by the whole run, so membership
            // and sign-in are undone here.
            right.userRight.setIsEffective(false);
            UserVipManager.INSTANCE.applyUserRight(right);
            AccountStandIn.signOut();
        }
    }
    @Test
    public void thePromotionsButtonOpensItsUrlAboveHomeAndWithoutMaterialItGoesHomeAfterTenSeconds() {
        SplashMaterial material = new SplashMaterial();
        material.setName("spring");
        material.setOpenUrl("//mine/settings");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashPromotionActivity.class)
                .putExtra("material", JsonUtils.toJson(material));
        SplashPromotionActivity page = Robolectric.buildActivity(SplashPromotionActivity.class, intent).setup().get();
        page.findViewById(R.id.bottomBtn).performClick();
        // the latest start comes first: the material's URL, opened above //home
        assertEquals("/settings", shadowOf(page).getNextStartedActivity().getData().getPath());
        assertEquals("home", shadowOf(page).getNextStartedActivity().getData().getHost());
        // The page closes once both screens are started.
        assertTrue(page.isFinishing());

        // Without a "material" extra the page has no material.
        SplashPromotionActivity empty = Robolectric.buildActivity(SplashPromotionActivity.class).setup().get();
        // Nothing starts by 9 s. The next second reaches the 10 s mark, where //home opens.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
        assertNull(shadowOf(empty).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("home", shadowOf(empty).getNextStartedActivity().getData().getHost());
        assertTrue(empty.isFinishing());
    }
}
