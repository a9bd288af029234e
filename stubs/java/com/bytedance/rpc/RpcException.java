// Part of the RPC SDK stand-in (com.bytedance.rpc; outside code, no registry serves it): a small working RPC client
// that sends each request over okhttp (served) through the interceptors the host added.
package com.bytedance.rpc;

/** A failed request: the HTTP status or the client's own error code, and the cause. */
public class RpcException extends Exception {
    private final int code;

    private RpcException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The innermost cause, or this exception when it has none. */
    public Throwable getLastCause() {
        Throwable last = this;
        while (last.getCause() != null && last.getCause() != last) {
            last = last.getCause();
        }
        return last;
    }

    public static Builder from(Throwable cause) {
        if (cause instanceof RpcException) {
            RpcException rpcException = (RpcException) cause;
            return new Builder(rpcException.code, rpcException.getMessage(), rpcException.getCause());
        }
        return new Builder(0, String.valueOf(cause), cause);
    }

    public static Builder fromNew(int code, String message) {
        return new Builder(code, message, null);
    }

    public static final class Builder {
        private final int code;
        private final String message;
        private final Throwable cause;

        private Builder(int code, String message, Throwable cause) {
            this.code = code;
            this.message = message;
            this.cause = cause;
        }

        public RpcException build() {
            return new RpcException(code, message, cause);
        }
    }
}
