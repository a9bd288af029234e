/*
 * Carries a quota as a protobuf nano message with two optional int32 fields, used_ as field 1 and
 * total_ as field 2. bitField0_ holds bit 1 for used_ and bit 2 for total_. The setters and
 * mergeFrom set a bit, the clear methods unset it, and computeSerializedSize and writeTo emit only
 * the fields whose bit is set. The size, hash, write and parse methods call PatchProxy.proxy first
 * and return its result when it reports isSupported.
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

/**
 * 配额
 */
public final class Quota extends MessageNano {
    /**
     * Handed to each PatchProxy.proxy call below; an isSupported result replaces the method's own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile Quota[] _emptyArray;
    private int bitField0_;
    private int total_;
    private int used_;

    public int getTotal() {
        return this.total_;
    }

    public int getUsed() {
        return this.used_;
    }

    public Quota() {
        clear();
    }

    /**
     * Zeroes both values and both bits; cachedSize -1 forces the base class to recompute the size
     * on the next request.
     */
    public Quota clear() {
        this.bitField0_ = 0;
        this.used_ = 0;
        this.total_ = 0;
        this.cachedSize = -1;
        return this;
    }

    /**
     * -3 is ~2, so only the total_ bit is cleared; clearUsed uses -2, which is ~1, for used_.
     */
    public Quota clearTotal() {
        this.total_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public Quota clearUsed() {
        this.used_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasTotal() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasUsed() {
        return (this.bitField0_ & 1) != 0;
    }

    /**
     * Lazily creates the shared zero-length array with double-checked locking on the library's
     * lock.
     */
    public static Quota[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Quota[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9313);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // E.g. with used_ 5 and total_ 10 both set, each field costs one tag byte plus one varint
        // byte, so 4 bytes are added to the base size.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.used_);
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(2, this.total_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9311);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Mixes in the class name hash and then used_ and total_ with multiplier 31; presence bits
        // are ignored, which still agrees with equals.
        return ((((527 + getClass().getName().hashCode()) * 31) + this.used_) * 31) + this.total_;
    }

    /**
     * Stores any int, negative values included; nothing here compares used_ with total_.
     */
    public Quota setTotal(int total) {
        this.total_ = total;
        this.bitField0_ |= 2;
        return this;
    }

    public Quota setUsed(int used) {
        this.used_ = used;
        this.bitField0_ |= 1;
        return this;
    }

    public static Quota parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9310);
        return proxy.isSupported ? (Quota) proxy.result : new Quota().mergeFrom(input);
    }

    /**
     * Equal only when both presence bits and both values match, so an explicit 0 differs from an
     * unset field.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Quota)) {
            return false;
        }
        Quota quota = (Quota) obj;
        int bits = this.bitField0_;
        int otherBits = quota.bitField0_;
        return (bits & 1) == (otherBits & 1) && this.used_ == quota.used_ && (bits & 2) == (otherBits & 2) && this.total_ == quota.total_;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9312).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.used_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeInt32(2, this.total_);
        }
        super.writeTo(output);
    }

    public static Quota parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9315);
        return proxy.isSupported ? (Quota) proxy.result : MessageNano.mergeFrom(new Quota(), bytes);
    }

    /**
     * Tag 8 is field 1 as a varint (used_) and tag 16 is field 2 as a varint (total_). Both values
     * are kept as read, with no range check. Any other tag is skipped, and reading stops when
     * readTag returns 0 or parseUnknownField returns false.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public Quota mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9314);
        if (proxy.isSupported) {
            return (Quota) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.used_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag != 16) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.total_ = input.readInt32();
                this.bitField0_ |= 2;
            }
        }
    }
}
