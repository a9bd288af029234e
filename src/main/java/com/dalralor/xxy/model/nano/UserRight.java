/*
 * Holds six optional fields as a protobuf nano message and converts them to and from the wire
 * format: three booleans and three 64-bit integers, numbered 1 to 6. Each field has a presence bit
 * in bitField0_. Its setter raises that bit, its clear method lowers it and mergeFrom raises it on
 * read. writeTo, computeSerializedSize and equals all consult the bit. Size, hashCode, writing and
 * parsing first ask PatchProxy.proxy and return its result when isSupported is true, while the
 * setters, clear methods and equals run their bodies directly.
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

public final class UserRight extends MessageNano {
    private static volatile UserRight[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit layout by field number: 1 isEffective_ (field 1), 2 effectiveTime_ (2), 4
     * expirationTime_ (3), 8 isAutorenewal_ (4), 16 userId_ (5), 32 isShowProduct_ (6). Getters
     * ignore the bits, so an unset field reads as 0 or false.
     */
    private int bitField0_;
    private long effectiveTime_;
    private long expirationTime_;
    private boolean isAutorenewal_;
    private boolean isEffective_;
    private boolean isShowProduct_;
    private long userId_;

    public long getEffectiveTime() {
        return this.effectiveTime_;
    }

    public long getExpirationTime() {
        return this.expirationTime_;
    }

    public boolean getIsAutorenewal() {
        return this.isAutorenewal_;
    }

    public boolean getIsEffective() {
        return this.isEffective_;
    }

    public boolean getIsShowProduct() {
        return this.isShowProduct_;
    }

    public long getUserId() {
        return this.userId_;
    }

    public UserRight() {
        clear();
    }

    public UserRight clearEffectiveTime() {
        this.effectiveTime_ = 0;
        // Each clear mask is the complement of the field's bit. -3 is ~2, so only effectiveTime_'s
        // bit drops.
        this.bitField0_ &= -3;
        return this;
    }

    public UserRight clearExpirationTime() {
        this.expirationTime_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public UserRight clearIsAutorenewal() {
        this.isAutorenewal_ = false;
        this.bitField0_ &= -9;
        return this;
    }

    public UserRight clearIsEffective() {
        this.isEffective_ = false;
        this.bitField0_ &= -2;
        return this;
    }

    public UserRight clearIsShowProduct() {
        this.isShowProduct_ = false;
        // -33 is ~32 here and -17 below is ~16. The masks follow the bit layout, not the order the
        // methods appear in.
        this.bitField0_ &= -33;
        return this;
    }

    public UserRight clearUserId() {
        this.userId_ = 0;
        this.bitField0_ &= -17;
        return this;
    }

    public boolean hasEffectiveTime() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasExpirationTime() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasIsAutorenewal() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasIsEffective() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasIsShowProduct() {
        return (this.bitField0_ & 32) != 0;
    }

    public boolean hasUserId() {
        return (this.bitField0_ & 16) != 0;
    }

    public static UserRight[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserRight[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserRight clear() {
        this.bitField0_ = 0;
        this.isEffective_ = false;
        this.effectiveTime_ = 0;
        this.expirationTime_ = 0;
        this.isAutorenewal_ = false;
        this.userId_ = 0;
        this.isShowProduct_ = false;
        // -1 invalidates the cached serialized size so it is recomputed from the reset fields.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10001);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Each bit test here must mirror writeTo, or the precomputed size would disagree with the
        // written bytes. With field numbers this small, a boolean costs 2 bytes with its tag. An
        // int64 is a varint: a small non-negative value takes 1 byte plus the tag, and any
        // negative value takes 10 plus the tag. Example: isEffective_ and userId_ 300 set gives 2
        // + (1 + 2) = 5.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(1, this.isEffective_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(2, this.effectiveTime_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(3, this.expirationTime_);
        }
        if ((this.bitField0_ & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(4, this.isAutorenewal_);
        }
        if ((this.bitField0_ & 16) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(5, this.userId_);
        }
        return (this.bitField0_ & 32) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(6, this.isShowProduct_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9999);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Booleans add 1231 or 1237 and longs fold as (int)(v ^ (v >>> 32)), the same values
        // Boolean.hashCode and Long.hashCode give. For example, userId_ 1 contributes 1. The
        // presence bits are left out, which is consistent because equals also requires equal
        // values.
        int hashCode = (((((((getClass().getName().hashCode() + 527) * 31) + (this.isEffective_ ? 1231 : 1237)) * 31) + ((int) (this.effectiveTime_ ^ (this.effectiveTime_ >>> 32)))) * 31) + ((int) (this.expirationTime_ ^ (this.expirationTime_ >>> 32)))) * 31;
        int i = this.isAutorenewal_ ? 1231 : 1237;
        long userId = this.userId_;
        return ((((hashCode + i) * 31) + ((int) (userId ^ (userId >>> 32)))) * 31) + (this.isShowProduct_ ? 1231 : 1237);
    }

    /**
     * Any long is accepted, negatives and 0 included. Setting 0 still raises the bit, so the field
     * is serialized even though it equals the default.
     */
    public UserRight setEffectiveTime(long effectiveTime) {
        this.effectiveTime_ = effectiveTime;
        this.bitField0_ |= 2;
        return this;
    }

    public UserRight setExpirationTime(long expirationTime) {
        this.expirationTime_ = expirationTime;
        this.bitField0_ |= 4;
        return this;
    }

    public UserRight setIsAutorenewal(boolean isAutorenewal) {
        this.isAutorenewal_ = isAutorenewal;
        this.bitField0_ |= 8;
        return this;
    }

    public UserRight setIsEffective(boolean isEffective) {
        this.isEffective_ = isEffective;
        this.bitField0_ |= 1;
        return this;
    }

    public UserRight setIsShowProduct(boolean isShowProduct) {
        this.isShowProduct_ = isShowProduct;
        this.bitField0_ |= 32;
        return this;
    }

    public UserRight setUserId(long userId) {
        this.userId_ = userId;
        this.bitField0_ |= 16;
        return this;
    }

    /**
     * Starts from a fresh instance, so nothing carries over from earlier parses.
     */
    public static UserRight parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 10002);
        return proxy.isSupported ? (UserRight) proxy.result : new UserRight().mergeFrom(input);
    }

    /**
     * Parses the whole array into a new instance. Bad input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static UserRight parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 10004);
        return proxy.isSupported ? (UserRight) proxy.result : MessageNano.mergeFrom(new UserRight(), data);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserRight)) {
            return false;
        }
        UserRight userRight = (UserRight) obj;
        // Compares presence bit and value for every field in bit order. A field set to false and
        // one never set both read false, yet they make the objects unequal.
        if ((this.bitField0_ & 1) != (userRight.bitField0_ & 1) || this.isEffective_ != userRight.isEffective_ || (this.bitField0_ & 2) != (userRight.bitField0_ & 2) || this.effectiveTime_ != userRight.effectiveTime_ || (this.bitField0_ & 4) != (userRight.bitField0_ & 4) || this.expirationTime_ != userRight.expirationTime_ || (this.bitField0_ & 8) != (userRight.bitField0_ & 8) || this.isAutorenewal_ != userRight.isAutorenewal_ || (this.bitField0_ & 16) != (userRight.bitField0_ & 16) || this.userId_ != userRight.userId_ || (this.bitField0_ & 32) != (userRight.bitField0_ & 32) || this.isShowProduct_ != userRight.isShowProduct_) {
            return false;
        }
        return true;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Fields go out in field-number order, each only when its bit is set. The base class's
        // writeTo follows.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 10000).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeBool(1, this.isEffective_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeInt64(2, this.effectiveTime_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputByteBufferNano.writeInt64(3, this.expirationTime_);
            }
            if ((this.bitField0_ & 8) != 0) {
                codedOutputByteBufferNano.writeBool(4, this.isAutorenewal_);
            }
            if ((this.bitField0_ & 16) != 0) {
                codedOutputByteBufferNano.writeInt64(5, this.userId_);
            }
            if ((this.bitField0_ & 32) != 0) {
                codedOutputByteBufferNano.writeBool(6, this.isShowProduct_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public UserRight mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 10003);
        if (proxy.isSupported) {
            return (UserRight) proxy.result;
        }
        while (true) {
            // Tags are the field number shifted left 3 with wire type 0 (varint), so 8, 16, 24,
            // 32, 40 and 48 map to fields 1 to 6. readTag returns 0 at end of input, which ends
            // the loop.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                // A value read overwrites any held value and raises the bit. Fields missing from
                // the input keep their current values, so merging into a populated instance
                // combines the two.
                this.isEffective_ = input.readBool();
                this.bitField0_ |= 1;
            } else if (tag == 16) {
                this.effectiveTime_ = input.readInt64();
                this.bitField0_ |= 2;
            } else if (tag == 24) {
                this.expirationTime_ = input.readInt64();
                this.bitField0_ |= 4;
            } else if (tag == 32) {
                this.isAutorenewal_ = input.readBool();
                this.bitField0_ |= 8;
            } else if (tag == 40) {
                this.userId_ = input.readInt64();
                this.bitField0_ |= 16;
            } else if (tag != 48) {
                // Unrecognized tags go to parseUnknownField, and a false return ends parsing with
                // what was read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.isShowProduct_ = input.readBool();
                this.bitField0_ |= 32;
            }
        }
    }
}
