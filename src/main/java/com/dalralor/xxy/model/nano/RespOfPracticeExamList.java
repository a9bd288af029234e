/*
 * Represents a reply made of an error number, an error text and an optional nested
 * PracticeExamListResp, and moves it to and from the protobuf nano wire format. bitField0_ records
 * which of the two scalar fields were set, and data is present when it is non-null; serialization,
 * size and equality all follow these presence rules. parseFrom creates an instance and fills it
 * through mergeFrom, which loops over tags until the input ends, and writeTo emits fields 1, 2 and
 * 3 in the order computeSerializedSize counts them. Several methods let the patch proxy answer
 * first and return its result when it reports isSupported.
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

public final class RespOfPracticeExamList extends MessageNano {
    /**
     * Zero-length array created once and then shared.
     */
    private static volatile RespOfPracticeExamList[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit value 1 is errNo's has-flag and bit value 2 is errTips's has-flag.
     */
    private int bitField0_;
    /**
     * Null stands for absent; no has bit is kept for it.
     */
    public PracticeExamListResp data;
    private int errNo_;
    /**
     * Never null, since clear sets "" and setErrTips throws on null.
     */
    private String errTips_;

    public RespOfPracticeExamList() {
        // Defaults are applied through clear, so errTips_ starts as "".
        clear();
    }

    public static RespOfPracticeExamList[] emptyArray() {
        // Volatile read plus a second check under the lock ensures only one array is ever
        // assigned.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfPracticeExamList[0];
                }
            }
        }
        return _emptyArray;
    }

    public static RespOfPracticeExamList parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        // With a supported proxy result, the bytes are not parsed here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9827);
        // Throws InvalidProtocolBufferNanoException for bytes that are not a valid message.
        return proxy.isSupported ? (RespOfPracticeExamList) proxy.result : MessageNano.mergeFrom(new RespOfPracticeExamList(), bytes);
    }

    public static RespOfPracticeExamList parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9829);
        // Always decodes into a new, cleared instance.
        return proxy.isSupported ? (RespOfPracticeExamList) proxy.result : new RespOfPracticeExamList().mergeFrom(input);
    }

    public RespOfPracticeExamList clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        // -1 forces the size to be recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    public RespOfPracticeExamList clearErrNo() {
        this.errNo_ = 0;
        // -2 clears just the lowest bit, so errTips keeps its has-flag.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfPracticeExamList clearErrTips() {
        this.errTips_ = "";
        // -3 clears just bit value 2, leaving errNo's has-flag as it was.
        this.bitField0_ &= -3;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9826);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The base size comes first, then each present field in the same order writeTo uses.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Example: errNo 1 adds 1 tag byte and 1 varint byte, so 2 bytes; -1 would take 11.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // Example: an empty but set errTips still adds 2 bytes, the tag and a zero length.
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        PracticeExamListResp practiceExamListResp = this.data;
        // Only a non-null data adds its tag, length prefix and nested size.
        return practiceExamListResp != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, practiceExamListResp) : computeSerializedSize;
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
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9823);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Presence bits are left out of the hash; messages that differ only in them hash alike but
        // are not equal.
        int hashCode = (((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31;
        PracticeExamListResp practiceExamListResp = this.data;
        return hashCode + (practiceExamListResp != null ? practiceExamListResp.hashCode() : 0);
    }

    @Override
    public RespOfPracticeExamList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9822);
        if (proxy.isSupported) {
            return (RespOfPracticeExamList) proxy.result;
        }
        // tag 0 ends the input; 8 = errNo, 18 = errTips, 26 = data
        while (true) {
            // Previous values stay unless the input overwrites them, because the loop does not
            // clear first.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                // When field 1 repeats, the later value replaces the earlier one.
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // Creating data only when missing means several field 3 payloads are merged into
                // one object.
                if (this.data == null) {
                    this.data = new PracticeExamListResp();
                }
                input.readMessage(this.data);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public RespOfPracticeExamList setErrNo(int errNo) {
        this.errNo_ = errNo;
        // Setting errNo to 0 still marks it present, so it is written out.
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfPracticeExamList setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9828);
        if (proxy.isSupported) {
            return (RespOfPracticeExamList) proxy.result;
        }
        // Rejects null before assigning, so the field and its bit change together or not at all.
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Fields must be written exactly as computeSerializedSize counted them, since the output
        // array is sized from that count.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9824).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            PracticeExamListResp practiceExamListResp = this.data;
            if (practiceExamListResp != null) {
                codedOutputByteBufferNano.writeMessage(3, practiceExamListResp);
            }
            // The base class writes after the declared fields.
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9825);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfPracticeExamList)) {
            return false;
        }
        RespOfPracticeExamList respOfPracticeExamList = (RespOfPracticeExamList) obj;
        // For each scalar field, both the has bit and the value must agree.
        if ((this.bitField0_ & 1) != (respOfPracticeExamList.bitField0_ & 1) || this.errNo_ != respOfPracticeExamList.errNo_ || (this.bitField0_ & 2) != (respOfPracticeExamList.bitField0_ & 2) || !this.errTips_.equals(respOfPracticeExamList.errTips_)) {
            return false;
        }
        PracticeExamListResp practiceExamListResp = this.data;
        // data matches only if both sides are null or the nested equals says so.
        if (practiceExamListResp == null) {
            if (respOfPracticeExamList.data != null) {
                return false;
            }
        } else if (!practiceExamListResp.equals(respOfPracticeExamList.data)) {
            return false;
        }
        return true;
    }
}
