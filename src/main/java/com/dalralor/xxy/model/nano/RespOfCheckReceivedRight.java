/*
 * Models a response with an error number, an error message and a nested CheckReceivedRightResp
 * payload, encoded in the protobuf nano wire format as fields 1, 2 and 3. Two bits of bitField0_
 * record whether the two scalar fields were set, and writeTo, computeSerializedSize and equals
 * read those bits, while the payload counts as present whenever it is non-null. Most public
 * methods first call the PatchProxy hook and, when it reports isSupported, return its result
 * instead of running their own body. Parsing goes through mergeFrom, which both static parseFrom
 * helpers call on a freshly cleared instance.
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

public final class RespOfCheckReceivedRight extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created zero-length array shared by every emptyArray caller; volatile so the unlocked
     * read in the double-checked path sees a fully built array.
     */
    private static volatile RespOfCheckReceivedRight[] _emptyArray;
    /**
     * Presence flags: value 1 marks errNo_ as set and value 2 marks errTips_ as set; other bits
     * are unused.
     */
    private int bitField0_;
    private int errNo_ = 0;
    private String errTips_ = "";
    public CheckReceivedRightResp data = null;

    /**
     * Starts in the same state clear() leaves, with no presence bits set and no payload.
     */
    public RespOfCheckReceivedRight() {
        clear();
    }

    public RespOfCheckReceivedRight clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        // Marks the cached serialized size as not yet computed, because the fields it was based on
        // have just been reset.
        this.cachedSize = -1;
        return this;
    }

    public RespOfCheckReceivedRight clearErrNo() {
        this.errNo_ = 0;
        // -2 has every bit but the lowest, so only the errNo_ flag drops; for example bitField0_ 3
        // becomes 2 and errTips_ stays marked as set.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfCheckReceivedRight clearErrTips() {
        this.errTips_ = "";
        // -3 clears only the value-2 bit, so bitField0_ 3 becomes 1 and errNo_ stays marked as
        // set.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfCheckReceivedRight setErrNo(int errNo) {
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

    public RespOfCheckReceivedRight setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9621);
        if (proxy.isSupported) {
            return (RespOfCheckReceivedRight) proxy.result;
        }
        // A null argument throws NullPointerException before any field changes, so this setter
        // never stores null and equals and hashCode can call methods on errTips_.
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9619).isSupported) {
            // Scalars are written only when their presence bit is set, so an errNo_ explicitly set
            // to 0 is still emitted while a cleared one is left out.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            CheckReceivedRightResp checkReceivedRightResp = this.data;
            if (checkReceivedRightResp != null) {
                codedOutputByteBufferNano.writeMessage(3, checkReceivedRightResp);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9623);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds field sizes under the same conditions writeTo uses, so a field added to one method
        // must be added to the other or the reported size will not match the bytes written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        CheckReceivedRightResp checkReceivedRightResp = this.data;
        return checkReceivedRightResp != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, checkReceivedRightResp) : computeSerializedSize;
    }

    @Override
    public RespOfCheckReceivedRight mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9620);
        if (proxy.isSupported) {
            return (RespOfCheckReceivedRight) proxy.result;
        }
        while (true) {
            int readTag = input.readTag();
            // A tag of 0 signals the end of the input.
            if (readTag == 0) {
                return this;
            }
            // Each tag is field number times 8 plus wire type: 8 is field 1 as a varint, while 18
            // and 26 are fields 2 and 3, both length-delimited.
            if (readTag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (readTag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (readTag == 26) {
                // An existing payload is kept and the new bytes are merged into it, so a field 3
                // that appears twice combines rather than replaces.
                if (this.data == null) {
                    this.data = new CheckReceivedRightResp();
                }
                input.readMessage(this.data);
            } else if (!WireFormatNano.parseUnknownField(input, readTag)) {
                return this;
            }
        }
    }

    public static RespOfCheckReceivedRight parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9625);
        return proxy.isSupported ? (RespOfCheckReceivedRight) proxy.result : MessageNano.mergeFrom(new RespOfCheckReceivedRight(), bytes);
    }

    public static RespOfCheckReceivedRight parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9624);
        return proxy.isSupported ? (RespOfCheckReceivedRight) proxy.result : new RespOfCheckReceivedRight().mergeFrom(input);
    }

    public static RespOfCheckReceivedRight[] emptyArray() {
        // The second null check inside the lock keeps concurrent first callers from each creating
        // their own array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfCheckReceivedRight[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9622);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfCheckReceivedRight)) {
            return false;
        }
        RespOfCheckReceivedRight respOfCheckReceivedRight = (RespOfCheckReceivedRight) obj;
        // Compares presence bits as well as values, so an unset errNo_ and one explicitly set to 0
        // make two messages unequal.
        if ((this.bitField0_ & 1) == (respOfCheckReceivedRight.bitField0_ & 1) && this.errNo_ == respOfCheckReceivedRight.errNo_ && (this.bitField0_ & 2) == (respOfCheckReceivedRight.bitField0_ & 2) && this.errTips_.equals(respOfCheckReceivedRight.errTips_)) {
            CheckReceivedRightResp checkReceivedRightResp = this.data;
            if (checkReceivedRightResp == null) {
                if (respOfCheckReceivedRight.data != null) {
                    return false;
                }
            } else if (!checkReceivedRightResp.equals(respOfCheckReceivedRight.data)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9618);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Hashes only values, not presence bits; messages equal under equals have equal values, so
        // their hashes still agree.
        int hashCode = (((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31;
        CheckReceivedRightResp checkReceivedRightResp = this.data;
        return hashCode + (checkReceivedRightResp != null ? checkReceivedRightResp.hashCode() : 0);
    }
}
