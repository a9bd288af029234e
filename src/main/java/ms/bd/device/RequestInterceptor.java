/*
 * Intercepts each network request and its response. Before sending, when the owner's session id is
 * not -1 and NativeProxy yields a handle, the URL is matched against ConfigCache rule patterns.
 * Depending on the matched rule's value, a timestamp is passed to NativeProxy or a token parameter
 * is added into a JSON or form body. After the response arrives, particular headers drive
 * ConfigStore counters and HandlerHolder messages, trigger an MSManager report for the request
 * path, or carry base64 config that is decoded and parsed back into ConfigCache.
 */
package ms.bd.device;

import android.text.TextUtils;

import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class RequestInterceptor implements com.bytedance.retrofit2.b.a {
    public final NetworkHook owner;
    /**
     * Maps path substrings to report strings; reportFromUrl reports the value of the first key
     * contained in the request path.
     */
    public final ReportRuleMap reportRules;

    public RequestInterceptor(NetworkHook hook) {
        this.reportRules = new ReportRuleMap();
        this.owner = hook;
    }

    /**
     * Returns the value of one query key, or "" when the URL is malformed, has no query, or lacks
     * that key; pieces that do not split into exactly two parts are dropped.
     */
    public static String extractQueryParam(String url) {
        String value = "";
        try {
            String query = new URL(url).getQuery();
            HashMap<String, String> params = new HashMap<>();
            if (query != null) {
                String[] pairs = query.split("");
                for (String pair : pairs) {
                    String[] parts = pair.split("");
                    if (parts.length == 2) {
                        params.put(parts[0], parts[1]);
                    }
                }
            }

            if (!params.isEmpty()) {
                if (params.containsKey("")) {
                    value = params.get("");
                }
            }
        } catch (Exception e) {
        }

        return value;
    }

    @Override
    public final SsResponse intercept(com.bytedance.retrofit2.b.a.a chain) throws Exception {
        Request request = chain.a();
        long sessionId = this.owner.sessionId;
        // A session id of -1 means process has not supplied one, and the request is sent
        // unchanged.
        if (sessionId != -1L) {
            Object handle = NativeProxy.call(0x3000003, 0, sessionId, null, null);
            if (handle != null) {
                ConfigCache cache = ConfigCache.getInstance(AppContextHolder.INSTANCE.context);
                String url = request.getUrl();
                StringPair rule = null;
                // The entry scan runs while holding the cache's monitor.
                synchronized (cache) {
                    if (url != null) {
                        Object versionFlag = NativeProxy.call(0x200000D, 3, 0L, null, null);
                        // The version key stays enabled unless its flag is exactly 0, while the
                        // header and data keys need a flag of exactly 1, so a null flag enables
                        // version rules and disables the other two.
                        int versionAllowed = versionFlag != null && ((Integer) versionFlag).intValue() == 0 ? 0 : 1;
                        Object dataFlag = NativeProxy.call(0x200000D, 2, 0L, null, null);
                        int dataAllowed = dataFlag != null && ((Integer) dataFlag).intValue() == 1 ? 1 : 0;
                        Object headerFlag = NativeProxy.call(0x200000D, 1, 0L, null, null);
                        int headerAllowed = headerFlag != null && ((Integer) headerFlag).intValue() == 1 ? 1 : 0;
                        Iterator iterator = cache.entries.iterator();
                        while (iterator.hasNext()) {
                            StringPair candidate = (StringPair) iterator.next();
                            // Each entry's first string is compiled as a regex and searched
                            // anywhere in the URL; the first entry that passes wins, so entry
                            // order sets priority.
                            if ((!candidate.first.equals(ConfigCache.KEY_HEADER) || headerAllowed != 0)
                                    && (!candidate.first.equals(ConfigCache.KEY_DATA) || dataAllowed != 0)
                                    && (!candidate.first.equals(ConfigCache.KEY_VERSION) || versionAllowed != 0)
                                    && Pattern.compile(candidate.first).matcher(url).find()) {
                                rule = candidate;
                                break;
                            }
                        }
                    }
                }

                // A null rule or the value "off" leaves the request untouched.
                if (rule != null && !"off".equals(rule.second)) {
                    if ("".equals(rule.second)) {
                        // The timestamp is in whole seconds: 1700000000123 ms becomes
                        // "1700000000".
                        String timestamp = "" + System.currentTimeMillis() / 1000L;
                        NativeProxy.call(0x2000001, 0, (Long) handle, timestamp, AppContextHolder.INSTANCE.context);
                    } else if ("".equals(rule.second)) {
                        HashMap<String, String> params = new HashMap<>();
                        Long handleId = (Long) handle;
                        // Concatenating "" turns a null result into the text "null".
                        String token = (String) NativeProxy.call(0x200000C, 0, handleId, null, null) + "";
                        String extra = "";
                        Object extraResult = NativeProxy.call(0x2000008, 99999, handleId, "", null);
                        // The extra value is taken only from an array result with at least two
                        // elements and a non-null first element.
                        if (extraResult != null && extraResult instanceof Object[]) {
                            Object[] values = (Object[]) extraResult;
                            if (values.length >= 2 && values[0] != null) {
                                Object second = values[1];
                                if (second != null) {
                                    extra = second.toString();
                                }
                            }
                        }
                        // The token is base64-encoded, and both pieces have their padding stripped
                        // before being joined into one parameter.
                        params.put("", Base64Codec.stripPadding(Base64Codec.encode(token.getBytes())) + ""
                                + Base64Codec.stripPadding(extra));
                        int mode = RequestBodies.FLAG;
                        try {
                            // The body is rewritten only for the request method named by the
                            // NativeProxy string, compared ignoring case.
                            if (params.size() > 0 && ((String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]))
                                    .equalsIgnoreCase(request.getMethod())) {
                                RequestBody body;
                                // The request's RequestBody is preferred; otherwise the typed body
                                // is written out, decoded with a charset from NativeProxy, and
                                // rebuilt with its own mime type.
                                if (request.getRequestBody() == null) {
                                    com.bytedance.retrofit2.mime.h typedBody = request.getBody();
                                    if (typedBody != null) {
                                        try {
                                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                            typedBody.writeTo(stream);
                                            String content = new String(stream.toByteArray(),
                                                    (String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]));
                                            body = RequestBody.create(MediaType.parse(typedBody.mimeType()), content);
                                        } catch (Exception e) {
                                            body = null;
                                        }
                                    } else {
                                        body = null;
                                    }
                                } else {
                                    body = request.getRequestBody();
                                }
                                String subtype = body.contentType().subtype();
                                // The original length is kept so that a rewritten body shorter
                                // than it is never used.
                                long length = request.getBody().length();
                                if (subtype.contains((String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]))) {
                                    String content = RequestBodies.bodyToString(body);
                                    try {
                                        // Every parameter is put into the parsed JSON object; if
                                        // parsing fails, body keeps its earlier value.
                                        JSONObject object = new JSONObject(content);
                                        for (String key : params.keySet()) {
                                            object.put(key, params.get(key));
                                        }
                                        body = RequestBody.create(body.contentType(), object.toString());
                                    } catch (Exception e) {
                                    }
                                } else if (subtype.contains((String) NativeProxy.call(0x1000001, 0, 0L, "",
                                        new byte[0]))) {
                                    body = RequestBodies.appendSignedParams(body, params);
                                } else {
                                    // Bodies of any other subtype get no replacement.
                                    body = null;
                                }
                                if (body != null && body.contentLength() >= length) {
                                    // The request is rebuilt with the new body only when the body
                                    // is non-null and at least as long as the original.
                                    request = request.newBuilder().a(com.bytedance.retrofit2.p.a(body)).a();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // The possibly rewritten request proceeds down the chain, and every response header is
        // examined afterwards.
        SsResponse response = chain.a(request);
        for (com.bytedance.retrofit2.client.b header : (List<com.bytedance.retrofit2.client.b>) response.headers()) {
            String name = header.a();
            String value = header.b();
            if ("".equals(name) && value != null) {
                ConfigStore.getInstance();
                String path = request.getPath();
                AtomicBoolean inFlight = ConfigStore.inFlight;
                // compareAndSet lets only one header start a dispatch at a time; inFlight stays
                // set while HandlerHolder accepts the header message and is cleared when it
                // refuses.
                if (inFlight.compareAndSet(false, true)) {
                    AtomicInteger pending = ConfigStore.pendingCount;
                    // The counter rises once on entry and again for a path message. The path
                    // increment is undone when it reaches maxPending or the handler refuses,
                    // clamped at zero: from 0, the counter goes to 1 and then 2, and a refused
                    // path returns it to 1.
                    pending.incrementAndGet();
                    if (ConfigStore.pathRules.size() > 0 && path != null && path.length() < ConfigStore.maxPathLength) {
                        if (pending.incrementAndGet() < ConfigStore.maxPending) {
                            if (!HandlerHolder.getInstance().handle(MessageType.PATH, path) && pending.decrementAndGet() < 0) {
                                pending.set(0);
                            }
                        } else {
                            pending.decrementAndGet();
                        }
                    }

                    if (!HandlerHolder.getInstance().handle(MessageType.HEADER, value)) {
                        // A refused header message takes back the entry increment, never going
                        // below zero.
                        if (pending.decrementAndGet() < 0) {
                            pending.set(0);
                        }

                        inFlight.set(false);
                    }
                }

                AtomicInteger pending = ConfigStore.pendingCount;
                // Whether or not this header started a dispatch, a counter above maxPending sends
                // an OVERFLOW message and resets both the counter and inFlight.
                if (pending.get() > ConfigStore.maxPending) {
                    HandlerHolder.getInstance().handle(MessageType.OVERFLOW, null);
                    pending.set(0);
                    inFlight.set(false);
                }
                // A header handled here skips the remaining header checks.
                continue;
            }

            if ("".equals(name) && value != null) {
                ConfigStore.getInstance();
                try {
                    Integer.parseInt(value);
                } catch (Exception e) {
                }
            }

            if ("".equals(name) && value != null && request != null) {
                try {
                    // The trimmed value must parse to 1 to trigger reportFromUrl; parse errors are
                    // ignored and the loop moves on either way.
                    if (Integer.parseInt(value.trim()) == 1) {
                        this.reportFromUrl(request.getPath(), request.getUrl());
                    }
                    continue;
                } catch (Exception e) {
                    continue;
                }
            }

            if ("".equals(name) && value != null) {
                Object enabled = NativeProxy.call(0x200000D, 4, 0L, null, null);
                // Config updates from headers are applied only when NativeProxy flag 4 is exactly
                // 1 and a context is held.
                if (enabled != null && ((Integer) enabled).intValue() == 1) {
                    AppContextHolder holder = AppContextHolder.INSTANCE;
                    if (holder.context != null) {
                        String encoded = header.b();
                        String alphabet = Base64Codec.ALPHABET;
                        if (encoded != null && encoded.length() > 0) {
                            // restore the padding that the header value omits
                            int missing = 4 - encoded.length() % 4;
                            String padding = "";
                            if (missing != 1) {
                                if (missing == 2) {
                                    padding = (String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]);
                                }
                            } else {
                                padding = Base64Codec.PAD;
                            }
                            // Two character substitutions, with strings from NativeProxy, are
                            // applied before the padding is appended.
                            encoded = encoded.replaceAll((String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]),
                                    (String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]))
                                    .replaceAll((String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]),
                                    (String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0])) + padding;
                        }
                        // The decoded text is parsed into ConfigCache with the flag true; an empty
                        // or null value still reaches decode.
                        ConfigCache.getInstance(holder.context).parseEntries(new String(Base64Codec.decode(encoded)), true);
                    }
                }
            }
        }

        return response;
    }

    public final void reportFromUrl(String path, String url) {
        try {
            // The query value serves as the id for MSManagerUtils.get; with no id or no manager,
            // nothing is reported.
            String appId = RequestInterceptor.extractQueryParam(url);
            if (!TextUtils.isEmpty(appId)) {
                MSManager manager = MSManagerUtils.get(appId);
                if (manager != null) {
                    Iterator iterator = this.reportRules.keySet().iterator();
                    while (iterator.hasNext()) {
                        Object rule = iterator.next();
                        // Keys are tested in the map's iteration order, and only the first key
                        // contained in the path is reported; any exception is swallowed.
                        if (path.contains((String) rule)) {
                            manager.report((String) this.reportRules.get((String) rule));
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
