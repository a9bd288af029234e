/*
 * Carries a reply made of an error number, an error text and an optional nested Code2Session,
 * serialized with protobuf nano as fields 1, 2 and 3. The bits of bitField0_ say whether the error
 * number and text were set, and serialization and equality honour those bits, while the nested
 * session is simply null or not. Nearly every public method first offers the call to the
 * PatchProxy hook and returns its result whenever the hook reports isSupported. The static
 * parseFrom methods build an empty instance and fill it through mergeFrom.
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

public final class RespOfCode2Session extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single zero-length array returned by emptyArray, created on first use and volatile for the
     * double-checked read.
     */
    private static volatile RespOfCode2Session[] _emptyArray;
    /**
     * Bit value 1 records that errNo_ was set and bit value 2 records that errTips_ was set.
     */
    private int bitField0_;
    private int errNo_ = 0;
    private String errTips_ = "";
    public Code2Session data = null;

    public RespOfCode2Session() {
        clear();
    }

    public RespOfCode2Session clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        // Resets the cached size marker so the next size request recomputes it from the cleared
        // fields.
        this.cachedSize = -1;
        return this;
    }

    public RespOfCode2Session clearErrNo() {
        this.errNo_ = 0;
        // ANDing with -2 keeps all bits except value 1; with both flags set, 3 becomes 2.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfCode2Session clearErrTips() {
        this.errTips_ = "";
        // ANDing with -3 keeps all bits except value 2; with both flags set, 3 becomes 1.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfCode2Session setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfCode2Session setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9632);
        if (proxy.isSupported) {
            return (RespOfCode2Session) proxy.result;
        }
        // Rejects null with NullPointerException before touching state, keeping errTips_ non-null
        // for equals and hashCode.
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9628).isSupported) {
            // Fields go out in number order 1, 2, 3, each scalar only when its flag is set and the
            // session only when it is non-null.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            Code2Session code2Session = this.data;
            if (code2Session != null) {
                codedOutputByteBufferNano.writeMessage(3, code2Session);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9630);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Must follow the same conditions as writeTo field by field, or the size written before a
        // nested message would disagree with its actual bytes.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        Code2Session code2Session = this.data;
        return code2Session != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, code2Session) : computeSerializedSize;
    }

    @Override
    public RespOfCode2Session mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9633);
        if (proxy.isSupported) {
            return (RespOfCode2Session) proxy.result;
        }
        while (true) {
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            // Tag 8 is field 1 with varint type; 18 and 34 would differ, and here 18 is field 2
            // and 26 is field 3, both length-delimited.
            if (readTag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (readTag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (readTag == 26) {
                // Reuses any session already held so repeated occurrences of field 3 are merged
                // into one object.
                if (this.data == null) {
                    this.data = new Code2Session();
                }
                input.readMessage(this.data);
            } else if (!WireFormatNano.parseUnknownField(input, readTag)) {
                return this;
            }
        }
    }

    public static RespOfCode2Session parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9626);
        return proxy.isSupported ? (RespOfCode2Session) proxy.result : MessageNano.mergeFrom(new RespOfCode2Session(), bytes);
    }

    public static RespOfCode2Session parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9631);
        return proxy.isSupported ? (RespOfCode2Session) proxy.result : new RespOfCode2Session().mergeFrom(input);
    }

    public static RespOfCode2Session[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfCode2Session[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9629);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfCode2Session)) {
            return false;
        }
        RespOfCode2Session respOfCode2Session = (RespOfCode2Session) obj;
        // Both flag bits and stored values must match, so a message with errTips_ set to an empty
        // string differs from one where it was never set.
        if ((this.bitField0_ & 1) == (respOfCode2Session.bitField0_ & 1) && this.errNo_ == respOfCode2Session.errNo_ && (this.bitField0_ & 2) == (respOfCode2Session.bitField0_ & 2) && this.errTips_.equals(respOfCode2Session.errTips_)) {
            Code2Session code2Session = this.data;
            if (code2Session == null) {
                if (respOfCode2Session.data != null) {
                    return false;
                }
            } else if (!code2Session.equals(respOfCode2Session.data)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9627);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from 527 plus the class name's hash and folds in each value with a factor of 31;
        // presence flags are left out, which still agrees with equals.
        int hashCode = (((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31;
        Code2Session code2Session = this.data;
        return hashCode + (code2Session != null ? code2Session.hashCode() : 0);
    }
}
