/*
 * Holds a protobuf nano message with two int32 fields, field 1 (pop type) and field 2 (pop
 * content), each with a presence bit in bitField0_. mergeFrom fills them from a coded stream and
 * keeps field 1 only when its value is 0 through 5. writeTo and computeSerializedSize emit only
 * the fields whose bit is set. parseFrom, serialization and hashCode first call PatchProxy.proxy
 * and return its result when isSupported is true, while equals and the accessors run directly.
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

public final class ReqOfAckPop extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfAckPop[] _emptyArray;
    /**
     * Presence bits: 1 for popType_ and 2 for popContent_.
     */
    private int bitField0_;
    private int popContent_;
    private int popType_;

    public ReqOfAckPop() {
        clear();
    }

    /**
     * Lazily creates one shared zero-length array. The double-checked lock on InternalNano.LAZY_INIT_LOCK and
     * the volatile field let all threads share one instance.
     */
    public static ReqOfAckPop[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfAckPop[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ReqOfAckPop parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Static calls pass null as the receiver and true as the flag; the trailing number differs
        // per method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9335);
        if (proxy.isSupported) {
            return (ReqOfAckPop) proxy.result;
        }
        // MessageNano.mergeFrom wraps the bytes in a reader and runs this class's mergeFrom;
        // malformed input raises InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ReqOfAckPop(), data);
    }

    public static ReqOfAckPop parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9338);
        if (proxy.isSupported) {
            return (ReqOfAckPop) proxy.result;
        }
        return new ReqOfAckPop().mergeFrom(input);
    }

    public ReqOfAckPop clear() {
        this.bitField0_ = 0;
        this.popType_ = 0;
        this.popContent_ = 0;
        // -1 marks the cached serialized size as unknown so that it gets recomputed.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9337).isSupported) {
            // writeInt32 writes a negative value as a ten-byte varint, so popContent_ = -1 costs
            // 11 bytes with its tag.
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(1, this.popType_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeInt32(2, this.popContent_);
            }
            super.writeTo(output);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9339);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // For popType_ = 3 and popContent_ = 300 the total is 2 + 3 = 5 bytes: one tag byte each,
        // one varint byte for 3 and two for 300.
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.popType_);
        }
        if ((this.bitField0_ & 2) != 0) {
            return size + CodedOutputByteBufferNano.computeInt32Size(2, this.popContent_);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqOfAckPop mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9334);
        if (proxy.isSupported) {
            return (ReqOfAckPop) proxy.result;
        }
        while (true) {
            // Tag 8 is field 1 and tag 16 is field 2, both varints, and tag 0 marks the end of
            // input.
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    int value = input.readInt32();
                    // Only values 0 through 5 are kept for the type. Any other value, for example
                    // 7, is consumed and discarded, so popType_ and its bit keep their prior
                    // state.
                    if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4 || value == 5) {
                        this.popType_ = value;
                        this.bitField0_ |= 1;
                    }
                } else if (tag != 16) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // popContent_ takes any int32, and a later occurrence overwrites an earlier
                    // one.
                    this.popContent_ = input.readInt32();
                    this.bitField0_ |= 2;
                }
            } else {
                return this;
            }
        }
    }

    public ReqOfAckPop setPopType(int value) {
        this.popType_ = value;
        // Marks the type present even for 0, so writeTo emits it.
        this.bitField0_ |= 1;
        return this;
    }

    public ReqOfAckPop clearPopType() {
        this.popType_ = 0;
        // -2 clears only bit 1, leaving the content bit alone.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasPopType() {
        return (this.bitField0_ & 1) != 0;
    }

    public int getPopType() {
        return this.popType_;
    }

    public ReqOfAckPop setPopContent(int value) {
        this.popContent_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public ReqOfAckPop clearPopContent() {
        this.popContent_ = 0;
        // -3 clears only bit 2.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasPopContent() {
        return (this.bitField0_ & 2) != 0;
    }

    public int getPopContent() {
        return this.popContent_;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReqOfAckPop)) {
            return false;
        }
        ReqOfAckPop other = (ReqOfAckPop) o;
        // Presence and value must both match, so a content explicitly set to 0 differs from an
        // absent one.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || this.popType_ != other.popType_ || (this.bitField0_ & 2) != (other.bitField0_ & 2) || this.popContent_ != other.popContent_) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9336);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Seeded from the class name with 527 = 17 * 31, then each int is folded in with factor
        // 31. Presence bits are not included, which still agrees with equals.
        return ((((getClass().getName().hashCode() + 527) * 31) + this.popType_) * 31) + this.popContent_;
    }
}
