/*
 * BaseHandler subclass with a static instance slot and a monitor field, and no methods of its own.
 */
package ms.bd.device;

public final class SdkMonitorHolder extends BaseHandler {
    public static SdkMonitorHolder instance;
    public com.bytedance.framwork.core.sdkmonitor.h monitor;
}
