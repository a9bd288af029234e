package com.dalralor.foundation.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void keepsTheLastCreatedLiveActivityOnTop() {
        ActivityTracker.register(RuntimeEnvironment.getApplication());
        // create only, never resumed: the tracker's order follows creation.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();
        assertSame(second.get(), ActivityTracker.getTopActivity());

        // Destroying the top activity falls back to the previous one still alive.
        second.destroy();
        assertSame(first.get(), ActivityTracker.getTopActivity());
        // A plain Activity is not the main activity, so this is false.
        assertFalse(ActivityStackUtils.INSTANCE.isMainActivityOnTop());
    }
}
