/*
 * Holds two optional int32 prices, field 1 for the first order and field 2 for renewal, with
 * presence tracked in bits 1 and 2 of bitField0_. Each setter stores its value and sets its bit,
 * each clearer zeroes the value and drops its bit, and mergeFrom does the same as it reads.
 * computeSerializedSize and writeTo test the same bits in the same field order, so the size
 * reported matches what is written. The size, hash, write and parse methods first ask PatchProxy
 * and defer to its result when it reports isSupported.
 */
package com.dalralor.xxy.model.nano;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AutoRenewal extends MessageNano {
    private static volatile AutoRenewal[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 1 marks firstOrderPrice_ present and bit 2 marks renewalPrice_ present; a price of 0
     * with its bit set is still written.
     */
    private int bitField0_;
    private int firstOrderPrice_;
    private int renewalPrice_;

    public int getFirstOrderPrice() {
        return this.firstOrderPrice_;
    }

    public int getRenewalPrice() {
        return this.renewalPrice_;
    }

    public AutoRenewal() {
        clear();
    }

    public AutoRenewal clear() {
        this.bitField0_ = 0;
        this.firstOrderPrice_ = 0;
        this.renewalPrice_ = 0;
        this.cachedSize = -1;
        return this;
    }

    public AutoRenewal clearFirstOrderPrice() {
        this.firstOrderPrice_ = 0;
        // -2 clears only bit 1, leaving the renewal bit as it was.
        this.bitField0_ &= -2;
        return this;
    }

    public AutoRenewal clearRenewalPrice() {
        this.renewalPrice_ = 0;
        // -3 has every bit but the one worth 2, so only the renewal presence bit is dropped and
        // bit 1 is kept.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasFirstOrderPrice() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasRenewalPrice() {
        return (this.bitField0_ & 2) != 0;
    }

    public static AutoRenewal[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AutoRenewal[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8836);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // computeInt32Size counts the tag byte plus the varint. A price of 100 takes 1 byte, 2
            // in all; 300 takes 2, 3 in all; a negative price is sign-extended to 10 bytes, 11 in
            // all.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.firstOrderPrice_);
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(2, this.renewalPrice_) : computeSerializedSize;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8834);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Chains the 17/31 scheme over both prices in field order. Presence bits are left out, so
        // an unset price and an explicit 0 hash alike while equals below still tells them apart.
        return ((((getClass().getName().hashCode() + 527) * 31) + this.firstOrderPrice_) * 31) + this.renewalPrice_;
    }

    public AutoRenewal setFirstOrderPrice(int firstOrderPrice) {
        this.firstOrderPrice_ = firstOrderPrice;
        this.bitField0_ |= 1;
        return this;
    }

    public AutoRenewal setRenewalPrice(int renewalPrice) {
        this.renewalPrice_ = renewalPrice;
        this.bitField0_ |= 2;
        return this;
    }

    public static AutoRenewal parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8837);
        return proxy.isSupported ? (AutoRenewal) proxy.result : new AutoRenewal().mergeFrom(input);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AutoRenewal)) {
            return false;
        }
        AutoRenewal autoRenewal = (AutoRenewal) obj;
        // For each field, both the presence bit and the value must match, so a price set to 0
        // differs from an unset one.
        if ((this.bitField0_ & 1) == (autoRenewal.bitField0_ & 1) && this.firstOrderPrice_ == autoRenewal.firstOrderPrice_ && (this.bitField0_ & 2) == (autoRenewal.bitField0_ & 2) && this.renewalPrice_ == autoRenewal.renewalPrice_) {
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8835).isSupported) {
            // Fields go out in number order, 1 then 2, each only when its bit is set.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.firstOrderPrice_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeInt32(2, this.renewalPrice_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static AutoRenewal parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8838);
        return proxy.isSupported ? (AutoRenewal) proxy.result : MessageNano.mergeFrom(new AutoRenewal(), data);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public AutoRenewal mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8833);
        if (proxy.isSupported) {
            return (AutoRenewal) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 and tag 16 is field 2, both varints ((n << 3) | 0). A repeated
            // field overwrites, so the last value read wins. Any other tag goes to
            // WireFormatNano.parseUnknownField, and a false result ends the parse.
            if (tag != 8) {
                if (tag != 16) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.renewalPrice_ = input.readInt32();
                    this.bitField0_ |= 2;
                }
            } else {
                this.firstOrderPrice_ = input.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }
}
