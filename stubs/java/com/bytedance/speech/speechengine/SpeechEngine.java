// Stand-in for the speech SDK's recognition engine (com.bytedance.speech.speechengine.SpeechEngine),
// under the names its callers use. The recognition service is not rebuilt: on the start directive
// (1000) the engine reports start (1001) with a request id and records from the microphone
// (android.media.AudioRecord, Robolectric's shadow under tests) until the stop directive (1100);
// then it reports the final result (1204, JSON {"reqid","code","message","result":[{"text"}]}) and
// stop (1002). No service hears the audio, so the text is empty unless a test's own
// setNextTranscript call gave the text of the next recognition.
package com.bytedance.speech.speechengine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

public class SpeechEngine {

    /** The engine's callback: message type, payload, payload length. */
    public interface a {
        void a(int type, byte[] data, int len);
    }

    private static final String TAG = "SpeechEngine";
    private static final int SAMPLE_RATE = 16000;
    private static String nextTranscript = "";

    private final Map<String, Object> options = new HashMap<>();
    private long nextHandle = 1;
    private long engineHandle;
    private boolean initialized;
    private a listener;
    private Thread recordingThread;
    private volatile boolean recording;
    private String requestId;
    private long recordedBytes;

    /** Gives the text that the next recognition reports (for tests). */
    public static synchronized void setNextTranscript(String text) {
        nextTranscript = text == null ? "" : text;
    }

    private static synchronized String takeTranscript() {
        String text = nextTranscript;
        nextTranscript = "";
        return text;
    }

    public synchronized long createEngine() {
        engineHandle = nextHandle++;
        return engineHandle;
    }

    public synchronized void setOptionString(long handle, String key, String value) {
        options.put(key, value);
    }

    public synchronized void setOptionBoolean(long handle, String key, boolean value) {
        options.put(key, value);
    }

    public synchronized int initEngine(long handle) {
        if (handle != engineHandle || handle == 0) {
            return -1;
        }
        initialized = true;
        return 0;
    }

    public synchronized void setListener(a listener) {
        this.listener = listener;
    }

    public int sendDirective(long handle, int directive, String data) {
        synchronized (this) {
            if (!initialized || handle != engineHandle) {
                return -1;
            }
        }
        if (directive == 1000) {
            return startRecognition();
        }
        if (directive == 1100) {
            stopRecognition();
            return 0;
        }
        return 0;
    }

    private synchronized int startRecognition() {
        if (recording) {
            return 0;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 3200);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            Log.e(TAG, "microphone unavailable", e);
            dispatch(1003, error(-2, "microphone unavailable: " + e.getMessage()));
            return 0;
        }
        requestId = UUID.randomUUID().toString();
        recordedBytes = 0;
        recording = true;
        dispatch(1001, requestId);
        final byte[] buffer = new byte[bufferSize];
        recordingThread = new Thread(() -> {
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    break;
                }
                recordedBytes += read;
            }
            audioRecord.stop();
            audioRecord.release();
        }, "speech-engine-recorder");
        recordingThread.start();
        return 0;
    }

    private void stopRecognition() {
        Thread thread;
        synchronized (this) {
            if (!recording) {
                return;
            }
            recording = false;
            thread = recordingThread;
            recordingThread = null;
        }
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Log.d(TAG, "recorded " + recordedBytes + " bytes of audio");
        dispatch(1204, result(requestId, takeTranscript()));
        dispatch(1002, requestId);
    }

    private static String result(String reqId, String text) {
        try {
            return new JSONObject()
                    .put("reqid", reqId)
                    .put("code", 1000)
                    .put("message", "Success")
                    .put("result", new JSONArray().put(new JSONObject().put("text", text)))
                    .toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String error(int code, String message) {
        try {
            return new JSONObject().put("err_code", code).put("err_msg", message)
                    .put("reqid", requestId == null ? "" : requestId).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void dispatch(int type, String payload) {
        a callback;
        synchronized (this) {
            callback = listener;
        }
        if (callback != null) {
            byte[] data = payload.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            callback.a(type, data, data.length);
        }
    }
}
