/*
 * Serializes and parses a small protobuf nano message made of an int error number (field 1) and an
 * error tip string (field 2). bitField0_ holds one presence bit per field. The setters, clearers
 * and mergeFrom keep those bits in step with the values, and writeTo, computeSerializedSize and
 * equals read them to decide what to emit, count or compare. Input arrives through either
 * parseFrom overload, each of which fills a fresh object through mergeFrom. PatchProxy.proxy
 * guards several methods, and its result is returned instead whenever it reports isSupported.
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

public final class RespOfPing extends MessageNano {
    /**
     * One zero-length array per class, built on the first call to emptyArray and reused
     * afterwards.
     */
    private static volatile RespOfPing[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence flags: 1 for errNo_ and 2 for errTips_.
     */
    private int bitField0_;
    private int errNo_;
    /**
     * Invariant: non-null, starting as the empty string, so equals and hashCode can dereference it
     * directly.
     */
    private String errTips_;

    public static RespOfPing[] emptyArray() {
        if (_emptyArray == null) {
            // The second null check under the lock keeps two racing threads from each installing
            // their own array.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfPing[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfPing() {
        clear();
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfPing setErrNo(int i) {
        this.errNo_ = i;
        // The flag is set regardless of the value, so even 0 counts as present and is written.
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfPing clearErrNo() {
        this.errNo_ = 0;
        // Masking with -2 (~1) keeps the errTips_ flag intact.
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfPing setErrTips(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9802);
        if (proxy.isSupported) {
            return (RespOfPing) proxy.result;
        }
        // Null is refused here, which preserves the non-null invariant on errTips_.
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfPing clearErrTips() {
        this.errTips_ = "";
        // Masking with -3 (~2) keeps the errNo_ flag intact.
        this.bitField0_ &= -3;
        return this;
    }

    public RespOfPing clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        // -1 invalidates any previously cached size.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9799).isSupported) {
            // Absent fields produce no bytes at all, not even a default.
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
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9801);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Sums the base size and the present fields. Example: errNo_ -1 costs 1 tag byte plus 10
        // varint bytes (11), since negative int32 values are sign-extended to 64 bits.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.errTips_) : computeSerializedSize;
    }

    public RespOfPing mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 9803);
        if (proxy.isSupported) {
            return (RespOfPing) proxy.result;
        }
        // Loops until tag 0 marks the end of input; existing values stay unless they are
        // overwritten.
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            if (tag == 0) {
                return this;
            }
            // 8 = (1 << 3) | 0, a varint for field 1; 18 = (2 << 3) | 2, a length-delimited string
            // for field 2.
            if (tag == 8) {
                this.errNo_ = codedInputByteBufferNano.readInt32();
                this.bitField0_ |= 1;
            } else if (tag != 18) {
                // Other tags are skipped; a false result from parseUnknownField ends parsing with
                // what has been read so far.
                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                    return this;
                }
            } else {
                this.errTips_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 2;
            }
        }
    }

    public static RespOfPing parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 9804);
        return (RespOfPing) (proxy.isSupported ? proxy.result : new RespOfPing().mergeFrom(codedInputByteBufferNano));
    }

    public static RespOfPing parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 9805);
        // Bad input is reported as InvalidProtocolBufferNanoException, as the signature declares.
        return (RespOfPing) (proxy.isSupported ? proxy.result : MessageNano.mergeFrom(new RespOfPing(), bArr));
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9800);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfPing)) {
            return false;
        }
        RespOfPing respOfPing = (RespOfPing) obj;
        // Compares the presence flags first, so a field holding its default that was set is not
        // equal to one left unset.
        return (this.bitField0_ & 1) == (respOfPing.bitField0_ & 1) && this.errNo_ == respOfPing.errNo_ && (this.bitField0_ & 2) == (respOfPing.bitField0_ & 2) && this.errTips_.equals(respOfPing.errTips_);
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9798);
        // The presence flags do not feed into the hash, so equal objects always hash alike, while
        // objects that differ only in flags collide.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : (((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode());
    }
}
