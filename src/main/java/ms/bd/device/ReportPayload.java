/*
 * Builds a report entry as a two-element array: the code as decimal text, then a Base64 encoding
 * of a JSON object. The object holds a timestamp and the code. It also holds either a stack
 * summary when an error is set, or the detail and content strings when it is not. The key names
 * come from NativeProxy.invoke.
 */
package ms.bd.device;

import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class ReportPayload {
    public static final String KEY_CODE = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{52});
    public static final String KEY_CONTENT = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{112});
    public static final String KEY_DETAIL = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{37});
    public static final String KEY_STACK = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{51});
    public static final String KEY_TIMESTAMP = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{61});
    public final int code;
    public final String detail;
    public final String content;
    public final Throwable error;

    /**
     * For example, code 7 with an error whose message is "boom" and which has five frames yields
     * "7" and an encoding of JSON whose KEY_STACK value is "boom" followed by three frame lines.
     * Any exception, or an SDK below 19, leaves the second element empty, while the first still
     * holds the code text.
     */
    public final String[] buildPayload() {
        String codeText = String.valueOf(this.code);
        JSONObject jsonObject = new JSONObject();
        String encoded;
        try {
            jsonObject.put(KEY_TIMESTAMP, System.currentTimeMillis());
            jsonObject.put(KEY_CODE, this.code);
            String key;
            String value;
            if (this.error != null) {
                key = KEY_STACK;
                // message followed by at most three stack frames
                StringBuilder builder = new StringBuilder();
                // A null message is appended as the text "null".
                builder.append(this.error.getMessage());
                StackTraceElement[] stackTrace = this.error.getStackTrace();
                for (int index = 0; index < stackTrace.length && index < 3; index++) {
                    builder.append("\n");
                    builder.append(stackTrace[index].toString());
                }
                value = builder.toString();
            } else {
                // Putting a null value with JSONObject.put removes that key, so a null detail or
                // content is left out of the JSON.
                jsonObject.put(KEY_DETAIL, this.detail);
                key = KEY_CONTENT;
                value = this.content;
            }
            jsonObject.put(key, value);
            if (Build.VERSION.SDK_INT >= 19) {
                // NO_WRAP keeps the encoded text on a single line, with no line breaks.
                encoded = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } else {
                encoded = "";
            }
        } catch (Throwable ignored) {
            encoded = "";
        }
        return new String[]{codeText, encoded};
    }

    public ReportPayload(int code, String detail, String content, Throwable error) {
        this.code = code;
        this.detail = detail;
        this.content = content;
        this.error = error;
    }
}
