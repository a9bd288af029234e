/*
 * Encodes a small nano-protobuf message with an optional int32 count as field 1 and an optional
 * bool done as field 2, each with its own presence bit in bitField0_. parseFrom creates an
 * instance and lets mergeFrom read the tagged fields and set their bits. writeTo and
 * computeSerializedSize handle only fields whose bit is set, so the written length matches the
 * computed one. equals, the setters and the clear methods run without the PatchProxy check that
 * parsing, sizing, hashing and writing make.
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

public final class ActionModel extends MessageNano {
    private static volatile ActionModel[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 0 (1) marks count_ as present, bit 1 (2) marks done_.
     */
    private int bitField0_;
    private int count_;
    private boolean done_;

    public ActionModel() {
        clear();
    }

    public static ActionModel[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ActionModel[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ActionModel parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8800);
        return proxy.isSupported ? (ActionModel) proxy.result : new ActionModel().mergeFrom(input);
    }

    public static ActionModel parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8801);
        return proxy.isSupported ? (ActionModel) proxy.result : MessageNano.mergeFrom(new ActionModel(), data);
    }

    public ActionModel clear() {
        this.bitField0_ = 0;
        this.count_ = 0;
        this.done_ = false;
        this.cachedSize = -1;
        return this;
    }

    public ActionModel clearCount() {
        this.count_ = 0;
        // -2 is ~1 and clears only the count bit.
        this.bitField0_ &= -2;
        return this;
    }

    public ActionModel clearDone() {
        this.done_ = false;
        // -3 is ~2 and clears only the done bit.
        this.bitField0_ &= -3;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8799);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Negative ints are sign-extended to 64 bits on the wire: count -1 costs 1 tag byte +
            // 10 varint bytes, while count 5 costs 1 + 1 = 2.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.count_);
        }
        // A present bool always adds 2 bytes here: one tag byte and one varint byte.
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(2, this.done_) : computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ActionModel)) {
            return false;
        }
        ActionModel actionModel = (ActionModel) obj;
        int bits = this.bitField0_;
        int otherBits = actionModel.bitField0_;
        // Presence must match as well as value, so an unset count and a count set to 0 are not
        // equal.
        return (bits & 1) == (otherBits & 1) && this.count_ == actionModel.count_ && (bits & 2) == (otherBits & 2) && this.done_ == actionModel.done_;
    }

    public int getCount() {
        return this.count_;
    }

    public boolean getDone() {
        return this.done_;
    }

    public boolean hasCount() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasDone() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8797);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false; presence bits
        // are left out, which still keeps equal objects hashing alike.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ((((527 + getClass().getName().hashCode()) * 31) + this.count_) * 31) + (this.done_ ? 1231 : 1237);
    }

    @Override
    public ActionModel mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8802);
        if (proxy.isSupported) {
            return (ActionModel) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 as a varint (count); tag 16 is field 2 as a varint (done).
                if (tag == 8) {
                    this.count_ = input.readInt32();
                    this.bitField0_ |= 1;
                } else if (tag != 16) {
                    // Unknown tags are skipped; a false return, as for an end-group tag, stops
                    // parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    // Reached only for tag 16; reading sets the done bit even when the value is
                    // false.
                    this.done_ = input.readBool();
                    this.bitField0_ |= 2;
                }
            } else {
                break;
            }
        }
        return this;
    }

    public ActionModel setCount(int count) {
        this.count_ = count;
        this.bitField0_ |= 1;
        return this;
    }

    public ActionModel setDone(boolean done) {
        this.done_ = done;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 8798).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                // Same order and presence tests as computeSerializedSize, then the base data via
                // super.writeTo.
                output.writeInt32(1, this.count_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeBool(2, this.done_);
            }
            super.writeTo(output);
        }
    }
}
