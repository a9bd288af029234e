/*
 * Holds a response with a single optional boolean success flag and converts it to and from the
 * protobuf nano wire format. Presence is tracked in bit 1 of bitField0_. setSucc sets that bit and
 * clearSucc clears it, and the bit controls sizing, writing and equality. Sizing, hashing, writing
 * and parsing first consult the patch proxy and return its result when the proxy reports the call
 * as supported; clear and equals do not.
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

public final class GiftRightResp extends MessageNano {
    private static volatile GiftRightResp[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bitField0_;
    /**
     * Has meaning only when bit 1 of bitField0_ is set; when unset it reads as false.
     */
    private boolean succ_;

    public boolean getSucc() {
        return this.succ_;
    }

    public GiftRightResp() {
        clear();
    }

    public static GiftRightResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GiftRightResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GiftRightResp clear() {
        // Resets the flag and its presence bit; a cachedSize of -1 forces the size to be computed
        // again. The constructor relies on this.
        this.bitField0_ = 0;
        this.succ_ = false;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9142);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int computeSerializedSize = super.computeSerializedSize();
        // A set flag costs its tag plus one byte whether it is true or false; an unset flag costs
        // nothing.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(1, this.succ_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9140);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. Presence is not
        // mixed in, which stays consistent with equals.
        return ((527 + getClass().getName().hashCode()) * 31) + (this.succ_ ? 1231 : 1237);
    }

    public GiftRightResp setSucc(boolean succ) {
        this.succ_ = succ;
        this.bitField0_ |= 1;
        return this;
    }

    public GiftRightResp clearSucc() {
        this.succ_ = false;
        // -2 is ~1, which clears the only presence bit.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasSucc() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GiftRightResp)) {
            return false;
        }
        GiftRightResp other = (GiftRightResp) obj;
        // An explicit false differs from an unset flag, because presence is compared as well.
        return (this.bitField0_ & 1) == (other.bitField0_ & 1) && this.succ_ == other.succ_;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9141).isSupported) {
            // The flag is written only when present, matching computeSerializedSize.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBool(1, this.succ_);
            }
            super.writeTo(output);
        }
    }

    public static GiftRightResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9145);
        if (proxyResult.isSupported) {
            return (GiftRightResp) proxyResult.result;
        }
        // Parses into a fresh instance, so the flag starts unset.
        return new GiftRightResp().mergeFrom(input);
    }

    public static GiftRightResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9144);
        if (proxyResult.isSupported) {
            return (GiftRightResp) proxyResult.result;
        }
        return MessageNano.mergeFrom(new GiftRightResp(), data);
    }

    @Override
    public GiftRightResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9143);
        if (proxyResult.isSupported) {
            return (GiftRightResp) proxyResult.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint. Any nonzero varint reads as true, and when the field
            // repeats, the last value wins.
            if (tag == 8) {
                this.succ_ = input.readBool();
                this.bitField0_ |= 1;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
