package com.dalralor.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.dalralor.entrance.splash.PrivacyDialog;
import com.dalralor.entrance.splash.PrivacyManager;
import com.dalralor.entrance.splash.SplashActivity;
import com.dalralor.entrance.util.AppConfig2;
import com.dalralor.foundation.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The start command (README): `mvn -B -o test -Dtest=StartAppTest`. Starts the backend stand-in, lets Robolectric
 * create the Application from the manifest, launches the launcher activity, agrees to the privacy dialog of a
 * fresh install, follows on to the screen that opens next, prints its visible texts and writes its screenshot
 * to target/start-screen.png. As a test it checks the first launch: the dialog shows, Agree stores the consent,
 * the splash opens //home, which is main.MainActivity, and the home tab shows the stand-in's Home() welcome words.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void start() throws Exception {
        // Started per run and stopped in finally, so a failed assertion doesn't leave it
        // listening.
        BackendServer server = BackendServer.start();
        try {
            // Set before any activity starts, so the splash and home requests go to this server.
            AppConfig2.setBaseUrl(server.getBaseUrl());
            System.out.println("[start] backend stand-in at " + server.getBaseUrl());
            System.out.println("[start] application " + RuntimeEnvironment.getApplication().getClass().getName());

            // a fresh install: no answer stored (SpUtils keeps one store per name for the whole run)
            SpUtils.Companion.getInstance(RuntimeEnvironment.getApplication(), "privacy").getSp().edit().clear().commit();
            // the start initialised the privacy toolkit with the strategy shipped in the assets (on its pool)
            long deadline = System.currentTimeMillis() + 5000;
            // Polls for up to 5 s in 20 ms steps. If the deadline passes with no model, the next
            // line fails with NullPointerException rather than an assertion message.
            while (PrivacyStrategy.getInstance().getSettingsModel() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals("local", PrivacyStrategy.getInstance().getSettingsModel().getVersion());

            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Runs the work posted to the main looper, so the privacy dialog is showing before it
            // is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("[start] launcher " + splash.getClass().getName());

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof PrivacyDialog);
            assertTrue(dialog.isShowing());
            System.out.println("[start] privacy dialog: " + visibleTexts(dialog.getWindow().getDecorView()));
            dialog.findViewById(R.id.tvAgree).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("[start] agreed");
            // FALSE, not null: after Agree the answer has been written to the store cleared above.
            assertEquals(Boolean.FALSE, PrivacyManager.readPrivacyDialogFlag());
            // the consent opens the toolkit's foreground scene
            assertEquals(0, SceneManager.getInstance().getScene());
            assertTrue(splash.isFinishing());

            Activity screen = splash;
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals("home", next.getData().getHost());
            System.out.println("[start] next: " + next);
            // An intent that resolved to no component gives a null name, and the assertion reports
            // that instead of throwing.
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            assertEquals("com.dalralor.entrance.main.MainActivity", name);
            screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // the home tab asks the backend stand-in for Home(): its welcome words reach the header
            TextView title = screen.findViewById(R.id.tvHeadTitle);
            // Up to 250 rounds of 20 ms, about 5 s, idling the main looper each round so the
            // Home() answer can reach the header. A timeout ends the loop silently; the assertion
            // below reports it.
            for (int i = 0; i < 250 && !"Hello".contentEquals(title.getText()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("[start] screen " + screen.getClass().getName());
            System.out.println("[start] tabs: " + visibleTexts(screen.findViewById(R.id.mainBottomTab)));
            assertEquals("Hello", title.getText().toString());
            System.out.println("[start] texts: " + visibleTexts(root));
            File png = new File("target/start-screen.png");
            save(root, png);
            System.out.println("[start] screenshot " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // An unlaid-out root falls back to 1080×1920. It is then measured exactly and laid out at
        // that size, so draw has bounds to paint into.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates target/ when it is missing; its result is ignored because the folder may
        // already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
