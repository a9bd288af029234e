package com.dalralor.entrance.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.entrance.R;
import com.dalralor.entrance.util.AppConfig2;
import com.dalralor.imageloader.ImageLoadView;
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
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import standin.backend.BackendServer;

/**
 * Edit profile (//mine/profile) for a signed-in user, on the app's own start: a one-letter name is refused and nothing
 * is saved; a new name goes through the account stand-in and the page shows it. The avatar placeholder is drawn.
 */
@RunWith(RobolectricTestRunner.class)
// Fresco decodes into a reused bitmap (inBitmap), which only the native graphics of Robolectric honour
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // Set before signing in, so the sign-in request and the page's requests go to this class's
        // server.
        AppConfig2.setBaseUrl(server.getBaseUrl());
        AccountStandIn.signInWithCode(PHONE, AccountStandIn.sendCode(PHONE));
        // Lets the results posted by the sign-in run, so the page opens for a signed-in user.
        idle();
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(RuntimeEnvironment.getApplication(), "//mine/profile");
        RouterFragmentActivity activity = Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
        idle();
        TextView name = activity.findViewById(R.id.userName);
        EditText edit = activity.findViewById(R.id.editView);
        // Kept to prove that the refused name changes neither the page nor the account.
        String before = name.getText().toString();
        // no avatar of its own: Fresco decodes the placeholder and the page draws its red circle
        ImageLoadView avatar = activity.findViewById(R.id.avatarIv);
        // Up to 250 rounds of 20 ms, about five seconds, until the placeholder is set.
        for (int i = 0; i < 250 && !avatar.getHierarchy().hasImage(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Sized to the laid-out view. createBitmap throws on a zero width or height, so setup()
        // must have laid the view out.
        Bitmap drawn = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        // the first frame starts its fade-in; a second later it is drawn whole
        avatar.draw(new Canvas(drawn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        avatar.draw(new Canvas(drawn));
        // Read at the centre, as an opaque ARGB int.
        assertEquals(0xFFE53935, drawn.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));

        // The name item is opened before any text is typed into the edit field.
        activity.findViewById(R.id.userNameItem).performClick();
        edit.setText("A");
        // Submits the text as the keyboard's done key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(before, name.getText().toString());
        assertEquals(before, Services.INSTANCE.getAccountService().getAccountEntity().getUserName());

        edit.setText("Ann Lee");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Stops as soon as the page shows the new name, after at most about five seconds.
        for (int i = 0; i < 250 && !"Ann Lee".contentEquals(name.getText()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Ann Lee", name.getText().toString());
        assertEquals("Ann Lee", Services.INSTANCE.getAccountService().getAccountEntity().getUserName());
    }
}
