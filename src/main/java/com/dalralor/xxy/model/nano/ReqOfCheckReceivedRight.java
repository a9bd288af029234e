/*
 * Carries one optional int32 field, giftType, as a protobuf nano message with serialization,
 * parsing, equality and hashing. Bit 0 of bitField0_ records whether giftType is present:
 * setGiftType and mergeFrom raise it, and clear and clearGiftType lower it. writeTo and
 * computeSerializedSize emit the field only while the bit is set. Parsing keeps only the values 0
 * and 1, while the setter accepts any int.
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

public final class ReqOfCheckReceivedRight extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfCheckReceivedRight[] _emptyArray;
    /**
     * Bit 0 is the presence flag for giftType; no other bit is used.
     */
    private int bitField0_;
    private int giftType_;

    public int getGiftType() {
        return this.giftType_;
    }

    public ReqOfCheckReceivedRight() {
        clear();
    }

    public ReqOfCheckReceivedRight clear() {
        this.bitField0_ = 0;
        this.giftType_ = 0;
        // Marks the cached size stale so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public static ReqOfCheckReceivedRight[] emptyArray() {
        // Double-checked locking on the library lock; the volatile field makes the single
        // zero-length array visible to every thread once created.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfCheckReceivedRight[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfCheckReceivedRight clearGiftType() {
        this.giftType_ = 0;
        // -2 clears bit 0 and leaves any other bit untouched.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasGiftType() {
        return (this.bitField0_ & 1) != 0;
    }

    /**
     * There is no range check here. A value such as 5 is stored, marked present and written by
     * writeTo, but mergeFrom drops it when those bytes are parsed back.
     */
    public ReqOfCheckReceivedRight setGiftType(int value) {
        this.giftType_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9353).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.giftType_);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9355);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Example: giftType 1 takes 1 tag byte plus 1 varint byte, so 2 bytes. A negative
            // value is sign-extended to a 10-byte varint, making 11.
            return size + CodedOutputByteBufferNano.computeInt32Size(1, this.giftType_);
        }
        return size;
    }

    @Override
    public ReqOfCheckReceivedRight mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9356);
        if (proxy.isSupported) {
            return (ReqOfCheckReceivedRight) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 with the varint wire type ((1 << 3) | 0). Other tags are skipped,
            // and a false from parseUnknownField on an end-group tag ends the merge.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                int value = input.readInt32();
                // Values other than 0 and 1 are consumed but discarded, so giftType and its
                // presence bit keep what they held. For example, reading 7 into a fresh message
                // leaves the field unset.
                if (value == 0 || value == 1) {
                    this.giftType_ = value;
                    this.bitField0_ |= 1;
                }
            }
        }
    }

    public static ReqOfCheckReceivedRight parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9351);
        if (proxy.isSupported) {
            return (ReqOfCheckReceivedRight) proxy.result;
        }
        return MessageNano.mergeFrom(new ReqOfCheckReceivedRight(), data);
    }

    public static ReqOfCheckReceivedRight parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9354);
        if (proxy.isSupported) {
            return (ReqOfCheckReceivedRight) proxy.result;
        }
        return new ReqOfCheckReceivedRight().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReqOfCheckReceivedRight)) {
            return false;
        }
        ReqOfCheckReceivedRight that = (ReqOfCheckReceivedRight) o;
        // An unset giftType and one set to 0 hold the same value but differ in the presence bit,
        // so they are not equal.
        if ((this.bitField0_ & 1) == (that.bitField0_ & 1) && this.giftType_ == that.giftType_) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9352);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Hashes the class name and the value but not the presence bit; equal messages still hash
        // alike because equality requires equal values.
        return ((getClass().getName().hashCode() + 527) * 31) + this.giftType_;
    }
}
