package com.dalralor.speech.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import com.bytedance.speech.speechengine.SpeechEngine;
import com.dalralor.speech.AiLabConfig;
import com.dalralor.speech.SpeechConfig;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeechAsrEngineTest {

    /** Voice input: the engine records from the microphone and its final result reaches the listener. */
    @Test
    public void recognitionResultReachesTheListener() {
        // Callbacks are recorded as strings so one assertion checks both their kinds and their
        // order.
        List<String> events = new ArrayList<>();
        List<ASRResponse> results = new ArrayList<>();
        ASRListener listener = new ASRListener() {
            @Override
            public void onBegin() {
                events.add("begin");
            }

            @Override
            public void onResult(ASRResponse response, boolean isFinal) {
                events.add(isFinal ? "final" : "partial");
                results.add(response);
            }

            @Override
            public void onError(ASRResponseError error) {
                events.add("error " + error);
            }

            @Override
            public void onEnd() {
                events.add("end");
            }
        };
        SpeechAsrDelegate.INSTANCE.init(new SpeechConfig(RuntimeEnvironment.getApplication(), false,
                "1", "device", "app", "1", "user", 60000L, new AiLabConfig(0, "edu_stream_easylearning", 0, "", "")));
        // Set before stop, so the run that stop ends returns this text.
        SpeechEngine.setNextTranscript("勾股定理");

        SpeechAsrDelegate.INSTANCE.setListener(listener);
        // Here stop alone, with no start call, yields the whole begin, final, end sequence.
        SpeechAsrDelegate.INSTANCE.stop();

        assertEquals(List.of("begin", "final", "end"), events);
        assertEquals("勾股定理", results.get(0).getText());
        assertEquals(1000, results.get(0).getCode());
        // Only checks that a request id was produced, not its value.
        assertTrue(results.get(0).getReqId().length() > 0);
    }
}
