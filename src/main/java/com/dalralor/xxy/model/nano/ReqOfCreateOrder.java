/*
 * A request message with one string field, productId, carried on protobuf field 2 and read and
 * written in the wire format. setProductId sets presence bit 1, and computeSerializedSize and
 * writeTo emit the field only while that bit is set, so a cleared or never-set productId produces
 * no bytes. mergeFrom sets the bit again when it reads the field, and any other tag is skipped as
 * unknown.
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

public final class ReqOfCreateOrder extends MessageNano {
    private static volatile ReqOfCreateOrder[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bitField0_;
    /**
     * Defaults to the empty string; bit 1 of bitField0_ tells a set empty value apart from an
     * unset one.
     */
    private String productId_;

    public ReqOfCreateOrder() {
        this.clear();
    }

    public static ReqOfCreateOrder[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfCreateOrder[0];
                }
            }
        }

        return _emptyArray;
    }

    public static ReqOfCreateOrder parseFrom(CodedInputByteBufferNano input) throws IOException {
        // A non-supported proxy result falls through to a merge into a fresh, cleared instance.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, (Object)null, changeQuickRedirect, true, 9383);
        if (proxy.isSupported) {
            return (ReqOfCreateOrder)proxy.result;
        } else {
            return (new ReqOfCreateOrder()).mergeFrom(input);
        }
    }

    public static ReqOfCreateOrder parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 9385);
        return proxy.isSupported ? (ReqOfCreateOrder)proxy.result : MessageNano.mergeFrom(new ReqOfCreateOrder(), data);
    }

    public ReqOfCreateOrder clear() {
        this.bitField0_ = 0;
        this.productId_ = "";
        // -1 means no size is cached.
        this.cachedSize = -1;
        return this;
    }

    public String getProductId() {
        return this.productId_;
    }

    public ReqOfCreateOrder setProductId(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9378);
        if (proxy.isSupported) {
            return (ReqOfCreateOrder)proxy.result;
        } else {
            // Rejects null, which would later fail in equals, hashCode and serialization.
            Objects.requireNonNull(value);
            this.productId_ = value;
            this.bitField0_ |= 1;
            return this;
        }
    }

    public ReqOfCreateOrder clearProductId() {
        this.productId_ = "";
        // -2 is ~1, clearing the presence bit while the value goes back to "".
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasProductId() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9382);
        if (proxy.isSupported) {
            return (Integer)proxy.result;
        } else {
            int size = super.computeSerializedSize();
            // Mirrors the condition in writeTo; e.g. "ab" costs 4 bytes: 1 tag byte, 1 length byte
            // and 2 data bytes.
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.productId_);
            }

            return size;
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9380).isSupported) {
            // An empty productId is still written while its bit is set.
            if ((1 & this.bitField0_) != 0) {
                output.writeString(2, this.productId_);
            }

            super.writeTo(output);
        }
    }

    @Override
    public ReqOfCreateOrder mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9384);
        if (proxy.isSupported) {
            return (ReqOfCreateOrder)proxy.result;
        } else {
            while(true) {
                // Tag = (field number << 3) | wire type
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        return this;
                    // 18 = (2 << 3) | 2: field 2, length-delimited. Field 1 is not handled here
                    // and would be skipped as unknown.
                    case 18:
                        this.productId_ = input.readString();
                        this.bitField0_ |= 1;
                        break;
                    default:
                        // parseUnknownField skips the field; a false return ends the merge.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9381);
        if (proxy.isSupported) {
            return (Boolean)proxy.result;
        } else if (o == this) {
            return true;
        } else if (!(o instanceof ReqOfCreateOrder)) {
            return false;
        } else {
            ReqOfCreateOrder other = (ReqOfCreateOrder)o;
            // Equal only when both presence and the string match.
            return (this.bitField0_ & 1) == (other.bitField0_ & 1) && this.productId_.equals(other.productId_);
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9379);
        if (proxy.isSupported) {
            return (Integer)proxy.result;
        } else {
            // Only productId and the class name feed the hash, which fits equals because equal
            // objects share that value.
            int result = 17;
            result = 31 * result + this.getClass().getName().hashCode();
            result = 31 * result + this.productId_.hashCode();
            return result;
        }
    }
}
