package com.dalralor.entrance.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalralor.ad.init.AdInitManager;
import com.dalralor.entrance.R;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The splash ad: every way it ends runs the splash's skip action, which goes on to the next screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashAdViewHolderTest.TestApplication.class)
public class SplashAdViewHolderTest {

    /**
     * Every AppInfoProvider call answers false when it returns a primitive boolean and null
     * otherwise. The splash then runs without any app data behind it.
     */
    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                    new Class<?>[] {AppInfoProvider.class},
                    (proxy, method, arguments) -> method.getReturnType() == boolean.class ? false : null);
        }
    }

    /**
     * AdInitManager.INSTANCE lives for the whole run, so a callback left set here would receive
     * the next test's ad events.
     */
    @After
    public void clearCallback() {
        AdInitManager.INSTANCE.setCallback(null);
    }

    @Test
    public void anAdThatDoesNotLoadEndsTheSplash() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.splash_container);
        activity.setContentView(container);
        SplashAdViewHolder holder = new SplashAdViewHolder(activity);
        int[] skipped = {0};
        holder.skipAction = () -> skipped[0]++;

        // The ad's end is posted to the main looper instead of running inside startSplash, so
        // nothing is skipped until the looper idles.
        holder.startSplash();
        assertEquals(0, skipped[0]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, skipped[0]);
        // An ad that ends also hides its container.
        assertEquals(0f, container.getAlpha(), 0f);
    }

    @Test
    public void skipAndCountdownEndBothFinishAndReportTheirCloseType() throws Exception {
        List<JSONObject> closes = new ArrayList<>();
        AdInitManager.INSTANCE.setCallback((name, json) -> {
            if (name.equals("splash_ad_close")) {
                closes.add(json);
            }
            return kotlin.Unit.INSTANCE;
        });
        int[] finished = {0};
        io.reactivex.functions.Action finish = () -> finished[0]++;
        SplashAdViewHolder.SplashAdCallbacks callbacks = new SplashAdViewHolder.SplashAdCallbacks(finish, () -> { });

        // A skip reports close_type 1 and the countdown's end (onAdDismiss) reports 2. Each runs
        // finish once, so two calls count 2.
        callbacks.onAdSkip();
        callbacks.onAdDismiss();

        assertEquals(2, finished[0]);
        assertEquals(1, closes.get(0).getInt("close_type"));
        assertEquals(2, closes.get(1).getInt("close_type"));
    }
}
