/*
 * Holds a response with an integer error number (field 1) and an error tip string (field 2), and
 * converts it to and from the protobuf nano wire format. Two bits of bitField0_ record which
 * fields are set. The setters and mergeFrom raise these bits, the clear methods lower them, and
 * writeTo and computeSerializedSize emit only the fields whose bit is up. Several methods first
 * pass their arguments to PatchProxy.proxy with changeQuickRedirect; when the result reports
 * isSupported, they return that result and skip their own body.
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

public final class RespOfAckPop extends MessageNano {
    /**
     * Zero-length array shared by every caller of emptyArray and created on first use. It is
     * volatile so that the unlocked first read sees an instance written inside the lock.
     */
    private static volatile RespOfAckPop[] _emptyArray;
    /**
     * Passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Value 1 marks errNo_ as present and value 2 marks errTips_. Presence comes from the bit, not
     * the value, so setErrNo(0) still causes field 1 to be written.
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

    public RespOfAckPop() {
        clear();
    }

    public RespOfAckPop clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1 in two's complement, so this clears only the errNo_ presence bit and leaves the
        // errTips_ bit untouched.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfAckPop clearErrTips() {
        this.errTips_ = "";
        // -3 is ~2, so only the errTips_ presence bit is cleared.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public static RespOfAckPop[] emptyArray() {
        // The outer check avoids taking the lock once the array exists. The inner check stops two
        // threads that both saw null from each creating an array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfAckPop[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfAckPop clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        // -1 marks the size cached by MessageNano as stale, so the next size query recomputes it
        // from the reset fields.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9597);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Each present field adds its tag plus its encoded value. The total must match what
        // writeTo emits byte for byte, because an enclosing message writes this size as the length
        // prefix.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        // Field 2 adds a tag, a length prefix and the string's UTF-8 bytes.
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_) : computeSerializedSize;
    }

    public RespOfAckPop setErrNo(int i) {
        this.errNo_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public static RespOfAckPop parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9598);
        // Parses into a fresh instance. mergeFrom keeps reading until the input runs out or an
        // end-group tag stops it.
        return proxy.isSupported ? (RespOfAckPop) proxy.result : new RespOfAckPop().mergeFrom(input);
    }

    public RespOfAckPop setErrTips(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9600);
        if (proxy.isSupported) {
            return (RespOfAckPop) proxy.result;
        }
        // Null is rejected before any state changes, so errTips_ never becomes null; equals and
        // hashCode call methods on it without a check.
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9595).isSupported) {
            // Fields are written in field-number order, the same order computeSerializedSize
            // counts them.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static RespOfAckPop parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9593);
        // MessageNano.mergeFrom reads the whole array into a new instance and throws
        // InvalidProtocolBufferNanoException on malformed bytes.
        return proxy.isSupported ? (RespOfAckPop) proxy.result : MessageNano.mergeFrom(new RespOfAckPop(), data);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9596);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfAckPop)) {
            return false;
        }
        RespOfAckPop respOfAckPop = (RespOfAckPop) obj;
        // Presence bits are compared as well as values, so a message after setErrNo(0) is not
        // equal to a fresh one, although both hold 0.
        return (this.bitField0_ & 1) == (respOfAckPop.bitField0_ & 1) && this.errNo_ == respOfAckPop.errNo_ && (this.bitField0_ & 2) == (respOfAckPop.bitField0_ & 2) && this.errTips_.equals(respOfAckPop.errTips_);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfAckPop mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9599);
        if (proxy.isSupported) {
            return (RespOfAckPop) proxy.result;
        }
        while (true) {
            // readTag returns 0 at the end of input, which ends the message.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number shifted left three bits, plus the wire type. So 8 is field
            // 1 as a varint, and 18 is field 2 as length-delimited (2<<3|2). A repeated occurrence
            // overwrites the earlier value.
            if (tag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9594);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The seed 527 is 17*31, and presence bits are not hashed, which equals allows. For
        // example, with errNo_ = 3 and a tip hashing to t, the result is ((n + 527) * 31 + 3) * 31
        // + t, where n is the class-name hash.
        return ((((getClass().getName().hashCode() + 527) * 31) + this.errNo_) * 31) + this.errTips_.hashCode();
    }
}
