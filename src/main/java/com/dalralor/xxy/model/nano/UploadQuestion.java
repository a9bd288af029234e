/*
 * Builds, compares and serializes an uploaded question as a nano protobuf message: three optional
 * strings as fields 1 to 3, plus a repeated FileKey message field 4. A presence bit per string in
 * bitField0_ decides which strings computeSerializedSize and writeTo include, while every non-null
 * FileKey entry is always written. mergeFrom sets these bits as it reads, and setters set them
 * after rejecting null. The constructor runs clear, giving empty strings and the shared empty
 * FileKey array. clear, equals, hashCode, parsing, size, writing and the setters first ask
 * PatchProxy and return its result instead when it reports the call as supported.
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

public final class UploadQuestion extends MessageNano {
    /**
     * Zero-length array created at most once by emptyArray; volatile so a reader that sees it
     * non-null also sees the finished array.
     */
    private static volatile UploadQuestion[] _emptyArray;
    /**
     * Passed to every PatchProxy.proxy call here; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String answerText_;
    /**
     * Presence bits: 1 questionType, 2 titleText, 4 answerText; fileKey has no bit.
     */
    private int bitField0_;
    /**
     * Public and without a presence bit; null or null entries are tolerated by size and write
     * code, which skip them.
     */
    public FileKey[] fileKey;
    private String questionType_;
    private String titleText_;

    public UploadQuestion clearAnswerText() {
        this.answerText_ = "";
        // -5 is ~4 in two's complement, so only answerText's bit drops; the value returns to "".
        this.bitField0_ &= -5;
        return this;
    }

    public UploadQuestion clearQuestionType() {
        this.questionType_ = "";
        // -2 is ~1, dropping only questionType's bit.
        this.bitField0_ &= -2;
        return this;
    }

    public UploadQuestion clearTitleText() {
        this.titleText_ = "";
        // -3 is ~2, dropping only titleText's bit.
        this.bitField0_ &= -3;
        return this;
    }

    public String getAnswerText() {
        return this.answerText_;
    }

    public String getQuestionType() {
        return this.questionType_;
    }

    public String getTitleText() {
        return this.titleText_;
    }

    /**
     * Reflects the bit, not the text: a field set to "" still reports true and is still written.
     */
    public boolean hasAnswerText() {
        if ((this.bitField0_ & 4) != 0) {
            return true;
        }
        return false;
    }

    public boolean hasQuestionType() {
        if ((this.bitField0_ & 1) != 0) {
            return true;
        }
        return false;
    }

    public boolean hasTitleText() {
        if ((this.bitField0_ & 2) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Double-checked locking: the outer check skips the lock once created, the inner one stops two
     * racing threads from each creating an array.
     */
    public static UploadQuestion[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UploadQuestion[0];
                }
            }
        }
        return _emptyArray;
    }

    public UploadQuestion clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9987);
        if (proxy.isSupported) {
            return (UploadQuestion) proxy.result;
        }
        // Resets bits and values together; fileKey becomes the shared empty array rather than
        // null.
        this.bitField0_ = 0;
        this.questionType_ = "";
        this.titleText_ = "";
        this.answerText_ = "";
        this.fileKey = FileKey.emptyArray();
        // Negative cached size makes MessageNano recompute the size on the next getCachedSize.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9983);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Follows writeTo's order and conditions exactly so the size equals the bytes later
        // written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.questionType_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.titleText_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.answerText_);
        }
        FileKey[] fileKeyArr = this.fileKey;
        // With no FileKeys the string total is final; otherwise each non-null entry adds its
        // field-4 tag, length prefix and body.
        if (fileKeyArr == null || fileKeyArr.length <= 0) {
            return computeSerializedSize;
        }
        int i = 0;
        while (true) {
            FileKey[] fileKeyArr2 = this.fileKey;
            if (i >= fileKeyArr2.length) {
                return computeSerializedSize;
            }
            FileKey fileKey = fileKeyArr2[i];
            if (fileKey != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, fileKey);
            }
            i++;
        }
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9982);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UploadQuestion)) {
            return false;
        }
        UploadQuestion uploadQuestion = (UploadQuestion) obj;
        // Compares each presence bit, then the value, then the FileKey arrays; a field set to ""
        // and an unset one differ only by the bit, so they are unequal.
        if ((this.bitField0_ & 1) != (uploadQuestion.bitField0_ & 1) || !this.questionType_.equals(uploadQuestion.questionType_) || (this.bitField0_ & 2) != (uploadQuestion.bitField0_ & 2) || !this.titleText_.equals(uploadQuestion.titleText_) || (this.bitField0_ & 4) != (uploadQuestion.bitField0_ & 4) || !this.answerText_.equals(uploadQuestion.answerText_) || !InternalNano.equals(this.fileKey, uploadQuestion.fileKey)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9980);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Hashes values only; set-empty and unset fields collide, which keeps equal messages
        // hashing equally. Each step multiplies by 31 and adds the next field's hash.
        return ((((((((getClass().getName().hashCode() + 527) * 31) + this.questionType_.hashCode()) * 31) + this.titleText_.hashCode()) * 31) + this.answerText_.hashCode()) * 31) + InternalNano.hashCode(this.fileKey);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public UploadQuestion mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9989);
        if (proxy.isSupported) {
            return (UploadQuestion) proxy.result;
        }
        while (true) {
            // Tag 0 means end of input. Tags are field number shifted left by 3 plus wire type 2:
            // 10, 18, 26 and 34 are fields 1 to 4.
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 10) {
                // A later occurrence of the same string field replaces the earlier value.
                this.questionType_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.titleText_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                this.answerText_ = input.readString();
                this.bitField0_ |= 4;
            } else if (tag == 34) {
                // Sizes one growth for the run of consecutive field-4 entries starting here,
                // without moving past the current one; new entries land after any FileKeys already
                // held.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                FileKey[] fileKeyArr = this.fileKey;
                int length = fileKeyArr == null ? 0 : fileKeyArr.length;
                FileKey[] fileKeyArr2 = new FileKey[(arrayLength + length)];
                if (length != 0) {
                    System.arraycopy(fileKeyArr, 0, fileKeyArr2, 0, length);
                }
                // Entries before the last each consume the following tag 34; the last is read
                // outside the loop so the next tag stays for the outer loop. Example: 1 existing
                // plus a run of 2 gives length 3; index 1 is read here, index 2 below.
                while (length < fileKeyArr2.length - 1) {
                    fileKeyArr2[length] = new FileKey();
                    input.readMessage(fileKeyArr2[length]);
                    input.readTag();
                    length++;
                }
                fileKeyArr2[length] = new FileKey();
                input.readMessage(fileKeyArr2[length]);
                this.fileKey = fileKeyArr2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Body runs only when PatchProxy does not take the call; fields go out in number order,
        // FileKeys last.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9981).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeString(1, this.questionType_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.titleText_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputByteBufferNano.writeString(3, this.answerText_);
            }
            FileKey[] fileKeyArr = this.fileKey;
            if (fileKeyArr != null && fileKeyArr.length > 0) {
                int i = 0;
                while (true) {
                    FileKey[] fileKeyArr2 = this.fileKey;
                    if (i >= fileKeyArr2.length) {
                        break;
                    }
                    FileKey fileKey = fileKeyArr2[i];
                    if (fileKey != null) {
                        codedOutputByteBufferNano.writeMessage(4, fileKey);
                    }
                    i++;
                }
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public UploadQuestion setAnswerText(String answerText) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{answerText}, this, changeQuickRedirect, false, 9984);
        if (proxy.isSupported) {
            return (UploadQuestion) proxy.result;
        }
        // Throws NullPointerException before any change, so strings stay non-null for equals and
        // hashCode.
        Objects.requireNonNull(answerText);
        this.answerText_ = answerText;
        this.bitField0_ |= 4;
        return this;
    }

    public UploadQuestion setQuestionType(String questionType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{questionType}, this, changeQuickRedirect, false, 9986);
        if (proxy.isSupported) {
            return (UploadQuestion) proxy.result;
        }
        Objects.requireNonNull(questionType);
        this.questionType_ = questionType;
        this.bitField0_ |= 1;
        return this;
    }

    public UploadQuestion setTitleText(String titleText) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{titleText}, this, changeQuickRedirect, false, 9979);
        if (proxy.isSupported) {
            return (UploadQuestion) proxy.result;
        }
        Objects.requireNonNull(titleText);
        this.titleText_ = titleText;
        this.bitField0_ |= 2;
        return this;
    }

    public UploadQuestion() {
        // Starts the message empty: no bits set, empty strings, empty FileKey array.
        clear();
    }

    public static UploadQuestion parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9985);
        if (proxy.isSupported) {
            return (UploadQuestion) proxy.result;
        }
        // Reads until readTag returns 0 or an unknown field stops the loop.
        return new UploadQuestion().mergeFrom(input);
    }

    public static UploadQuestion parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9988);
        if (proxy.isSupported) {
            return (UploadQuestion) proxy.result;
        }
        // Parses the whole byte array into a fresh message; malformed bytes surface as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new UploadQuestion(), data);
    }
}
