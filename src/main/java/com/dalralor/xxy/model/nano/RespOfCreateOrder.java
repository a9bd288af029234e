/*
 * Holds an error number, an error-tips string and an optional nested CreateOrderResp message, and
 * converts them to and from the protobuf wire format with the nano runtime. For errNo and errTips,
 * a has-bit in bitField0_ records whether the field was set; data counts as present whenever it is
 * non-null. The setters, the clear methods, mergeFrom, computeSerializedSize, writeTo, equals and
 * hashCode all read or change this shared state. Several methods first call PatchProxy, and when
 * the result isSupported they return proxy.result instead of running their own body. Decoding goes
 * from parseFrom into mergeFrom, and encoding uses computeSerializedSize and writeTo, which must
 * agree on which fields are emitted.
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

public final class RespOfCreateOrder extends MessageNano {
    /**
     * A shared zero-length array, created lazily by emptyArray. It is volatile so that a thread
     * which sees it non-null outside the lock also sees the finished array.
     */
    private static volatile RespOfCreateOrder[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 1 marks errNo_ as set and bit 2 marks errTips_; clear and the per-field clear methods
     * reset them.
     */
    private int bitField0_;
    /**
     * This field has no has-bit: null means absent, and any non-null value is written as field 3.
     */
    public CreateOrderResp data;
    private int errNo_;
    private String errTips_;

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    /**
     * The outer check skips locking once the array exists. The inner check, under
     * InternalNano.LAZY_INIT_LOCK, stops two racing threads from each creating an array.
     */
    public static RespOfCreateOrder[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfCreateOrder[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfCreateOrder() {
        clear();
    }

    /**
     * Resets every field and has-bit, and sets cachedSize to -1 so that a size computed earlier is
     * not reused. The constructor relies on this for its defaults.
     */
    public RespOfCreateOrder clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        this.cachedSize = -1;
        return this;
    }

    public RespOfCreateOrder clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, so only the errNo bit drops: a bitField0_ of 3 becomes 2, and errTips stays
        // marked.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfCreateOrder clearErrTips() {
        this.errTips_ = "";
        // -3 is ~2, so only the errTips bit drops: 3 becomes 1.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfCreateOrder setErrNo(int errNo) {
        this.errNo_ = errNo;
        // Setting the bit means even 0 is serialized: setErrNo(0) makes hasErrNo true and adds 2
        // bytes to the size (one tag byte plus a one-byte varint).
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfCreateOrder setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9653);
        if (proxy.isSupported) {
            return (RespOfCreateOrder) proxy.result;
        }
        // Rejects null before any state changes. This keeps errTips_ non-null, which hashCode and
        // equals rely on because they call its methods without a check.
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9655);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Each field is counted only under the same condition writeTo uses to emit it, so the size
        // matches the bytes written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        CreateOrderResp createOrderResp = this.data;
        return createOrderResp != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, createOrderResp) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9651);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Folds the class name, errNo_ and errTips_ with multiplier 31, starting from 527, then
        // adds data's hash, or 0 when data is null. Has-bits are not mixed in, so an unset errNo
        // and an explicit 0 give the same hash.
        int hash = (((527 + getClass().getName().hashCode()) * 31 + this.errNo_) * 31 + this.errTips_.hashCode()) * 31;
        CreateOrderResp createOrderResp = this.data;
        return hash + (createOrderResp != null ? createOrderResp.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9654);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof RespOfCreateOrder)) {
            return false;
        }
        RespOfCreateOrder other = (RespOfCreateOrder) o;
        int bits = this.bitField0_;
        int otherBits = other.bitField0_;
        // Each has-bit must agree as well as each value, so a message with errNo explicitly set to
        // 0 differs from one where errNo was never set.
        if ((bits & 1) == (otherBits & 1) && this.errNo_ == other.errNo_ && (bits & 2) == (otherBits & 2)
                && this.errTips_.equals(other.errTips_)) {
            CreateOrderResp createOrderResp = this.data;
            // A null data matches only a null data; otherwise the comparison is delegated to
            // CreateOrderResp.equals.
            if (createOrderResp == null) {
                if (other.data != null) {
                    return false;
                }
            } else if (!createOrderResp.equals(other.data)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfCreateOrder mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9658);
        if (proxy.isSupported) {
            return (RespOfCreateOrder) proxy.result;
        }
        // Reads one tag at a time. A tag is the field number times 8 plus the wire type, so 8 is
        // field 1 as a varint, 18 is field 2 length-delimited and 26 is field 3 length-delimited.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 26) {
                        // Unrecognised tags go to parseUnknownField; a false return ends parsing
                        // and keeps the fields read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // An existing data object is reused, so a repeated field 3 merges into it.
                        // A repeated field 1 or 2 simply overwrites, and the last value wins.
                        if (this.data == null) {
                            this.data = new CreateOrderResp();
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

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // When the proxy supports the call, nothing is written. Otherwise fields are written in
        // ascending number order, followed by the superclass's output.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9652).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            CreateOrderResp createOrderResp = this.data;
            if (createOrderResp != null) {
                codedOutputByteBufferNano.writeMessage(3, createOrderResp);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static RespOfCreateOrder parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9656);
        if (proxy.isSupported) {
            return (RespOfCreateOrder) proxy.result;
        }
        // Parses into a fresh instance, so no earlier state leaks into the result.
        return new RespOfCreateOrder().mergeFrom(input);
    }

    public static RespOfCreateOrder parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9657);
        if (proxy.isSupported) {
            return (RespOfCreateOrder) proxy.result;
        }
        // MessageNano.mergeFrom reads the whole array into the new instance; malformed bytes
        // surface as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfCreateOrder(), bytes);
    }
}
