/*
 * Holds a request with two optional fields, an int type (field 1) and a long offset (field 2), and
 * converts it to and from the protobuf nano wire format. bitField0_ records which fields are set:
 * setters and mergeFrom raise a bit, clear methods drop it, and writeTo, computeSerializedSize and
 * equals consult it. writeTo, computeSerializedSize, mergeFrom, both parseFrom methods and
 * hashCode first offer the call to PatchProxy with changeQuickRedirect and return its result when
 * it reports isSupported.
 */
package com.dalralor.xxy.model.nano;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfListCollection extends MessageNano {
    private static volatile ReqOfListCollection[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 1 marks type_ and bit 2 marks offset_.
     */
    private int bitField0_;
    private long offset_;
    private int type_;

    public ReqOfListCollection clearOffset() {
        this.offset_ = 0L;
        // -3 is ~2, so only the offset bit is cleared; e.g. 3 becomes 1.
        this.bitField0_ &= -3;
        return this;
    }

    public ReqOfListCollection clearType() {
        this.type_ = 0;
        // -2 is ~1, so only the type bit is cleared.
        this.bitField0_ &= -2;
        return this;
    }

    public long getOffset() {
        return this.offset_;
    }

    public int getType() {
        return this.type_;
    }

    /**
     * True after setOffset even with 0, false after clearOffset, although getOffset returns 0 in
     * both cases.
     */
    public boolean hasOffset() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }

    public static ReqOfListCollection[] emptyArray() {
        // Double-checked locking on the library lock yields a single shared empty array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfListCollection[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfListCollection() {
        clear();
    }

    public ReqOfListCollection clear() {
        this.bitField0_ = 0;
        this.type_ = 0;
        this.offset_ = 0;
        // -1 forces the next size query to recompute.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9467).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.type_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // The offset is written as an int64 varint, so a negative offset takes ten bytes on
            // the wire.
            output.writeInt64(2, this.offset_);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9468);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.type_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // Returns directly once offset is added, since it is the last field.
            return computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(2, this.offset_);
        }
        return computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqOfListCollection mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9471);
        if (proxy.isSupported) {
            return (ReqOfListCollection) proxy.result;
        }
        while (true) {
            // A zero tag means the input is exhausted and parsing ends.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 and tag 16 is field 2, both varints; unlike ReqOfItemAction, type_
            // takes any int value without a range check.
            if (tag == 8) {
                this.type_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 16) {
                this.offset_ = input.readInt64();
                this.bitField0_ |= 2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ReqOfListCollection parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9469);
        // Builds a fresh instance from the whole array, so earlier state never leaks into the
        // result.
        return proxy.isSupported ? (ReqOfListCollection) proxy.result : MessageNano.mergeFrom(new ReqOfListCollection(), data);
    }

    public static ReqOfListCollection parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9470);
        return proxy.isSupported ? (ReqOfListCollection) proxy.result : new ReqOfListCollection().mergeFrom(input);
    }

    public ReqOfListCollection setOffset(long value) {
        this.offset_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public ReqOfListCollection setType(int value) {
        this.type_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReqOfListCollection)) {
            return false;
        }
        ReqOfListCollection reqOfListCollection = (ReqOfListCollection) o;
        // Both presence bit and value must match for each field, so an unset offset differs from
        // an offset explicitly set to 0.
        if ((this.bitField0_ & 1) != (reqOfListCollection.bitField0_ & 1) || this.type_ != reqOfListCollection.type_ || (this.bitField0_ & 2) != (reqOfListCollection.bitField0_ & 2) || this.offset_ != reqOfListCollection.offset_) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9466);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Mixes the class name hash and type_ with multiplier 31, leaving a slot for the offset.
        int hashCode = (((527 + getClass().getName().hashCode()) * 31) + this.type_) * 31;
        long offset = this.offset_;
        // Folds the 64-bit offset into 32 bits as Long.hashCode does; e.g. offset 1L << 32 gives
        // (1 << 32 ^ 1) cast to int, which is 1.
        return hashCode + ((int) (offset ^ (offset >>> 32)));
    }
}
