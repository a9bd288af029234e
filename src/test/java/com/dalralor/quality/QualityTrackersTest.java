package com.dalralor.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.dallaren.quality.RecordingTracker;
import com.dalralor.imageloader.ImageLoadView;
import com.dalralor.imageloader.ImageLoaderUtil;
import com.dalralor.imageloader.ImageRequestBuilder2;
import com.dalralor.imageloader.ImageUploaderTest;
import com.dalralor.ocr.preview.PreviewFragmentFactory;
import com.dalralor.quality.image.ImageQualityErrNo;
import com.dalralor.quality.takephoto.TakePhotoErrNo;
import com.dalralor.speech.AiLabConfig;
import com.dalralor.speech.SpeechConfig;
import com.dalralor.speech.asr.ASRListener;
import com.dalralor.speech.asr.ASRResponse;
import com.dalralor.speech.asr.ASRResponseError;
import com.dalralor.speech.asr.SpeechAsrDelegate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The media trackers report their outcome through the real reporter where their job reaches them. Runs without
 * the app's start, in a sandbox of its own (instrumentedPackages names no class; it only keys the sandbox).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.qualitytrackers")
public class QualityTrackersTest {

    /** Voice input: a recognition that ends with its final result reports the ASR scene's success. */
    @Test
    public void aFinishedRecognitionReportsTheAsrSceneSuccess() throws Exception {
        // Installed first, so it records the events raised by the init and the recognition below.
        RecordingTracker tracker = RecordingTracker.install();
        SpeechAsrDelegate.INSTANCE.init(new SpeechConfig(RuntimeEnvironment.getApplication(), false,
                "1", "device", "app", "1", "user", 60000L, new AiLabConfig(0, "edu_stream_easylearning", 0, "", "")));
        // The text the engine hands back as the next recognition's transcript.
        SpeechEngine.setNextTranscript("勾股定理");
        // The callbacks stay empty. The outcome is read from the tracker only.
        SpeechAsrDelegate.INSTANCE.setListener(new ASRListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onResult(ASRResponse response, boolean isFinal) {
            }

            @Override
            public void onError(ASRResponseError error) {
            }

            @Override
            public void onEnd() {
            }
        });
        SpeechAsrDelegate.INSTANCE.stop();
        // Reports arrive through a dispatcher, so this waits for it before events are counted.
        tracker.awaitDispatcher();

        // Exactly one start and one success, and no failure, for the single recognition.
        assertEquals(1, tracker.events("prek_dev_scene_start", "Media.ASR").size());
        assertEquals(1, tracker.events("prek_dev_scene_success", "Media.ASR").size());
        assertTrue(tracker.events("prek_dev_scene_failure", "Media.ASR").isEmpty());
    }

    /** Photo search's camera view: leaving the preview without a stored photo reports the user's going back. */
    @Test
    public void leavingThePreviewReportsTheTakePhotoSceneAsUserBack() throws Exception {
        RecordingTracker tracker = RecordingTracker.install();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A Kotlin function type called from Java has to return Unit.INSTANCE.
        Fragment preview = PreviewFragmentFactory.INSTANCE.createPreviewFragment(activity, "camera", () -> kotlin.Unit.INSTANCE);
        // commitNow runs the transaction at once, so the fragment's start has happened before
        // awaitDispatcher.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, preview).commitNow();
        tracker.awaitDispatcher();
        assertEquals(1, tracker.events("prek_dev_scene_start", "Media.TakePhoto").size());

        // The preview is removed with no photo stored, which is the user-back case.
        activity.getSupportFragmentManager().beginTransaction().remove(preview).commitNow();
        tracker.awaitDispatcher();

        // get(0) throws when no failure was reported at all.
        JSONObject failure = tracker.events("prek_dev_scene_failure", "Media.TakePhoto").get(0);
        assertEquals(TakePhotoErrNo.USER_BACK.getErrNo(), failure.getInt("err_no"));
        // The null fallback makes this check that err_tips is present, not just that the lookup
        // returned a string.
        assertNotNull(failure.optString("err_tips", null));
    }

    /** An image view's load of a file that is not there reports the image scene's load error. */
    @Test
    @Config(application = ImageUploaderTest.TestApplication.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedImageLoadReportsTheImageSceneLoadError() throws Exception {
        RecordingTracker tracker = RecordingTracker.install();
        // Set up before any ImageLoadView exists.
        ImageLoaderUtil.init(RuntimeEnvironment.getApplication(), false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoadView view = new ImageLoadView(activity);
        activity.setContentView(view);
        // The file is never written, so the load has to fail.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.png");

        shadowOf(Looper.getMainLooper()).idle();
        ImageLoaderUtil.load(new ImageRequestBuilder2(view).setUri(Uri.fromFile(missing)).build());
        // The host's part: Robolectric's window stays hidden, so the view is told it is shown.
        view.onVisibilityAggregated(true);
        // Waits for the failure report itself. assertNotNull below covers the case where it never
        // comes.
        JSONObject failure = tracker.await("prek_dev_scene_failure", "Media.Image");

        assertNotNull(failure);
        assertEquals(ImageQualityErrNo.ERROR_NO_LOAD_ERROR.getErrNo(), failure.getInt("err_no"));
        // Only one start is expected for the single load.
        assertEquals(1, tracker.events("prek_dev_scene_start", "Media.Image").size());
    }
}
