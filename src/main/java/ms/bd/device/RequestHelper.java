/*
 * Performs one HTTP request through a Retrofit-style client and turns the outcome into a status
 * code, a body and an extra result code. executeRequest builds a header list from fixed
 * NativeProxy strings, the caller's headers and an optional token. It sends either a call with a
 * body (p1) or one without (p2), reports the timing to the monitor in SdkMonitorHolder, and copies
 * the response body to a file or into memory. Failures map to 9xxxx codes. Afterwards,
 * resolveCollectCode and resolveRequestCode read the request log attached to the raw response,
 * which parseJsonStatus and parseJsonCode interpret as JSON.
 */
package ms.bd.device;

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException;
import com.bytedance.frameworks.baselib.network.http.exception.CdnCacheVerifyException;
import com.bytedance.frameworks.baselib.network.http.exception.ClientProtocolException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.exception.NetworkNotAvailabeException;
import com.bytedance.frameworks.baselib.network.http.exception.NoHttpResponseException;
import com.bytedance.frameworks.baselib.network.http.exception.NotAllowApiHttpException;
import com.bytedance.frameworks.baselib.network.http.exception.NotAllowUseNetworkException;
import com.bytedance.frameworks.baselib.network.http.parser.StreamParser;
import com.bytedance.mobsec.matrix.utils.m.TN;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class RequestHelper extends BaseTask {
    /**
     * Reads an int two levels deep: first the object under one NativeProxy key, then the int under
     * another key. The result stays -1 for null input or for any parse or lookup failure, because
     * every Throwable is swallowed.
     */
    public static int parseJsonCode(String json) {
        int code = -1;
        if (json != null && "" != json) {
            try {
                code = new JSONObject(json)
                .getJSONObject((String)NativeProxy.a(0x1000001, 0, 0, "",
                        (byte[])new byte[] {}))
                .getInt((String)NativeProxy.a(0x1000001, 0, 0, "",
                        (byte[])new byte[] {}));
            } catch (Throwable ignore) {
            }
        }
        return code;
    }

    /**
     * Returns the value of the first non-null header whose name matches a NativeProxy-supplied
     * name, ignoring case. It returns null for a null or empty list, or when no header matches.
     */
    public static String findHeaderValue(List<com.bytedance.retrofit2.client.b> headers) {
        if (headers != null && headers.size() > 0) {
            for (com.bytedance.retrofit2.client.b header : headers) {
                if (header != null) {
                    if (((String)NativeProxy.a(0x1000001, 0, 0, "",
                            (byte[])new byte[] {})).equalsIgnoreCase(header.a())) {
                        return header.b();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps a request-log JSON to a status. It returns 80000 for null or empty input, 80002 when
     * the inner error string is null or the same object as a NativeProxy string, and otherwise the
     * int under a third key. Callers treat values of 80000 and above as internal failures.
     */
    public static int parseJsonStatus(String json) {
        if (json != null && !json.isEmpty()) {
            // Preset so that any exception below leaves 80003. For example, "{}" has no wrapper
            // object, getJSONObject throws, and the result is 80003.
            int result = 80003;
            try {
                JSONObject statusWrapper = new JSONObject(json)
                .getJSONObject((String)
                        NativeProxy.a(0x1000001, 0, 0, "", (byte[])new byte[] {}));
                if (statusWrapper == null) {
                    result = 80001;
                } else {
                    String error = statusWrapper.getString((String)NativeProxy.a(0x1000001, 0, 0,
                            "", (byte[])new byte[] {}));
                    if (error == null || (String)NativeProxy.a(0x1000001, 0, 0, "",
                            (byte[])new byte[] {}) == error) {
                        result = 80002;
                    } else {
                        result = statusWrapper.getInt((String)NativeProxy.a(0x1000001, 0, 0, "",
                                (byte[])new byte[] {}));
                    }
                }
            } catch (Throwable ignore) {
            }
            return result;
        }
        return 80000;
    }

    /**
     * Returns -1 unless the call is a g and the raw response's g() value is a b. In that case it
     * first calls doCollect and then parses that value's requestLog with parseJsonCode.
     */
    public static int resolveRequestCode(Call call, SsResponse rsp) {
        int ret = -1;
        if (call != null && rsp != null && call instanceof com.bytedance.retrofit2.g) {
            ((com.bytedance.retrofit2.g) call).doCollect();
            com.bytedance.retrofit2.client.c raw = rsp.raw();
            if (raw != null) {
                Object body = raw.g();
                if (body instanceof com.bytedance.ttnet.d.b) {
                    ret = parseJsonCode(((com.bytedance.ttnet.d.b) body).requestLog);
                }
            }
        }
        return ret;
    }

    /**
     * Each failed precondition gets its own code, which shows where the chain stopped. A null call
     * or response gives 80004, a call that is not a g gives 80005, a missing raw response gives
     * 80006, and a raw value that is not a b gives 80007. Otherwise the result is whatever
     * parseJsonStatus makes of the requestLog.
     */
    public static int resolveCollectCode(Call requestCall, SsResponse response) {
        int result;
        if (requestCall != null && response != null) {
            if (requestCall instanceof com.bytedance.retrofit2.g) {
                ((com.bytedance.retrofit2.g) requestCall).doCollect();
                com.bytedance.retrofit2.client.c raw = response.raw();
                if (raw != null) {
                    Object body = raw.g();
                    if (body instanceof com.bytedance.ttnet.d.b) {
                        if (((com.bytedance.ttnet.d.b) body) != null) {
                            result = parseJsonStatus(((com.bytedance.ttnet.d.b) body).requestLog);
                        } else {
                            result = 80008;
                        }
                    } else {
                        result = 80007;
                    }
                } else {
                    result = 80006;
                }
            } else {
                result = 80005;
            }
        } else {
            result = 80004;
        }
        return result;
    }

    /**
     * Returns {statusCode as a String, body bytes or null, extraCode as an Integer}. statusCode
     * stays -1 when no HTTP code was obtained. extraCode is 0 only when no exception occurred and
     * the status was 200, or when a later step produced 0. The data argument is sent only when
     * formData is true. The body is null when outPath is given or when the request fails.
     */
    public static Object[] executeRequest(String url, byte[] data, String contentType, String authToken,
            HashMap<String, String> extraHeaders, String outPath, boolean formData) {
        InputStream in;
        OutputStream out;
        Call<com.bytedance.retrofit2.mime.g> proxy;
        SsResponse<com.bytedance.retrofit2.mime.g> resp;
        int statusCode;
        byte[] buffer;
        int extraCode;
        // Holds the URL and the start time, which are used both for the success-path monitor call
        // and for reportElapsed in the catch block.
        ElapsedReporter reporter = new ElapsedReporter();
        // Initialised before the try block so that catch and finally can tell how far the request
        // got, for example whether resp exists.
        proxy = null;
        resp = null;
        in = null;
        out = null;
        statusCode = -1;
        buffer = null;
        extraCode = 0;
        try {
            ArrayList<com.bytedance.retrofit2.client.b> headers = new ArrayList<com.bytedance.retrofit2.client.b>();
            // The first header's value is a NativeProxy prefix joined with contentType.
            headers.add(new com.bytedance.retrofit2.client.b((String)NativeProxy.a(0x1000001, 0, 0,
                        "", (byte[])new byte[] {}),
                    (String)NativeProxy.a(0x1000001, 0, 0, "", (byte[])new byte[] {}) + contentType));
            headers.add(new com.bytedance.retrofit2.client.b((String)NativeProxy.a(0x1000001, 0, 0, "",
                    (byte[])new byte[] {}),
                    (String)NativeProxy.a(0x1000001, 0, 0, "", (byte[])new byte[] {})));
            headers.add(new com.bytedance.retrofit2.client.b((String)NativeProxy.a(0x1000001, 0, 0, "",
                    (byte[])new byte[] {}),
                    (String)NativeProxy.a(0x1000001, 0, 0, "", (byte[])new byte[] {})));
            headers.add(new com.bytedance.retrofit2.client.b((String)NativeProxy.a(0x1000001, 0, 0, "",
                    (byte[])new byte[] {}),
                    (String)NativeProxy.a(0x1000001, 0, 0, "", (byte[])new byte[] {})));
            // Caller headers are appended after the fixed ones. If a name repeats a fixed header,
            // both entries stay in the list.
            if (extraHeaders != null && extraHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                    com.bytedance.retrofit2.client.b header = new com.bytedance.retrofit2.client.b(
                            entry.getKey(), entry.getValue());
                    headers.add(header);
                }
            }
            // The token header is added only when the token has non-whitespace content, so a token
            // of "  " is skipped.
            if (!(authToken == null || authToken.trim().length() <= 0)) {
                headers.add(new com.bytedance.retrofit2.client.b((String)NativeProxy.a(0x1000001, 0, 0, "",
                        (byte[])new byte[] {}), authToken));
            }
            TN apiService = RetrofitUtils.b(url)
            .create(TN.class);
            // With formData, data is wrapped in an f built from a NativeProxy string and sent
            // through p1. Otherwise p2 is used and data is ignored.
            if (formData) {
                proxy = apiService.p1(url, headers, new com.bytedance.retrofit2.mime.f(
                        (String) NativeProxy.a(0x1000001, 0, 0, "", (byte[])new byte[] {}), data));
            } else {
                proxy = apiService.p2(url, headers);
            }
            reporter.tag = url;
            // The start time is taken just before execute, so the elapsed time covers the call and
            // the header lookup but not the body copy.
            reporter.startTime = System.currentTimeMillis();
            resp = proxy.execute();
            statusCode = resp.code();
            String headerValue = findHeaderValue(resp.headers());
            SdkMonitorHolder sdkMonitorHolder;
            // The holder is read under the class lock. When it is null, or its monitor is null, no
            // timing is reported on success.
            synchronized (SdkMonitorHolder.class) {
                sdkMonitorHolder = SdkMonitorHolder.instance;
            }
            if (sdkMonitorHolder != null) {
                long elapsed = System.currentTimeMillis() - reporter.startTime;
                long startTime = reporter.startTime;
                String tag = reporter.tag;
                com.bytedance.framwork.core.sdkmonitor.h monitor = sdkMonitorHolder.monitor;
                if (monitor != null) {
                    monitor.a(elapsed, startTime, tag, null, headerValue, statusCode, null);
                }
            }
            // An outPath sends the body to a file, and then no bytes are returned. Without one,
            // the body is collected in memory.
            if (outPath != null) {
                out = new FileOutputStream(outPath);
            } else {
                out = new ByteArrayOutputStream();
            }
            in = resp.body().in();
            byte[] buffer2 = new byte[1024];
            // Copies the body in 1024-byte chunks. A read returning 0 or -1 ends the copy.
            while (true) {
                int read = in.read(buffer2, 0, buffer2.length);
                if (read <= 0) {
                    break;
                }
                out.write(buffer2, 0, read);
            }
            out.flush();
            if (out instanceof ByteArrayOutputStream) {
                buffer = ((ByteArrayOutputStream) out).toByteArray();
            } else {
                buffer = null;
            }
        } catch (Throwable e) {
            // Starts at 99999 for an unknown failure. The type checks that follow are independent,
            // so the last one that matches sets the code.
            extraCode = 99999;
            if (e instanceof UnsupportedOperationException) {
                extraCode = 90000;
            }
            if (e instanceof CdnCacheVerifyException) {
                extraCode = 90001;
            }
            if (e instanceof ClientProtocolException) {
                extraCode = 90002;
            }
            if (e instanceof HttpResponseException) {
                extraCode = 90003;
            }
            if (e instanceof NetworkNotAvailabeException) {
                extraCode = 90004;
            }
            if (e instanceof NoHttpResponseException) {
                extraCode = 90005;
            }
            if (e instanceof NotAllowApiHttpException) {
                extraCode = 90006;
            }
            if (e instanceof NotAllowUseNetworkException) {
                extraCode = 90007;
            }
            if (e instanceof CronetIOException) {
                extraCode = 90008;
                CronetIOException cronetException = (CronetIOException) e;
                // For a CronetIOException the code comes from its request log. A status of 80000
                // or above means the log could not be read, and it collapses to 90009; for
                // example, the log "{}" gives 80003, which becomes 90009. Any other value from the
                // log is kept as it is.
                extraCode = parseJsonStatus(cronetException.getRequestLog());
                if (extraCode >= 80000) {
                    extraCode = 90009;
                }
                // Recovers the HTTP code from the log only when execute never returned a response
                // code.
                if (statusCode == -1) {
                    statusCode = parseJsonCode(cronetException.getRequestLog());
                }
            }
            NativeProxy.a(0x1000001, 0, 0, "", (byte[])new byte[] {});
            // Reports timing on failure as well, using the response header value when a response
            // exists.
            reporter.reportElapsed(resp != null ? findHeaderValue(resp.headers()) : null, statusCode);
        } finally {
            // A non-200 result that has no exception code gets a code from the response's request
            // log. A missing status is also filled from that log. Both helpers call doCollect on
            // the call.
            if (statusCode != 200 && extraCode == 0) {
                extraCode = resolveCollectCode(proxy, resp);
            }
            if (statusCode == -1) {
                statusCode = resolveRequestCode(proxy, resp);
            }
            // The streams are closed through safeClose, and the call is then cancelled, even when
            // it completed normally.
            StreamParser.safeClose(in);
            StreamParser.safeClose(out);
            if (proxy != null) {
                proxy.cancel();
            }
        }
        return new Object[]{String.valueOf(statusCode), buffer, extraCode};
    }
}
