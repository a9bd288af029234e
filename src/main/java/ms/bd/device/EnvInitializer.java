/*
 * Sets an environment variable with Os.setenv on API 21 and later, where that call exists, and
 * ignores any failure. It then passes the context and string on to ProcessInitializer.init.
 */
package ms.bd.device;

import android.content.Context;
import android.os.Build;
import android.system.Os;

public abstract class EnvInitializer {
    public static void initialize(Context context, String str) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Os.setenv("", "", true);
            } catch (Exception ignored) {
            }
        }
        new ProcessInitializer().init(context, str);
    }
}
