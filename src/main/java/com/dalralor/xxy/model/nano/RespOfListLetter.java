/*
 * Holds a protobuf nano message with three fields and converts it to and from the wire format: an
 * int error number (field 1), an error tip string (field 2) and a nested ListLetterResponse (field
 * 3). bitField0_ records whether the two scalar fields are present, while data counts as present
 * whenever it is non-null. writeTo, computeSerializedSize and equals all rely on those same
 * markers. Decoding goes from parseFrom into mergeFrom, which reads tags until the input ends.
 * Methods guarded by PatchProxy.proxy return its result and skip their own body whenever it
 * reports isSupported.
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

public final class RespOfListLetter extends MessageNano {
    /**
     * Shared zero-length array that emptyArray creates lazily; volatile so that a reader outside
     * the lock sees a fully published array.
     */
    private static volatile RespOfListLetter[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: bit 1 marks errNo_ as set and bit 2 marks errTips_ as set; only fields whose
     * bit is on are written or counted in the size.
     */
    private int bitField0_;
    /**
     * Nested field 3, where null means absent; mergeFrom creates it the first time tag 26 appears.
     */
    public ListLetterResponse data;
    private int errNo_;
    /**
     * Kept non-null, because clear and clearErrTips store the empty string and setErrTips rejects
     * null; equals and hashCode call methods on it without a null check.
     */
    private String errTips_;

    public static RespOfListLetter[] emptyArray() {
        if (_emptyArray == null) {
            // Checks again under the library-wide lock, so callers racing on first use still
            // create only one array.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfListLetter[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfListLetter() {
        clear();
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfListLetter setErrNo(int i) {
        this.errNo_ = i;
        // Marks field 1 present even when i is 0, so a zero is still written to the wire.
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfListLetter clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, so this clears only the errNo_ bit and leaves the errTips_ bit alone.
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfListLetter setErrTips(String str) {
        // When the proxy handles the call, its result is returned and neither the null check nor
        // the assignment runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9782);
        if (proxy.isSupported) {
            return (RespOfListLetter) proxy.result;
        }
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfListLetter clearErrTips() {
        this.errTips_ = "";
        // -3 is ~2, so this clears only the errTips_ bit.
        this.bitField0_ &= -3;
        return this;
    }

    public RespOfListLetter clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        // -1 marks the cached serialized size as not computed, so the next size query recomputes
        // it instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9785).isSupported) {
            // Fields are written in order 1, 2, 3; an unset scalar or a null data is left out
            // entirely.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            ListLetterResponse listLetterResponse = this.data;
            if (listLetterResponse != null) {
                codedOutputByteBufferNano.writeMessage(3, listLetterResponse);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9788);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from the base-class size and adds each present field. Example: with errNo_ 5 and
        // errTips_ "ok" set and data null, the int32 costs 1 tag byte plus 1 varint byte (2), and
        // the string costs 1 tag byte, 1 length byte and 2 bytes (4), for a total of base + 6. A
        // negative errNo_ takes 10 varint bytes.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        ListLetterResponse listLetterResponse = this.data;
        if (listLetterResponse != null) {
            return computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, listLetterResponse);
        }
        return computeSerializedSize;
    }

    public RespOfListLetter mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 9789);
        if (proxy.isSupported) {
            return (RespOfListLetter) proxy.result;
        }
        // Nothing is cleared first, so values already in this object survive unless the input
        // overwrites them.
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is (field << 3) | wire type: 8 is field 1 as a varint, 18 is field 2
            // length-delimited, and 26 is field 3 length-delimited.
            if (tag == 8) {
                this.errNo_ = codedInputByteBufferNano.readInt32();
                this.bitField0_ |= 1;
            } else if (tag != 18) {
                if (tag != 26) {
                    // Any other tag is skipped; if parseUnknownField returns false, parsing stops
                    // and returns the partly filled object.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                } else {
                    // Reuses an existing data, so a repeated field 3 merges into the same nested
                    // message rather than replacing it.
                    if (this.data == null) {
                        this.data = new ListLetterResponse();
                    }
                    codedInputByteBufferNano.readMessage(this.data);
                }
            } else {
                this.errTips_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 2;
            }
        }
    }

    public static RespOfListLetter parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 9786);
        return (RespOfListLetter) (proxy.isSupported ? proxy.result : new RespOfListLetter().mergeFrom(codedInputByteBufferNano));
    }

    public static RespOfListLetter parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 9783);
        return (RespOfListLetter) (proxy.isSupported ? proxy.result : MessageNano.mergeFrom(new RespOfListLetter(), bArr));
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9787);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfListLetter)) {
            return false;
        }
        RespOfListLetter respOfListLetter = (RespOfListLetter) obj;
        // Presence bits are compared along with values, so an errNo_ of 0 that is set differs from
        // an unset one, even though both hold 0.
        if ((this.bitField0_ & 1) != (respOfListLetter.bitField0_ & 1) || this.errNo_ != respOfListLetter.errNo_ || (this.bitField0_ & 2) != (respOfListLetter.bitField0_ & 2) || !this.errTips_.equals(respOfListLetter.errTips_)) {
            return false;
        }
        ListLetterResponse listLetterResponse = this.data;
        if (listLetterResponse == null) {
            if (respOfListLetter.data != null) {
                return false;
            }
        } else if (!listLetterResponse.equals(respOfListLetter.data)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9784);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Folds the class name, errNo_, errTips_ and then data together with multiplier 31.
        // Presence bits are left out, so objects that differ only in presence share a hash while
        // equals still tells them apart.
        int hashCode = (((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31;
        ListLetterResponse listLetterResponse = this.data;
        return hashCode + (listLetterResponse != null ? listLetterResponse.hashCode() : 0);
    }
}
