/*
 * A protocol-buffer message carrying a single optional boolean, pass (field 1). It is built
 * through setPass or by parseFrom/mergeFrom, and it is encoded by computeSerializedSize and
 * writeTo only when its presence bit is set. Most methods first offer the call to PatchProxy.proxy
 * and return the proxied result when that result reports isSupported.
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

public final class CheckReceivedRightResp extends MessageNano {
    private static volatile CheckReceivedRightResp[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only bit 1 is used; it records whether pass_ was set or parsed.
     */
    private int bitField0_;
    private boolean pass_;

    public boolean getPass() {
        return this.pass_;
    }

    public CheckReceivedRightResp() {
        clear();
    }

    public CheckReceivedRightResp clear() {
        this.bitField0_ = 0;
        this.pass_ = false;
        // -1 tells the base class that the cached encoded size must be recomputed.
        this.cachedSize = -1;
        return this;
    }

    public CheckReceivedRightResp clearPass() {
        this.pass_ = false;
        // -2 is ~1, which clears the single presence bit and leaves pass_ unset for encoding.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasPass() {
        return (this.bitField0_ & 1) != 0;
    }

    public static CheckReceivedRightResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CheckReceivedRightResp[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override 
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8911);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // A set flag adds 2 bytes, one for the tag and one for the boolean varint; an unset flag
        // adds nothing, even if pass_ were true.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(1, this.pass_) : computeSerializedSize;
    }

    @Override 
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8909);
        // The presence bit is not hashed, so set-false and unset hash alike. This still fits
        // equals, which only adds the presence bit as a further condition.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ((527 + getClass().getName().hashCode()) * 31) + (this.pass_ ? 1231 : 1237);
    }

    public CheckReceivedRightResp setPass(boolean pass) {
        this.pass_ = pass;
        this.bitField0_ |= 1;
        return this;
    }

    /**
     * Unlike the other overridden methods here, this comparison does not consult the patch proxy
     * first.
     */
    @Override 
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckReceivedRightResp)) {
            return false;
        }
        CheckReceivedRightResp checkReceivedRightResp = (CheckReceivedRightResp) obj;
        // A false value that has been set differs from an unset one, because the presence bits
        // must also match.
        if ((this.bitField0_ & 1) == (checkReceivedRightResp.bitField0_ & 1) && this.pass_ == checkReceivedRightResp.pass_) {
            return true;
        }
        return false;
    }

    public static CheckReceivedRightResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8913);
        return proxy.isSupported ? (CheckReceivedRightResp) proxy.result : new CheckReceivedRightResp().mergeFrom(input);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public CheckReceivedRightResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8914);
        if (proxy.isSupported) {
            return (CheckReceivedRightResp) proxy.result;
        }
        // Loops until readTag returns 0 at the end of input. A repeated field 1 leaves the last
        // value read.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 with the varint wire type. Any other tag is skipped through the
            // library, and parsing stops early if the library reports it cannot continue.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.pass_ = input.readBool();
                this.bitField0_ |= 1;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8910).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeBool(1, this.pass_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static CheckReceivedRightResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8912);
        // Parses the given bytes into a new instance, so an empty array yields an unset pass flag.
        return proxy.isSupported ? (CheckReceivedRightResp) proxy.result : MessageNano.mergeFrom(new CheckReceivedRightResp(), data);
    }
}
