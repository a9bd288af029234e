package com.dalralor.entrance.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.entrance.R;
import com.dalralor.entrance.util.AppConfig2;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.services.Services;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/**
 * Edit profile (//mine/profile) for a signed-in user, on the app's own start: a one-letter name is refused and nothing
 * is saved; a new name goes through the account stand-in and the page shows it.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so the app's client goes to this class's server
@Config(instrumentedPackages = {"standin.backend", "com.dalralor.entrance.profile.mine"})
public class ProfileEditTest {
    private static final String PHONE = "+8613800138007";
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

    @Test
    public void aOneLetterNameIsRefusedAndANewNameIsSavedAndShown() throws InterruptedException {
        AppConfig2.setBaseUrl(server.getBaseUrl());
        AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE));
        idle();
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(RuntimeEnvironment.getApplication(), "//mine/profile");
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        idle();
        TextView name = activity.findViewById(R.id.userName);
        EditText edit = activity.findViewById(R.id.editView);
        String before = name.getText().toString();

        activity.findViewById(R.id.userNameItem).performClick();
        edit.setText("A");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(before, name.getText().toString());
        assertEquals(before, Services.INSTANCE.getAccountService().getAccountEntity().getUserName());

        edit.setText("Ann Lee");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        for (int i = 0; i < 250 && !"Ann Lee".contentEquals(name.getText()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Ann Lee", name.getText().toString());
        assertEquals("Ann Lee", Services.INSTANCE.getAccountService().getAccountEntity().getUserName());
    }
}
