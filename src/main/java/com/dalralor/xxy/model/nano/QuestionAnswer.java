/*
 * Holds one question-and-answer record as a protobuf nano message with eleven optional fields: two
 * int32 values and nine strings. The int mask bitField0_ ties the members together. The setters
 * and mergeFrom set a field's bit, the clear methods unset it, and computeSerializedSize and
 * writeTo emit only the fields whose bit is set, in field-number order 1 to 11. The serialization,
 * parsing, equality and string-setter methods first call PatchProxy.proxy. When the returned
 * result reports isSupported, they return that result instead of running their own body.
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

/**
 * 题目答案
 */
public final class QuestionAnswer extends MessageNano {
    /**
     * Passed to every PatchProxy.proxy call in this class; whenever the call reports isSupported,
     * the calling method returns the proxy's result and skips the rest of its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared zero-length array created lazily by emptyArray; volatile so that a thread reading it
     * outside the lock sees the fully built array once another thread has written it.
     */
    private static volatile QuestionAnswer[] _emptyArray;
    private String answerPlainText_;
    /**
     * Presence mask with one bit per field: 1 type_, 2 questionType_, 4 questionNum_, 8
     * questionPlainText_, 16 answerPlainText_, 32 provider_, 64 datetime_, 128 title_, 256
     * qTitle_, 512 qOptions_, 1024 questionBank_. A set bit means the field is written on output
     * and its presence counts in equals, even when its value equals the default.
     */
    private int bitField0_;
    private String datetime_;
    private String provider_;
    /**
     * 选择题的选项
     */
    private String qOptions_;
    private String qTitle_;
    /**
     * 是否是题库题
     */
    private int questionBank_;
    /**
     * 题号
     */
    private String questionNum_;
    /**
     * 题目文本
     */
    private String questionPlainText_;
    /**
     * 题型
     */
    private String questionType_;
    private String title_;
    /**
     * mergeFrom only accepts 0, 1 or 2 from the wire, while setType stores any int it is given.
     */
    private int type_;

    public String getAnswerPlainText() {
        return this.answerPlainText_;
    }

    public String getDatetime() {
        return this.datetime_;
    }

    public String getProvider() {
        return this.provider_;
    }

    public String getQOptions() {
        return this.qOptions_;
    }

    public String getQTitle() {
        return this.qTitle_;
    }

    public int getQuestionBank() {
        return this.questionBank_;
    }

    public String getQuestionNum() {
        return this.questionNum_;
    }

    public String getQuestionPlainText() {
        return this.questionPlainText_;
    }

    public String getQuestionType() {
        return this.questionType_;
    }

    public String getTitle() {
        return this.title_;
    }

    public int getType() {
        return this.type_;
    }

    /**
     * Starts from clear() so every string field is empty rather than null; hashCode and equals
     * call methods on these strings and depend on that.
     */
    public QuestionAnswer() {
        clear();
    }

    /**
     * -17 is ~16 in two's complement, so the AND unsets only the answerPlainText_ bit and leaves
     * the others; each clearX method uses the same pattern, with the complement of its own bit as
     * the mask.
     */
    public QuestionAnswer clearAnswerPlainText() {
        this.answerPlainText_ = "";
        this.bitField0_ &= -17;
        return this;
    }

    public QuestionAnswer clearDatetime() {
        this.datetime_ = "";
        this.bitField0_ &= -65;
        return this;
    }

    public QuestionAnswer clearProvider() {
        this.provider_ = "";
        this.bitField0_ &= -33;
        return this;
    }

    public QuestionAnswer clearQOptions() {
        this.qOptions_ = "";
        this.bitField0_ &= -513;
        return this;
    }

    public QuestionAnswer clearQTitle() {
        this.qTitle_ = "";
        this.bitField0_ &= -257;
        return this;
    }

    public QuestionAnswer clearQuestionBank() {
        this.questionBank_ = 0;
        this.bitField0_ &= -1025;
        return this;
    }

