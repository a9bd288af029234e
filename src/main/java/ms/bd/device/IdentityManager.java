/*
 * Process-wide holder of three identifier fields, filled in on a background thread. The first
 * getInstance call builds the instance and starts an IdentityFetchTask with a PrivacyQueryHelper.
 * That helper wraps a ResultHolder pointing back here, so the transports write oaid later, and
 * readers may see null until they do. The transports also use isPackageInstalled.
 */
package ms.bd.device;

import android.content.Context;

public final class IdentityManager {
    public static volatile IdentityManager instance;
    public String oaid = null;
    public String vaid = null;
    public String aaid = null;

    /**
     * Double-checked locking on the volatile field creates a single instance; contexts passed to
     * later calls are ignored.
     */
    public static IdentityManager getInstance(Context context) {
        if (instance == null) {
            synchronized (IdentityManager.class) {
                if (instance == null) {
                    instance = new IdentityManager(context);
                }
            }
        }
        return instance;
    }

    public IdentityManager(Context context) {
        try {
            PrivacyQueryHelper privacyQueryHelper = new PrivacyQueryHelper(new ResultHolder(this));
            new Thread(new IdentityFetchTask(privacyQueryHelper, context)).start();
        } catch (Throwable ignored) {
            String discarded = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});
        }
    }

    public static boolean isPackageInstalled(Context context, String str) {
        boolean installed = false;
        try {
            // Flag 128 is GET_META_DATA. A missing package throws NameNotFoundException, which is
            // caught, so the method returns false.
            if (context.getPackageManager().getPackageInfo(str, 128) != null) {
                installed = true;
            }
        } catch (Exception ignored) {
        }
        return installed;
    }
}
