package com.dalralor.xxy.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One page of letters (field 1); hasMore (field 2) tells whether another page follows, asked
 * for from nextOffset (field 3).
 */
public final class ListLetterResponse extends MessageNano {
    private static volatile ListLetterResponse[] _emptyArray;
    /**
     * Presence bits are 1 for hasMore and 2 for nextOffset. letterList has no bit.
     */
    private int bitField0_;
    public Letter[] letterList;
    private boolean hasMore_;
    private long nextOffset_;

    public ListLetterResponse() {
        clear();
    }

    public static ListLetterResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ListLetterResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean getHasMore() {
        return this.hasMore_;
    }

    public ListLetterResponse setHasMore(boolean hasMore) {
        this.hasMore_ = hasMore;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasHasMore() {
        return (this.bitField0_ & 1) != 0;
    }

    public ListLetterResponse clearHasMore() {
        this.hasMore_ = false;
        this.bitField0_ &= -2;
        return this;
    }

    public long getNextOffset() {
        return this.nextOffset_;
    }

    public ListLetterResponse setNextOffset(long nextOffset) {
        this.nextOffset_ = nextOffset;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasNextOffset() {
        return (this.bitField0_ & 2) != 0;
    }

    public ListLetterResponse clearNextOffset() {
        this.nextOffset_ = 0L;
        this.bitField0_ &= -3;
        return this;
    }

    public ListLetterResponse clear() {
        this.bitField0_ = 0;
        // Starts as the shared empty array, so a fresh response holds no letters rather than null.
        this.letterList = Letter.emptyArray();
        this.hasMore_ = false;
        this.nextOffset_ = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // letterList is public and may be set to null or hold null entries. Both are skipped, here
        // and when sizing.
        if (this.letterList != null && this.letterList.length > 0) {
            for (Letter element : this.letterList) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeBool(2, this.hasMore_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeInt64(3, this.nextOffset_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.letterList != null && this.letterList.length > 0) {
            for (Letter element : this.letterList) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.hasMore_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.nextOffset_);
        }
        return size;
    }

    @Override
    public ListLetterResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 10 is field 1, length-delimited. 16 and 24 are fields 2 and 3 as varints.
            if (tag == 10) {
                // A run of consecutive entries of field 1 is appended after those already held.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                // The count covers the current tag-10 entry and those straight after it, then the
                // input is rewound, so arrayLength is at least 1. Example: with 2 letters held and
                // a run of 3, the new array holds 5. Entries 2 and 3 are read in the loop and
                // entry 4 after it.
                int i = this.letterList == null ? 0 : this.letterList.length;
                Letter[] newArray = new Letter[i + arrayLength];
                if (i != 0) {
                    System.arraycopy(this.letterList, 0, newArray, 0, i);
                }
                for (; i < newArray.length - 1; i++) {
                    newArray[i] = new Letter();
                    input.readMessage(newArray[i]);
                    // Consumes the tag of the next entry in the run, already known to be 10 from
                    // the count.
                    input.readTag();
                }
                // The last entry is read without reading the tag after it; the loop above reads that.
                newArray[i] = new Letter();
                input.readMessage(newArray[i]);
                this.letterList = newArray;
            } else if (tag == 16) {
                this.hasMore_ = input.readBool();
                this.bitField0_ |= 1;
            } else if (tag == 24) {
                this.nextOffset_ = input.readInt64();
                this.bitField0_ |= 2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ListLetterResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ListLetterResponse(), data);
    }

    public static ListLetterResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ListLetterResponse().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ListLetterResponse)) {
            return false;
        }
        ListLetterResponse other = (ListLetterResponse) o;
        // InternalNano.equals counts a null array and an empty one as equal, and it skips null
        // entries.
        if (!InternalNano.equals(this.letterList, other.letterList)) {
            return false;
        }
        // Presence and value must both match for each scalar field.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || !(this.hasMore_ == other.hasMore_)) {
            return false;
        }
        if ((this.bitField0_ & 2) != (other.bitField0_ & 2) || !(this.nextOffset_ == other.nextOffset_)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 527 + getClass().getName().hashCode();
        result = result * 31 + InternalNano.hashCode(this.letterList);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = result * 31 + (this.hasMore_ ? 1231 : 1237);
        result = result * 31 + (int) (this.nextOffset_ ^ (this.nextOffset_ >>> 32));
        return result;
    }
}