    public QuestionAnswer clearQuestionNum() {
        this.questionNum_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    public QuestionAnswer clearQuestionPlainText() {
        this.questionPlainText_ = "";
        this.bitField0_ &= -9;
        return this;
    }

    public QuestionAnswer clearQuestionType() {
        this.questionType_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public QuestionAnswer clearTitle() {
        this.title_ = "";
        this.bitField0_ &= -129;
        return this;
    }

    public QuestionAnswer clearType() {
        this.type_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasAnswerPlainText() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasDatetime() {
        return (this.bitField0_ & 64) != 0;
    }

    public boolean hasProvider() {
        return (this.bitField0_ & 32) != 0;
    }

    public boolean hasQOptions() {
        return (this.bitField0_ & 512) != 0;
    }

    public boolean hasQTitle() {
        return (this.bitField0_ & 256) != 0;
    }

    public boolean hasQuestionBank() {
        return (this.bitField0_ & 1024) != 0;
    }

    public boolean hasQuestionNum() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasQuestionPlainText() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasQuestionType() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasTitle() {
        return (this.bitField0_ & 128) != 0;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }

    /**
     * Double-checked locking on the library's shared lazy-init lock: the unlocked read skips
     * locking once the array exists, and the second check inside the lock stops two racing threads
     * from each creating one.
     */
    public static QuestionAnswer[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QuestionAnswer[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Resets every field to its default and drops all presence bits; cachedSize -1 marks the size
     * cached by the base class as unknown, so it is recomputed on the next request.
     */
    public QuestionAnswer clear() {
        this.bitField0_ = 0;
        this.type_ = 0;
        this.questionType_ = "";
        this.questionNum_ = "";
        this.questionPlainText_ = "";
        this.answerPlainText_ = "";
        this.provider_ = "";
        this.datetime_ = "";
        this.title_ = "";
        this.qTitle_ = "";
        this.qOptions_ = "";
        this.questionBank_ = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9298);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from the base class total, then adds the tag and payload bytes for each present
        // field; e.g. type_ 2 with bit 1 set adds one tag byte plus one varint byte, 2 bytes. A
        // negative int32 costs a 10-byte payload because it is sign-extended to a 64-bit varint.
        // The bit checks here must stay in step with writeTo, or the buffer size will not match
        // the bytes written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.type_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.questionType_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.questionNum_);
        }
        if ((this.bitField0_ & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.questionPlainText_);
        }
        if ((this.bitField0_ & 16) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.answerPlainText_);
        }
        if ((this.bitField0_ & 32) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(6, this.provider_);
        }
        if ((this.bitField0_ & 64) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.datetime_);
        }
        if ((this.bitField0_ & 128) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(8, this.title_);
        }
        if ((this.bitField0_ & 256) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(9, this.qTitle_);
        }
        if ((this.bitField0_ & 512) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(10, this.qOptions_);
        }
        // The last field is folded into the return: questionBank_ adds its size only when bit 1024
        // is set.
        return (this.bitField0_ & 1024) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(11, this.questionBank_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9295);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Seeds with 527 (17 * 31) plus the class name's hash, then folds each field in
        // field-number order with multiplier 31. Presence bits are left out, which still agrees
        // with equals: two equal messages also have equal values, so their hashes match.
        return ((((((((((((((((((((((527 + getClass().getName().hashCode()) * 31) + this.type_) * 31) + this.questionType_.hashCode()) * 31) + this.questionNum_.hashCode()) * 31) + this.questionPlainText_.hashCode()) * 31) + this.answerPlainText_.hashCode()) * 31) + this.provider_.hashCode()) * 31) + this.datetime_.hashCode()) * 31) + this.title_.hashCode()) * 31) + this.qTitle_.hashCode()) * 31) + this.qOptions_.hashCode()) * 31) + this.questionBank_;
    }

    /**
     * Stores any int and sets bit 1024; mergeFrom, by contrast, keeps only 0 or 1 from the wire.
     */
    public QuestionAnswer setQuestionBank(int questionBank) {
        this.questionBank_ = questionBank;
        this.bitField0_ |= 1024;
        return this;
    }

    /**
     * Sets bit 1 without limiting the value to the 0 to 2 range that mergeFrom enforces.
     */
    public QuestionAnswer setType(int type) {
        this.type_ = type;
        this.bitField0_ |= 1;
        return this;
    }

    /**
     * Builds an empty message and fills it through mergeFrom, so parsing stops where mergeFrom
     * stops.
     */
    public static QuestionAnswer parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9303);
        return proxy.isSupported ? (QuestionAnswer) proxy.result : new QuestionAnswer().mergeFrom(input);
    }

    /**
     * requireNonNull throws NullPointerException before anything is stored, so a rejected call
     * leaves both the value and the presence bit unchanged. This keeps the non-null string rule
     * that hashCode and equals rely on. The string setters below follow the same steps, each with
     * its own bit.
     */
    public QuestionAnswer setAnswerPlainText(String answerPlainText) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{answerPlainText}, this, changeQuickRedirect, false, 9297);
        if (proxy.isSupported) {
            return (QuestionAnswer) proxy.result;
        }
        Objects.requireNonNull(answerPlainText);
        this.answerPlainText_ = answerPlainText;
        this.bitField0_ |= 16;
        return this;
    }

    public QuestionAnswer setDatetime(String datetime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{datetime}, this, changeQuickRedirect, false, 9299);
        if (proxy.isSupported) {
            return (QuestionAnswer) proxy.result;
        }
        Objects.requireNonNull(datetime);
        this.datetime_ = datetime;
        this.bitField0_ |= 64;
        return this;
    }

    public QuestionAnswer setProvider(String provider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 9307);
        if (proxy.isSupported) {
            return (QuestionAnswer) proxy.result;
        }
        Objects.requireNonNull(provider);
        this.provider_ = provider;
        this.bitField0_ |= 32;
        return this;
    }

    public QuestionAnswer setQOptions(String qOptions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{qOptions}, this, changeQuickRedirect, false, 9300);
        if (proxy.isSupported) {
            return (QuestionAnswer) proxy.result;
        }
        Objects.requireNonNull(qOptions);
        this.qOptions_ = qOptions;
        this.bitField0_ |= 512;
        return this;
    }

    public QuestionAnswer setQTitle(String qTitle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{qTitle}, this, changeQuickRedirect, false, 9294);
        if (proxy.isSupported) {
            return (QuestionAnswer) proxy.result;
        }
        Objects.requireNonNull(qTitle);
        this.qTitle_ = qTitle;
        this.bitField0_ |= 256;
        return this;
    }

    public QuestionAnswer setQuestionNum(String questionNum) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{questionNum}, this, changeQuickRedirect, false, 9301);
        if (proxy.isSupported) {
            return (QuestionAnswer) proxy.result;
        }
        Objects.requireNonNull(questionNum);
        this.questionNum_ = questionNum;
        this.bitField0_ |= 4;
        return this;
    }

    public QuestionAnswer setQuestionPlainText(String questionPlainText) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{questionPlainText}, this, changeQuickRedirect, false, 9309);
        if (proxy.isSupported) {
            return (QuestionAnswer) proxy.result;
        }
        Objects.requireNonNull(questionPlainText);
        this.questionPlainText_ = questionPlainText;
        this.bitField0_ |= 8;
        return this;
    }

    public QuestionAnswer setQuestionType(String questionType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{questionType}, this, changeQuickRedirect, false, 9304);
        if (proxy.isSupported) {
            return (QuestionAnswer) proxy.result;
        }
        Objects.requireNonNull(questionType);
        this.questionType_ = questionType;
        this.bitField0_ |= 2;
        return this;
    }

    public QuestionAnswer setTitle(String title) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 9306);
        if (proxy.isSupported) {
            return (QuestionAnswer) proxy.result;
        }
        Objects.requireNonNull(title);
        this.title_ = title;
        this.bitField0_ |= 128;
        return this;
    }

    /**
     * Hands the array to MessageNano.mergeFrom on a new instance, which reports malformed bytes as
     * InvalidProtocolBufferNanoException.
     */
    public static QuestionAnswer parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9308);
        return proxy.isSupported ? (QuestionAnswer) proxy.result : MessageNano.mergeFrom(new QuestionAnswer(), bytes);
    }

    /**
     * Reads tags until readTag returns 0 at the end of input. Each tag is the field number shifted
     * left by 3, with the wire type in the low bits: 8 is field 1 as a varint, and 18 is field 2
     * as length-delimited data. Values are overwritten in place, not reset first, so merging into
     * a filled message keeps any field that the input lacks.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public QuestionAnswer mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9302);
        if (proxy.isSupported) {
            return (QuestionAnswer) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                int value = input.readInt32();
                // Values other than 0, 1 or 2 are read and then dropped, leaving type_ and its bit
                // as they were.
                if (value == 0 || value == 1 || value == 2) {
                    this.type_ = value;
                    this.bitField0_ |= 1;
                }
            } else if (tag == 18) {
                this.questionType_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                this.questionNum_ = input.readString();
                this.bitField0_ |= 4;
            } else if (tag == 34) {
                this.questionPlainText_ = input.readString();
                this.bitField0_ |= 8;
            } else if (tag == 42) {
                this.answerPlainText_ = input.readString();
                this.bitField0_ |= 16;
            } else if (tag == 50) {
                this.provider_ = input.readString();
                this.bitField0_ |= 32;
            } else if (tag == 58) {
                this.datetime_ = input.readString();
                this.bitField0_ |= 64;
            } else if (tag == 66) {
                this.title_ = input.readString();
                this.bitField0_ |= 128;
            } else if (tag == 74) {
                this.qTitle_ = input.readString();
                this.bitField0_ |= 256;
            } else if (tag == 82) {
                this.qOptions_ = input.readString();
                this.bitField0_ |= 512;
            } else if (tag == 88) {
                int bankValue = input.readInt32();
                // Only 0 or 1 is kept; any other value is consumed from the stream and discarded,
                // so the bit stays as it was.
                if (bankValue == 0 || bankValue == 1) {
                    this.questionBank_ = bankValue;
                    this.bitField0_ |= 1024;
                }
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                // Unknown fields are skipped; parseUnknownField returns false on an end-group tag,
                // which ends this message early.
                return this;
            }
        }
    }

    /**
     * Writes the present fields in ascending field-number order, under the same bit checks that
     * computeSerializedSize counts, then calls the base writeTo last.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9296).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.type_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.questionType_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeString(3, this.questionNum_);
        }
        if ((this.bitField0_ & 8) != 0) {
            output.writeString(4, this.questionPlainText_);
        }
        if ((this.bitField0_ & 16) != 0) {
            output.writeString(5, this.answerPlainText_);
        }
        if ((this.bitField0_ & 32) != 0) {
            output.writeString(6, this.provider_);
        }
        if ((this.bitField0_ & 64) != 0) {
            output.writeString(7, this.datetime_);
        }
        if ((this.bitField0_ & 128) != 0) {
            output.writeString(8, this.title_);
        }
        if ((this.bitField0_ & 256) != 0) {
            output.writeString(9, this.qTitle_);
        }
        if ((this.bitField0_ & 512) != 0) {
            output.writeString(10, this.qOptions_);
        }
        if ((this.bitField0_ & 1024) != 0) {
            output.writeInt32(11, this.questionBank_);
        }
        super.writeTo(output);
    }

    /**
     * Two messages are equal only when each field has the same presence bit and the same value, so
     * a field set explicitly to its default differs from the same field left unset. The string
     * comparisons assume the fields are never null, which clear and the setters guarantee.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9305);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuestionAnswer)) {
            return false;
        }
        QuestionAnswer questionAnswer = (QuestionAnswer) obj;
        int bits = this.bitField0_;
        int otherBits = questionAnswer.bitField0_;
        return (bits & 1) == (otherBits & 1) && this.type_ == questionAnswer.type_ && (bits & 2) == (otherBits & 2) && this.questionType_.equals(questionAnswer.questionType_) && (this.bitField0_ & 4) == (questionAnswer.bitField0_ & 4) && this.questionNum_.equals(questionAnswer.questionNum_) && (this.bitField0_ & 8) == (questionAnswer.bitField0_ & 8) && this.questionPlainText_.equals(questionAnswer.questionPlainText_) && (this.bitField0_ & 16) == (questionAnswer.bitField0_ & 16) && this.answerPlainText_.equals(questionAnswer.answerPlainText_) && (this.bitField0_ & 32) == (questionAnswer.bitField0_ & 32) && this.provider_.equals(questionAnswer.provider_) && (this.bitField0_ & 64) == (questionAnswer.bitField0_ & 64) && this.datetime_.equals(questionAnswer.datetime_) && (this.bitField0_ & 128) == (questionAnswer.bitField0_ & 128) && this.title_.equals(questionAnswer.title_) && (this.bitField0_ & 256) == (questionAnswer.bitField0_ & 256) && this.qTitle_.equals(questionAnswer.qTitle_) && (this.bitField0_ & 512) == (questionAnswer.bitField0_ & 512) && this.qOptions_.equals(questionAnswer.qOptions_) && (this.bitField0_ & 1024) == (questionAnswer.bitField0_ & 1024) && this.questionBank_ == questionAnswer.questionBank_;
    }
}
