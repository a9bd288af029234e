/*
 * Stand-in for the network library's per-request timeouts (com.bytedance.ttnet.d.e, named as its
 * callers name it; not served by any registry): handed to a request as its extra info.
 */
package com.bytedance.ttnet.d;

public class e {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
}
