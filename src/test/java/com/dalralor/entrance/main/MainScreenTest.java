package com.dalralor.entrance.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalralor.entrance.R;
import com.dalralor.entrance.util.AppConfig2;
import com.dalralor.entrance.widget.tab.TabViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import com.dalralor.entrance.splash.SplashActivity;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/**
 * The main screen (//home's target) started as the app starts it: the bottom bar holds the home, flutter and mine tabs, the home
 * tab shows the welcome words of the stand-in's Home(), a tap on the mine tab turns the pager to the mine page with
 * its menu, and a menu row opens its route.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so the app's client goes to this class's server
@Config(instrumentedPackages = {"standin.backend", "com.dalralor.entrance.mine"})
public class MainScreenTest {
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

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void mainScreenShowsHomeDataAndTheMineMenuOpensItsRoute() throws InterruptedException {
        AppConfig2.setBaseUrl(server.getBaseUrl());
        // a fresh install agrees to the privacy dialog, after which the app sets up its network and image loading
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        idle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TextView title = activity.findViewById(R.id.tvHeadTitle);
        for (int i = 0; i < 250 && !"Hello".contentEquals(title.getText()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Hello", title.getText().toString());
        TabViewGroup bar = activity.findViewById(R.id.mainBottomTab);
        ViewPager2 pager = activity.findViewById(R.id.mainPager);
        // the flutter tab stands between them while its setting is on (the default)
        assertEquals(List.of("首页", "Flutter", "我的"), texts(bar));
        assertEquals(0, pager.getCurrentItem());

        bar.getChildAt(2).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        RecyclerView menu = activity.findViewById(R.id.mineRecycle);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        View settingsRow = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).contains("设置")) {
                settingsRow = menu.getChildAt(i);
            }
        }
        assertTrue(texts(menu).toString(), settingsRow != null);

        settingsRow.performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && String.valueOf(next.getData()).contains("mine/settings"));
    }
}
