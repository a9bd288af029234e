/*
 * Holds five optional scalar fields (examId, title, type, exerciseCount and practiceNum) and
 * records which ones were set in the bits of bitField0_. Each setter stores its value and raises
 * its bit, and each clear method restores the default value and drops its bit. writeTo,
 * computeSerializedSize and equals all consult those bits, so a field explicitly set to its
 * default is still written and still differs from one never set. mergeFrom raises the same bits as
 * the setters, while hashCode uses only the values. setTitle and the serialization, parsing,
 * equals and hashCode methods first let PatchProxy.proxy supply a result.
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

public final class ExamMeta extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ExamMeta[] _emptyArray;
    /**
     * Presence bits: 1 is examId, 2 is title, 4 is type, 8 is exerciseCount and 16 is practiceNum.
     * No higher bit is used.
     */
    private int bitField0_;
    private long examId_ = 0;
    private int exerciseCount_ = 0;
    private long practiceNum_ = 0;
    private String title_ = "";
    private int type_ = 0;

    public static ExamMeta[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExamMeta[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean hasExamId() {
        return (this.bitField0_ & 1) != 0;
    }

    public ExamMeta clearExamId() {
        this.examId_ = 0;
        // -2 is ~1 in two's complement, so only bit 1 is cleared. With bitField0_ at 5 (examId and
        // type set), the result is 4. The other clear methods use -3, -5, -9 and -17 the same way.
        this.bitField0_ &= -2;
        return this;
    }

    public long getExamId() {
        return this.examId_;
    }

    public ExamMeta setExamId(long value) {
        this.examId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasTitle() {
        return (this.bitField0_ & 2) != 0;
    }

    public ExamMeta clearTitle() {
        this.title_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public String getTitle() {
        return this.title_;
    }

    public ExamMeta setTitle(String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9012);
        if (proxyResult.isSupported) {
            return (ExamMeta) proxyResult.result;
        }
        // A null title throws NullPointerException here, before either the value or the presence
        // bit changes.
        Objects.requireNonNull(value);
        this.title_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasType() {
        return (this.bitField0_ & 4) != 0;
    }

    public ExamMeta clearType() {
        this.type_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public int getType() {
        return this.type_;
    }

    public ExamMeta setType(int value) {
        this.type_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasExerciseCount() {
        return (this.bitField0_ & 8) != 0;
    }

    public ExamMeta clearExerciseCount() {
        this.exerciseCount_ = 0;
        this.bitField0_ &= -9;
        return this;
    }

    public int getExerciseCount() {
        return this.exerciseCount_;
    }

    public ExamMeta setExerciseCount(int value) {
        this.exerciseCount_ = value;
        this.bitField0_ |= 8;
        return this;
    }

    public boolean hasPracticeNum() {
        return (this.bitField0_ & 16) != 0;
    }

    public ExamMeta clearPracticeNum() {
        this.practiceNum_ = 0;
        this.bitField0_ &= -17;
        return this;
    }

    public long getPracticeNum() {
        return this.practiceNum_;
    }

    public ExamMeta setPracticeNum(long value) {
        this.practiceNum_ = value;
        this.bitField0_ |= 16;
        return this;
    }

    public ExamMeta() {
        clear();
    }

    /**
     * Resets all five values and every presence bit at once, so has* returns false for each field
     * afterward.
     */
    public ExamMeta clear() {
        this.bitField0_ = 0;
        this.examId_ = 0;
        this.title_ = "";
        this.type_ = 0;
        this.exerciseCount_ = 0;
        this.practiceNum_ = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9006);
        if (proxyResult.isSupported) {
            return;
        }
        // Only fields whose presence bit is set are written, in field-number order 1 to 5, and an
        // explicitly set 0 is still written. Negative int32 values and large int64 values take up
        // to ten varint bytes.
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt64(1, this.examId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.title_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeInt32(3, this.type_);
        }
        if ((this.bitField0_ & 8) != 0) {
            output.writeInt32(4, this.exerciseCount_);
        }
        if ((this.bitField0_ & 16) != 0) {
            output.writeInt64(5, this.practiceNum_);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9009);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // This must test the same bits as writeTo. Each set field adds its tag plus its encoded
        // value; for example, examId 1 costs 2 bytes (tag 8 and one varint byte).
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.examId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.title_);
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.type_);
        }
        if ((this.bitField0_ & 8) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.exerciseCount_);
        }
        if ((this.bitField0_ & 16) != 0) {
            return size + CodedOutputByteBufferNano.computeInt64Size(5, this.practiceNum_);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ExamMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9007);
        if (proxyResult.isSupported) {
            return (ExamMeta) proxyResult.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Each tag is the field number shifted left three bits plus the wire type. Tags 8, 24,
            // 32 and 40 are varints for fields 1, 3, 4 and 5, and 18 is the length-delimited
            // title.
            if (tag == 8) {
                this.examId_ = input.readInt64();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.title_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 24) {
                int value = input.readInt32();
                // Only 0, 1 and 2 are accepted for type. Any other number read from field 3 is
                // consumed and dropped, which leaves type_ and its bit as they were, so writeTo
                // will not emit it either.
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                        this.type_ = value;
                        this.bitField0_ |= 4;
                        break;
                }
            } else if (tag == 32) {
                this.exerciseCount_ = input.readInt32();
                this.bitField0_ |= 8;
            } else if (tag == 40) {
                this.practiceNum_ = input.readInt64();
                this.bitField0_ |= 16;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ExamMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9011);
        if (proxyResult.isSupported) {
            return (ExamMeta) proxyResult.result;
        }
        return MessageNano.mergeFrom(new ExamMeta(), data);
    }

    public static ExamMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9010);
        if (proxyResult.isSupported) {
            return (ExamMeta) proxyResult.result;
        }
        return new ExamMeta().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9008);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExamMeta)) {
            return false;
        }
        ExamMeta other = (ExamMeta) o;
        // A field matches only when both presence bits agree and the values are equal. An unset
        // examId therefore differs from an examId explicitly set to 0.
        if (((this.bitField0_ & 1) != 0) == ((other.bitField0_ & 1) != 0) && this.examId_ == other.examId_) {
            int i = this.bitField0_;
            if (((i & 2) != 0) == ((other.bitField0_ & 2) != 0) && this.title_.equals(other.title_)) {
                int i2 = this.bitField0_;
                if (((i2 & 4) != 0) == ((other.bitField0_ & 4) != 0) && this.type_ == other.type_) {
                    int i3 = this.bitField0_;
                    if (((i3 & 8) != 0) == ((other.bitField0_ & 8) != 0) && this.exerciseCount_ == other.exerciseCount_) {
                        int i4 = this.bitField0_;
                        // The test is inverted for the last field: a mismatch in either the
                        // practiceNum bit or its value returns false.
                        if (((i4 & 16) != 0) != ((other.bitField0_ & 16) != 0) || this.practiceNum_ != other.practiceNum_) {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9005);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Presence bits are left out of the hash, so messages that equals tells apart by bits
        // alone can share a hash. A long is folded as (int)(v ^ (v >>> 32)), which turns an examId
        // of 1L << 32 into 1.
        int hashCode = (((527 + getClass().getName().hashCode()) * 31) + ((int) (this.examId_ ^ (this.examId_ >>> 32)))) * 31;
        // title_ is not null here, since clear, clearTitle and setTitle only store non-null
        // strings and readString returns a string.
        int i = this.title_.hashCode();
        int result = (((((hashCode + i) * 31) + this.type_) * 31) + this.exerciseCount_) * 31;
        return result + ((int) (this.practiceNum_ ^ (this.practiceNum_ >>> 32)));
    }
}
