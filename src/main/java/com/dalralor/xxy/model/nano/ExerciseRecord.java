package com.dalralor.xxy.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * What was answered for one exercise: the value type of AnswerSheet.exerciseRecords.
 * No caller reads a field of this message, so it declares none: every field that arrives is
 * skipped, and it is written empty.
 */
public final class ExerciseRecord extends MessageNano {
    /**
     * Zero-length array shared by all callers of emptyArray(). It is volatile for the
     * double-checked set below.
     */
    private static volatile ExerciseRecord[] _emptyArray;

    public ExerciseRecord() {
        clear();
    }

    public static ExerciseRecord[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExerciseRecord[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExerciseRecord clear() {
        // Setting -1 drops any cached serialized size, so it is recomputed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public ExerciseRecord mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // All fields are skipped here. Reading stops at the end of input (tag 0) or at an
            // end-group tag.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ExerciseRecord parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExerciseRecord(), data);
    }

    public static ExerciseRecord parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ExerciseRecord().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExerciseRecord)) {
            return false;
        }
        // The class keeps no fields, so any two instances compare equal. hashCode matches by using
        // only the class name.
        return true;
    }

    @Override
    public int hashCode() {
        return 527 + getClass().getName().hashCode();
    }
}
