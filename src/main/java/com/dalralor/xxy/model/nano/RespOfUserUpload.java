/*
 * Holds a protobuf-nano message with an optional int32 error code (field 1) and an optional
 * error-tips string (field 2), and converts it to and from the wire format. bitField0_ records
 * which of the two is present: setters set a bit, clear methods reset it, and size computation and
 * writing include a field only when its bit is set. parseFrom creates an instance and fills it
 * through mergeFrom. Many methods first call PatchProxy.proxy and return its result instead of
 * running their own body when it reports isSupported.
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

public final class RespOfUserUpload extends MessageNano {
    /**
     * Lazily created zero-length array returned by emptyArray; volatile so the double-checked read
     * sees a fully built array.
     */
    private static volatile RespOfUserUpload[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: value 1 for errNo_, value 2 for errTips_.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;

    public RespOfUserUpload clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, so only the errNo_ bit is cleared.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfUserUpload clearErrTips() {
        this.errTips_ = "";
        // -3 is ~2, so only the errTips_ bit is cleared.
        this.bitField0_ &= -3;
        return this;
    }

    public static RespOfUserUpload[] emptyArray() {
        // The outer null check avoids locking once the array exists; the inner one stops two
        // racing threads from each creating an array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfUserUpload[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    /**
     * Needed because getErrNo returns 0 both when the field is unset and when it was set to 0.
     */
    public boolean hasErrNo() {
        if ((this.bitField0_ & 1) != 0) {
            return true;
        }
        return false;
    }

    public boolean hasErrTips() {
        if ((this.bitField0_ & 2) != 0) {
            return true;
        }
        return false;
    }

    public RespOfUserUpload() {
        clear();
    }

    public RespOfUserUpload clear() {
        // clear has no PatchProxy check, so the constructor always resets the fields to no bits, 0
        // and an empty string.
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        // -1 marks MessageNano's cached size as unknown, so it is recomputed on the next size
        // request.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9886);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // The string is the last field, so its size is added and returned directly; without
            // the bit set, only the earlier total is returned.
            return computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        return computeSerializedSize;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9882);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // 527 is 17 * 31; the class name, errNo_ and errTips_ are folded in with multiplier 31.
        // Presence bits are left out of the hash.
        return ((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode();
    }

    public RespOfUserUpload setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public static RespOfUserUpload parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9889);
        if (proxy.isSupported) {
            return (RespOfUserUpload) proxy.result;
        }
        // Fields missing from the input keep the defaults set by the constructor's clear.
        return new RespOfUserUpload().mergeFrom(input);
    }

    public RespOfUserUpload setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9888);
        if (proxy.isSupported) {
            return (RespOfUserUpload) proxy.result;
        }
        // A null argument reaches throw null, raising NullPointerException and leaving the field
        // and its bit unchanged.
        if (errTips != null) {
            this.errTips_ = errTips;
            this.bitField0_ |= 2;
            return this;
        }
        throw null;
    }

    public static RespOfUserUpload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9887);
        if (proxy.isSupported) {
            return (RespOfUserUpload) proxy.result;
        }
        // Parses the complete byte array into a new instance; bad input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfUserUpload(), data);
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9885);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfUserUpload)) {
            return false;
        }
        RespOfUserUpload respOfUserUpload = (RespOfUserUpload) obj;
        // Presence bits are compared along with the values, so an unset errNo_ differs from one
        // set to 0.
        if ((this.bitField0_ & 1) == (respOfUserUpload.bitField0_ & 1) && this.errNo_ == respOfUserUpload.errNo_ && (this.bitField0_ & 2) == (respOfUserUpload.bitField0_ & 2) && this.errTips_.equals(respOfUserUpload.errTips_)) {
            return true;
        }
        return false;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9883).isSupported) {
            // Writes in field-number order, each field only when its bit is set, then the
            // base-class output.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public RespOfUserUpload mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9884);
        if (proxy.isSupported) {
            return (RespOfUserUpload) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            // readTag returns 0 at the end of input, which returns this message.
            if (tag != 0) {
                // Tag = field number * 8 + wire type: 8 is field 1 as a varint and 18 is field 2
                // length-delimited. A repeated tag overwrites the earlier value.
                if (tag != 8) {
                    if (tag != 18) {
                        // Other tags are skipped. A false result, given for an end-group tag,
                        // stops parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        this.errTips_ = input.readString();
                        this.bitField0_ |= 2;
                    }
                } else {
                    this.errNo_ = input.readInt32();
                    this.bitField0_ |= 1;
                }
            } else {
                return this;
            }
        }
    }
}
