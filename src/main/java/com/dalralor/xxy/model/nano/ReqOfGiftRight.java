/*
 * Models a request carrying one optional int32 field, giftType, as field number 1, with its
 * presence held in bit 1 of bitField0_. Setting or parsing the field marks the bit, and clearing
 * resets the bit together with the value to 0. Serialization and size computation include the
 * field only while the bit is set. Parsing keeps a giftType only when it is 0 or 1, while
 * setGiftType stores any int unchecked. Several methods first ask the hotfix proxy and return its
 * result when it is marked supported.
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

public final class ReqOfGiftRight extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfGiftRight[] _emptyArray;
    /**
     * Bit 0x1 marks giftType as present; this is the only bit the class reads or writes.
     */
    private int bitField0_;
    private int giftType_;

    public int getGiftType() {
        return this.giftType_;
    }

    public static ReqOfGiftRight[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfGiftRight[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfGiftRight() {
        clear();
    }

    public ReqOfGiftRight clear() {
        this.bitField0_ = 0;
        this.giftType_ = 0;
        this.cachedSize = -1;
        return this;
    }

    public ReqOfGiftRight clearGiftType() {
        this.giftType_ = 0;
        this.bitField0_ &= ~1;
        return this;
    }

    public boolean hasGiftType() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9442);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // Sized only while present: a giftType of 1 costs 2 bytes (tag plus one-byte varint), and
        // a negative value set through setGiftType would cost 11, since int32 negatives are
        // encoded as ten-byte varints.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(1, this.giftType_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9440);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds the raw value to the class-name seed without the presence bit, so an unset field
        // and an explicit 0 share a hash.
        return ((527 + getClass().getName().hashCode()) * 31) + this.giftType_;
    }

    public ReqOfGiftRight setGiftType(int giftType) {
        this.giftType_ = giftType;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfGiftRight)) {
            return false;
        }
        ReqOfGiftRight reqOfGiftRight = (ReqOfGiftRight) obj;
        // Differs when either the presence bit or the stored value differs, so an explicit 0 is
        // not equal to an unset field.
        if ((this.bitField0_ & 1) != (reqOfGiftRight.bitField0_ & 1) || this.giftType_ != reqOfGiftRight.giftType_) {
            return false;
        }
        return true;
    }

    public static ReqOfGiftRight parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, (Object) null, changeQuickRedirect, true, 9443);
        return proxy.isSupported ? (ReqOfGiftRight) proxy.result : new ReqOfGiftRight().mergeFrom(input);
    }

    @Override
    public ReqOfGiftRight mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9444);
        if (proxy.isSupported) {
            return (ReqOfGiftRight) proxy.result;
        }
        while (true) {
            int readTag = input.readTag();
            if (readTag != 0) {
                // Tag 8 is field 1 with the varint wire type; other tags are skipped until
                // parseUnknownField returns false.
                if (readTag != 8) {
                    if (!WireFormatNano.parseUnknownField(input, readTag)) {
                        return this;
                    }
                } else {
                    int readInt32 = input.readInt32();
                    // only the known values 0 and 1 are accepted
                    if (readInt32 == 0 || readInt32 == 1) {
                        this.giftType_ = readInt32;
                        this.bitField0_ |= 1;
                    }
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9441).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                // Written with the same field number and varint encoding that mergeFrom reads back
                // as tag 8.
                codedOutputByteBufferNano.writeInt32(1, this.giftType_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static ReqOfGiftRight parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, (Object) null, changeQuickRedirect, true, 9445);
        return proxy.isSupported ? (ReqOfGiftRight) proxy.result : MessageNano.mergeFrom(new ReqOfGiftRight(), data);
    }
}
