/*
 * Encodes and decodes a protobuf nano message with only two fields: an int error number as field 1
 * and an error tip string as field 2. bitField0_ tracks which of the two were set. writeTo and
 * computeSerializedSize include only flagged fields, mergeFrom sets a flag for each field it
 * reads, and equals compares the flags as well as the values. parseFrom builds a new instance and
 * hands it to mergeFrom. Whenever PatchProxy.proxy reports isSupported, the guarded methods return
 * its result in place of their own logic.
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

public final class RespOfLogSearch extends MessageNano {
    /**
     * Lazily created zero-length array shared by all callers of emptyArray; volatile for the
     * double-checked read.
     */
    private static volatile RespOfLogSearch[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 1 means errNo_ was set and bit 2 means errTips_ was set; the clear methods remove a bit,
     * and the setters and mergeFrom add it.
     */
    private int bitField0_;
    private int errNo_;
    /**
     * Never null after construction, because every writer stores either a non-null argument or the
     * empty string; equals and hashCode depend on that.
     */
    private String errTips_;

    public static RespOfLogSearch[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfLogSearch[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfLogSearch() {
        clear();
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfLogSearch setErrNo(int i) {
        this.errNo_ = i;
        // Setting 0 still turns the bit on, so an explicit 0 is serialized.
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfLogSearch clearErrNo() {
        this.errNo_ = 0;
        // &= -2 (that is, ~1) drops the errNo_ flag only.
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfLogSearch setErrTips(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9794);
        if (proxy.isSupported) {
            return (RespOfLogSearch) proxy.result;
        }
        // A null argument throws NullPointerException before any state changes.
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfLogSearch clearErrTips() {
        this.errTips_ = "";
        // &= -3 (that is, ~2) drops the errTips_ flag only.
        this.bitField0_ &= -3;
        return this;
    }

    public RespOfLogSearch clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        // Resets the cached size to -1 so that a later size query recomputes it after the reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9791).isSupported) {
            // Each field is written only when its presence bit is on, in field order; an empty
            // message writes only what the base class writes.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9793);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds each present field's tag and value size to the base size. For example, errNo_ 1
        // alone adds 2 bytes, and errTips_ "abc" alone adds 1 + 1 + 3 = 5.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_) : computeSerializedSize;
    }

    public RespOfLogSearch mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 9795);
        if (proxy.isSupported) {
            return (RespOfLogSearch) proxy.result;
        }
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            // readTag returns 0 at the end of input, which ends the loop.
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited; reading either
            // one also sets its presence bit.
            if (tag == 8) {
                this.errNo_ = codedInputByteBufferNano.readInt32();
                this.bitField0_ |= 1;
            } else if (tag != 18) {
                // Unrecognized tags are skipped; if parseUnknownField returns false, parsing stops
                // early and returns the fields read so far.
                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                    return this;
                }
            } else {
                this.errTips_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 2;
            }
        }
    }

    public static RespOfLogSearch parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 9797);
        return (RespOfLogSearch) (proxy.isSupported ? proxy.result : new RespOfLogSearch().mergeFrom(codedInputByteBufferNano));
    }

    public static RespOfLogSearch parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 9796);
        return (RespOfLogSearch) (proxy.isSupported ? proxy.result : MessageNano.mergeFrom(new RespOfLogSearch(), bArr));
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9792);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfLogSearch)) {
            return false;
        }
        RespOfLogSearch respOfLogSearch = (RespOfLogSearch) obj;
        // Equal only when both presence flags and both values match.
        return (this.bitField0_ & 1) == (respOfLogSearch.bitField0_ & 1) && this.errNo_ == respOfLogSearch.errNo_ && (this.bitField0_ & 2) == (respOfLogSearch.bitField0_ & 2) && this.errTips_.equals(respOfLogSearch.errTips_);
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9790);
        // Hash is ((527 + class-name hash) * 31 + errNo_) * 31 + errTips_ hash, with the presence
        // bits ignored.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : (((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode());
    }
}
