package com.dalralor.entrance.widget.inputview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.dalralor.entrance.R;
import com.dalralor.foundation.utils.ActivityTracker;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.PlatformApp;
import com.dalralor.speech.asr.SpeechAsrEngine;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under App so every AppInfoProvider call gets an empty answer and none needs a real
 * provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbsTextInputViewTest.App.class)
public class AbsTextInputViewTest {

    /** PlatformApp's start, with an app info provider that answers each getter's empty value. */
    public static class App extends PlatformApp {
        @Override
        public AppInfoProvider getAppHelper() {
            // The proxy answers by return type alone: false, 0 or "", and null for anything else.
            // A getter returning another primitive, such as long, would throw NullPointerException
            // on unboxing that null.
            return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                    new Class<?>[] {AppInfoProvider.class}, (proxy, method, arguments) -> {
                        Class<?> type = method.getReturnType();
                        if (type == boolean.class) return false;
                        if (type == int.class) return 0;
                        if (type == String.class) return "";
                        return null;
                    });
        }
    }

    private FragmentActivity activity;
    private CommonTextInputView view;

    @Before
    public void setUp() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        ActivityTracker.register(application);
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new CommonTextInputView(activity);
        activity.setContentView(view);
        view.bindView(activity, false, false, null);
        // bindView starts the engine's init in the background
        SpeechAsrEngine engine = (SpeechAsrEngine) SpeechAsrEngine.Companion.getInstance();
        // Polls up to 100 times at 50 ms, about 5 seconds, before the assert below fails the test.
        for (int i = 0; i < 100 && !engine.isInitialized(); i++) {
            Thread.sleep(50);
        }
        assertTrue(engine.isInitialized());
    }

    /** Voice input: the recognised text goes into the input at the cursor once recording stops. */
    @Test
    public void speakingPutsTheTranscriptAtTheCursor() {
        EditText input = activity.findViewById(R.id.commonInputET);
        input.setText("已知求面积");
        // Cursor between "已知" and "求面积", where the transcript is expected to be inserted.
        input.setSelection(2);
        SpeechEngine.setNextTranscript("直角三角形两边长3和4，");

        view.getAsrBtn().performClick();
        // Runs the tasks posted to the main looper, so the click's effects show before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.waveSectionCL).getVisibility());

        // Tapping the wave section ends the recording, which is what hands the transcript to the
        // input.
        activity.findViewById(R.id.waveSectionCL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("已知直角三角形两边长3和4，求面积", view.getInputText());
        // 2 + 12 characters of the transcript = 14, so the cursor ends just after the inserted
        // text.
        assertEquals(14, input.getSelectionStart());
        assertEquals(View.VISIBLE, view.getTextInputBottomBar().getVisibility());
    }

    /** Without a network the recognition ends at once in the input's error state, the text untouched. */
    @Test
    public void noNetworkEndsInTheErrorState() {
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        view.getAsrBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the helper's no-network toast, then the input's recognition error toast
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.findViewById(R.id.touchBlockView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view.getTextInputBottomBar().getVisibility());
        // The text stays empty because setUp never set any.
        assertEquals("", view.getInputText());
    }
}
