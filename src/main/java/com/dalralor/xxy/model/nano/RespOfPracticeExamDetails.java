/*
 * Carries a reply made of an error number, an error text and an optional nested
 * PracticeExamDetailsResp, and reads and writes it in the protobuf nano wire format. The two
 * scalar fields record their presence as bits in bitField0_, while the nested message is present
 * whenever data is non-null. Bytes or a stream enter through parseFrom, which hands them to
 * mergeFrom; writeTo emits fields 1 to 3 in ascending order, matching the sum that
 * computeSerializedSize builds. Several methods defer to the patch proxy and return its result
 * when it reports isSupported, skipping their own body.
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
import java.util.Objects;

public final class RespOfPracticeExamDetails extends MessageNano {
    /**
     * Lazily created zero-length array shared by every caller.
     */
    private static volatile RespOfPracticeExamDetails[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds has-flags: value 1 for errNo, value 2 for errTips.
     */
    private int bitField0_;
    /**
     * Presence is tracked by null rather than by a bit.
     */
    public PracticeExamDetailsResp data;
    private int errNo_;
    /**
     * Never null, because clear assigns "" and setErrTips refuses null.
     */
    private String errTips_;

    public RespOfPracticeExamDetails() {
        // Resetting here gives errTips_ the value "" from the start.
        clear();
    }

    public static RespOfPracticeExamDetails[] emptyArray() {
        // The second null check inside the lock stops two threads from each creating an array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfPracticeExamDetails[0];
                }
            }
        }
        return _emptyArray;
    }

    public static RespOfPracticeExamDetails parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        // A supported proxy result takes the place of parsing.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9821);
        // Malformed bytes surface as InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (RespOfPracticeExamDetails) proxy.result : MessageNano.mergeFrom(new RespOfPracticeExamDetails(), bytes);
    }

    public static RespOfPracticeExamDetails parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9817);
        // Parsing into a new instance means no leftover values from an earlier message.
        return proxy.isSupported ? (RespOfPracticeExamDetails) proxy.result : new RespOfPracticeExamDetails().mergeFrom(input);
    }

    public RespOfPracticeExamDetails clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        // -1 tells the base class the stored size is out of date.
        this.cachedSize = -1;
        return this;
    }

    public RespOfPracticeExamDetails clearErrNo() {
        this.errNo_ = 0;
        // -2 is all ones except the lowest bit, so clearing errNo leaves the errTips bit
        // untouched.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfPracticeExamDetails clearErrTips() {
        this.errTips_ = "";
        // -3 is all ones except bit value 2, so only errTips is marked absent.
        this.bitField0_ &= -3;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9819);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Each present field adds its own tag and payload bytes to the base size.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Example: errNo 300 needs a 2-byte varint plus 1 tag byte, 3 bytes in all.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // The text is counted in its UTF-8 bytes plus a length prefix and a tag byte.
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        PracticeExamDetailsResp practiceExamDetailsResp = this.data;
        // An empty but non-null data still costs a tag byte and a zero-length byte.
        return practiceExamDetailsResp != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, practiceExamDetailsResp) : computeSerializedSize;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9815);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Consistent with equals: equal messages have equal field values and so equal hashes.
        int hashCode = (((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31;
        PracticeExamDetailsResp practiceExamDetailsResp = this.data;
        return hashCode + (practiceExamDetailsResp != null ? practiceExamDetailsResp.hashCode() : 0);
    }

    @Override
    public RespOfPracticeExamDetails mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9814);
        if (proxy.isSupported) {
            return (RespOfPracticeExamDetails) proxy.result;
        }
        // tag 0 ends the input; 8 = errNo, 18 = errTips, 26 = data
        while (true) {
            // Because fields are not reset first, calling mergeFrom on a used object overlays the
            // new input on the old values.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                // A second occurrence of field 1 overwrites the first.
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // data is reused if already present, so repeated field 3 payloads are merged
                // together.
                if (this.data == null) {
                    this.data = new PracticeExamDetailsResp();
                }
                input.readMessage(this.data);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public RespOfPracticeExamDetails setErrNo(int errNo) {
        this.errNo_ = errNo;
        // Even a value of 0 marks errNo as present and gets serialized.
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfPracticeExamDetails setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9820);
        if (proxy.isSupported) {
            return (RespOfPracticeExamDetails) proxy.result;
        }
        // A null argument throws NullPointerException and leaves the message unchanged.
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // The write order must match the size count exactly, since the output array is sized from
        // computeSerializedSize.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9816).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            PracticeExamDetailsResp practiceExamDetailsResp = this.data;
            if (practiceExamDetailsResp != null) {
                codedOutputByteBufferNano.writeMessage(3, practiceExamDetailsResp);
            }
            // Base class output goes after the declared fields.
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9818);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfPracticeExamDetails)) {
            return false;
        }
        RespOfPracticeExamDetails respOfPracticeExamDetails = (RespOfPracticeExamDetails) obj;
        // Unset and explicitly-set-to-default differ here, because the bits are compared as well
        // as the values.
        if ((this.bitField0_ & 1) != (respOfPracticeExamDetails.bitField0_ & 1) || this.errNo_ != respOfPracticeExamDetails.errNo_ || (this.bitField0_ & 2) != (respOfPracticeExamDetails.bitField0_ & 2) || !this.errTips_.equals(respOfPracticeExamDetails.errTips_)) {
            return false;
        }
        PracticeExamDetailsResp practiceExamDetailsResp = this.data;
        // Two messages both lacking data are equal on this field; one null and one non-null are
        // not.
        if (practiceExamDetailsResp == null) {
            if (respOfPracticeExamDetails.data != null) {
                return false;
            }
        } else if (!practiceExamDetailsResp.equals(respOfPracticeExamDetails.data)) {
            return false;
        }
        return true;
    }
}
