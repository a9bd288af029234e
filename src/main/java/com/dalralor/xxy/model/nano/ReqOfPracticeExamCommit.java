/*
 * Holds a protobuf-nano commit request with an int64 exam id (field 1), a nested PracticeProgress
 * message (field 2) and a bool final flag (field 3), and converts it to and from the wire format.
 * The exam id and the flag carry presence bits 1 and 2 in bitField0_. progress has no bit and
 * counts as present whenever the public field is non-null. computeSerializedSize and writeTo test
 * the same conditions in the same field order, so the computed size matches the bytes written.
 * Every method that calls PatchProxy returns the hook's result instead of running its body when
 * the hook reports isSupported.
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

public final class ReqOfPracticeExamCommit extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfPracticeExamCommit[] _emptyArray;
    /**
     * Bit 1 marks examId_ as set and bit 2 marks isFinal_. progress is tracked by null-ness
     * instead.
     */
    private int bitField0_;
    private long examId_;
    private boolean isFinal_;
    /**
     * Public and assigned directly. null means absent, and mergeFrom merges into an existing
     * instance instead of replacing it.
     */
    public PracticeProgress progress;

    public long getExamId() {
        return this.examId_;
    }

    public boolean getIsFinal() {
        return this.isFinal_;
    }

    public ReqOfPracticeExamCommit() {
        clear();
    }

    public ReqOfPracticeExamCommit clear() {
        this.bitField0_ = 0;
        this.examId_ = 0;
        this.progress = null;
        this.isFinal_ = false;
        // -1 marks the cached serialized size as stale.
        this.cachedSize = -1;
        return this;
    }

    public ReqOfPracticeExamCommit clearExamId() {
        this.examId_ = 0;
        // -2 is ~1, which drops only the exam id bit.
        this.bitField0_ &= -2;
        return this;
    }

    public ReqOfPracticeExamCommit clearIsFinal() {
        this.isFinal_ = false;
        // -3 is ~2, which drops only the isFinal bit.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasExamId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasIsFinal() {
        return (this.bitField0_ & 2) != 0;
    }

    public static ReqOfPracticeExamCommit[] emptyArray() {
        // Double-checked lazy creation of the shared empty array under the library-wide lock.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfPracticeExamCommit[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9496);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Tag byte plus varint. For example, an exam id of 300 needs two varint bytes, so 3
            // bytes in all.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.examId_);
        }
        PracticeProgress practiceProgress = this.progress;
        if (practiceProgress != null) {
            // Counts the tag, the length prefix and the nested message's own size.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, practiceProgress);
        }
        // A set flag always costs 2 bytes, whether it is true or false.
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(3, this.isFinal_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        int i = 0;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9493);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Folds the 64-bit id into an int by XORing its high and low halves. For example, 1L << 32
        // contributes 1.
        int hashCode = ((getClass().getName().hashCode() + 527) * 31) + ((int) (this.examId_ ^ (this.examId_ >>> 32)));
        PracticeProgress practiceProgress = this.progress;
        if (practiceProgress != null) {
            i = practiceProgress.hashCode();
        }
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. A null progress
        // contributes 0.
        return (((hashCode * 31) + i) * 31) + (this.isFinal_ ? 1231 : 1237);
    }

    public ReqOfPracticeExamCommit setExamId(long examId) {
        this.examId_ = examId;
        this.bitField0_ |= 1;
        return this;
    }

    public ReqOfPracticeExamCommit setIsFinal(boolean isFinal) {
        this.isFinal_ = isFinal;
        this.bitField0_ |= 2;
        return this;
    }

    public static ReqOfPracticeExamCommit parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9498);
        return proxy.isSupported ? (ReqOfPracticeExamCommit) proxy.result : new ReqOfPracticeExamCommit().mergeFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // When the hook handles the call, nothing is written here.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9494).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt64(1, this.examId_);
            }
            // Written only when non-null, matching the size check in computeSerializedSize.
            PracticeProgress practiceProgress = this.progress;
            if (practiceProgress != null) {
                codedOutputByteBufferNano.writeMessage(2, practiceProgress);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeBool(3, this.isFinal_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static ReqOfPracticeExamCommit parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9499);
        return proxy.isSupported ? (ReqOfPracticeExamCommit) proxy.result : MessageNano.mergeFrom(new ReqOfPracticeExamCommit(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9495);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfPracticeExamCommit)) {
            return false;
        }
        ReqOfPracticeExamCommit reqOfPracticeExamCommit = (ReqOfPracticeExamCommit) obj;
        // Compares both the presence bit and the value, so a fresh message differs from one with
        // setExamId(0).
        if ((this.bitField0_ & 1) != (reqOfPracticeExamCommit.bitField0_ & 1) || this.examId_ != reqOfPracticeExamCommit.examId_) {
            return false;
        }
        PracticeProgress practiceProgress = this.progress;
        // Two null progress fields count as equal; otherwise the nested messages are compared with
        // their own equals.
        if (practiceProgress == null) {
            if (reqOfPracticeExamCommit.progress != null) {
                return false;
            }
        } else if (!practiceProgress.equals(reqOfPracticeExamCommit.progress)) {
            return false;
        }
        // Same check as for the exam id, so a set false is not equal to an unset one.
        if ((this.bitField0_ & 2) != (reqOfPracticeExamCommit.bitField0_ & 2) || this.isFinal_ != reqOfPracticeExamCommit.isFinal_) {
            return false;
        }
        return true;
    }

    @Override
    public ReqOfPracticeExamCommit mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9497);
        if (proxy.isSupported) {
            return (ReqOfPracticeExamCommit) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 as a varint, 18 is field 2 as length-delimited, and 24 is field
                // 3 as a varint.
                if (tag == 8) {
                    this.examId_ = input.readInt64();
                    this.bitField0_ |= 1;
                } else if (tag == 18) {
                    // Reuses any existing PracticeProgress, so a repeated field 2, or a message
                    // already holding progress, has the new fields merged into the same object.
                    if (this.progress == null) {
                        this.progress = new PracticeProgress();
                    }
                    input.readMessage(this.progress);
                } else if (tag != 24) {
                    // Other tags are skipped; a false return signals an end-group tag and stops
                    // parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    this.isFinal_ = input.readBool();
                    this.bitField0_ |= 2;
                }
            } else {
                break;
            }
        }
        return this;
    }
}
