/*
 * Holds a protobuf nano message with five optional fields: a reached-limit flag, three int32
 * counts, and a description string. Each field has a presence bit in bitField0_:
 * isReachSearchLimit uses 1, userAbleSearchTimes 2, userUsedSearchTimes 4, videoBonusTimes 8, and
 * firstAutoRenewalDesc 16. Setters and mergeFrom set a field's bit, and the clear methods reset
 * the value and unset the bit. computeSerializedSize and writeTo emit only fields whose bit is
 * set, so their two checks must stay in step. Most methods first call PatchProxy.proxy and use its
 * result when isSupported is true.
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

public final class SearchLimitInfo extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared zero-length array, created on first use under a double-checked lock; volatile so the
     * unlocked read sees a complete array.
     */
    private static volatile SearchLimitInfo[] _emptyArray;
    private int bitField0_;
    private String firstAutoRenewalDesc_;
    private boolean isReachSearchLimit_;
    private int userAbleSearchTimes_;
    private int userUsedSearchTimes_;
    private int videoBonusTimes_;

    public SearchLimitInfo() {
        clear();
    }

    public static SearchLimitInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SearchLimitInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public static SearchLimitInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9913);
        // Without a proxy result, the message is built fresh and filled by mergeFrom, so fields
        // missing from the input keep their clear() defaults and stay unset.
        return proxy.isSupported ? (SearchLimitInfo) proxy.result : new SearchLimitInfo().mergeFrom(input);
    }

    public static SearchLimitInfo parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9914);
        return proxy.isSupported ? (SearchLimitInfo) proxy.result : MessageNano.mergeFrom(new SearchLimitInfo(), bytes);
    }

    public SearchLimitInfo clear() {
        // Resets every value and presence bit, so a reused instance behaves like a new one; the
        // description becomes "" rather than null, and equals and hashCode depend on that.
        this.bitField0_ = 0;
        this.isReachSearchLimit_ = false;
        this.userAbleSearchTimes_ = 0;
        this.userUsedSearchTimes_ = 0;
        this.videoBonusTimes_ = 0;
        this.firstAutoRenewalDesc_ = "";
        // -1 invalidates the cached size, so a stale length is never used after a reset.
        this.cachedSize = -1;
        return this;
    }

    public SearchLimitInfo clearFirstAutoRenewalDesc() {
        this.firstAutoRenewalDesc_ = "";
        // -17 is ~16, so only the description bit is cleared; for example bits 0b10011 become
        // 0b00011.
        this.bitField0_ &= -17;
        return this;
    }

    public SearchLimitInfo clearIsReachSearchLimit() {
        this.isReachSearchLimit_ = false;
        // Each clear method uses the complement of its own bit: -2, -3, -5 and -9 are ~1, ~2, ~4
        // and ~8.
        this.bitField0_ &= -2;
        return this;
    }

    public SearchLimitInfo clearUserAbleSearchTimes() {
        this.userAbleSearchTimes_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public SearchLimitInfo clearUserUsedSearchTimes() {
        this.userUsedSearchTimes_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public SearchLimitInfo clearVideoBonusTimes() {
        this.videoBonusTimes_ = 0;
        this.bitField0_ &= -9;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9912);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Each present field adds its tag size plus its value size; a boolean takes one byte after
        // its tag.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(1, this.isReachSearchLimit_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.userAbleSearchTimes_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, this.userUsedSearchTimes_);
        }
        if ((this.bitField0_ & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, this.videoBonusTimes_);
        }
        // The description is counted only when bit 16 is set; an empty string that was set
        // explicitly still adds a tag and a zero length.
        return (this.bitField0_ & 16) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(5, this.firstAutoRenewalDesc_) : computeSerializedSize;
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9911);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SearchLimitInfo)) {
            return false;
        }
        SearchLimitInfo searchLimitInfo = (SearchLimitInfo) obj;
        // Compares presence bits and all five values; an unset count of 0 is not equal to a count
        // set to 0.
        return this.bitField0_ == searchLimitInfo.bitField0_ && this.isReachSearchLimit_ == searchLimitInfo.isReachSearchLimit_ && this.userAbleSearchTimes_ == searchLimitInfo.userAbleSearchTimes_ && this.userUsedSearchTimes_ == searchLimitInfo.userUsedSearchTimes_ && this.videoBonusTimes_ == searchLimitInfo.videoBonusTimes_ && this.firstAutoRenewalDesc_.equals(searchLimitInfo.firstAutoRenewalDesc_);
    }

    public String getFirstAutoRenewalDesc() {
        return this.firstAutoRenewalDesc_;
    }

    public boolean getIsReachSearchLimit() {
        return this.isReachSearchLimit_;
    }

    public int getUserAbleSearchTimes() {
        return this.userAbleSearchTimes_;
    }

    public int getUserUsedSearchTimes() {
        return this.userUsedSearchTimes_;
    }

    public int getVideoBonusTimes() {
        return this.videoBonusTimes_;
    }

    public boolean hasFirstAutoRenewalDesc() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasIsReachSearchLimit() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasUserAbleSearchTimes() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasUserUsedSearchTimes() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasVideoBonusTimes() {
        return (this.bitField0_ & 8) != 0;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9909);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Uses the same 31-multiplier chain from seed 527 as the other messages; true hashes as
        // 1231 and false as 1237, as Boolean.hashCode does.
        return this.firstAutoRenewalDesc_.hashCode() + ((this.videoBonusTimes_ + ((this.userUsedSearchTimes_ + ((this.userAbleSearchTimes_ + ((((getClass().getName().hashCode() + 527) * 31) + (this.isReachSearchLimit_ ? 1231 : 1237)) * 31)) * 31)) * 31)) * 31);
    }

    public SearchLimitInfo setFirstAutoRenewalDesc(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9908);
        if (proxy.isSupported) {
            return (SearchLimitInfo) proxy.result;
        }
        // Null is rejected before assignment, so firstAutoRenewalDesc_ stays non-null.
        Objects.requireNonNull(str);
        this.firstAutoRenewalDesc_ = str;
        this.bitField0_ |= 16;
        return this;
    }

    public SearchLimitInfo setIsReachSearchLimit(boolean value) {
        this.isReachSearchLimit_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    /**
     * Any int32 is stored as given, including negative values; no range check is done here.
     */
    public SearchLimitInfo setUserAbleSearchTimes(int i) {
        this.userAbleSearchTimes_ = i;
        this.bitField0_ |= 2;
        return this;
    }

    public SearchLimitInfo setUserUsedSearchTimes(int i) {
        this.userUsedSearchTimes_ = i;
        this.bitField0_ |= 4;
        return this;
    }

    public SearchLimitInfo setVideoBonusTimes(int i) {
        this.videoBonusTimes_ = i;
        this.bitField0_ |= 8;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public SearchLimitInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9915);
        if (proxy.isSupported) {
            return (SearchLimitInfo) proxy.result;
        }
        while (true) {
            // A tag of 0 means end of input; other tags are field<<3 | wiretype, so 8, 16, 24 and
            // 32 are fields 1 to 4 as varints, and 42 (5<<3|2) is the length-delimited string.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                // A later occurrence of the same field overwrites the earlier value, so the last
                // one read wins.
                this.isReachSearchLimit_ = input.readBool();
                this.bitField0_ |= 1;
            } else if (tag == 16) {
                this.userAbleSearchTimes_ = input.readInt32();
                this.bitField0_ |= 2;
            } else if (tag == 24) {
                this.userUsedSearchTimes_ = input.readInt32();
                this.bitField0_ |= 4;
            } else if (tag == 32) {
                this.videoBonusTimes_ = input.readInt32();
                this.bitField0_ |= 8;
            } else if (tag == 42) {
                this.firstAutoRenewalDesc_ = input.readString();
                this.bitField0_ |= 16;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9910).isSupported) {
            // Writes fields 1 to 5 in ascending order, each only when its presence bit is set,
            // then lets the base class append its part.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeBool(1, this.isReachSearchLimit_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeInt32(2, this.userAbleSearchTimes_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputByteBufferNano.writeInt32(3, this.userUsedSearchTimes_);
            }
            if ((this.bitField0_ & 8) != 0) {
                codedOutputByteBufferNano.writeInt32(4, this.videoBonusTimes_);
            }
            if ((this.bitField0_ & 16) != 0) {
                codedOutputByteBufferNano.writeString(5, this.firstAutoRenewalDesc_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }
}
