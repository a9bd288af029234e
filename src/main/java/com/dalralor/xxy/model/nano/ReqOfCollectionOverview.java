/*
 * Defines a protobuf nano message with no fields of its own. mergeFrom reads and discards every
 * field until the input ends. With no writeTo or computeSerializedSize override, the base class
 * serializes it to zero bytes.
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

public final class ReqOfCollectionOverview extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfCollectionOverview[] _emptyArray;

    /**
     * The constructor's clear call only resets the cached size to -1, the stale marker.
     */
    public ReqOfCollectionOverview() {
        clear();
    }

    public static ReqOfCollectionOverview[] emptyArray() {
        // Double-checked locking: the volatile field and inner null check ensure that racing
        // threads share one zero-length array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfCollectionOverview[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfCollectionOverview clear() {
        this.cachedSize = -1;
        return this;
    }

    /**
     * Any well-formed bytes produce an empty instance, since all fields are skipped; malformed
     * bytes raise InvalidProtocolBufferNanoException.
     */
    public static ReqOfCollectionOverview parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9365);
        if (proxy.isSupported) {
            return (ReqOfCollectionOverview) proxy.result;
        }
        return MessageNano.mergeFrom(new ReqOfCollectionOverview(), data);
    }

    public static ReqOfCollectionOverview parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9367);
        if (proxy.isSupported) {
            return (ReqOfCollectionOverview) proxy.result;
        }
        return new ReqOfCollectionOverview().mergeFrom(input);
    }

    @Override
    public ReqOfCollectionOverview mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int tag;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9366);
        if (proxy.isSupported) {
            return (ReqOfCollectionOverview) proxy.result;
        }
        // The loop ends on tag 0 at end of input, or when parseUnknownField returns false for an
        // end-group tag; both cases return this normally.
        do {
            tag = input.readTag();
            if (tag == 0) {
                break;
            }
        } while (WireFormatNano.parseUnknownField(input, tag));
        return this;
    }
}
