package com.ss.android.dypay.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.ss.android.dypay.activity.DyPayEntranceActivity;
import com.ss.android.dypay.activity.DyPayInstallGuideActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DyPayTest {

    @Test
    public void payWithoutTheAppShowsInstallGuideAndReportsNotPaid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> result = new HashMap<>();
        // The callback's map is copied into result as it is reported.
        new DyPay(host).pay("{\"token\":\"order-1\"}", result::putAll, false);

        // With no pay app installed, the entrance starts the install guide. Backing out of the
        // guide must report cancel.
        Intent entranceIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(DyPayEntranceActivity.class.getName(), entranceIntent.getComponent().getClassName());
        ActivityController<DyPayEntranceActivity> entrance =
                Robolectric.buildActivity(DyPayEntranceActivity.class, entranceIntent).setup();

        Intent guideIntent = shadowOf(entrance.get()).getNextStartedActivity();
        assertEquals(DyPayInstallGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        DyPayInstallGuideActivity guide = Robolectric.buildActivity(DyPayInstallGuideActivity.class, guideIntent).setup().get();
        guide.onBackPressed();

        // Robolectric does not carry an activity result back on its own, so the guide's result is
        // handed to the entrance here. The code arrives as a string.
        shadowOf(entrance.get()).receiveResult(guideIntent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        assertEquals(String.valueOf(DyPayConstant.RESULT_CODE_CANCEL), result.get(DyPayConstant.KEY_RESULT_CODE));
    }
}
