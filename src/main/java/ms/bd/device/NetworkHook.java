/*
 * Stores a session id received through process and registers a RequestInterceptor bound to this
 * object with RetrofitUtils; finalize unregisters that interceptor.
 */
package ms.bd.device;

import com.bytedance.ttnet.utils.RetrofitUtils;

public final class NetworkHook extends LongCallback {
    public RequestInterceptor interceptor;
    public long sessionId;

    @Override
    public final void process(long v) {
        sessionId = v;
        // 注册interceptor
        interceptor = new RequestInterceptor(this);
        RetrofitUtils.a(interceptor);
    }

    @Override
    public final void finalize() throws Throwable {
        RetrofitUtils.b(interceptor);
        super.finalize();
    }
}
