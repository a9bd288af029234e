/*
 * Holds a reply that carries only an error number and an error text, and converts it to and from
 * the protobuf nano wire format. Each setter or parsed field sets its bit in bitField0_.
 * Serialization, size computation and equality all test those bits, so a field that was never set
 * is neither written nor counted, whatever its value. Most methods offer the call to PatchProxy
 * first and return its result unchanged when isSupported is true.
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

public final class RespOfPracticeSelectCommit extends MessageNano {
    private static volatile RespOfPracticeSelectCommit[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit value 1 means errNo_ is present and bit value 2 means errTips_ is present; all other
     * bits stay zero.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfPracticeSelectCommit() {
        clear();
    }

    /**
     * Unlike the proxied methods, this runs directly from the constructor, so every new instance
     * starts with no bits set and errTips_ as an empty string, never null.
     */
    public RespOfPracticeSelectCommit clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.cachedSize = -1;
        return this;
    }

    public RespOfPracticeSelectCommit clearErrNo() {
        this.errNo_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfPracticeSelectCommit clearErrTips() {
        this.errTips_ = "";
        // -3 has every bit set except bit 1; 3 & -3 = 1 leaves the errNo_ mark in place.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    /**
     * The lazily built zero-length array is shared by all callers, and the second null test under
     * the lock keeps it to a single instance.
     */
    public static RespOfPracticeSelectCommit[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfPracticeSelectCommit[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Loops over tags until readTag returns 0 at the end of input: 8 carries field 1 as a varint
     * and 18 carries field 2 as a length-prefixed string. A repeated field keeps the last value
     * read.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public RespOfPracticeSelectCommit mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9844);
        if (proxy.isSupported) {
            return (RespOfPracticeSelectCommit) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    this.errNo_ = input.readInt32();
                    this.bitField0_ |= 1;
                } else if (tag == 18) {
                    this.errTips_ = input.readString();
                    this.bitField0_ |= 2;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Field order and presence tests match computeSerializedSize exactly; when PatchProxy handles
     * the call, nothing is written here.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9841).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    /**
     * For example, after setErrNo(5) alone, the size is 2: one tag byte and one varint byte. A
     * negative errNo_ is sign-extended to a 10-byte varint, so -1 costs 11 bytes.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9843);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_) : computeSerializedSize;
    }

    public static RespOfPracticeSelectCommit parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9839);
        return proxy.isSupported ? (RespOfPracticeSelectCommit) proxy.result : new RespOfPracticeSelectCommit().mergeFrom(input);
    }

    public static RespOfPracticeSelectCommit parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9845);
        return proxy.isSupported ? (RespOfPracticeSelectCommit) proxy.result : MessageNano.mergeFrom(new RespOfPracticeSelectCommit(), bytes);
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9842);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfPracticeSelectCommit)) {
            return false;
        }
        RespOfPracticeSelectCommit respOfPracticeSelectCommit = (RespOfPracticeSelectCommit) obj;
        // Both presence bits and both values must match; an unset errTips_ with an empty value is
        // not equal to one explicitly set to an empty string.
        return (this.bitField0_ & 1) == (respOfPracticeSelectCommit.bitField0_ & 1) && this.errNo_ == respOfPracticeSelectCommit.errNo_ && (this.bitField0_ & 2) == (respOfPracticeSelectCommit.bitField0_ & 2) && this.errTips_.equals(respOfPracticeSelectCommit.errTips_);
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9840);
        // Starts from 527 and folds in the class name, errNo_ and errTips_ with factor 31;
        // presence bits are ignored, so messages that are equal still hash alike.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode();
    }

    /**
     * Not routed through PatchProxy, unlike setErrTips.
     */
    public RespOfPracticeSelectCommit setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfPracticeSelectCommit setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9838);
        if (proxy.isSupported) {
            return (RespOfPracticeSelectCommit) proxy.result;
        }
        // Rejects null before changing state, so the message is untouched when this throws.
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }
}
