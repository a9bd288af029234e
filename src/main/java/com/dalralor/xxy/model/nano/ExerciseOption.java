package com.dalralor.xxy.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One option of an Exercise (Exercise.options).
 * No caller reads a field of this message, so it declares none: every field that arrives is
 * skipped, and it is written empty.
 */
public final class ExerciseOption extends MessageNano {
    /**
     * Shared zero-length array, set once under the library's lazy-init lock and read without it.
     */
    private static volatile ExerciseOption[] _emptyArray;

    public ExerciseOption() {
        clear();
    }

    public static ExerciseOption[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExerciseOption[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExerciseOption clear() {
        // -1 means the serialized size is not cached, so it is computed again on the next query.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public ExerciseOption mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Any tag other than 0 is skipped. A false result means an end-group tag, which closes
            // this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ExerciseOption parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExerciseOption(), data);
    }

    public static ExerciseOption parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ExerciseOption().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExerciseOption)) {
            return false;
        }
        // No state is kept, so every instance equals every other and the hash depends on the class
        // name only.
        return true;
    }

    @Override
    public int hashCode() {
        return 527 + getClass().getName().hashCode();
    }
}
