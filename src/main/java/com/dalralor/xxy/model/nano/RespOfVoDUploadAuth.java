/*
 * Holds a protobuf-nano message with four optional fields, an int32 error code (field 1) and three
 * strings, errTips_ (field 2), token_ (field 3) and spaceName_ (field 4), and converts it to and
 * from the wire format. bitField0_ keeps one presence bit per field: setters set it, clear methods
 * reset it, and computeSerializedSize, writeTo and equals all depend on it. parseFrom creates a
 * new instance and runs mergeFrom, which dispatches on each tag until the input ends. Many methods
 * first call PatchProxy.proxy and, when it reports isSupported, return its result instead of
 * running their own body.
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

public final class RespOfVoDUploadAuth extends MessageNano {
    /**
     * Shared zero-length array created on first use by emptyArray; volatile so the unlocked read
     * sees a fully built array.
     */
    private static volatile RespOfVoDUploadAuth[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 for errNo_, 2 for errTips_, 4 for token_, 8 for spaceName_. Each bit
     * follows field-number order, not the order in which the fields are declared below.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    private String spaceName_;
    private String token_;

    public RespOfVoDUploadAuth clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, so only errNo_'s bit is cleared and the others stay.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfVoDUploadAuth clearErrTips() {
        this.errTips_ = "";
        // -3 is ~2, so only the errTips_ bit is cleared.
        this.bitField0_ &= -3;
        return this;
    }

    public RespOfVoDUploadAuth clearSpaceName() {
        this.spaceName_ = "";
        // -9 is ~8, so only the spaceName_ bit is cleared.
        this.bitField0_ &= -9;
        return this;
    }

    public RespOfVoDUploadAuth clearToken() {
        this.token_ = "";
        // -5 is ~4, so only the token_ bit is cleared.
        this.bitField0_ &= -5;
        return this;
    }

    public static RespOfVoDUploadAuth[] emptyArray() {
        // Double-checked locking: no lock once the array exists, and the second check inside the
        // lock keeps racing threads from each creating one.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfVoDUploadAuth[0];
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

    public String getSpaceName() {
        return this.spaceName_;
    }

    public String getToken() {
        return this.token_;
    }

    /**
     * The has methods are the only way to tell an unset field from one set to its default, because
     * the getters return 0 or an empty string in both cases.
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

    public boolean hasSpaceName() {
        // Bit 8 belongs to spaceName_ (field 4), while hasToken below checks bit 4.
        if ((this.bitField0_ & 8) != 0) {
            return true;
        }
        return false;
    }

    public boolean hasToken() {
        if ((this.bitField0_ & 4) != 0) {
            return true;
        }
        return false;
    }

    public RespOfVoDUploadAuth() {
        clear();
    }

    public RespOfVoDUploadAuth clear() {
        // No PatchProxy check here, so construction always resets every field to no bits, 0 and
        // empty strings, and no getter returns null.
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.token_ = "";
        this.spaceName_ = "";
        // -1 marks the size cached by MessageNano as unknown, so it is recomputed after a change.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9896);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds each field whose presence bit is set, using the same checks as writeTo, so the
        // computed size matches the bytes written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.token_);
        }
        if ((this.bitField0_ & 8) != 0) {
            // spaceName_ is the last field, so its size is added and returned in one step.
            return computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(4, this.spaceName_);
        }
        return computeSerializedSize;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9892);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // 527 is 17 * 31; the class name and then the four fields in field-number order are folded
        // in with multiplier 31. Presence bits are not hashed.
        return ((((((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31) + this.token_.hashCode()) * 31) + this.spaceName_.hashCode();
    }

    public RespOfVoDUploadAuth setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public static RespOfVoDUploadAuth parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9894);
        if (proxy.isSupported) {
            return (RespOfVoDUploadAuth) proxy.result;
        }
        // Fields absent from the input keep the defaults set by clear.
        return new RespOfVoDUploadAuth().mergeFrom(input);
    }

    public RespOfVoDUploadAuth setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9898);
        if (proxy.isSupported) {
            return (RespOfVoDUploadAuth) proxy.result;
        }
        // A null argument reaches throw null, raising NullPointerException; the field and its bit
        // stay unchanged. The same holds for setSpaceName and setToken.
        if (errTips != null) {
            this.errTips_ = errTips;
            this.bitField0_ |= 2;
            return this;
        }
        throw null;
    }

    public RespOfVoDUploadAuth setSpaceName(String spaceName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{spaceName}, this, changeQuickRedirect, false, 9891);
        if (proxy.isSupported) {
            return (RespOfVoDUploadAuth) proxy.result;
        }
        if (spaceName != null) {
            this.spaceName_ = spaceName;
            this.bitField0_ |= 8;
            return this;
        }
        throw null;
    }

    public RespOfVoDUploadAuth setToken(String token) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 9890);
        if (proxy.isSupported) {
            return (RespOfVoDUploadAuth) proxy.result;
        }
        if (token != null) {
            this.token_ = token;
            this.bitField0_ |= 4;
            return this;
        }
        throw null;
    }

    public static RespOfVoDUploadAuth parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9897);
        if (proxy.isSupported) {
            return (RespOfVoDUploadAuth) proxy.result;
        }
        // Parses the whole byte array into a new instance; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfVoDUploadAuth(), data);
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9895);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfVoDUploadAuth)) {
            return false;
        }
        RespOfVoDUploadAuth respOfVoDUploadAuth = (RespOfVoDUploadAuth) obj;
        // For each field, both the presence bit and the value must match, so an unset field is not
        // equal to one explicitly set to its default.
        if ((this.bitField0_ & 1) == (respOfVoDUploadAuth.bitField0_ & 1) && this.errNo_ == respOfVoDUploadAuth.errNo_ && (this.bitField0_ & 2) == (respOfVoDUploadAuth.bitField0_ & 2) && this.errTips_.equals(respOfVoDUploadAuth.errTips_) && (this.bitField0_ & 4) == (respOfVoDUploadAuth.bitField0_ & 4) && this.token_.equals(respOfVoDUploadAuth.token_) && (this.bitField0_ & 8) == (respOfVoDUploadAuth.bitField0_ & 8) && this.spaceName_.equals(respOfVoDUploadAuth.spaceName_)) {
            return true;
        }
        return false;
    }

    public RespOfVoDUploadAuth mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9899);
        if (proxy.isSupported) {
            return (RespOfVoDUploadAuth) proxy.result;
        }
        while (true) {
            // readTag returns 0 at the end of input, which returns this message.
            int tag = input.readTag();
            if (tag != 0) {
                // Tag = field number * 8 + wire type: 8 is field 1 as a varint, and 18, 26 and 34
                // are fields 2, 3 and 4 length-delimited. A repeated tag overwrites the earlier
                // value.
                if (tag != 8) {
                    if (tag != 18) {
                        if (tag != 26) {
                            if (tag != 34) {
                                // Other tags are skipped; a false result, given for an end-group
                                // tag, stops parsing.
                                if (!WireFormatNano.parseUnknownField(input, tag)) {
                                    return this;
                                }
                            } else {
                                this.spaceName_ = input.readString();
                                this.bitField0_ |= 8;
                            }
                        } else {
                            this.token_ = input.readString();
                            this.bitField0_ |= 4;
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

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9893).isSupported) {
            // Writes the fields in field-number order, each only when its presence bit is set.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputByteBufferNano.writeString(3, this.token_);
            }
            if ((this.bitField0_ & 8) != 0) {
                codedOutputByteBufferNano.writeString(4, this.spaceName_);
            }
            // Base-class output goes after the four declared fields.
            super.writeTo(codedOutputByteBufferNano);
        }
    }
}
