/*
 * Holds a protobuf-nano message with an int32 error number (field 1), a string error text (field
 * 2) and one nested message (field 3), and converts it to and from the wire format. Presence of
 * the two scalars is tracked in bitField0_, set by the setters and mergeFrom and cleared by clear
 * and the clearX methods; the nested field counts as present whenever its reference is non-null.
 * writeTo and computeSerializedSize apply the same checks so the counted size matches the bytes
 * written. Most methods first hand the call to PatchProxy and return its result when it reports
 * support.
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

public final class RespOfGiftRight extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero-length array shared by every caller of emptyArray; volatile so the double-checked lock
     * there publishes the finished array to other threads.
     */
    private static volatile RespOfGiftRight[] _emptyArray;
    /**
     * Bit 0 (value 1) marks errNo_ as set and bit 1 (value 2) marks errTips_; the nested field has
     * no bit.
     */
    private int bitField0_;
    public GiftRightResp data;
    private int errNo_;
    private String errTips_;

    public int getErrNo() {
        return this.errNo_;
    }

    /**
     * Returns the empty default set by clear when nothing was stored, so use hasErrTips to tell an
     * unset text from a stored empty one.
     */
    public String getErrTips() {
        return this.errTips_;
    }

    public static RespOfGiftRight[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // The second check inside the lock stops two racing threads from each creating an
                // array.
                if (_emptyArray == null) {
                    _emptyArray = new RespOfGiftRight[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfGiftRight() {
        clear();
    }

    public RespOfGiftRight clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        // -1 marks the cached serialized size as not yet computed, so a later size query
        // recomputes it after the reset.
        this.cachedSize = -1;
        return this;
    }

    public RespOfGiftRight clearErrNo() {
        this.errNo_ = 0;
        // -2 has every bit set except bit 0, so only errNo_'s bit is cleared; for example
        // bitField0_ 3 becomes 2 and errTips_ stays marked.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfGiftRight setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfGiftRight clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfGiftRight setErrTips(String errTips) {
        // When the patch proxy reports the call as supported, its result is returned and the body
        // below is skipped; the same guard opens the serialization, parsing, equals and hashCode
        // methods.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9733);
        if (proxy.isSupported) {
            return (RespOfGiftRight) proxy.result;
        }
        // A null argument throws NullPointerException before any field or bit changes, so errTips_
        // never becomes null through this setter.
        this.errTips_ = Objects.requireNonNull(errTips);
        this.bitField0_ |= 2;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9735).isSupported) {
            return;
        }
        // A scalar is written only when its bit is set, so an errNo_ of 0 set through setErrNo is
        // still emitted while an unset one is omitted.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(2, this.errTips_);
        }
        GiftRightResp giftRightResp = this.data;
        if (giftRightResp != null) {
            codedOutputByteBufferNano.writeMessage(3, giftRightResp);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9737);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Each term added here must mirror a write in writeTo under the same condition, or the
        // length prefixes built from this size would disagree with the bytes written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        GiftRightResp giftRightResp = this.data;
        return giftRightResp != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, giftRightResp) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfGiftRight mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9738);
        if (proxy.isSupported) {
            return (RespOfGiftRight) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                // Tag 0 signals the end of the input.
                return this;
            }
            // A tag is (field number << 3) | wire type: 8 is field 1 as a varint, 18 is field 2
            // length-delimited and 26 is field 3 length-delimited.
            if (tag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // An existing nested instance is reused, so a second field-3 record merges into it
                // instead of replacing it.
                if (this.data == null) {
                    this.data = new GiftRightResp();
                }
                input.readMessage(this.data);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static RespOfGiftRight parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9739);
        if (proxy.isSupported) {
            return (RespOfGiftRight) proxy.result;
        }
        return new RespOfGiftRight().mergeFrom(input);
    }

    public static RespOfGiftRight parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9740);
        if (proxy.isSupported) {
            return (RespOfGiftRight) proxy.result;
        }
        return MessageNano.mergeFrom(new RespOfGiftRight(), bytes);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9736);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfGiftRight)) {
            return false;
        }
        RespOfGiftRight respOfGiftRight = (RespOfGiftRight) obj;
        // Presence bits are compared as well as values, so an unset errNo_ and one explicitly set
        // to 0 are not equal.
        if ((this.bitField0_ & 1) != (respOfGiftRight.bitField0_ & 1) || this.errNo_ != respOfGiftRight.errNo_ || (this.bitField0_ & 2) != (respOfGiftRight.bitField0_ & 2) || !this.errTips_.equals(respOfGiftRight.errTips_)) {
            return false;
        }
        GiftRightResp giftRightResp = this.data;
        if (giftRightResp == null) {
            if (respOfGiftRight.data != null) {
                return false;
            }
        } else if (!giftRightResp.equals(respOfGiftRight.data)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9734);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The bits are left out of the hash; equal messages still hash alike because equals also
        // requires equal values, and 527 is 17 * 31.
        int hashCode = ((((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31);
        GiftRightResp giftRightResp = this.data;
        return hashCode + (giftRightResp == null ? 0 : giftRightResp.hashCode());
    }
}
