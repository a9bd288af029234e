/*
 * A request message with no fields of its own. Parsing reads and discards every tag until the
 * input ends, so any bytes decode to an instance with no state. clear only resets the cached size.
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

public final class ReqOfGetPop extends MessageNano {
    private static volatile ReqOfGetPop[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * clear() is kept in the constructor for the same reset as the other messages, though only
     * cachedSize is touched.
     */
    public ReqOfGetPop() {
        this.clear();
    }

    public static ReqOfGetPop[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfGetPop[0];
                }
            }
        }

        return _emptyArray;
    }

    public static ReqOfGetPop parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Offers the call to the proxy first; otherwise it merges into a fresh instance.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, (Object)null, changeQuickRedirect, true, 9395);
        if (proxy.isSupported) {
            return (ReqOfGetPop)proxy.result;
        } else {
            return (new ReqOfGetPop()).mergeFrom(input);
        }
    }

    public static ReqOfGetPop parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 9396);
        return proxy.isSupported ? (ReqOfGetPop)proxy.result : MessageNano.mergeFrom(new ReqOfGetPop(), data);
    }

    public ReqOfGetPop clear() {
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public ReqOfGetPop mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9394);
        if (proxy.isSupported) {
            return (ReqOfGetPop)proxy.result;
        } else {
            // No known fields: skip everything until end of input
            int tag;
            // Each tag read is passed to parseUnknownField, which skips that field's data.
            do {
                tag = input.readTag();
            } while(tag != 0 && WireFormatNano.parseUnknownField(input, tag));

            return this;
        }
    }
}
