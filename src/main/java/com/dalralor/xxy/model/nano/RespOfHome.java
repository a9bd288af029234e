/*
 * Holds a protobuf-nano message with an int32 error number (field 1), a string error text (field
 * 2) and two nested messages, data (field 3) and deviceStatistics (field 4), and handles its
 * wire-format encoding and decoding. bitField0_ records which of the two scalars were set, through
 * the setters or mergeFrom; the nested fields count as present whenever non-null. writeTo and
 * computeSerializedSize test the same conditions in the same order, so the size always agrees with
 * the written bytes. Most methods first go through PatchProxy and return its result when it
 * reports support.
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

public final class RespOfHome extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created zero-length array; volatile makes the double-checked initialization in
     * emptyArray publish it safely across threads.
     */
    private static volatile RespOfHome[] _emptyArray;
    /**
     * Bit 0 (1) flags errNo_ as set, bit 1 (2) flags errTips_; data and deviceStatistics use null
     * for absence.
     */
    private int bitField0_;
    public HomeData data;
    public DeviceStatistics deviceStatistics;
    private int errNo_;
    private String errTips_;

    public int getErrNo() {
        return this.errNo_;
    }

    /**
     * An unset text reads as the empty default from clear; call hasErrTips to tell that apart from
     * an empty text that was stored.
     */
    public String getErrTips() {
        return this.errTips_;
    }

    public static RespOfHome[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // Re-checking under the shared lock keeps concurrent first calls from creating
                // separate arrays.
                if (_emptyArray == null) {
                    _emptyArray = new RespOfHome[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfHome() {
        clear();
    }

    public RespOfHome clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        this.deviceStatistics = null;
        // -1 means no serialized size is cached, so the reset cannot leave a stale size behind.
        this.cachedSize = -1;
        return this;
    }

    public RespOfHome clearErrNo() {
        this.errNo_ = 0;
        // AND with -2 (~1) clears only bit 0; a bitField0_ of 3 becomes 2.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfHome setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfHome clearErrTips() {
        this.errTips_ = "";
        // AND with -3 (~2) clears only bit 1; a bitField0_ of 3 becomes 1.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfHome setErrTips(String errTips) {
        // If the patch proxy reports the call as supported, its result is returned instead of
        // running the setter.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9756);
        if (proxy.isSupported) {
            return (RespOfHome) proxy.result;
        }
        // null throws NullPointerException here, before the presence bit is touched.
        this.errTips_ = Objects.requireNonNull(errTips);
        this.bitField0_ |= 2;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9750).isSupported) {
            return;
        }
        // Writing follows the bits, not the values: a set errNo_ of 0 is emitted, an unset one is
        // not.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(2, this.errTips_);
        }
        // A non-null data is always written, even if empty, since nested fields carry no presence
        // bit.
        HomeData homeData = this.data;
        if (homeData != null) {
            codedOutputByteBufferNano.writeMessage(3, homeData);
        }
        DeviceStatistics deviceStatistics = this.deviceStatistics;
        if (deviceStatistics != null) {
            codedOutputByteBufferNano.writeMessage(4, deviceStatistics);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9752);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Base size first, then one term per field written by writeTo under the same tests; a term
        // out of step with writeTo would break length prefixes.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        HomeData homeData = this.data;
        if (homeData != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, homeData);
        }
        DeviceStatistics deviceStatistics = this.deviceStatistics;
        return deviceStatistics != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(4, deviceStatistics) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfHome mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9755);
        if (proxy.isSupported) {
            return (RespOfHome) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            // Tag 0 is returned when the input is used up, ending the loop.
            if (tag == 0) {
                return this;
            }
            // A tag is (field number << 3) | wire type: 8 is field 1 as varint, 18, 26 and 34 are
            // fields 2, 3 and 4 length-delimited.
            if (tag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // Reusing an existing HomeData makes a repeated field-3 record merge into the
                // earlier one.
                if (this.data == null) {
                    this.data = new HomeData();
                }
                input.readMessage(this.data);
            } else if (tag == 34) {
                if (this.deviceStatistics == null) {
                    this.deviceStatistics = new DeviceStatistics();
                }
                input.readMessage(this.deviceStatistics);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static RespOfHome parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9754);
        if (proxy.isSupported) {
            return (RespOfHome) proxy.result;
        }
        // A new instance starts cleared, so only fields in the input end up set.
        return new RespOfHome().mergeFrom(input);
    }

    public static RespOfHome parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9753);
        if (proxy.isSupported) {
            return (RespOfHome) proxy.result;
        }
        // Decodes the whole array; malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfHome(), bytes);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9751);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfHome)) {
            return false;
        }
        RespOfHome respOfHome = (RespOfHome) obj;
        // Bits and values are both compared, so an explicitly set errNo_ of 0 differs from an
        // unset one.
        if ((this.bitField0_ & 1) != (respOfHome.bitField0_ & 1) || this.errNo_ != respOfHome.errNo_ || (this.bitField0_ & 2) != (respOfHome.bitField0_ & 2) || !this.errTips_.equals(respOfHome.errTips_)) {
            return false;
        }
        HomeData homeData = this.data;
        // null matches only null; a non-null data defers to HomeData's equals.
        if (homeData == null) {
            if (respOfHome.data != null) {
                return false;
            }
        } else if (!homeData.equals(respOfHome.data)) {
            return false;
        }
        DeviceStatistics deviceStatistics = this.deviceStatistics;
        if (deviceStatistics == null) {
            if (respOfHome.deviceStatistics != null) {
                return false;
            }
        } else if (!deviceStatistics.equals(respOfHome.deviceStatistics)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9749);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Seed 527 (17 * 31) plus the class name's hash, then each field multiplied in by 31;
        // presence bits are left out, which equals still agrees with.
        int hashCode = ((((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31);
        HomeData homeData = this.data;
        int hashCode2 = (hashCode + (homeData == null ? 0 : homeData.hashCode())) * 31;
        DeviceStatistics deviceStatistics = this.deviceStatistics;
        // A null deviceStatistics contributes 0 to the final sum.
        return hashCode2 + (deviceStatistics != null ? deviceStatistics.hashCode() : 0);
    }
}
