/*
 * Holds a protobuf-nano response message with only an error code and an error text, and converts
 * it to and from the wire format. Presence of each field is kept in a bit mask that setters and
 * mergeFrom set and clear methods remove. computeSerializedSize, writeTo, equals and hashCode all
 * read that mask and the two values. Most methods first defer to PatchProxy.proxy and return its
 * result when it reports isSupported.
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

public final class RespOfCommitSearchFeedback extends MessageNano {
    private static volatile RespOfCommitSearchFeedback[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 = errNo, 2 = errTips; a field whose bit is clear is neither sized nor
     * written, even if its value is non-default.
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

    /**
     * Runs clear so a new instance starts with no bits set and errTips_ as an empty, non-null
     * string.
     */
    public RespOfCommitSearchFeedback() {
        clear();
    }

    /**
     * Unlike the other methods, this one has no PatchProxy check and always runs its body;
     * cachedSize -1 marks the size as not yet computed.
     */
    public RespOfCommitSearchFeedback clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.cachedSize = -1;
        return this;
    }

    public RespOfCommitSearchFeedback clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1 and -3 below is ~2, so each clear method drops only its own bit.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfCommitSearchFeedback clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public static RespOfCommitSearchFeedback[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfCommitSearchFeedback[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9646);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds the tag and varint for field 1, then the tag, length prefix and bytes for field 2,
        // each only when its bit is set; an empty message adds nothing to the superclass size.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfCommitSearchFeedback mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9647);
        if (proxy.isSupported) {
            return (RespOfCommitSearchFeedback) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint and tag 18 is field 2 as a length-delimited string;
            // repeated occurrences overwrite, so the last value read wins.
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

    public RespOfCommitSearchFeedback setErrNo(int errNo) {
        // The bit is set even for 0, so an explicit zero is still written and hasErrNo reports
        // true.
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfCommitSearchFeedback setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9648);
        if (proxy.isSupported) {
            return (RespOfCommitSearchFeedback) proxy.result;
        }
        // Rejects null before assigning, keeping errTips_ non-null for equals and hashCode.
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9644).isSupported) {
            return;
        }
        // Fields are written in the order computeSerializedSize counts them, with the superclass
        // output last.
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.errTips_);
        }
        super.writeTo(output);
    }

    /**
     * Parses into a fresh instance; malformed bytes raise InvalidProtocolBufferNanoException
     * instead of returning a partial message.
     */
    public static RespOfCommitSearchFeedback parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9650);
        if (proxy.isSupported) {
            return (RespOfCommitSearchFeedback) proxy.result;
        }
        return MessageNano.mergeFrom(new RespOfCommitSearchFeedback(), data);
    }

    public static RespOfCommitSearchFeedback parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9649);
        if (proxy.isSupported) {
            return (RespOfCommitSearchFeedback) proxy.result;
        }
        return new RespOfCommitSearchFeedback().mergeFrom(input);
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9645);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfCommitSearchFeedback)) {
            return false;
        }
        RespOfCommitSearchFeedback other = (RespOfCommitSearchFeedback) obj;
        // Any mismatch in a presence bit or a value makes the messages unequal, so an unset errNo
        // differs from errNo explicitly set to 0.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || this.errNo_ != other.errNo_ || (this.bitField0_ & 2) != (other.bitField0_ & 2) || !this.errTips_.equals(other.errTips_)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9643);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The presence bits are not hashed, which stays consistent with equals because equal
        // messages have equal values; 527 is 17 * 31.
        return ((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode();
    }
}
