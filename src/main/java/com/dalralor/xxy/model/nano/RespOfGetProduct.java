/*
 * Holds a response with an error number, error text and an optional nested GetProductResp, and
 * converts it to and from the protocol buffer wire format through the nano runtime. bitField0_
 * tracks whether the two scalars were set, while data counts as present whenever it is non-null.
 * writeTo and computeSerializedSize must cover the same fields under the same conditions, and
 * mergeFrom reads them back by tag. Several methods first defer to PatchProxy and return its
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

public final class RespOfGetProduct extends MessageNano {
    private static volatile RespOfGetProduct[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit value 1 marks errNo_ present and bit value 2 marks errTips_; data has no flag and uses
     * null instead.
     */
    private int bitField0_;
    public GetProductResp data;
    private int errNo_;
    private String errTips_;

    /**
     * Lazily creates, then always returns, one shared zero-length array; the second check under
     * the lock stops two threads that both saw null from each creating one.
     */
    public static RespOfGetProduct[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfGetProduct[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfGetProduct setErrNo(int i) {
        this.errNo_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfGetProduct clearErrNo() {
        this.errNo_ = 0;
        // -2 keeps every bit except the errNo_ flag.
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfGetProduct setErrTips(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9682);
        if (proxy.isSupported) {
            return (RespOfGetProduct) proxy.result;
        }
        // Rejecting null first leaves state unchanged on failure and keeps errTips_ non-null,
        // which equals and hashCode rely on.
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfGetProduct clearErrTips() {
        this.errTips_ = "";
        // -3 clears only the errTips_ flag.
        this.bitField0_ &= -3;
        return this;
    }

    public RespOfGetProduct() {
        clear();
    }

    public RespOfGetProduct clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        // Drops the nested message; a cachedSize of -1 marks the serialized size for
        // recomputation.
        this.data = null;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9680);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfGetProduct)) {
            return false;
        }
        RespOfGetProduct other = (RespOfGetProduct) obj;
        int bits = this.bitField0_;
        int otherBits = other.bitField0_;
        // Presence bits count as well as values, so errNo_ set to 0 differs from errNo_ never set.
        if ((bits & 1) == (otherBits & 1) && this.errNo_ == other.errNo_ && (bits & 2) == (otherBits & 2)
                && this.errTips_.equals(other.errTips_)) {
            // Two null data fields are equal; otherwise the comparison goes to
            // GetProductResp.equals, which receives other.data even when that is null.
            GetProductResp getProductResp = this.data;
            if (getProductResp == null) {
                if (other.data != null) {
                    return false;
                }
            } else if (!getProductResp.equals(other.data)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9677);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Presence bits are not hashed; equal objects still hash alike because they share field
        // values. A null data adds 0.
        int hash = ((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31 + this.errTips_.hashCode()) * 31;
        GetProductResp getProductResp = this.data;
        return hash + (getProductResp != null ? getProductResp.hashCode() : 0);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9678).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(2, this.errTips_);
        }
        GetProductResp getProductResp = this.data;
        if (getProductResp != null) {
            // The nested message is written as length-delimited field 3 whenever it is non-null,
            // even if its own fields are all empty.
            codedOutputByteBufferNano.writeMessage(3, getProductResp);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9681);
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
        GetProductResp getProductResp = this.data;
        // computeMessageSize counts the tag, the length prefix and the nested message's own size,
        // matching writeMessage in writeTo.
        return getProductResp != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, getProductResp) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfGetProduct mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9683);
        if (proxy.isSupported) {
            return (RespOfGetProduct) proxy.result;
        }
        // Tags combine field number and wire type: 8 is field 1 as a varint, 18 and 26 are fields
        // 2 and 3 as length-delimited data. Tag 0 means end of input.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 26) {
                        // Unknown fields are skipped; a false result, such as for an end-group
                        // tag, ends parsing and returns what was read.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // An existing data object is reused, so a repeated field 3 is merged into
                        // it rather than replacing it; a new one is created only the first time.
                        if (this.data == null) {
                            this.data = new GetProductResp();
                        }
                        input.readMessage(this.data);
                    }
                } else {
                    this.errTips_ = input.readString();
                    this.bitField0_ |= 2;
                }
            } else {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }

    public static RespOfGetProduct parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9679);
        if (proxy.isSupported) {
            return (RespOfGetProduct) proxy.result;
        }
        // Parses a complete byte array into a new instance; malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfGetProduct(), bytes);
    }

    public static RespOfGetProduct parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9676);
        if (proxy.isSupported) {
            return (RespOfGetProduct) proxy.result;
        }
        // Reads from the buffer's current position into a fresh instance, so no earlier state is
        // merged in.
        return new RespOfGetProduct().mergeFrom(input);
    }
}
