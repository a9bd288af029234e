package com.dalralor.entrance.widget.inputview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.speech.speechengine.SpeechEngine;
import com.dalralor.entrance.R;
import com.dalralor.entrance.searchresult.fragments.SearchPagesTest;
import com.dalralor.foundation.utils.ActivityTracker;
import com.dalralor.platform.services.IAccountService;
import com.dalralor.speech.asr.SpeechAsrEngine;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AbsTextInputViewTest.App.class)
public class TextSearchInputViewTest {

    /** Voice input on the result page: the talk button (signed in, microphone granted) records and the text lands at the cursor. */
    @Test
    public void talkButtonRecordsAndPutsTheTranscriptAtTheCursor() throws InterruptedException {
        TextSearchInputView view = signedInInputView();
        EditText input = view.findViewById(R.id.inputEditText);
        input.setText("已知求面积");
        input.setSelection(2);
        SpeechEngine.setNextTranscript("直角三角形两边长3和4，");

        view.findViewById(R.id.asrLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isRecording());
        assertEquals(View.VISIBLE, view.findViewById(R.id.touchBlockView).getVisibility());
        // the stop control is there to tap
        SearchPagesTest.assertOnScreen(view.findViewById(R.id.asrLottieBtn));

        view.findViewById(R.id.asrLottieBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("已知直角三角形两边长3和4，求面积", view.getInputText());
        assertEquals(14, input.getSelectionStart());
    }

    /** A stop that comes while the recording control is still fading in hides it again and brings back the input's buttons. */
    @Test
    public void stopDuringTheRecordingControlsFadeInHidesItAgain() throws InterruptedException {
        TextSearchInputView view = signedInInputView();

        // frames follow the clock, so the stop control's 500 ms fade-in is still running when a touch
        // on the page stops the recording
        ShadowChoreographer.setPaused(true);
        view.findViewById(R.id.asrLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(view.isRecording());
        view.collapseIfNeeded();
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }

        assertEquals(View.GONE, view.findViewById(R.id.asrLottieBtn).getVisibility());
        assertEquals(1f, view.findViewById(R.id.searchTv).getAlpha(), 0f);
        assertEquals(1f, view.findViewById(R.id.pasteTv).getAlpha(), 0f);
    }

    /** The input view on a page, signed in with the microphone granted, once the speech engine is ready. */
    private static TextSearchInputView signedInInputView() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        ActivityTracker.register(application);
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ServiceManager.registerService(IAccountService.class, (IAccountService) Proxy.newProxyInstance(
                IAccountService.class.getClassLoader(), new Class<?>[] {IAccountService.class},
                (proxy, method, arguments) -> method.getReturnType() == boolean.class ? "isLogin".equals(method.getName()) : null));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextSearchInputView view = new TextSearchInputView(activity);
        activity.setContentView(view);
        view.attach(activity, null);
        SpeechAsrEngine engine = (SpeechAsrEngine) SpeechAsrEngine.Companion.getInstance();
        for (int i = 0; i < 100 && !engine.isInitialized(); i++) {
            Thread.sleep(50);
        }
        return view;
    }
}
