/*
 * Holds a protobuf nano message with two optional int32 counters, field 1 and field 2, and
 * converts it to and from the wire format. Each counter has a presence bit in bitField0_, value 1
 * for searchTimes_ and 2 for totalTimes_. Setters store any int and raise the bit, and clear
 * methods zero the value and drop the bit. computeSerializedSize and writeTo emit only the flagged
 * counters, in the same order, and mergeFrom reads them back by tag. Serialization, parsing and
 * hashing first consult PatchProxy.proxy and return its result when it reports isSupported; equals
 * runs its body directly.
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

public final class DeviceStatistics extends MessageNano {
    private static volatile DeviceStatistics[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bitField0_;
    private int searchTimes_;
    private int totalTimes_;

    public int getSearchTimes() {
        return this.searchTimes_;
    }

    public int getTotalTimes() {
        return this.totalTimes_;
    }

    public DeviceStatistics() {
        clear();
    }

    public DeviceStatistics setSearchTimes(int searchTimes) {
        this.searchTimes_ = searchTimes;
        this.bitField0_ |= 1;
        return this;
    }

    public DeviceStatistics setTotalTimes(int totalTimes) {
        this.totalTimes_ = totalTimes;
        this.bitField0_ |= 2;
        return this;
    }

    public DeviceStatistics clearSearchTimes() {
        this.searchTimes_ = 0;
        // -2 clears only bit 0, so 3 & -2 = 2 and the second counter's flag stays.
        this.bitField0_ &= -2;
        return this;
    }

    public DeviceStatistics clearTotalTimes() {
        this.totalTimes_ = 0;
        // -3 clears only bit 1, so 3 & -3 = 1.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasSearchTimes() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasTotalTimes() {
        return (this.bitField0_ & 2) != 0;
    }

    /**
     * Double-checked locking on the volatile field creates one shared zero-length array on first
     * use.
     */
    public static DeviceStatistics[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeviceStatistics[0];
                }
            }
        }
        return _emptyArray;
    }

    public DeviceStatistics clear() {
        this.bitField0_ = 0;
        this.searchTimes_ = 0;
        this.totalTimes_ = 0;
        // -1 marks the cached size as unknown after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8942);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // writeTo must use the same conditions and order. computeInt32Size sign-extends negatives
        // to 64 bits, so a counter of -1 costs 1 tag byte plus 10 value bytes.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.searchTimes_);
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(2, this.totalTimes_) : computeSerializedSize;
    }

    public static DeviceStatistics parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8943);
        if (result.isSupported) {
            return (DeviceStatistics) result.result;
        }
        return new DeviceStatistics().mergeFrom(input);
    }

    public static DeviceStatistics parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8944);
        if (result.isSupported) {
            return (DeviceStatistics) result.result;
        }
        // Malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new DeviceStatistics(), data);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8941).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                // A counter is written by presence bit, so a counter explicitly set to 0 is still
                // sent.
                codedOutputByteBufferNano.writeInt32(1, this.searchTimes_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeInt32(2, this.totalTimes_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeviceStatistics)) {
            return false;
        }
        DeviceStatistics deviceStatistics = (DeviceStatistics) obj;
        // Presence bits are compared as well as values. An instance after setSearchTimes(0)
        // differs from a fresh one, even though both hold 0.
        if ((this.bitField0_ & 1) == (deviceStatistics.bitField0_ & 1) && this.searchTimes_ == deviceStatistics.searchTimes_ && (this.bitField0_ & 2) == (deviceStatistics.bitField0_ & 2) && this.totalTimes_ == deviceStatistics.totalTimes_) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8940);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The seed is 527 = 17 * 31 plus the class name hash, folded with each counter using * 31.
        // Presence bits are left out, which stays consistent with equals.
        return ((((getClass().getName().hashCode() + 527) * 31) + this.searchTimes_) * 31) + this.totalTimes_;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public DeviceStatistics mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8945);
        if (result.isSupported) {
            return (DeviceStatistics) result.result;
        }
        while (true) {
            // 8 = (1 << 3) | 0 and 16 = (2 << 3) | 0 are the varint tags of fields 1 and 2, and 0
            // ends the input. A repeated tag overwrites the earlier value.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.searchTimes_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 16) {
                this.totalTimes_ = input.readInt32();
                this.bitField0_ |= 2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
