/*
 * Defines an empty request message with no fields: parsing skips every tag until the input ends,
 * and nothing beyond the MessageNano defaults is serialized. Each parse path first asks the hotfix
 * proxy and, when the returned result is marked supported, returns that result instead of running
 * the local code.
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
* 首页
*/
public final class ReqOfHome extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared zero-length array, built once with double-checked locking on the nano library lock;
     * volatile makes the unsynchronized first read see a finished array.
     */
    private static volatile ReqOfHome[] _emptyArray;

    public static ReqOfHome[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfHome[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfHome() {
        clear();
    }

    public ReqOfHome clear() {
        // -1 means the serialized size has not been computed yet.
        this.cachedSize = -1;
        return this;
    }

    public static ReqOfHome parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, (Object) null, changeQuickRedirect, true, 9452);
        return proxy.isSupported ? (ReqOfHome) proxy.result : new ReqOfHome().mergeFrom(input);
    }

    @Override
    public ReqOfHome mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9454);
        if (proxy.isSupported) {
            return (ReqOfHome) proxy.result;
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

    public static ReqOfHome parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, (Object) null, changeQuickRedirect, true, 9453);
        // The static helper runs mergeFrom over the whole byte array and throws
        // InvalidProtocolBufferNanoException on malformed input.
        return proxy.isSupported ? (ReqOfHome) proxy.result : MessageNano.mergeFrom(new ReqOfHome(), data);
    }
}
