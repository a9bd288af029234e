package com.dalralor.xxy.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Objects;

/**
 * One letter (a message to the user): who sent it (field 1), its content (field 2), the schema that
 * a tap opens (field 3) and its send time in seconds (field 4).
 */
public final class Letter extends MessageNano {
    private static volatile Letter[] _emptyArray;
    /**
     * Presence bits are 1 for content, 2 for contentSchema and 4 for msgTime. from has no bit:
     * null means absent.
     */
    private int bitField0_;
    public UserOpen from;
    private String content_;
    private String contentSchema_;
    private long msgTime_;

    public Letter() {
        clear();
    }

    public static Letter[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Letter[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getContent() {
        return this.content_;
    }

    public Letter setContent(String content) {
        // Null is refused, so writeTo, equals and hashCode can call String methods on the field
        // unchecked.
        Objects.requireNonNull(content);
        this.content_ = content;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasContent() {
        return (this.bitField0_ & 1) != 0;
    }

    public Letter clearContent() {
        this.content_ = "";
        // -2 is ~1, so only the content bit is dropped.
        this.bitField0_ &= -2;
        return this;
    }

    public String getContentSchema() {
        return this.contentSchema_;
    }

    public Letter setContentSchema(String contentSchema) {
        Objects.requireNonNull(contentSchema);
        this.contentSchema_ = contentSchema;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasContentSchema() {
        return (this.bitField0_ & 2) != 0;
    }

    public Letter clearContentSchema() {
        this.contentSchema_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public long getMsgTime() {
        return this.msgTime_;
    }

    public Letter setMsgTime(long msgTime) {
        this.msgTime_ = msgTime;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasMsgTime() {
        return (this.bitField0_ & 4) != 0;
    }

    public Letter clearMsgTime() {
        this.msgTime_ = 0L;
        this.bitField0_ &= -5;
        return this;
    }

    public Letter clear() {
        this.bitField0_ = 0;
        this.from = null;
        this.content_ = "";
        this.contentSchema_ = "";
        this.msgTime_ = 0L;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields are written in field-number order. computeSerializedSize must add exactly the
        // same fields under the same conditions, or the written bytes disagree with the size
        // reserved for them.
        if (this.from != null) {
            output.writeMessage(1, this.from);
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(2, this.content_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(3, this.contentSchema_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeInt64(4, this.msgTime_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.from != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.from);
        }
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.content_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.contentSchema_);
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.msgTime_);
        }
        return size;
    }

    @Override
    public Letter mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number shifted left by 3, plus the wire type. 10 = 1<<3|2 is the
            // length-delimited message in field 1; 18 and 26 are the strings in fields 2 and 3. 32
            // = 4<<3|0 is the varint in field 4.
            if (tag == 10) {
                // A repeated field 1 merges into the existing from instead of replacing it.
                if (this.from == null) {
                    this.from = new UserOpen();
                }
                input.readMessage(this.from);
            } else if (tag == 18) {
                this.content_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 26) {
                this.contentSchema_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 32) {
                this.msgTime_ = input.readInt64();
                this.bitField0_ |= 4;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static Letter parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Letter(), data);
    }

    public static Letter parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Letter().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Letter)) {
            return false;
        }
        Letter other = (Letter) o;
        if (this.from == null ? other.from != null : !this.from.equals(other.from)) {
            return false;
        }
        // Presence must match as well as value, so an unset content and one set to "" are not
        // equal.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || !(this.content_.equals(other.content_))) {
            return false;
        }
        if ((this.bitField0_ & 2) != (other.bitField0_ & 2) || !(this.contentSchema_.equals(other.contentSchema_))) {
            return false;
        }
        if ((this.bitField0_ & 4) != (other.bitField0_ & 4) || !(this.msgTime_ == other.msgTime_)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 527 + getClass().getName().hashCode();
        result = result * 31 + (this.from == null ? 0 : this.from.hashCode());
        result = result * 31 + this.content_.hashCode();
        result = result * 31 + this.contentSchema_.hashCode();
        // Folds the high and low 32 bits of the long into an int, as Long.hashCode does.
        result = result * 31 + (int) (this.msgTime_ ^ (this.msgTime_ >>> 32));
        return result;
    }
}
