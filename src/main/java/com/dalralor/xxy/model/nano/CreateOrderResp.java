/*
 * Holds a protobuf nano message with two optional strings, field 1 and field 2, and converts it to
 * and from the wire format. bitField0_ records which strings were set, with bit 1 for orderId_ and
 * bit 2 for payParams_. The setters reject null, and clear methods reset a string to empty and
 * drop its bit, so both strings stay non-null after construction. computeSerializedSize and
 * writeTo emit only the flagged strings, in the same order, and mergeFrom reads them back by tag.
 * Setters, serialization, parsing, equality and hashing first call PatchProxy.proxy and return its
 * result when it reports isSupported.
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

public final class CreateOrderResp extends MessageNano {
    private static volatile CreateOrderResp[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bitField0_;
    private String orderId_;
    private String payParams_;

    public String getOrderId() {
        return this.orderId_;
    }

    public String getPayParams() {
        return this.payParams_;
    }

    public CreateOrderResp() {
        clear();
    }

    public CreateOrderResp setOrderId(String orderId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 8939);
        if (result.isSupported) {
            return (CreateOrderResp) result.result;
        }
        // A null argument throws NullPointerException before any state changes, which keeps the
        // field safe to dereference in equals and hashCode.
        Objects.requireNonNull(orderId);
        this.orderId_ = orderId;
        this.bitField0_ |= 1;
        return this;
    }

    public CreateOrderResp setPayParams(String payParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{payParams}, this, changeQuickRedirect, false, 8931);
        if (result.isSupported) {
            return (CreateOrderResp) result.result;
        }
        Objects.requireNonNull(payParams);
        this.payParams_ = payParams;
        this.bitField0_ |= 2;
        return this;
    }

    public CreateOrderResp clearOrderId() {
        // The value is reset to empty rather than null, so equals and hashCode can call methods on
        // it directly. -2 drops only the first presence bit.
        this.orderId_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public CreateOrderResp clearPayParams() {
        this.payParams_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasOrderId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasPayParams() {
        return (this.bitField0_ & 2) != 0;
    }

    public static CreateOrderResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CreateOrderResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public CreateOrderResp clear() {
        this.bitField0_ = 0;
        this.orderId_ = "";
        this.payParams_ = "";
        // -1 marks the cached size as unknown after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8937);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // This must match writeTo field for field. Each flagged string adds its tag byte, a varint
        // length and its UTF-8 bytes; for example an orderId of "ab" alone gives 1 + 1 + 2 = 4.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.orderId_);
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.payParams_) : computeSerializedSize;
    }

    public static CreateOrderResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8935);
        if (result.isSupported) {
            return (CreateOrderResp) result.result;
        }
        // Malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new CreateOrderResp(), data);
    }

    public static CreateOrderResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8938);
        if (result.isSupported) {
            return (CreateOrderResp) result.result;
        }
        return new CreateOrderResp().mergeFrom(input);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8934).isSupported) {
            // Strings are written by presence bit, so an explicitly set empty string is still
            // sent.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeString(1, this.orderId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.payParams_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8936);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CreateOrderResp)) {
            return false;
        }
        CreateOrderResp createOrderResp = (CreateOrderResp) obj;
        // Both presence bits and contents must match. An empty string that was set differs from a
        // cleared one, even though both hold the same text.
        if ((this.bitField0_ & 1) == (createOrderResp.bitField0_ & 1) && this.orderId_.equals(createOrderResp.orderId_) && (this.bitField0_ & 2) == (createOrderResp.bitField0_ & 2) && this.payParams_.equals(createOrderResp.payParams_)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8933);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The seed is 527 = 17 * 31 plus the class name hash. Presence bits are excluded, which
        // still agrees with equals because equal objects have equal strings.
        return ((((getClass().getName().hashCode() + 527) * 31) + this.orderId_.hashCode()) * 31) + this.payParams_.hashCode();
    }

    @Override // com.google.protobuf.nano.MessageNano
    public CreateOrderResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8932);
        if (result.isSupported) {
            return (CreateOrderResp) result.result;
        }
        while (true) {
            // A tag of 0 means the input is exhausted.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 10 = (1 << 3) | 2 and 18 = (2 << 3) | 2 are the length-delimited tags of fields 1
            // and 2. A repeated tag overwrites the earlier value.
            if (tag == 10) {
                this.orderId_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.payParams_ = input.readString();
                this.bitField0_ |= 2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
