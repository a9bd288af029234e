package com.dalralor.xxy.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The details of one practice exam (PracticeExamDetailsResp.details).
 * No caller reads a field of this message, so it declares none: every field that arrives is
 * skipped, and it is written empty.
 */
public final class ExamDetails extends MessageNano {
    private static volatile ExamDetails[] _emptyArray;

    public ExamDetails() {
        clear();
    }

    public static ExamDetails[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExamDetails[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExamDetails clear() {
        this.cachedSize = -1;
        return this;
    }

    @Override
    public ExamDetails mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ExamDetails parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExamDetails(), data);
    }

    public static ExamDetails parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ExamDetails().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExamDetails)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 527 + getClass().getName().hashCode();
    }
}
