/*
 * Holds a reply made of an error number, an error text and an optional PracticeSelectResp payload,
 * and converts it to and from the protobuf nano wire format. Setters and mergeFrom record which
 * scalar fields are present in bitField0_. writeTo, computeSerializedSize and equals read those
 * bits back, so the bits, not the values, decide what goes on the wire. The payload has no bit and
 * counts as present whenever data is non-null. Most methods first pass the call to PatchProxy and,
 * when its result reports isSupported, return that result instead of running their own body.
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

public final class RespOfPracticeSelect extends MessageNano {
    /**
     * Shared zero-length array, created lazily by emptyArray; volatile lets other threads see the
     * finished array.
     */
    private static volatile RespOfPracticeSelect[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: value 1 marks errNo_ and value 2 marks errTips_. An unset bit keeps the field
     * out of writeTo and computeSerializedSize even when its value is not the default.
     */
    private int bitField0_;
    /**
     * Public with no presence bit, so callers may assign it directly; null means field 3 is
     * absent.
     */
    public PracticeSelectResp data;
    private int errNo_;
    private String errTips_;

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfPracticeSelect() {
        clear();
    }

    /**
     * Resets every value and drops all presence bits; a cachedSize of -1 marks the serialized size
     * as not yet computed, so an old size is not reused.
     */
    public RespOfPracticeSelect clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        this.cachedSize = -1;
        return this;
    }

    public RespOfPracticeSelect clearErrNo() {
        this.errNo_ = 0;
        // -2 has every bit set except bit 0, so only the errNo_ mark is cleared; for example, 3 &
        // -2 = 2 keeps errTips_ marked.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfPracticeSelect clearErrTips() {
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

    /**
     * Double-checked locking: the outer test skips the lock once the array exists, and the inner
     * test stops two threads from each creating one.
     */
    public static RespOfPracticeSelect[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfPracticeSelect[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Reads tags until readTag returns 0 at the end of input. A tag is the field number shifted
     * left three bits plus the wire type: 8 is field 1 as a varint (1<<3|0), and 18 and 26 are
     * fields 2 and 3, length-delimited (2<<3|2, 3<<3|2). Scalars overwrite earlier values.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public RespOfPracticeSelect mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9837);
        if (proxy.isSupported) {
            return (RespOfPracticeSelect) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    this.errNo_ = input.readInt32();
                    this.bitField0_ |= 1;
                } else if (tag == 18) {
                    this.errTips_ = input.readString();
                    this.bitField0_ |= 2;
                } else if (tag == 26) {
                    if (this.data == null) {
                        this.data = new PracticeSelectResp();
                    }
                    // A second field-3 entry merges into the existing object instead of replacing
                    // it.
                    input.readMessage(this.data);
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Writes fields 1, 2 and 3 in order, then the base part; the presence tests must match
     * computeSerializedSize, or the byte count will not fit the output.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9832).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            PracticeSelectResp practiceSelectResp = this.data;
            if (practiceSelectResp != null) {
                codedOutputByteBufferNano.writeMessage(3, practiceSelectResp);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9834);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        PracticeSelectResp practiceSelectResp = this.data;
        return practiceSelectResp != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, practiceSelectResp) : computeSerializedSize;
    }

    public static RespOfPracticeSelect parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9836);
        return proxy.isSupported ? (RespOfPracticeSelect) proxy.result : new RespOfPracticeSelect().mergeFrom(input);
    }

    public static RespOfPracticeSelect parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9835);
        return proxy.isSupported ? (RespOfPracticeSelect) proxy.result : MessageNano.mergeFrom(new RespOfPracticeSelect(), bytes);
    }

    /**
     * Presence bits must match as well as values, so an errNo_ explicitly set to 0 differs from an
     * unset one; data must be null on both sides or equal.
     */
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9833);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfPracticeSelect)) {
            return false;
        }
        RespOfPracticeSelect respOfPracticeSelect = (RespOfPracticeSelect) obj;
        if ((this.bitField0_ & 1) == (respOfPracticeSelect.bitField0_ & 1) && this.errNo_ == respOfPracticeSelect.errNo_ && (this.bitField0_ & 2) == (respOfPracticeSelect.bitField0_ & 2) && this.errTips_.equals(respOfPracticeSelect.errTips_)) {
            PracticeSelectResp practiceSelectResp = this.data;
            if (practiceSelectResp == null) {
                return respOfPracticeSelect.data == null;
            }
            return practiceSelectResp.equals(respOfPracticeSelect.data);
        }
        return false;
    }

    /**
     * 527 is 17 * 31, the seed for the 31-based fold. The bits are left out, which still gives
     * equal objects equal hashes.
     */
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9831);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int hashCode = (((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31;
        PracticeSelectResp practiceSelectResp = this.data;
        return hashCode + (practiceSelectResp != null ? practiceSelectResp.hashCode() : 0);
    }

    public RespOfPracticeSelect setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfPracticeSelect setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9830);
        if (proxy.isSupported) {
            return (RespOfPracticeSelect) proxy.result;
        }
        // A null argument throws NullPointerException before any field changes, so errTips_ stays
        // non-null for equals and hashCode.
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }
}
