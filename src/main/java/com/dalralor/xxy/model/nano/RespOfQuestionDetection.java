/*
 * Holds a reply with an error number, an error text and a repeated list of Box messages, and
 * converts it to and from the protobuf nano wire format. The two scalars use presence bits in
 * bitField0_, while the list counts as absent when it is null or empty. mergeFrom appends incoming
 * boxes to the current array, growing it once for each run of consecutive box entries. writeTo and
 * computeSerializedSize walk the same array and skip null slots, so their byte counts agree. Most
 * methods first offer the call to PatchProxy and return its result when isSupported is true.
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

public final class RespOfQuestionDetection extends MessageNano {
    private static volatile RespOfQuestionDetection[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit value 1 marks errNo_ and bit value 2 marks errTips_; boxes has no bit.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    /**
     * Public and reassignable; null slots and a null array are both tolerated by writeTo and
     * computeSerializedSize, and each Box is written as field 3.
     */
    public Box[] boxes;

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfQuestionDetection() {
        clear();
    }

    public RespOfQuestionDetection clearErrNo() {
        this.errNo_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfQuestionDetection clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public static RespOfQuestionDetection[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfQuestionDetection[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Points boxes at the shared zero-length array from Box.emptyArray rather than null. mergeFrom
     * never writes into the old array; it always copies into a new one, so sharing is harmless
     * there.
     */
    public RespOfQuestionDetection clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9851);
        if (proxy.isSupported) {
            return (RespOfQuestionDetection) proxy.result;
        }
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.boxes = Box.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    /**
     * Folds the class name, errNo_, errTips_ and the box array into a 31-based hash seeded with
     * 527; presence bits are not included.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9847);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ((((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31) + InternalNano.hashCode(this.boxes);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9850);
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
        // Each non-null box adds its tag, length prefix and body for field 3; null slots add
        // nothing, matching writeTo.
        Box[] boxArr = this.boxes;
        if (boxArr != null && boxArr.length > 0) {
            int i = 0;
            while (true) {
                Box[] boxArr2 = this.boxes;
                if (i >= boxArr2.length) {
                    break;
                }
                Box box = boxArr2[i];
                if (box != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, box);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    public RespOfQuestionDetection setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public static RespOfQuestionDetection parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9846);
        return proxy.isSupported ? (RespOfQuestionDetection) proxy.result : new RespOfQuestionDetection().mergeFrom(input);
    }

    public RespOfQuestionDetection setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9853);
        if (proxy.isSupported) {
            return (RespOfQuestionDetection) proxy.result;
        }
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    public static RespOfQuestionDetection parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9854);
        return proxy.isSupported ? (RespOfQuestionDetection) proxy.result : MessageNano.mergeFrom(new RespOfQuestionDetection(), bytes);
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9849);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfQuestionDetection)) {
            return false;
        }
        RespOfQuestionDetection respOfQuestionDetection = (RespOfQuestionDetection) obj;
        // Besides the presence bits and scalar values, the box arrays are compared through
        // InternalNano.equals.
        if ((this.bitField0_ & 1) == (respOfQuestionDetection.bitField0_ & 1) && this.errNo_ == respOfQuestionDetection.errNo_ && (this.bitField0_ & 2) == (respOfQuestionDetection.bitField0_ & 2) && this.errTips_.equals(respOfQuestionDetection.errTips_) && InternalNano.equals(this.boxes, respOfQuestionDetection.boxes)) {
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9848).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            // Writes one field-3 entry per non-null slot, in array order, so the order of boxes is
            // kept on the wire.
            Box[] boxArr = this.boxes;
            if (boxArr != null && boxArr.length > 0) {
                int i = 0;
                while (true) {
                    Box[] boxArr2 = this.boxes;
                    if (i >= boxArr2.length) {
                        break;
                    }
                    Box box = boxArr2[i];
                    if (box != null) {
                        codedOutputByteBufferNano.writeMessage(3, box);
                    }
                    i++;
                }
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    /**
     * Reads until readTag returns 0 at the end of input. Tag 8 is field 1 (varint), 18 is field 2
     * (string) and 26 is field 3 (a length-delimited Box). Scalars overwrite earlier values, while
     * boxes are appended.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public RespOfQuestionDetection mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9852);
        if (proxy.isSupported) {
            return (RespOfQuestionDetection) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // number of consecutive repeated entries for this tag
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                // Builds a new array holding the old boxes followed by the new ones. For example,
                // with 2 existing boxes and 3 consecutive field-3 entries, the new array has 5
                // slots and slots 0 and 1 are copied over.
                Box[] boxArr = this.boxes;
                int length = boxArr == null ? 0 : boxArr.length;
                Box[] boxArr2 = new Box[(arrayLength + length)];
                if (length != 0) {
                    System.arraycopy(boxArr, 0, boxArr2, 0, length);
                }
                // Fills every slot but the last, reading the next tag after each entry. The
                // counted run guarantees that tag is 26 again; in the example, this covers slots 2
                // and 3.
                while (length < boxArr2.length - 1) {
                    boxArr2[length] = new Box();
                    input.readMessage(boxArr2[length]);
                    input.readTag();
                    length++;
                }
                // The last entry is read without consuming a tag, so the outer loop's readTag sees
                // whatever follows the run.
                boxArr2[length] = new Box();
                input.readMessage(boxArr2[length]);
                this.boxes = boxArr2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
