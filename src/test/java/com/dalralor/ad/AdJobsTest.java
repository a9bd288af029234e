package com.dalralor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalralor.ad.gm.GmManager;
import com.dalralor.ad.init.AdInitManager;
import com.dalralor.ad.init.PersonalAdSetting;
import com.dalralor.ad.tracking.AdEventReporter;
import com.dalralor.platform.TestPlatformApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestPlatformApp.class)
public class AdJobsTest {

    @After
    public void clearCallback() {
        // The callback lives on a shared singleton, so it is cleared so it cannot catch other
        // tests' events.
        AdInitManager.INSTANCE.setCallback(null);
    }

    @Test
    public void thePersonalAdSwitchDecidesWhatTheAdSdkMayUse() {
        GmManager.PrivacyConfig privacy = new GmManager.PrivacyConfig();

        // Before the switch is set, personal ads are limited and the app list and Wi-Fi state are
        // withheld.
        assertTrue(privacy.isLimitPersonalAds());
        assertFalse(privacy.appList());
        assertFalse(privacy.isCanUseWifiState());

        // The same privacy object answers differently after the switch, so it reads the setting on
        // each call. Location stays off even when personal ads are on.
        PersonalAdSetting.INSTANCE.setPersonalAdEnabled(true);
        assertFalse(privacy.isLimitPersonalAds());
        assertTrue(privacy.appList());
        assertTrue(privacy.isCanUseWifiState());
        assertFalse(privacy.isCanUseLocation());
    }

    @Test
    public void bannerEventsReachTheRegisteredCallbackWithOneBasedPositions() throws Exception {
        List<String> names = new ArrayList<>();
        List<JSONObject> params = new ArrayList<>();
        AdInitManager.INSTANCE.setCallback((name, json) -> {
            names.add(name);
            params.add(json);
            // The callback is a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });

        // Position 0 is reported as "1". A null position is reported as an empty string, not left
        // out.
        AdEventReporter.INSTANCE.reportBannerClick("home", "banner_a", 0);
        AdEventReporter.INSTANCE.reportBannerShow("home", "banner_b", null);

        assertEquals("banner_click", names.get(0));
        assertEquals("banner_a", params.get(0).getString("adds_from"));
        assertEquals("1", params.get(0).getString("position"));
        assertEquals("banner_show", names.get(1));
        assertEquals("", params.get(1).getString("position"));
    }
}
