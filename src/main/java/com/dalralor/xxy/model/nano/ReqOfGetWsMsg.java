/*
 * Models a request with one optional string field, offset, stored as field number 1, whose
 * presence is tracked by bit 1 of bitField0_ rather than by the value. setOffset and mergeFrom set
 * that bit, while clear and clearOffset reset it together with the value to the empty string.
 * writeTo and computeSerializedSize emit the field only while the bit is set, so an offset
 * explicitly set to "" is still written. Most methods first consult the hotfix proxy and return
 * its result when it is marked supported.
 */
package com.dalralor.xxy.model.nano;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Objects;

public final class ReqOfGetWsMsg extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfGetWsMsg[] _emptyArray;
    /**
     * Bit 0x1 records whether offset was set or parsed; no other bit is used.
     */
    private int bitField0_;
    /**
     * Not null after construction, because clear resets it to "" and setOffset rejects null.
     */
    private String offset_;

    public String getOffset() {
        return this.offset_;
    }

    public static ReqOfGetWsMsg[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfGetWsMsg[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfGetWsMsg() {
        clear();
    }

    public ReqOfGetWsMsg clear() {
        this.bitField0_ = 0;
        this.offset_ = "";
        this.cachedSize = -1;
        return this;
    }

    public ReqOfGetWsMsg clearOffset() {
        this.offset_ = "";
        this.bitField0_ &= ~1;
        return this;
    }

    public boolean hasOffset() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9437);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // Adds the tag, length prefix and UTF-8 bytes only when the presence bit is set; for
        // example offset "abc" adds 1 + 1 + 3 = 5 bytes.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(1, this.offset_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9434);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Folds the class name and offset into the hash but not the presence bit, so a cleared
        // message and one with offset set to "" hash the same while equals treats them as
        // different.
        return ((527 + getClass().getName().hashCode()) * 31) + this.offset_.hashCode();
    }

    public static ReqOfGetWsMsg parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, (Object) null, changeQuickRedirect, true, 9439);
        return proxy.isSupported ? (ReqOfGetWsMsg) proxy.result : new ReqOfGetWsMsg().mergeFrom(input);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9436);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfGetWsMsg)) {
            return false;
        }
        ReqOfGetWsMsg reqOfGetWsMsg = (ReqOfGetWsMsg) obj;
        // Equal only when both have the same presence bit and equal offset strings, so an unset
        // offset never equals one explicitly set to "".
        if ((this.bitField0_ & 1) == (reqOfGetWsMsg.bitField0_ & 1) && this.offset_.equals(reqOfGetWsMsg.offset_)) {
            return true;
        }
        return false;
    }

    @Override
    public ReqOfGetWsMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9433);
        if (proxy.isSupported) {
            return (ReqOfGetWsMsg) proxy.result;
        }
        while (true) {
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            // Tag 10 is field 1 with the length-delimited wire type; any other tag is skipped, and
            // a false return from parseUnknownField (an end-group tag) ends parsing.
            if (readTag != 10) {
                if (!WireFormatNano.parseUnknownField(input, readTag)) {
                    return this;
                }
            } else {
                // A repeated field 1 overwrites the earlier value, so the last occurrence wins.
                this.offset_ = input.readString();
                this.bitField0_ |= 1;
            }
        }
    }

    public ReqOfGetWsMsg setOffset(String offset) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{offset}, this, changeQuickRedirect, false, 9432);
        if (proxy.isSupported) {
            return (ReqOfGetWsMsg) proxy.result;
        }
        // Null is rejected with a NullPointerException before any state changes.
        Objects.requireNonNull(offset);
        this.offset_ = offset;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9435).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeString(1, this.offset_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static ReqOfGetWsMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, (Object) null, changeQuickRedirect, true, 9438);
        return proxy.isSupported ? (ReqOfGetWsMsg) proxy.result : MessageNano.mergeFrom(new ReqOfGetWsMsg(), data);
    }
}
