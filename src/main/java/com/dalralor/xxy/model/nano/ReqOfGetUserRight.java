/*
 * Holds an empty request message with no fields of its own: parsing reads and discards every tag
 * until the input ends, and serialization adds nothing beyond what MessageNano writes by default.
 * Each parse entry first asks the hotfix proxy whether a patched implementation handles the call
 * and, if the returned result is marked supported, returns that result instead of running the
 * local code.
 */
package com.dalralor.xxy.model.nano;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfGetUserRight extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached zero-length array, created once under the shared nano lazy-init lock and reused by
     * every emptyArray call; volatile so the double-checked null test sees a fully published
     * array.
     */
    private static volatile ReqOfGetUserRight[] _emptyArray;

    public static ReqOfGetUserRight[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfGetUserRight[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfGetUserRight() {
        clear();
    }

    public ReqOfGetUserRight clear() {
        // Setting -1 marks the cached serialized size as not computed, so the next size query
        // recomputes it.
        cachedSize = -1;
        return this;
    }

    public static ReqOfGetUserRight parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, (Object) null, changeQuickRedirect, true, 9431);
        return proxy.isSupported ? (ReqOfGetUserRight) proxy.result : new ReqOfGetUserRight().mergeFrom(input);
    }

    @Override
    public ReqOfGetUserRight mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9430);
        if (proxy.isSupported) {
            return (ReqOfGetUserRight) proxy.result;
        }
        // no known fields: skip every tag until the end of input
        int readTag;
        do {
            readTag = input.readTag();
            if (readTag == 0) {
                break;
            }
        } while (WireFormatNano.parseUnknownField(input, readTag));
        return this;
    }

    public static ReqOfGetUserRight parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, (Object) null, changeQuickRedirect, true, 9429);
        return proxy.isSupported ? (ReqOfGetUserRight) proxy.result : MessageNano.mergeFrom(new ReqOfGetUserRight(), data);
    }
}
