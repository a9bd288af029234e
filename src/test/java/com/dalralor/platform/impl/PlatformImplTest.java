package com.dalralor.platform.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalralor.foundation.api.PlatformDel;
import com.dalralor.platform.R;
import com.dalralor.platform.TestPlatformApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** PlatformApp registers PlatformImpl; PlatformDel reaches it and its permission dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestPlatformApp.class)
public class PlatformImplTest {
    private final List<String> calls = new ArrayList<>();

    private void ask(Activity activity) {
        PlatformDel.INSTANCE.showPermissionDialogIfNecessary(activity,
                new String[]{Manifest.permission.RECORD_AUDIO}, "need the microphone",
                () -> {
                    calls.add("cancel");
                    return Unit.INSTANCE;
                },
                () -> {
                    calls.add("confirm");
                    return Unit.INSTANCE;
                });
    }

    @Test
    public void missingPermissionShowsTheCommonDialogAndRefuseCancels() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ask(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.platform_need_apply_permission),
                ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("need the microphone", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(activity.getString(R.string.platform_to_apply_permission),
                ((TextView) dialog.findViewById(R.id.tvAgree)).getText().toString());
        TextView refuse = dialog.findViewById(R.id.tvRefuse);
        assertEquals(activity.getString(R.string.platform_cancel_apply_permission), refuse.getText().toString());
        // dark words on a white box
        assertEquals(Color.WHITE, ((ColorDrawable) ((View) refuse.getParent().getParent()).getBackground()).getColor());
        assertTrue(Color.luminance(refuse.getCurrentTextColor()) < 0.1f);

        refuse.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel"), calls);
    }

    @Test
    public void askedFromABackgroundThreadTheDialogShowsOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Throwable> failures = new ArrayList<>();
        Thread worker = new Thread(() -> ask(activity));
        worker.setUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        worker.start();
        worker.join();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(failures.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("need the microphone", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void grantedPermissionConfirmsWithoutDialogAndNoActivityCancels() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ask(activity);
        ask(null);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("confirm", "cancel"), calls);
    }
}
