/*
 * Carries a repeated list of 64-bit category ids as field 1 of a nano protobuf message, where an
 * empty array means no ids. writeTo emits each id as its own tagged varint, and
 * computeSerializedSize counts that same layout. mergeFrom accepts both that unpacked form and the
 * packed form, and appends to any ids already held. The array has no presence bit, so clear just
 * resets it to the library's empty array. The size, hash, equality, parse and write methods first
 * let PatchProxy supply a result when it reports support.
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

public final class ReqOfPracticeSelectCommit extends MessageNano {
    private static volatile ReqOfPracticeSelectCommit[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * mergeFrom replaces this array with a longer one rather than growing it.
     * computeSerializedSize, writeTo and mergeFrom also accept null here.
     */
    public long[] categoryIds = WireFormatNano.EMPTY_LONG_ARRAY;

    public ReqOfPracticeSelectCommit() {
        clear();
    }

    public ReqOfPracticeSelectCommit clear() {
        // Points at the library's shared empty array instead of allocating a new one.
        this.categoryIds = WireFormatNano.EMPTY_LONG_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    public static ReqOfPracticeSelectCommit[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfPracticeSelectCommit[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9522);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        long[] ids = this.categoryIds;
        // A null or empty array adds nothing, so a message with no ids has no bytes of its own.
        if (ids == null || ids.length <= 0) {
            return computeSerializedSize;
        }
        int i = 0;
        for (int i2 = 0; i2 < this.categoryIds.length; i2++) {
            i += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.categoryIds[i2]);
        }
        // Each id costs its varint plus one tag byte, since tag 8 fits in one byte. For ids {3,
        // 300} that is 1 + 2 varint bytes plus 2 tag bytes, 5 in all.
        return computeSerializedSize + i + (this.categoryIds.length * 1);
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9519);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Hashes the array's contents through InternalNano rather than the array's identity.
        return (527 + getClass().getName().hashCode()) * 31 + InternalNano.hashCode(this.categoryIds);
    }

    public static ReqOfPracticeSelectCommit parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9524);
        if (proxy.isSupported) {
            return (ReqOfPracticeSelectCommit) proxy.result;
        }
        return new ReqOfPracticeSelectCommit().mergeFrom(input);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9521);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfPracticeSelectCommit)) {
            return false;
        }
        ReqOfPracticeSelectCommit reqOfPracticeSelectCommit = (ReqOfPracticeSelectCommit) obj;
        // Compares the arrays' contents through InternalNano, not their identity.
        return InternalNano.equals(this.categoryIds, reqOfPracticeSelectCommit.categoryIds);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9520).isSupported) {
            long[] ids = this.categoryIds;
            if (ids != null && ids.length > 0) {
                int i = 0;
                while (true) {
                    long[] currentIds = this.categoryIds;
                    if (i >= currentIds.length) {
                        break;
                    }
                    // Each id gets its own field-1 tag in unpacked form, so n ids write n tag
                    // bytes, matching the length * 1 in computeSerializedSize.
                    codedOutputByteBufferNano.writeInt64(1, currentIds[i]);
                    i++;
                }
            }
            // Unknown fields kept by the base class are written after the ids.
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static ReqOfPracticeSelectCommit parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9523);
        if (proxy.isSupported) {
            return (ReqOfPracticeSelectCommit) proxy.result;
        }
        return MessageNano.mergeFrom(new ReqOfPracticeSelectCommit(), data);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqOfPracticeSelectCommit mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9525);
        if (proxy.isSupported) {
            return (ReqOfPracticeSelectCommit) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint, one id per tag. Tag 10 is field 1 length-delimited,
            // the packed form that holds many ids.
            if (tag == 8) {
                // unpacked repeated values
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                // getRepeatedFieldArrayLength has counted the run of consecutive tag-8 values, the
                // current one included. The new array holds the old ids plus that run, so 2 held
                // ids and a run of 3 give 5 slots.
                long[] oldIds = this.categoryIds;
                int length = oldIds == null ? 0 : oldIds.length;
                int newLength = arrayLength + length;
                long[] newIds = new long[newLength];
                if (length != 0) {
                    System.arraycopy(oldIds, 0, newIds, 0, length);
                }
                // input.readTag(), the same call the outer loop uses for tags, runs between values but
                // not after the last one. That leaves the tag following the run for the outer
                // loop.
                while (length < newLength - 1) {
                    newIds[length] = input.readInt64();
                    input.readTag();
                    length++;
                }
                // Fills the final slot, index newLength - 1. It always exists, because the run
                // includes the tag that brought control here.
                newIds[length] = input.readInt64();
                // Swaps in the combined array, so merging appends ids rather than overwriting
                // them.
                this.categoryIds = newIds;
            } else if (tag != 10) {
                // Any other tag is skipped, and a false result from parseUnknownField ends parsing
                // with the ids read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // packed repeated values: count them first, then rewind and read
                int limit = input.pushLimit(input.readRawVarint32());
                // pushLimit bounds reading to the field's length prefix. The first pass reads each
                // varint only to count them, since varints vary in size and the byte length does
                // not give the count.
                int startPosition = input.getPosition();
                int count = 0;
                while (input.getBytesUntilLimit() > 0) {
                    input.readInt64();
                    count++;
                }
                // Rewinding to the first value lets the second pass read the same varints into the
                // array.
                input.rewindToPosition(startPosition);
                long[] oldIds = this.categoryIds;
                int length = oldIds == null ? 0 : oldIds.length;
                int newLength = count + length;
                long[] newIds = new long[newLength];
                if (length != 0) {
                    System.arraycopy(oldIds, 0, newIds, 0, length);
                }
                // The limit ends at this field's last byte, so this loop reads exactly count
                // values.
                while (length < newLength) {
                    newIds[length] = input.readInt64();
                    length++;
                }
                this.categoryIds = newIds;
                // Restores the enclosing limit so the outer loop can read tags past this packed
                // field.
                input.popLimit(limit);
            }
        }
    }
}
