/*
 * Returns the device's supported ABI list, preferring the API 21+ array and otherwise falling back
 * to the one or two legacy CPU ABI fields.
 */
package ms.bd.device;

import android.os.Build;

public final class AbiProvider implements AbiSource {
    public final String[] supportedAbis() {
        if (Build.VERSION.SDK_INT >= 21) {
            String[] strArr = Build.SUPPORTED_ABIS;
            if (strArr.length > 0) {
                return strArr;
            }
        }
        // This path runs on older releases or when the newer array is empty; a null or empty
        // second ABI is dropped, so the result has one or two entries.
        String str = Build.CPU_ABI;
        String str2 = Build.CPU_ABI2;
        return (str2 == null || str2.length() == 0) ? new String[]{str} : new String[]{str, str2};
    }
}
