/*
 * Reports the headers of each intercepted request to one listener; with no listener set, intercept
 * does nothing.
 */
package com.bytedance.flutter.rpc;

import com.bytedance.rpc.transport.RpcInterceptor;
import com.bytedance.rpc.transport.TransportCallback;
import com.bytedance.rpc.transport.TransportRequest;

import java.util.Map;

public class HeaderCapture implements RpcInterceptor {
    interface HeaderListener {
        void onHeaders(Map<String, String> headers);
    }

    /**
     * Replaced on each setListener call.
     */
    private HeaderListener listener;

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void intercept(TransportRequest chain, TransportCallback callback) {
        if (listener != null) {
            listener.onHeaders(chain.getHeaders());
        }
    }

}
