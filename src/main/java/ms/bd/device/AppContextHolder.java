/*
 * Process-wide holder for a Context; other classes read it through INSTANCE, and it stays null
 * until something assigns it.
 */
package ms.bd.device;

import android.content.Context;

public final class AppContextHolder {
    public static final AppContextHolder INSTANCE = new AppContextHolder();
    public Context context;
}
