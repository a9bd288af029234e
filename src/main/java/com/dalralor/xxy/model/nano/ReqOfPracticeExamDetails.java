/*
 * Holds one optional 64-bit exam id as a nano protobuf message. Bit 0 of bitField0_ records
 * whether the id is present, and that bit decides whether field 1 is written, counted in the size
 * and matched in equals. setExamId and mergeFrom set the bit, and clear and clearExamId reset it.
 * Size, hash, parse and write methods first ask PatchProxy, and when it reports the call as
 * supported they return its result instead of running their own body.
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

public final class ReqOfPracticeExamDetails extends MessageNano {
    private static volatile ReqOfPracticeExamDetails[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 0 records whether examId_ was set or parsed, so an id of 0 with the bit set is still
     * written.
     */
    private int bitField0_;
    /**
     * Stays 0 when unset, so getExamId cannot tell an unset id from an explicit 0; hasExamId can.
     */
    private long examId_ = 0;

    public long getExamId() {
        return this.examId_;
    }

    public ReqOfPracticeExamDetails() {
        clear();
    }

    public ReqOfPracticeExamDetails clear() {
        this.bitField0_ = 0;
        this.examId_ = 0;
        // -1 marks the cached size as not yet computed, so MessageNano recomputes it before the
        // next write.
        this.cachedSize = -1;
        return this;
    }

    public ReqOfPracticeExamDetails clearExamId() {
        this.examId_ = 0;
        // -2 has every bit set except bit 0, so this clears only the presence bit: bitField0_ 1
        // becomes 0.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasExamId() {
        return (this.bitField0_ & 1) != 0;
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the zero-length
     * array exists, and the lock object is the one InternalNano provides.
     */
    public static ReqOfPracticeExamDetails[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfPracticeExamDetails[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        // When PatchProxy reports support, its boxed Integer replaces the size computed below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9503);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // Field 1 counts only when present, as a one-byte tag plus the varint. An id of 5 adds 2
        // bytes, while any negative id takes a 10-byte varint and adds 11.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(1, this.examId_) : computeSerializedSize;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9501);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Folds the 64-bit id into 32 bits by XORing its halves, as Long.hashCode does. The
        // presence bit is not hashed, so an unset message and one explicitly set to 0 hash alike.
        return ((527 + getClass().getName().hashCode()) * 31) + ((int) (this.examId_ ^ (this.examId_ >>> 32)));
    }

    public ReqOfPracticeExamDetails setExamId(long value) {
        this.examId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfPracticeExamDetails)) {
            return false;
        }
        ReqOfPracticeExamDetails reqOfPracticeExamDetails = (ReqOfPracticeExamDetails) obj;
        // Presence bits must match as well as values, so an unset message is not equal to one with
        // examId explicitly set to 0.
        return (this.bitField0_ & 1) == (reqOfPracticeExamDetails.bitField0_ & 1) && this.examId_ == reqOfPracticeExamDetails.examId_;
    }

    public static ReqOfPracticeExamDetails parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9504);
        if (proxy.isSupported) {
            return (ReqOfPracticeExamDetails) proxy.result;
        }
        // Parses into a fresh instance, so any field the stream lacks keeps its cleared default.
        return new ReqOfPracticeExamDetails().mergeFrom(input);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqOfPracticeExamDetails mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9500);
        if (proxy.isSupported) {
            return (ReqOfPracticeExamDetails) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 with varint wire type: (1 << 3) | 0. Any other tag goes to
            // WireFormatNano.parseUnknownField, and a false result ends parsing with the fields read so far.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // A repeated field 1 overwrites the earlier value, so the last occurrence in the
                // stream wins.
                this.examId_ = input.readInt64();
                this.bitField0_ |= 1;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9502).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                // Written only when present, the same condition computeSerializedSize uses, so the
                // byte count and the bytes written agree.
                codedOutputByteBufferNano.writeInt64(1, this.examId_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static ReqOfPracticeExamDetails parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9505);
        if (proxy.isSupported) {
            return (ReqOfPracticeExamDetails) proxy.result;
        }
        // MessageNano.mergeFrom reads the whole byte array and throws
        // InvalidProtocolBufferNanoException on malformed data.
        return MessageNano.mergeFrom(new ReqOfPracticeExamDetails(), data);
    }
}
