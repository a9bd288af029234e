package com.dalralor.xxy.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The details of one practice exam (PracticeExamDetailsResp.details), as the reader's exam page
 * reads them: the exam (meta, field 1, for its title) and the URL of its PDF (pdfUrl, field 2).
 * A null meta or an empty pdfUrl is absent: neither written nor counted in the size.
 */
public final class ExamDetails extends MessageNano {
    /**
     * One shared empty array is created on first use, under the nano library's lock.
     */
    private static volatile ExamDetails[] _emptyArray;
    public ExamMeta meta;
    public String pdfUrl;

    public ExamDetails() {
        clear();
    }

    public static ExamDetails[] emptyArray() {
        // Double-checked locking relies on the field being volatile, so the second check sees a
        // fully built array.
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
        this.meta = null;
        this.pdfUrl = "";
        // -1 marks the size as not computed, so the next size request computes it again.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public ExamDetails mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 0 means the input has ended.
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 as length-delimited ((1 << 3) | 2), and tag 18 is field 2 ((2 <<
            // 3) | 2).
            if (tag == 10) {
                // A repeated meta field merges into the existing message rather than replacing it.
                if (this.meta == null) {
                    this.meta = new ExamMeta();
                }
                input.readMessage(this.meta);
            } else if (tag == 18) {
                this.pdfUrl = input.readString();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.meta != null) {
            output.writeMessage(1, this.meta);
        }
        // An empty pdfUrl is not written, and it reads back as empty because clear sets that
        // default.
        if (!this.pdfUrl.isEmpty()) {
            output.writeString(2, this.pdfUrl);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.meta != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.meta);
        }
        if (!this.pdfUrl.isEmpty()) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.pdfUrl);
        }
        return size;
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
        ExamDetails other = (ExamDetails) o;
        return (this.meta == null ? other.meta == null : this.meta.equals(other.meta)) && this.pdfUrl.equals(other.pdfUrl);
    }

    @Override
    public int hashCode() {
        // The hash starts from the class name, so other message types with equal fields hash
        // differently.
        int hash = (527 + getClass().getName().hashCode()) * 31 + (this.meta == null ? 0 : this.meta.hashCode());
        return hash * 31 + this.pdfUrl.hashCode();
    }
}
