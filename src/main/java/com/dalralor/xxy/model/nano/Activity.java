/*
 * Carries a nano-protobuf message with five optional fields: id (int32, 1), expirationTime (int64,
 * 2), resource (string, 3), activityType (int32, 4) and activityName (string, 5). Each field is
 * tracked by one bit of bitField0_, with values 1, 2, 4, 8 and 16 in field order. mergeFrom fills
 * fields from tagged input and sets their bits. writeTo and computeSerializedSize emit only the
 * fields whose bit is set, in field-number order, and equals compares both bits and values. Many
 * methods first let PatchProxy answer the call and return its result when isSupported is true.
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

public final class Activity extends MessageNano {
    private static volatile Activity[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept non-null by clear and by setActivityName's null check, so equals and hashCode call
     * methods on it directly.
     */
    private String activityName_;
    private int activityType_;
    /**
     * Bits: 1 id, 2 expirationTime, 4 resource, 8 activityType, 16 activityName.
     */
    private int bitField0_;
    /**
     * The only int64 field; hashCode folds its upper and lower halves into one int.
     */
    private long expirationTime_;
    private int id_;
    /**
     * Kept non-null by clear and by setResource's null check.
     */
    private String resource_;

    public Activity() {
        clear();
    }

    public static Activity[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Activity[0];
                }
            }
        }
        return _emptyArray;
    }

    public static Activity parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8811);
        return proxy.isSupported ? (Activity) proxy.result : new Activity().mergeFrom(input);
    }

    public static Activity parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8807);
        return proxy.isSupported ? (Activity) proxy.result : MessageNano.mergeFrom(new Activity(), data);
    }

    public Activity clear() {
        this.bitField0_ = 0;
        this.id_ = 0;
        this.expirationTime_ = 0;
        this.resource_ = "";
        this.activityType_ = 0;
        this.activityName_ = "";
        // -1 drops any size cached by an earlier size query.
        this.cachedSize = -1;
        return this;
    }

    public Activity clearActivityName() {
        this.activityName_ = "";
        // -17 is ~16, so only the activityName bit is cleared; the other clear methods use -2, -3,
        // -5 and -9 for their own bits the same way.
        this.bitField0_ &= -17;
        return this;
    }

    public Activity clearActivityType() {
        this.activityType_ = 0;
        this.bitField0_ &= -9;
        return this;
    }

    public Activity clearExpirationTime() {
        this.expirationTime_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public Activity clearId() {
        this.id_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public Activity clearResource() {
        this.resource_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8806);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Example: with only id=1 and resource "ab" set, this adds 2 bytes (tag + varint) + 4
        // bytes (tag + length + 2 data bytes) = 6 on top of the base size.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.id_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // A negative time takes 10 varint bytes plus the tag byte.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(2, this.expirationTime_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.resource_);
        }
        if ((this.bitField0_ & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, this.activityType_);
        }
        return (this.bitField0_ & 16) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(5, this.activityName_) : computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8805);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) obj;
        int bits = this.bitField0_;
        int otherBits = activity.bitField0_;
        // Checks run in field order and stop at the first difference; strings compare with
        // String.equals, so case matters.
        if ((bits & 1) != (otherBits & 1) || this.id_ != activity.id_ || (bits & 2) != (otherBits & 2) || this.expirationTime_ != activity.expirationTime_ || (bits & 4) != (otherBits & 4) || !this.resource_.equals(activity.resource_)) {
            return false;
        }
        int ownFlags = this.bitField0_;
        int otherFlags = activity.bitField0_;
        return (ownFlags & 8) == (otherFlags & 8) && this.activityType_ == activity.activityType_ && (ownFlags & 16) == (otherFlags & 16) && this.activityName_.equals(activity.activityName_);
    }

    public String getActivityName() {
        return this.activityName_;
    }

    public int getActivityType() {
        return this.activityType_;
    }

    public long getExpirationTime() {
        return this.expirationTime_;
    }

    public int getId() {
        return this.id_;
    }

    public String getResource() {
        return this.resource_;
    }

    public boolean hasActivityName() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasActivityType() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasExpirationTime() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasResource() {
        return (this.bitField0_ & 4) != 0;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8803);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int hashCode = ((527 + getClass().getName().hashCode()) * 31) + this.id_;
        long expirationTime = this.expirationTime_;
        // Folds the time as Long.hashCode does (high 32 bits XOR low 32 bits); e.g. 2^32 + 5
        // contributes 1 ^ 5 = 4. Presence bits are not mixed in, so the values alone decide the
        // hash.
        return ((((((hashCode * 31) + ((int) (expirationTime ^ (expirationTime >>> 32)))) * 31) + this.resource_.hashCode()) * 31) + this.activityType_) * 31 + this.activityName_.hashCode();
    }

    @Override
    public Activity mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8809);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // A tag is the field number times 8 plus the wire type: 8, 16 and 32 are varints
                // for fields 1, 2 and 4, while 26 and 42 are length-delimited strings for fields 3
                // and 5.
                if (tag == 8) {
                    this.id_ = input.readInt32();
                    this.bitField0_ |= 1;
                } else if (tag == 16) {
                    this.expirationTime_ = input.readInt64();
                    this.bitField0_ |= 2;
                } else if (tag == 26) {
                    this.resource_ = input.readString();
                    this.bitField0_ |= 4;
                } else if (tag != 32) {
                    if (tag != 42) {
                        // Unknown tags are skipped; a false return, as for an end-group tag, stops
                        // parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                    } else {
                        this.activityName_ = input.readString();
                        this.bitField0_ |= 16;
                    }
                } else {
                    // The varint is consumed whatever its value, so the next tag is read from the
                    // right position; with another value such as 7, activityType_ and its bit keep
                    // what they held before.
                    int value = input.readInt32();
                    // only the known activity types 0 and 1 are taken over
                    if (value == 0 || value == 1) {
                        this.activityType_ = value;
                        this.bitField0_ |= 8;
                    }
                }
            } else {
                break;
            }
        }
        return this;
    }

    public Activity setActivityName(String activityName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activityName}, this, changeQuickRedirect, false, 8810);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        // Throws NullPointerException before any state changes.
        Objects.requireNonNull(activityName);
        this.activityName_ = activityName;
        this.bitField0_ |= 16;
        return this;
    }

    public Activity setActivityType(int activityType) {
        // Stores any int, including values other than 0 and 1 that mergeFrom would not take over.
        this.activityType_ = activityType;
        this.bitField0_ |= 8;
        return this;
    }

    public Activity setExpirationTime(long expirationTime) {
        this.expirationTime_ = expirationTime;
        this.bitField0_ |= 2;
        return this;
    }

    public Activity setId(int id) {
        this.id_ = id;
        this.bitField0_ |= 1;
        return this;
    }

    public Activity setResource(String resource) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 8808);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        Objects.requireNonNull(resource);
        this.resource_ = resource;
        this.bitField0_ |= 4;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Without a patch, present fields are written in field-number order with the same bit
        // tests as computeSerializedSize, then super.writeTo adds the base data.
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 8804).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(1, this.id_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeInt64(2, this.expirationTime_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeString(3, this.resource_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeInt32(4, this.activityType_);
            }
            if ((this.bitField0_ & 16) != 0) {
                output.writeString(5, this.activityName_);
            }
            super.writeTo(output);
        }
    }
}
