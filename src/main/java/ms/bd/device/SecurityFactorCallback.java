/*
 * Supplies extra request headers to the networking layer. For each request it checks the URL,
 * flattens the request headers into alternating name and value strings, and passes them with the
 * handler's nativeHandle to NativeProxy. NativeProxy returns alternating names and values, which
 * become the result map. The handler is fixed at construction, so every call reads whatever handle
 * it currently holds.
 */
package ms.bd.device;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SecurityFactorCallback implements NetworkParams.AddSecurityFactorProcessCallback {
    public final SecurityFactorHandler handler;

    public SecurityFactorCallback(SecurityFactorHandler securityFactorHandler) {
        this.handler = securityFactorHandler;
    }

    @Override
    public final Map onCallToAddSecurityFactor(String url, Map headers) {
        HashMap result = new HashMap();
        // A null URL or null headers give an empty map, with no native call.
        if (url == null || headers == null) {
            return result;
        }
        String lowerUrl = url.toLowerCase();
        // The lowercased URL must contain at least one of three NativeProxy substrings. Otherwise
        // a RuntimeException goes back to the networking layer.
        if (!lowerUrl.contains((String)NativeProxy.a(0x1000001, 0, 0, "", (byte[]) new byte[] {}))
                && !lowerUrl.contains((String)NativeProxy.a(0x1000001, 0, 0, "", (byte[]) new byte[] {}))
                && !lowerUrl.contains((String)NativeProxy.a(0x1000001, 0, 0, "", (byte[]) new byte[] {}))) {
            throw new RuntimeException((String)NativeProxy.a(0x1000001, 0, 0, "",
                    (byte[]) new byte[] {}));
        }
        CallTracker tracker = CallTracker.getInstance();
        synchronized (tracker) {
            // Keeps one stack trace once more than 30 calls have been counted
            if (tracker.trace == null && tracker.count++ >= 30) {
                tracker.count = 0;
                tracker.trace = new Throwable();
            }
        }
        ArrayList pairs = new ArrayList();
        Iterator iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry next = (Map.Entry) iterator.next();
            String key = (String)next.getKey();
            // Only the first value of each header list is used. Entries with a null key, or with a
            // null or empty value list, are dropped.
            String value = (next.getValue() == null || ((List)next.getValue()).size() <= 0) ? null :
                    (String)((List)next.getValue()).get(0);
            if (!(key == null || value == null)) {
                pairs.add(key);
                pairs.add(value);
            }
        }
        String[] factors = null;
        // The URL prefix chooses the native operation. One prefix passes the URL as a separate
        // argument. The other appends a NativeProxy name and the URL as one more pair. Any other
        // URL produces no factors and an empty map.
        if (lowerUrl.startsWith((String)NativeProxy.a(0x1000001, 0, 0, "",
                (byte[]) new byte[] {}))) {
            factors = (String[]) NativeProxy.a(0x3000001, 0, this.handler.nativeHandle, url,
                    (String[]) pairs.toArray(new String[0]));
        } else if (lowerUrl.startsWith((String)NativeProxy.a(0x1000001, 0, 0, "",
                (byte[]) new byte[] {}))) {
            pairs.add((String)NativeProxy.a(0x1000001, 0, 0, "",
                    (byte[]) new byte[] {}));
            pairs.add(url);
            factors = (String[]) NativeProxy.a(0x6000001, 0, this.handler.nativeHandle, null, (String[]) pairs
                    .toArray(new String[0]));
        }
        if (factors != null) {
            // Reads the returned array two strings at a time, name then value. If a name repeats,
            // the later value overwrites the earlier one in the HashMap.
            for (int i = 0; i < factors.length; i += 2) {
                result.put(factors[i], factors[i + 1]);
            }
        }
        return result;
    }
}
