/*
 * Holds one shared string constant, read once from NativeProxy when the class loads.
 */
package ms.bd.device;

public abstract class Constants {

    public static final String TAG = (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{});
}
