/*
 * Models a protobuf nano message with no fields. It parses input by skipping every field it meets.
 * It has no writeTo or computeSerializedSize of its own, so the base class serializes it to zero
 * bytes. The constructor runs clear, which only marks the cached size as stale.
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

public final class ReqOfBooks extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfBooks[] _emptyArray;

    public ReqOfBooks() {
        clear();
    }

    /**
     * Lazily creates one shared zero-length array under the library lock. The volatile field and
     * the second null check stop racing threads from creating two.
     */
    public static ReqOfBooks[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfBooks[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfBooks clear() {
        this.cachedSize = -1;
        return this;
    }

    /**
     * Any well-formed input yields an empty message, because every field is discarded.
     */
    public static ReqOfBooks parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9348);
        if (proxy.isSupported) {
            return (ReqOfBooks) proxy.result;
        }
        return MessageNano.mergeFrom(new ReqOfBooks(), data);
    }

    public static ReqOfBooks parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9349);
        if (proxy.isSupported) {
            return (ReqOfBooks) proxy.result;
        }
        return new ReqOfBooks().mergeFrom(input);
    }

    @Override
    public ReqOfBooks mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int tag;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9350);
        if (proxy.isSupported) {
            return (ReqOfBooks) proxy.result;
        }
        // Each tag read is skipped as unknown. The loop ends at end of input (tag 0) or when
        // parseUnknownField returns false on an end-group tag; neither case is an error.
        do {
            tag = input.readTag();
            if (tag == 0) {
                break;
            }
        } while (WireFormatNano.parseUnknownField(input, tag));
        return this;
    }
}
