/*
 * Represents an empty request message with no fields of its own: mergeFrom consumes and discards
 * every tag until the input ends, and serialization contributes nothing beyond MessageNano's
 * defaults. Both parseFrom overloads and mergeFrom first query the hotfix proxy and return its
 * result when it is marked supported.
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

/**
* 热点
*/
public final class ReqOfHots extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created zero-length array shared by all emptyArray callers; the volatile field and
     * the second null check under the library lock keep creation to one instance.
     */
    private static volatile ReqOfHots[] _emptyArray;

    public static ReqOfHots[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfHots[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfHots() {
        clear();
    }

    public ReqOfHots clear() {
        // Resetting to -1 forces the cached size to be recomputed on the next size query.
        this.cachedSize = -1;
        return this;
    }

    public static ReqOfHots parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads from the stream's current position until tag 0 or an end-group tag.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, (Object) null, changeQuickRedirect, true, 9457);
        return proxy.isSupported ? (ReqOfHots) proxy.result : new ReqOfHots().mergeFrom(input);
    }

    @Override
    public ReqOfHots mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9455);
        if (proxy.isSupported) {
            return (ReqOfHots) proxy.result;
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

    public static ReqOfHots parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, (Object) null, changeQuickRedirect, true, 9456);
        // Wraps the byte array in a coded input and merges it into a fresh message, throwing
        // InvalidProtocolBufferNanoException on malformed data.
        return proxy.isSupported ? (ReqOfHots) proxy.result : MessageNano.mergeFrom(new ReqOfHots(), data);
    }
}
