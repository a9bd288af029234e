/*
 * Helpers for OkHttp request bodies: one turns a body into a string, and the other rebuilds a body
 * with extra form-style parameters appended after the original content.
 */
package ms.bd.device;

import java.util.HashMap;
import java.util.Iterator;

import okhttp3.RequestBody;
import okio.Buffer;

public abstract class RequestBodies {
    public static final int FLAG;

    static {
        FLAG = 0;
        String s = (String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{});
    }

    public static String bodyToString(RequestBody requestBody) {
        try {
            // The body is written into an okio Buffer and the buffer's s() result is returned; a
            // null body or any failure yields an empty string.
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                return buffer.s();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static RequestBody appendSignedParams(RequestBody requestBody, HashMap hashMap) {
        try {
            String bodyToString = bodyToString(requestBody);
            Iterator it = hashMap.keySet().iterator();
            okhttp3.p.a builder = new okhttp3.p.a();
            while (it.hasNext()) {
                String str = (String) it.next();
                // In each map value, replaceAll swaps matches of one decoded regular expression
                // for another decoded string before the pair is passed to the builder's a(key,
                // value).
                builder.a(str, ((String) hashMap.get(str)).replaceAll((String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}), (String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{})));
            }
            okhttp3.p paramsBody = builder.a();
            StringBuilder stringBuilder = new StringBuilder(bodyToString);
            // The decoded separator is added only when the original body was non-empty, so an
            // empty body gets just the new parameters.
            if (bodyToString.length() > 0) {
                stringBuilder.append((String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}));
            }
            stringBuilder.append(bodyToString(paramsBody));
            // The new body keeps the original content type. A null body, a null map or a null
            // value throws, and the catch returns the original body unchanged.
            return RequestBody.create(requestBody.contentType(), stringBuilder.toString());
        } catch (Exception e) {
            return requestBody;
        }
    }
}
