/*
 * A protocol-buffer message of two optional string fields, openId (field 1) and unionId (field 2),
 * that are set through setters or read by mergeFrom. Presence bits in bitField0_ decide which of
 * them computeSerializedSize counts and writeTo emits, and equals compares those bits as well as
 * the values. Many methods first call PatchProxy.proxy with their own id and return its result
 * whenever that result reports isSupported. The setters reject null, so both strings are always
 * non-null; this lets equals and hashCode call methods on them directly.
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

public final class Code2Session extends MessageNano {
    private static volatile Code2Session[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 1 marks openId_ as present and bit 2 marks unionId_.
     */
    private int bitField0_;
    private String openId_;
    private String unionId_;

    public String getOpenId() {
        return this.openId_;
    }

    public String getUnionId() {
        return this.unionId_;
    }

    public Code2Session() {
        clear();
    }

    public Code2Session clear() {
        this.bitField0_ = 0;
        this.openId_ = "";
        this.unionId_ = "";
        // -1 discards any previously cached encoded size.
        this.cachedSize = -1;
        return this;
    }

    public Code2Session clearOpenId() {
        this.openId_ = "";
        // -2 (~1) clears only the openId bit, and -3 (~2) in clearUnionId clears only the unionId
        // bit.
        this.bitField0_ &= -2;
        return this;
    }

    public Code2Session clearUnionId() {
        this.unionId_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasOpenId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasUnionId() {
        return (this.bitField0_ & 2) != 0;
    }

    public static Code2Session[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Code2Session[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override 
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8919);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.openId_);
        }
        // Counts only present fields. For openId "xy" alone the total is 4: one tag byte, one
        // length byte and two characters.
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.unionId_) : computeSerializedSize;
    }

    @Override 
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8916);
        // Combines the class name and both strings with the usual 31 multiplier. Presence bits are
        // left out, which stays consistent with equals.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ((((527 + getClass().getName().hashCode()) * 31) + this.openId_.hashCode()) * 31) + this.unionId_.hashCode();
    }

    public static Code2Session parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8922);
        return proxy.isSupported ? (Code2Session) proxy.result : new Code2Session().mergeFrom(input);
    }

    public Code2Session setOpenId(String openId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{openId}, this, changeQuickRedirect, false, 8921);
        if (proxy.isSupported) {
            return (Code2Session) proxy.result;
        }
        // Throws before the value or its presence bit changes, so a failed call leaves the message
        // as it was.
        Objects.requireNonNull(openId);
        this.openId_ = openId;
        this.bitField0_ |= 1;
        return this;
    }

    public Code2Session setUnionId(String unionId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{unionId}, this, changeQuickRedirect, false, 8915);
        if (proxy.isSupported) {
            return (Code2Session) proxy.result;
        }
        Objects.requireNonNull(unionId);
        this.unionId_ = unionId;
        this.bitField0_ |= 2;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Writes fields in number order to match computeSerializedSize, then lets the base class
        // append any unknown-field data.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8917).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeString(1, this.openId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.unionId_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static Code2Session parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8920);
        // The bytes are merged into a brand-new instance, so absent fields end up empty and their
        // bits clear.
        return proxy.isSupported ? (Code2Session) proxy.result : MessageNano.mergeFrom(new Code2Session(), data);
    }

    @Override 
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8918);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Code2Session)) {
            return false;
        }
        Code2Session code2Session = (Code2Session) obj;
        // Both the presence bit and the string must match for each field, so an explicitly set
        // empty string is not equal to an unset one.
        if ((this.bitField0_ & 1) == (code2Session.bitField0_ & 1) && this.openId_.equals(code2Session.openId_) && (this.bitField0_ & 2) == (code2Session.bitField0_ & 2) && this.unionId_.equals(code2Session.unionId_)) {
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public Code2Session mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8923);
        if (proxy.isSupported) {
            return (Code2Session) proxy.result;
        }
        // Reads tags until readTag returns 0 at the end of input. Values from the input overwrite
        // this instance's fields, and fields not in the input stay as they were.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 10 is field 1 and 18 is field 2, both with the length-delimited wire type (field
            // number * 8 + 2). Other tags are skipped, and parsing stops early if the library
            // reports it cannot continue.
            if (tag != 10) {
                if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.unionId_ = input.readString();
                    this.bitField0_ |= 2;
                }
            } else {
                this.openId_ = input.readString();
                this.bitField0_ |= 1;
            }
        }
    }
}
