package com.dalralor.xxy.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The filter of a practice exam list request (ReqOfPracticeExamList.filter).
 * No caller reads a field of this message, so it declares none: every field that arrives is
 * skipped, and it is written empty.
 */
public final class ExamFilterReq extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray(). It is volatile so that other threads
     * see the lazily set value whole.
     */
    private static volatile ExamFilterReq[] _emptyArray;

    public ExamFilterReq() {
        clear();
    }

    public static ExamFilterReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExamFilterReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExamFilterReq clear() {
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public ExamFilterReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Every field is skipped. parseUnknownField returns false only at an end-group tag,
            // and that tag ends this message.
            if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ExamFilterReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExamFilterReq(), data);
    }

    public static ExamFilterReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ExamFilterReq().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExamFilterReq)) {
            return false;
        }
        // With no fields and nothing kept from skipped input, any two instances are equal.
        // hashCode depends on the class only, which keeps it in step.
        return true;
    }

    @Override
    public int hashCode() {
        return 527 + getClass().getName().hashCode();
    }
}
