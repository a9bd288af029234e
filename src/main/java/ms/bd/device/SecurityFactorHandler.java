/*
 * process stores a native handle and registers a SecurityFactorCallback bound to this handler with
 * NetworkParams. finalize releases the handle through two NativeProxy calls and sets it to -1.
 */
package ms.bd.device;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

public final class SecurityFactorHandler extends LongCallback {
    public long nativeHandle;

    @Override
    public final void finalize() throws Throwable {
        NativeProxy.a(0x3000002, 0, this.nativeHandle, null, null);
        NativeProxy.a(0x6000002, 0, this.nativeHandle, null, null);
        this.nativeHandle = -1;
        super.finalize();
    }

    @Override
    public final void process(long j) {
        this.nativeHandle = j;
        SecurityFactorCallback localeCallback = new SecurityFactorCallback(this);
        synchronized (this) {
            NetworkParams.setAddSecurityFactorProcessCallback(localeCallback);
        }
    }
}
