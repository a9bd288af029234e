/*
 * Carries one page of exam items plus paging data: a repeated ExamItem in protobuf field 1, an
 * optional hasMore flag in field 2 and an optional int64 nextOffset in field 3. It converts them
 * to and from the nano wire format. The two scalars share presence bits in bitField0_ (1 for
 * hasMore, 2 for nextOffset), which setters, clears, mergeFrom, sizing, writing and equals all
 * read or update; the array has no bit. mergeFrom appends parsed items to any existing array. The
 * sizing, hashing, writing, equality, parsing and clear methods first call PatchProxy with a
 * numeric id, and they return its result instead of running their body when it reports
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

public final class PracticeExamListResp extends MessageNano {
    private static volatile PracticeExamListResp[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bitField0_;
    private boolean hasMore_;
    /**
     * Public array; clear sets it to the shared empty array, and sizing and writing skip null
     * elements.
     */
    public ExamItem[] items;
    private long nextOffset_;

    public boolean getHasMore() {
        return this.hasMore_;
    }

    public long getNextOffset() {
        return this.nextOffset_;
    }

    public PracticeExamListResp() {
        clear();
    }

    public PracticeExamListResp clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9258);
        if (proxy.isSupported) {
            return (PracticeExamListResp) proxy.result;
        }
        this.bitField0_ = 0;
        // Reuses the shared zero-length ExamItem array, so a cleared message allocates nothing for
        // its empty list.
        this.items = ExamItem.emptyArray();
        this.hasMore_ = false;
        this.nextOffset_ = 0;
        this.cachedSize = -1;
        return this;
    }

    public PracticeExamListResp clearHasMore() {
        this.hasMore_ = false;
        // -2 is ~1, so only the hasMore bit is cleared; a mask of 3 becomes 2.
        this.bitField0_ &= -2;
        return this;
    }

    public PracticeExamListResp clearNextOffset() {
        this.nextOffset_ = 0;
        // -3 is ~2, so only the nextOffset bit is cleared; a mask of 3 becomes 1.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasHasMore() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasNextOffset() {
        return (this.bitField0_ & 2) != 0;
    }

    public static PracticeExamListResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PracticeExamListResp[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9263);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        ExamItem[] examItems = this.items;
        // Each non-null item adds its own tag, length prefix and body; an empty or null array adds
        // nothing.
        if (examItems != null && examItems.length > 0) {
            int i = 0;
            while (true) {
                ExamItem[] currentItems = this.items;
                if (i >= currentItems.length) {
                    break;
                }
                ExamItem examItem = currentItems[i];
                if (examItem != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, examItem);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 1) != 0) {
            // A bool field costs 2 bytes here, one tag byte and one varint byte.
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(2, this.hasMore_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // int64 is a plain varint, so a nextOffset of 100 adds 2 bytes and any negative value
            // adds 11.
            return computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(3, this.nextOffset_);
        }
        return computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9259);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Booleans hash to 1231 or 1237, and the long is folded by xoring its high 32 bits into
        // its low ones, the same scheme Boolean and Long use. Presence bits are not hashed.
        return ((((((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.items)) * 31) + (this.hasMore_ ? 1231 : 1237)) * 31) + ((int) (this.nextOffset_ ^ (this.nextOffset_ >>> 32)));
    }

    public PracticeExamListResp setHasMore(boolean hasMore) {
        this.hasMore_ = hasMore;
        this.bitField0_ |= 1;
        return this;
    }

    public PracticeExamListResp setNextOffset(long nextOffset) {
        this.nextOffset_ = nextOffset;
        this.bitField0_ |= 2;
        return this;
    }

    public static PracticeExamListResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9261);
        return proxy.isSupported ? (PracticeExamListResp) proxy.result : new PracticeExamListResp().mergeFrom(input);
    }

    public static PracticeExamListResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9265);
        return proxy.isSupported ? (PracticeExamListResp) proxy.result : MessageNano.mergeFrom(new PracticeExamListResp(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9262);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PracticeExamListResp)) {
            return false;
        }
        PracticeExamListResp practiceExamListResp = (PracticeExamListResp) obj;
        // Items are compared first, then each scalar by presence bit and value, so a set false
        // differs from an unset false.
        if (!InternalNano.equals(this.items, practiceExamListResp.items)) {
            return false;
        }
        if (((this.bitField0_ & 1) == (practiceExamListResp.bitField0_ & 1)) && this.hasMore_ == practiceExamListResp.hasMore_ && (this.bitField0_ & 2) == (practiceExamListResp.bitField0_ & 2) && this.nextOffset_ == practiceExamListResp.nextOffset_) {
            return true;
        }
        return false;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9260).isSupported) {
            ExamItem[] examItems = this.items;
            // Items are written first, one tag-10 record per non-null element, before the two
            // scalar fields.
            if (examItems != null && examItems.length > 0) {
                int i = 0;
                while (true) {
                    ExamItem[] currentItems = this.items;
                    if (i >= currentItems.length) {
                        break;
                    }
                    ExamItem examItem = currentItems[i];
                    if (examItem != null) {
                        codedOutputByteBufferNano.writeMessage(1, examItem);
                    }
                    i++;
                }
            }
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeBool(2, this.hasMore_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeInt64(3, this.nextOffset_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override
    public PracticeExamListResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9264);
        if (proxy.isSupported) {
            return (PracticeExamListResp) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            // tag 0 marks the end of the input
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with length-delimited wire type (1<<3 | 2).
            if (tag == 10) {
                // grow the array by the number of consecutive item entries and read them all
                int repeatedCount = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                // The count includes the record whose tag was just read, and the input is left at
                // the start of that record, so reading can begin right away.
                ExamItem[] examItems = this.items;
                int length = examItems == null ? 0 : examItems.length;
                // The new length is the old length plus the new records. For example, 2 existing
                // items and 3 consecutive records give an array of 5, with the old items copied
                // into slots 0 and 1.
                int i = repeatedCount + length;
                ExamItem[] newItems = new ExamItem[i];
                if (length != 0) {
                    System.arraycopy(this.items, 0, newItems, 0, length);
                }
                // Every record except the last is followed by another tag 10, which readTag
                // consumes here; in the example, slots 2 and 3 are filled this way.
                while (length < i - 1) {
                    newItems[length] = new ExamItem();
                    input.readMessage(newItems[length]);
                    input.readTag();
                    length++;
                }
                // The last record is read without consuming a tag, so the outer loop's readTag
                // sees whatever field comes next.
                newItems[length] = new ExamItem();
                input.readMessage(newItems[length]);
                this.items = newItems;
            } else if (tag != 16) {
                if (tag != 24) {
                    // Unknown fields are skipped; a false result ends parsing early and returns
                    // what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // Tag 24 is field 3 (3<<3 | 0), read as a varint int64.
                    this.nextOffset_ = input.readInt64();
                    this.bitField0_ |= 2;
                }
            } else {
                // Tag 16 is field 2 (2<<3 | 0), read as a varint bool.
                this.hasMore_ = input.readBool();
                this.bitField0_ |= 1;
            }
        }
    }
}
