/*
 * Defines a protobuf-nano message with no fields of its own: clear only resets the cached size,
 * and mergeFrom reads and discards every field it meets. It still offers the shared empty array
 * and both parseFrom entry points, so it can be parsed like the other messages. The parse methods
 * first let PatchProxy supply a result.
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

public final class ReqOfVoDUploadAuth extends MessageNano {
    /**
     * volatile lets the double-checked lock in emptyArray publish the single shared zero-length
     * array safely.
     */
    private static volatile ReqOfVoDUploadAuth[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReqOfVoDUploadAuth clear() {
        // The cached size is the only state to reset; -1 forces recomputation on the next size
        // request.
        this.cachedSize = -1;
        return this;
    }

    public ReqOfVoDUploadAuth() {
        clear();
    }

    public static ReqOfVoDUploadAuth[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfVoDUploadAuth[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ReqOfVoDUploadAuth parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9576);
        return proxy.isSupported ? (ReqOfVoDUploadAuth) proxy.result : new ReqOfVoDUploadAuth().mergeFrom(input);
    }

    public static ReqOfVoDUploadAuth parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9575);
        // Byte input that is not valid protobuf still throws InvalidProtocolBufferNanoException,
        // even though no field is kept.
        return proxy.isSupported ? (ReqOfVoDUploadAuth) proxy.result : MessageNano.mergeFrom(new ReqOfVoDUploadAuth(), data);
    }

    @Override
    public ReqOfVoDUploadAuth mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9574);
        if (proxy.isSupported) {
            return (ReqOfVoDUploadAuth) proxy.result;
        }
        // The message has no fields; every tag is skipped as unknown.
        int tag;
        do {
            tag = input.readTag();
        } while (tag != 0 && WireFormatNano.parseUnknownField(input, tag));
        return this;
    }
}
