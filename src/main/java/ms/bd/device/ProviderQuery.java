/*
 * Reads one string from a content provider's call method, on Android versions above 28 only. The
 * URI, the method name and the result keys all come from NativeProxy.invoke.
 */
package ms.bd.device;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class ProviderQuery {
    public final Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }

    public final String queryProviderString() {
        int i = Build.VERSION.SDK_INT;
        // On API 28 and below the method returns null without touching any provider.
        if (i > 28) {
            Uri parse = Uri.parse((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
            try {
                Bundle call;
                if (i > 17) {
                    // acquireContentProviderClient returns null when no provider matches the URI;
                    // the exception that follows is caught and null is returned.
                    ContentProviderClient acquireContentProviderClient = this.context.getContentResolver().acquireContentProviderClient(parse);
                    call = acquireContentProviderClient.call((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}), null, null);
                    // close exists from API 24 on; release is used on older versions.
                    if (i >= 24) {
                        acquireContentProviderClient.close();
                    } else {
                        acquireContentProviderClient.release();
                    }
                } else {
                    call = this.context.getContentResolver().call(parse, (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}), null, null);
                }
                if (call == null) {
                    return null;
                }
                // The status int defaults to -1 when its key is absent, and only a status of 0
                // returns the string. Any other status falls through to return null.
                if (call.getInt((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}), -1) == 0) {
                    return call.getString((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
                }
                call.getString((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
