/*
 * Carries two optional fields as a protobuf nano message: an int32 mpId as field 1 and a string
 * jsCode as field 2. Bit 0 of bitField0_ marks mpId present and bit 1 marks jsCode present. The
 * setters and mergeFrom raise these bits; clear and the per-field clear methods lower them.
 * writeTo and computeSerializedSize visit the fields in field-number order and include only those
 * whose bit is set. equals compares bits and values field by field.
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

public final class ReqOfCode2Session extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfCode2Session[] _emptyArray;
    /**
     * Bit 0 tracks mpId and bit 1 tracks jsCode; both are zero after clear.
     */
    private int bitField0_;
    private String jsCode_;
    private int mpId_;

    public String getJsCode() {
        return this.jsCode_;
    }

    public int getMpId() {
        return this.mpId_;
    }

    public ReqOfCode2Session() {
        clear();
    }

    public ReqOfCode2Session clear() {
        this.bitField0_ = 0;
        this.mpId_ = 0;
        this.jsCode_ = "";
        this.cachedSize = -1;
        return this;
    }

    public static ReqOfCode2Session[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfCode2Session[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfCode2Session clearJsCode() {
        this.jsCode_ = "";
        // -3 has every bit set except bit 1, so only the jsCode flag is cleared and the mpId flag
        // survives.
        this.bitField0_ &= -3;
        return this;
    }

    public ReqOfCode2Session clearMpId() {
        this.mpId_ = 0;
        // -2 clears bit 0, the mpId flag, and leaves the jsCode flag alone.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasJsCode() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasMpId() {
        return (this.bitField0_ & 1) != 0;
    }

    public ReqOfCode2Session setJsCode(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9364);
        if (proxy.isSupported) {
            return (ReqOfCode2Session) proxy.result;
        }
        // A null value raises NullPointerException before any state changes; an empty string is
        // stored and marked present.
        if (value != null) {
            this.bitField0_ |= 2;
            this.jsCode_ = value;
            return this;
        }
        throw new NullPointerException();
    }

    public ReqOfCode2Session setMpId(int value) {
        this.mpId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9358).isSupported) {
            return;
        }
        // Fields go out in ascending field number; mergeFrom below accepts them in any order.
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.mpId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.jsCode_);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9360);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Example: mpId 3 and jsCode "ab" give 2 bytes (tag + varint) plus 4 bytes (tag +
            // length + 2 characters), so 6 over the base size. With neither bit set, only the base
            // size is returned.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.mpId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.jsCode_);
        }
        return size;
    }

    @Override
    public ReqOfCode2Session mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9361);
        if (proxy.isSupported) {
            return (ReqOfCode2Session) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited ((2 << 3) | 2).
            // Anything else is skipped, and a false from parseUnknownField on an end-group tag
            // stops the merge.
            if (tag != 8) {
                if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.jsCode_ = input.readString();
                    this.bitField0_ |= 2;
                }
            } else {
                // Any int32 is accepted for mpId. A later repeat of either field overwrites the
                // earlier one, and fields absent from the input keep this instance's prior values.
                this.mpId_ = input.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }

    public static ReqOfCode2Session parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9363);
        if (proxy.isSupported) {
            return (ReqOfCode2Session) proxy.result;
        }
        // Starts from a new instance so no prior state leaks in; malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ReqOfCode2Session(), data);
    }

    public static ReqOfCode2Session parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9362);
        if (proxy.isSupported) {
            return (ReqOfCode2Session) proxy.result;
        }
        return new ReqOfCode2Session().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9359);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReqOfCode2Session)) {
            return false;
        }
        ReqOfCode2Session that = (ReqOfCode2Session) o;
        // Each field must agree on both its presence bit and its value, so an unset mpId is not
        // equal to one explicitly set to 0.
        if ((this.bitField0_ & 1) == (that.bitField0_ & 1) && this.mpId_ == that.mpId_ && (this.bitField0_ & 2) == (that.bitField0_ & 2) && this.jsCode_.equals(that.jsCode_)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9357);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Example: mpId 0 and jsCode "" hash as ((h + 527) * 31 + 0) * 31 + 0, where h is the
        // class name's hash. Presence bits are left out, which equals still permits because equal
        // messages have equal values.
        return ((((getClass().getName().hashCode() + 527) * 31) + this.mpId_) * 31) + this.jsCode_.hashCode();
    }
}
