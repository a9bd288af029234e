/*
 * Holds a single string constant, set once at class load from NativeProxy.invoke.
 */
package ms.bd.device;

public abstract class ConfigKeys {
    public static final String key = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});
}
