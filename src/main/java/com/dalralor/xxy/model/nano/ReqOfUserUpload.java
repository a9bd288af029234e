/*
 * Holds a protobuf-nano request with an optional int32 type (field 1) and two repeated sub-message
 * lists: questions (field 2) and books (field 3). Only type has a presence flag, bit 0 of
 * bitField0_, which setType, clearType and mergeFrom keep in step with the value.
 * computeSerializedSize and writeTo walk the fields in the same order under the same conditions
 * and skip null array slots, so the computed size matches the bytes written. mergeFrom appends
 * parsed elements to the arrays already held rather than replacing them. Clearing, hashing,
 * equality, sizing, writing and parsing first let PatchProxy supply a result.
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

public final class ReqOfUserUpload extends MessageNano {
    /**
     * One zero-length array shared by every caller, created on the first emptyArray call; volatile
     * lets the double-checked lock publish it fully to other threads.
     */
    private static volatile ReqOfUserUpload[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: bit 0 (value 1) means type_ was set or parsed, so a type explicitly set to 0
     * is still written and compared as present.
     */
    private int bitField0_;
    private int type_;
    /**
     * Repeated field 3. clear sets it to the shared empty array rather than null, but the size and
     * write loops still check for null.
     */
    public UploadBook[] uploadBooks;
    public UploadQuestion[] uploadQuestions;

    public int getType() {
        return this.type_;
    }

    public ReqOfUserUpload() {
        clear();
    }

    public ReqOfUserUpload clearType() {
        this.type_ = 0;
        // -2 is ~1 in two's complement, so only bit 0 is cleared and any other bits are kept.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }

    public static ReqOfUserUpload[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfUserUpload[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfUserUpload clear() {
        // When the proxy reports isSupported, its result is returned and none of the reset below
        // runs; the other proxied methods open the same way.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9571);
        if (proxy.isSupported) {
            return (ReqOfUserUpload) proxy.result;
        }
        this.bitField0_ = 0;
        this.type_ = 0;
        this.uploadQuestions = UploadQuestion.emptyArray();
        this.uploadBooks = UploadBook.emptyArray();
        // -1 marks the cached serialized size as not computed, so the next size request recomputes
        // it after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9566);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The seed 527 is 17*31, and each field is folded in with multiplier 31 in the order type,
        // questions, books. The presence bit is not hashed; this is allowed because equal objects
        // still produce equal hashes.
        return ((((((527 + getClass().getName().hashCode()) * 31) + this.type_) * 31) + InternalNano.hashCode(this.uploadQuestions)) * 31) + InternalNano.hashCode(this.uploadBooks);
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9569);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The size starts from the base class and adds only what writeTo will emit. For example,
        // type 5 set gives computeInt32Size(1, 5) = 1 tag byte + 1 varint byte = 2. A negative
        // type is sign-extended to a 10-byte varint, so -1 costs 11.
        int computeSerializedSize = super.computeSerializedSize();
        int i = this.bitField0_;
        if ((i & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.type_);
        }
        UploadQuestion[] uploadQuestionArr = this.uploadQuestions;
        // i2 is declared here but used only as the index of the book loop further down.
        int i2 = 0;
        // Each non-null question adds its tag, a length prefix and its body. Null slots are
        // skipped here and in writeTo alike, so they simply vanish from the encoding.
        if (uploadQuestionArr != null && uploadQuestionArr.length > 0) {
            int i3 = 0;
            while (true) {
                UploadQuestion[] uploadQuestionArr2 = this.uploadQuestions;
                if (i3 >= uploadQuestionArr2.length) {
                    break;
                }
                UploadQuestion uploadQuestion = uploadQuestionArr2[i3];
                if (uploadQuestion != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, uploadQuestion);
                }
                i3++;
            }
        }
        UploadBook[] uploadBookArr = this.uploadBooks;
        if (uploadBookArr != null && uploadBookArr.length > 0) {
            while (true) {
                UploadBook[] uploadBookArr2 = this.uploadBooks;
                if (i2 >= uploadBookArr2.length) {
                    break;
                }
                UploadBook uploadBook = uploadBookArr2[i2];
                if (uploadBook != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, uploadBook);
                }
                i2++;
            }
        }
        return computeSerializedSize;
    }

    /**
     * Any value, including 0, marks type as present so it is serialized; only clearType or clear
     * unmark it.
     */
    public ReqOfUserUpload setType(int i) {
        this.type_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public static ReqOfUserUpload parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9570);
        return proxy.isSupported ? (ReqOfUserUpload) proxy.result : new ReqOfUserUpload().mergeFrom(input);
    }

    public static ReqOfUserUpload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9573);
        // Parses the whole byte array into a fresh instance; malformed input surfaces as
        // InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (ReqOfUserUpload) proxy.result : MessageNano.mergeFrom(new ReqOfUserUpload(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9568);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfUserUpload)) {
            return false;
        }
        ReqOfUserUpload reqOfUserUpload = (ReqOfUserUpload) obj;
        // The presence bit is compared as well as the value, so a type set to 0 differs from an
        // unset type. The arrays are compared element by element through InternalNano.
        return (this.bitField0_ & 1) == (reqOfUserUpload.bitField0_ & 1) && this.type_ == reqOfUserUpload.type_ && InternalNano.equals(this.uploadQuestions, reqOfUserUpload.uploadQuestions) && InternalNano.equals(this.uploadBooks, reqOfUserUpload.uploadBooks);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // i is the book-loop index, declared before the proxy check.
        int i = 0;
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9567).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.type_);
        }
        UploadQuestion[] uploadQuestionArr = this.uploadQuestions;
        if (uploadQuestionArr != null && uploadQuestionArr.length > 0) {
            int i2 = 0;
            while (true) {
                UploadQuestion[] uploadQuestionArr2 = this.uploadQuestions;
                if (i2 >= uploadQuestionArr2.length) {
                    break;
                }
                UploadQuestion uploadQuestion = uploadQuestionArr2[i2];
                if (uploadQuestion != null) {
                    output.writeMessage(2, uploadQuestion);
                }
                i2++;
            }
        }
        UploadBook[] uploadBookArr = this.uploadBooks;
        if (uploadBookArr != null && uploadBookArr.length > 0) {
            while (true) {
                UploadBook[] uploadBookArr2 = this.uploadBooks;
                if (i >= uploadBookArr2.length) {
                    break;
                }
                UploadBook uploadBook = uploadBookArr2[i];
                if (uploadBook != null) {
                    output.writeMessage(3, uploadBook);
                }
                i++;
            }
        }
        // The base writeTo runs last, after this message's own fields 1, 2 and 3.
        super.writeTo(output);
    }

    @Override
    public ReqOfUserUpload mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9572);
        if (proxy.isSupported) {
            return (ReqOfUserUpload) proxy.result;
        }
        while (true) {
            // readTag returns 0 at the end of input, which ends parsing normally.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number shifted left 3, OR the wire type: 8 is field 1 varint, 18
            // is field 2 length-delimited and 26 is field 3 length-delimited. A known field number
            // arriving with another wire type falls to parseUnknownField.
            if (tag != 8) {
                int i = 0;
                if (tag != 18) {
                    if (tag != 26) {
                        // parseUnknownField skips the field and returns false on an end-group tag,
                        // which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // Counts the consecutive tag-26 records starting at the current one, so
                        // the array grows once per run instead of once per element. For example,
                        // with 2 books held and 3 back-to-back book records, count is 3, the new
                        // length is 5, slots 0–1 are copied and slots 2–4 are filled below.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        UploadBook[] uploadBookArr = this.uploadBooks;
                        if (uploadBookArr != null) {
                            i = uploadBookArr.length;
                        }
                        UploadBook[] uploadBookArr2 = new UploadBook[(count + i)];
                        if (i != 0) {
                            System.arraycopy(uploadBookArr, 0, uploadBookArr2, 0, i);
                        }
                        // Every element except the last is followed by its repeated tag, which
                        // readTag consumes here. The tag after the last element is left for the
                        // outer loop's readTag, so it is not skipped.
                        while (i < uploadBookArr2.length - 1) {
                            uploadBookArr2[i] = new UploadBook();
                            input.readMessage(uploadBookArr2[i]);
                            input.readTag();
                            i++;
                        }
                        uploadBookArr2[i] = new UploadBook();
                        input.readMessage(uploadBookArr2[i]);
                        // Books already held are kept, so repeated merges append rather than
                        // replace.
                        this.uploadBooks = uploadBookArr2;
                    }
                } else {
                    // Uses the same run-counting and append scheme as the books branch, for tag-18
                    // question records.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    UploadQuestion[] uploadQuestionArr = this.uploadQuestions;
                    if (uploadQuestionArr != null) {
                        i = uploadQuestionArr.length;
                    }
                    UploadQuestion[] uploadQuestionArr2 = new UploadQuestion[(count + i)];
                    if (i != 0) {
                        System.arraycopy(uploadQuestionArr, 0, uploadQuestionArr2, 0, i);
                    }
                    while (i < uploadQuestionArr2.length - 1) {
                        uploadQuestionArr2[i] = new UploadQuestion();
                        input.readMessage(uploadQuestionArr2[i]);
                        input.readTag();
                        i++;
                    }
                    uploadQuestionArr2[i] = new UploadQuestion();
                    input.readMessage(uploadQuestionArr2[i]);
                    this.uploadQuestions = uploadQuestionArr2;
                }
            } else {
                // A later occurrence of field 1 overwrites the earlier one, so the last value
                // wins.
                this.type_ = input.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }
}
