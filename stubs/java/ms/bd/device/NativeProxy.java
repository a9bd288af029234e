/*
 * Stand-in for the device-risk SDK's JNI bridge (NativeProxy, backed by its native library, which no
 * registry serves; a native library is not rebuilt). The Java half asks it for its hidden strings and
 * values by number; without the native library there is nothing to give, so every call answers null.
 */
package ms.bd.device;

public class NativeProxy {
    protected NativeProxy() {
    }

    public static Object invoke(int id, int flags, long handle, String key, byte[] payload) {
        return null;
    }

    public static Object a(int id, int flags, long handle, String key, byte[] payload) {
        return null;
    }

    public static Object call(int id, int flags, long handle, String key, byte[] payload) {
        return null;
    }

    public static Object invokeUnchecked(int id, int flags, long handle, String key, byte[] payload) {
        return null;
    }

    public static Object decode(int id, int flags, long handle, String key, byte[] payload) {
        return null;
    }
}
