/*
 * Holds a protobuf-nano response message with an error code, error text, two repeated lists of
 * Collection messages and two counts, and converts it to and from the wire format. The scalar
 * fields are tracked for presence in one bit mask: setters and mergeFrom set a bit, and clear
 * methods remove it. computeSerializedSize and writeTo read the same presence bits and field
 * order, so their results stay consistent with each other. mergeFrom overwrites scalars and
 * appends to the lists. Most methods first ask PatchProxy.proxy and return its result instead when
 * it reports isSupported.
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

public final class RespOfCollectionOverview extends MessageNano {
    /**
     * Zero-length array shared by every emptyArray() caller; volatile so the double-checked
     * initialisation publishes it to other threads.
     */
    private static volatile RespOfCollectionOverview[] _emptyArray;
    /**
     * Passed to each PatchProxy.proxy call below; together with the numeric id it decides whether
     * isSupported is true and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and replaceable by callers; null elements are tolerated because size and write loops
     * skip them.
     */
    public Collection[] bookList;
    /**
     * Presence bits: 1 = errNo, 2 = errTips, 4 = collectBookNums, 8 = collectQuestionNums; the
     * lists have no bit and count as present when non-empty.
     */
    private int bitField0_;
    private int collectBookNums_;
    private int collectQuestionNums_;
    private int errNo_;
    /**
     * Kept non-null by clear, clearErrTips and setErrTips, which equals and hashCode rely on when
     * they call methods on it.
     */
    private String errTips_;
    public Collection[] questionList;

    public int getCollectBookNums() {
        return this.collectBookNums_;
    }

    public int getCollectQuestionNums() {
        return this.collectQuestionNums_;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfCollectionOverview() {
        clear();
    }

    public static RespOfCollectionOverview[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfCollectionOverview[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Resets every field to its default and all presence bits to zero; cachedSize -1 marks the
     * serialized size as not yet computed.
     */
    public RespOfCollectionOverview clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9640);
        if (proxy.isSupported) {
            return (RespOfCollectionOverview) proxy.result;
        }
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.bookList = Collection.emptyArray();
        this.questionList = Collection.emptyArray();
        this.collectBookNums_ = 0;
        this.collectQuestionNums_ = 0;
        this.cachedSize = -1;
        return this;
    }

    public RespOfCollectionOverview clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, so only the errNo bit is dropped; the other clear methods use -3, -5 and -9 as
        // ~2, ~4 and ~8.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfCollectionOverview clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public RespOfCollectionOverview clearCollectBookNums() {
        this.collectBookNums_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public RespOfCollectionOverview clearCollectQuestionNums() {
        this.collectQuestionNums_ = 0;
        this.bitField0_ &= -9;
        return this;
    }

    /**
     * Presence is separate from the value: getErrNo returns 0 both when unset and after
     * setErrNo(0), and only this bit tells them apart.
     */
    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasCollectBookNums() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasCollectQuestionNums() {
        return (this.bitField0_ & 8) != 0;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9638);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from the superclass size, which writeTo matches by calling super.writeTo, then
        // adds each field in the same order writeTo emits them.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        // Only non-null elements are counted, each as field 3 with its tag, length prefix and
        // body; writeTo skips the same nulls, so the two totals agree.
        Collection[] books = this.bookList;
        if (books != null && books.length > 0) {
            int i = 0;
            while (true) {
                Collection[] currentBooks = this.bookList;
                if (i >= currentBooks.length) {
                    break;
                }
                Collection collection = currentBooks[i];
                if (collection != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, collection);
                }
                i++;
            }
        }
        Collection[] questions = this.questionList;
        if (questions != null && questions.length > 0) {
            int i2 = 0;
            while (true) {
                Collection[] currentQuestions = this.questionList;
                if (i2 >= currentQuestions.length) {
                    break;
                }
                Collection collection2 = currentQuestions[i2];
                if (collection2 != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, collection2);
                }
                i2++;
            }
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(5, this.collectBookNums_);
        }
        // Field 6 is added only when bit 8 is set, so a count that was never set adds no bytes.
        return (this.bitField0_ & 8) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(6, this.collectQuestionNums_) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfCollectionOverview mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9634);
        if (proxy.isSupported) {
            return (RespOfCollectionOverview) proxy.result;
        }
        while (true) {
            // A tag is (field number << 3) | wire type, so 8 is field 1 varint, 18 field 2
            // length-delimited, 26 and 34 fields 3 and 4 messages, 40 and 48 fields 5 and 6
            // varints; 0 means input ended.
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
                // Counts how many field-3 entries appear back to back from the current position,
                // so the list grows once per run instead of once per element.
                int count = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                Collection[] books = this.bookList;
                int length = books == null ? 0 : books.length;
                // Example: with 2 existing books and a run of 3, the new array has 5 slots;
                // indexes 2 and 3 are read and followed by readTag, and index 4 is read below
                // without one.
                int i = count + length;
                Collection[] newBooks = new Collection[i];
                if (length != 0) {
                    System.arraycopy(books, 0, newBooks, 0, length);
                }
                // every element except the last is followed by the tag of the next one
                while (length < i - 1) {
                    newBooks[length] = new Collection();
                    input.readMessage(newBooks[length]);
                    input.readTag();
                    length++;
                }
                // The last entry of the run is read without consuming a tag, leaving the next tag
                // for readTag at the top of the outer loop.
                newBooks[length] = new Collection();
                input.readMessage(newBooks[length]);
                // Appending keeps entries from earlier merges, so merging two messages
                // concatenates their lists, while scalar fields below simply take the last value
                // read.
                this.bookList = newBooks;
            } else if (tag == 34) {
                int count2 = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                Collection[] questions = this.questionList;
                int length2 = questions == null ? 0 : questions.length;
                int i2 = count2 + length2;
                Collection[] newQuestions = new Collection[i2];
                if (length2 != 0) {
                    System.arraycopy(questions, 0, newQuestions, 0, length2);
                }
                while (length2 < i2 - 1) {
                    newQuestions[length2] = new Collection();
                    input.readMessage(newQuestions[length2]);
                    input.readTag();
                    length2++;
                }
                newQuestions[length2] = new Collection();
                input.readMessage(newQuestions[length2]);
                this.questionList = newQuestions;
            } else if (tag == 40) {
                this.collectBookNums_ = input.readInt32();
                this.bitField0_ |= 4;
            } else if (tag == 48) {
                this.collectQuestionNums_ = input.readInt32();
                this.bitField0_ |= 8;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Setting the bit even for 0 makes writeTo emit the field, unlike a message where it was never
     * set.
     */
    public RespOfCollectionOverview setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfCollectionOverview setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9641);
        if (proxy.isSupported) {
            return (RespOfCollectionOverview) proxy.result;
        }
        // Rejects null before any state changes, so a failed call leaves both the value and bit 2
        // untouched.
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    public RespOfCollectionOverview setCollectBookNums(int collectBookNums) {
        this.collectBookNums_ = collectBookNums;
        this.bitField0_ |= 4;
        return this;
    }

    public RespOfCollectionOverview setCollectQuestionNums(int collectQuestionNums) {
        this.collectQuestionNums_ = collectQuestionNums;
        this.bitField0_ |= 8;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9636).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.errTips_);
        }
        // Written as field 3 in array order, one entry per non-null element; a reader appends them
        // in that order.
        Collection[] books = this.bookList;
        if (books != null && books.length > 0) {
            int i = 0;
            while (true) {
                Collection[] currentBooks = this.bookList;
                if (i >= currentBooks.length) {
                    break;
                }
                Collection collection = currentBooks[i];
                if (collection != null) {
                    output.writeMessage(3, collection);
                }
                i++;
            }
        }
        Collection[] questions = this.questionList;
        if (questions != null && questions.length > 0) {
            int i2 = 0;
            while (true) {
                Collection[] currentQuestions = this.questionList;
                if (i2 >= currentQuestions.length) {
                    break;
                }
                Collection collection2 = currentQuestions[i2];
                if (collection2 != null) {
                    output.writeMessage(4, collection2);
                }
                i2++;
            }
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeInt32(5, this.collectBookNums_);
        }
        if ((this.bitField0_ & 8) != 0) {
            output.writeInt32(6, this.collectQuestionNums_);
        }
        // Anything the superclass holds is written after the declared fields, matching the size
        // added first in computeSerializedSize.
        super.writeTo(output);
    }

    /**
     * Parses into a fresh instance, so the result holds only what data contains; malformed bytes
     * raise InvalidProtocolBufferNanoException.
     */
    public static RespOfCollectionOverview parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9639);
        if (proxy.isSupported) {
            return (RespOfCollectionOverview) proxy.result;
        }
        return MessageNano.mergeFrom(new RespOfCollectionOverview(), data);
    }

    public static RespOfCollectionOverview parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9642);
        if (proxy.isSupported) {
            return (RespOfCollectionOverview) proxy.result;
        }
        return new RespOfCollectionOverview().mergeFrom(input);
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9637);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfCollectionOverview)) {
            return false;
        }
        RespOfCollectionOverview other = (RespOfCollectionOverview) obj;
        // Two messages are equal only if their presence bits match as well as their values; lists
        // compare element by element through InternalNano.equals.
        if ((this.bitField0_ & 1) == (other.bitField0_ & 1) && this.errNo_ == other.errNo_ && (this.bitField0_ & 2) == (other.bitField0_ & 2) && this.errTips_.equals(other.errTips_) && InternalNano.equals(this.bookList, other.bookList) && InternalNano.equals(this.questionList, other.questionList) && (this.bitField0_ & 4) == (other.bitField0_ & 4) && this.collectBookNums_ == other.collectBookNums_ && (this.bitField0_ & 8) == (other.bitField0_ & 8) && this.collectQuestionNums_ == other.collectQuestionNums_) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9635);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Presence bits are left out, so messages that differ only in a bit hash the same yet are
        // not equal, which equals/hashCode permit; 527 is 17 * 31 and each field folds in with
        // factor 31.
        return ((((((((((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31) + InternalNano.hashCode(this.bookList)) * 31) + InternalNano.hashCode(this.questionList)) * 31) + this.collectBookNums_) * 31) + this.collectQuestionNums_;
    }
}
