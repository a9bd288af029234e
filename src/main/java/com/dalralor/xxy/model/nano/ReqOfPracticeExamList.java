/*
 * Holds a request with an optional nested ExamFilterReq as field 1 and an optional 64-bit offset
 * as field 2, as a nano protobuf message. The filter is present when its reference is non-null,
 * while the offset is present when bit 0 of bitField0_ is set. computeSerializedSize, writeTo and
 * equals all test each field that same way. mergeFrom fills fields from a stream and merges
 * repeated filter entries into one object, and parseFrom runs it on a new instance. The size,
 * hash, equality, parse and write methods first let PatchProxy supply a result when it reports
 * support.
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

public final class ReqOfPracticeExamList extends MessageNano {
    private static volatile ReqOfPracticeExamList[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bitField0_;
    /**
     * Null when absent. writeTo skips it then, and mergeFrom creates it on the first field-1
     * entry.
     */
    public ExamFilterReq filter = null;
    /**
     * Meaningful only while bit 0 of bitField0_ is set; otherwise getOffset returns 0.
     */
    private long offset_ = 0;

    public long getOffset() {
        return this.offset_;
    }

    public ReqOfPracticeExamList() {
        clear();
    }

    public ReqOfPracticeExamList clear() {
        this.bitField0_ = 0;
        // Drops the reference without clearing the nested message, so another holder of the old
        // filter keeps its contents.
        this.filter = null;
        this.offset_ = 0;
        this.cachedSize = -1;
        return this;
    }

    public ReqOfPracticeExamList clearOffset() {
        this.offset_ = 0;
        // -2 clears only bit 0, the offset's presence bit: bitField0_ 1 becomes 0.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasOffset() {
        return (this.bitField0_ & 1) != 0;
    }

    /**
     * Lazily creates one shared zero-length array under double-checked locking on the volatile
     * field.
     */
    public static ReqOfPracticeExamList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfPracticeExamList[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9510);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        ExamFilterReq examFilterReq = this.filter;
        if (examFilterReq != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // serialized size.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, examFilterReq);
        }
        // The offset counts only when bit 0 is set. An offset of 100 adds a one-byte tag and a
        // one-byte varint, 2 bytes in all.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(2, this.offset_) : computeSerializedSize;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9507);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A null filter contributes 0, and the offset is folded to 32 bits as Long.hashCode does.
        // The offset's presence bit is not hashed.
        return ((((527 + getClass().getName().hashCode()) * 31) + (this.filter == null ? 0 : this.filter.hashCode())) * 31) + ((int) (this.offset_ ^ (this.offset_ >>> 32)));
    }

    public ReqOfPracticeExamList setOffset(long value) {
        this.offset_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public static ReqOfPracticeExamList parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9511);
        if (proxy.isSupported) {
            return (ReqOfPracticeExamList) proxy.result;
        }
        // Starts from a fresh instance, so fields missing from the stream keep their cleared
        // defaults.
        return new ReqOfPracticeExamList().mergeFrom(input);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9508).isSupported) {
            ExamFilterReq examFilterReq = this.filter;
            if (examFilterReq != null) {
                // The filter goes first as field 1, then the offset as field 2, matching the sizes
                // summed in computeSerializedSize.
                codedOutputByteBufferNano.writeMessage(1, examFilterReq);
            }
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt64(2, this.offset_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static ReqOfPracticeExamList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9512);
        if (proxy.isSupported) {
            return (ReqOfPracticeExamList) proxy.result;
        }
        return MessageNano.mergeFrom(new ReqOfPracticeExamList(), data);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9509);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfPracticeExamList)) {
            return false;
        }
        ReqOfPracticeExamList reqOfPracticeExamList = (ReqOfPracticeExamList) obj;
        // Two null filters count as equal. Otherwise the filters are compared with
        // ExamFilterReq.equals.
        if (this.filter == null) {
            if (reqOfPracticeExamList.filter != null) {
                return false;
            }
        } else if (!this.filter.equals(reqOfPracticeExamList.filter)) {
            return false;
        }
        // The offset must match in both its presence bit and its value.
        return (this.bitField0_ & 1) == (reqOfPracticeExamList.bitField0_ & 1) && this.offset_ == reqOfPracticeExamList.offset_;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqOfPracticeExamList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9506);
        if (proxy.isSupported) {
            return (ReqOfPracticeExamList) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with length-delimited wire type (1 << 3 | 2), and tag 16 is field
            // 2 as a varint (2 << 3 | 0). Other tags go to parseUnknownField, and a false result
            // ends parsing.
            if (tag != 10) {
                if (tag != 16) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.offset_ = input.readInt64();
                    this.bitField0_ |= 1;
                }
            } else {
                // Reuses an existing filter, so a second field-1 entry merges into the first
                // rather than replacing it.
                if (this.filter == null) {
                    this.filter = new ExamFilterReq();
                }
                input.readMessage(this.filter);
            }
        }
    }
}
