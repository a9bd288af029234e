/*
 * Holds one protobuf nano message and converts it to and from the wire format. Its fields are an
 * int64 timestamp (field 1), an int32 type (field 2) and four optional nested messages (fields 3,
 * 4, 21 and 22). Scalar presence lives in bitField0_: setters and mergeFrom raise a bit, and the
 * clear methods drop it. A nested message counts as present whenever its reference is non-null.
 * computeSerializedSize and writeTo walk the same fields in the same order, and mergeFrom reads
 * them back by tag. The serialization, parsing, equality and hashing methods first call
 * PatchProxy.proxy and return its result instead of running their body when it reports
 * isSupported.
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

public final class Collection extends MessageNano {
    private static volatile Collection[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence flags for the scalars, with bit value 1 for timestamp_ and 2 for type_. These bits
     * alone decide whether a scalar is written, so a field explicitly set to 0 is still serialized
     * while a cleared one is not.
     */
    private int bitField0_;
    public Book book;
    public ActionModel collect;
    public QuestionAnswer questionAnswer;
    public Share share;
    private long timestamp_;
    private int type_;

    public long getTimestamp() {
        return this.timestamp_;
    }

    public int getType() {
        return this.type_;
    }

    public Collection() {
        clear();
    }

    public Collection setTimestamp(long timestamp) {
        this.timestamp_ = timestamp;
        this.bitField0_ |= 1;
        return this;
    }

    public Collection setType(int type) {
        this.type_ = type;
        this.bitField0_ |= 2;
        return this;
    }

    public Collection clearTimestamp() {
        this.timestamp_ = 0;
        // -2 is all ones except bit 0, so only the timestamp flag is dropped; for example 3 & -2 =
        // 2 keeps the type flag.
        this.bitField0_ &= -2;
        return this;
    }

    public Collection clearType() {
        this.type_ = 0;
        // -3 keeps every bit except bit 1, so 3 & -3 = 1 and the timestamp flag survives.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasTimestamp() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasType() {
        return (this.bitField0_ & 2) != 0;
    }

    /**
     * Double-checked locking creates one shared zero-length array on first use. The volatile field
     * makes the array assigned inside the lock visible to threads that take the unlocked fast
     * path.
     */
    public static Collection[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Collection[0];
                }
            }
        }
        return _emptyArray;
    }

    public Collection clear() {
        this.bitField0_ = 0;
        this.timestamp_ = 0;
        this.type_ = 0;
        this.book = null;
        this.questionAnswer = null;
        this.collect = null;
        this.share = null;
        // -1 marks the cached serialized size as unknown, so it is recomputed instead of reusing a
        // size from before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8927);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Sizes are added under the same conditions and in the same order that writeTo uses. The
        // two must stay in step, because the output buffer is sized from this total.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.type_);
        }
        Book book = this.book;
        if (book != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, book);
        }
        QuestionAnswer questionAnswer = this.questionAnswer;
        if (questionAnswer != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, questionAnswer);
        }
        ActionModel actionModel = this.collect;
        if (actionModel != null) {
            // Field 21 needs a two-byte tag: (21 << 3) | 2 = 170 does not fit in one 7-bit varint
            // byte, and computeMessageSize counts that.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(21, actionModel);
        }
        Share share = this.share;
        return share != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(22, share) : computeSerializedSize;
    }

    public static Collection parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8928);
        if (result.isSupported) {
            return (Collection) result.result;
        }
        // Malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new Collection(), data);
    }

    public static Collection parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8929);
        if (result.isSupported) {
            return (Collection) result.result;
        }
        return new Collection().mergeFrom(input);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8925).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                // A scalar is written when its presence bit is set, even if its value is 0.
                codedOutputByteBufferNano.writeInt64(1, this.timestamp_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeInt32(2, this.type_);
            }
            Book book = this.book;
            if (book != null) {
                codedOutputByteBufferNano.writeMessage(3, book);
            }
            QuestionAnswer questionAnswer = this.questionAnswer;
            if (questionAnswer != null) {
                codedOutputByteBufferNano.writeMessage(4, questionAnswer);
            }
            ActionModel actionModel = this.collect;
            if (actionModel != null) {
                codedOutputByteBufferNano.writeMessage(21, actionModel);
            }
            Share share = this.share;
            if (share != null) {
                codedOutputByteBufferNano.writeMessage(22, share);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8926);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Collection)) {
            return false;
        }
        Collection collection = (Collection) obj;
        // Presence bits are compared as well as values. A fresh instance and one after
        // setTimestamp(0) both hold 0, yet they are not equal.
        if ((this.bitField0_ & 1) != (collection.bitField0_ & 1) || this.timestamp_ != collection.timestamp_ || (this.bitField0_ & 2) != (collection.bitField0_ & 2) || this.type_ != collection.type_) {
            return false;
        }
        Book book = this.book;
        // A null and a non-null nested message never match, and two non-null ones are compared
        // with their own equals. The same pattern repeats for each message field below.
        if (book == null) {
            if (collection.book != null) {
                return false;
            }
        } else if (!book.equals(collection.book)) {
            return false;
        }
        QuestionAnswer questionAnswer = this.questionAnswer;
        if (questionAnswer == null) {
            if (collection.questionAnswer != null) {
                return false;
            }
        } else if (!questionAnswer.equals(collection.questionAnswer)) {
            return false;
        }
        ActionModel actionModel = this.collect;
        if (actionModel == null) {
            if (collection.collect != null) {
                return false;
            }
        } else if (!actionModel.equals(collection.collect)) {
            return false;
        }
        Share share = this.share;
        if (share == null) {
            if (collection.share != null) {
                return false;
            }
        } else if (!share.equals(collection.share)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8924);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The seed is 17 * 31 = 527 plus the class name hash, and each field is then folded in
        // with * 31. Presence bits are left out, which still agrees with equals because equal
        // objects share every value. Long.hashCode folds the 64-bit timestamp as (int)(v ^ (v >>>
        // 32)).
        int hashCode = (((((getClass().getName().hashCode() + 527) * 31) + Long.valueOf(this.timestamp_).hashCode()) * 31) + this.type_) * 31;
        Book book = this.book;
        int hashCode2 = (hashCode + (book == null ? 0 : book.hashCode())) * 31;
        QuestionAnswer questionAnswer = this.questionAnswer;
        int hashCode3 = (hashCode2 + (questionAnswer == null ? 0 : questionAnswer.hashCode())) * 31;
        ActionModel actionModel = this.collect;
        int hashCode4 = (hashCode3 + (actionModel == null ? 0 : actionModel.hashCode())) * 31;
        Share share = this.share;
        return hashCode4 + (share == null ? 0 : share.hashCode());
    }

    @Override // com.google.protobuf.nano.MessageNano
    public Collection mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8930);
        if (result.isSupported) {
            return (Collection) result.result;
        }
        while (true) {
            // Each tag packs (field number << 3) | wire type, and 0 means the input is exhausted.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 8 = (1 << 3) | 0 is the varint tag of field 1, and a repeated occurrence overwrites
            // the earlier timestamp.
            if (tag == 8) {
                this.timestamp_ = input.readInt64();
                this.bitField0_ |= 1;
            } else if (tag == 16) {
                // This branch handles tag 16 = (2 << 3) | 0. setType stores any int, but only 0, 1
                // and 2 survive a read here.
                int value = input.readInt32();
                // unknown type values are ignored
                if (value == 0 || value == 1 || value == 2) {
                    this.type_ = value;
                    this.bitField0_ |= 2;
                }
            } else if (tag == 26) {
                // 26 = (3 << 3) | 2 marks a length-delimited field 3. An existing nested message
                // is merged into rather than replaced, so repeated occurrences combine field by
                // field.
                if (this.book == null) {
                    this.book = new Book();
                }
                input.readMessage(this.book);
            } else if (tag == 34) {
                if (this.questionAnswer == null) {
                    this.questionAnswer = new QuestionAnswer();
                }
                input.readMessage(this.questionAnswer);
            } else if (tag == 170) {
                // 170 = (21 << 3) | 2 here and 178 = (22 << 3) | 2 below are the length-delimited
                // tags of fields 21 and 22.
                if (this.collect == null) {
                    this.collect = new ActionModel();
                }
                input.readMessage(this.collect);
            } else if (tag == 178) {
                if (this.share == null) {
                    this.share = new Share();
                }
                input.readMessage(this.share);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
