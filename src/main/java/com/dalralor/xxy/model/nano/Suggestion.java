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
 * One search suggestion: the suggested text (field 1) and the query tokens found in it (field 2),
 * which the suggestion list colours.
 */
public final class Suggestion extends MessageNano {
    /**
     * Built on first use under the nano library's shared lock and checked again inside it.
     * Volatile, so another thread never sees a half-built array.
     */
    private static volatile Suggestion[] _emptyArray;
    private int bitField0_;
    private String text_;
    public String[] tokens;

    public Suggestion() {
        clear();
    }

    public static Suggestion[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Suggestion[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getText() {
        return this.text_;
    }

    public Suggestion setText(String text) {
        Objects.requireNonNull(text);
        this.text_ = text;
        // Bit 1 records that text was set. Only with it set do writeTo and computeSerializedSize
        // emit field 1, so an explicit "" is still written.
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasText() {
        return (this.bitField0_ & 1) != 0;
    }

    public Suggestion clearText() {
        this.text_ = "";
        // -2 is ~1, so only the presence bit is cleared and the other bits keep their values.
        this.bitField0_ &= -2;
        return this;
    }

    public Suggestion clear() {
        this.bitField0_ = 0;
        this.text_ = "";
        this.tokens = WireFormatNano.EMPTY_STRING_ARRAY;
        // -1 marks the cached size as stale, so the next size request recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.text_);
        }
        // Null elements are skipped here and in computeSerializedSize alike, so the size computed
        // always matches what is written.
        if (this.tokens != null && this.tokens.length > 0) {
            for (String element : this.tokens) {
                if (element != null) {
                    output.writeString(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.text_);
        }
        if (this.tokens != null && this.tokens.length > 0) {
            int count = 0;
            int dataSize = 0;
            for (String element : this.tokens) {
                if (element != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            // Each present element adds its one-byte tag to its length-prefixed data.
            size += dataSize + count * CodedOutputByteBufferNano.computeTagSize(2);
        }
        return size;
    }

    @Override
    public Suggestion mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 0 means the input is used up.
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). Tag 18 is field 2 with the same
            // wire type.
            if (tag == 10) {
                this.text_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                // A run of consecutive entries of field 2 is appended after those already held.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                // Existing tokens are kept in front. For example, 2 held plus a run of 3 gives an
                // array of 5.
                int i = this.tokens == null ? 0 : this.tokens.length;
                String[] newArray = new String[i + arrayLength];
                if (i != 0) {
                    System.arraycopy(this.tokens, 0, newArray, 0, i);
                }
                for (; i < newArray.length - 1; i++) {
                    newArray[i] = input.readString();
                    input.readTag();
                }
                // The last entry is read without reading the tag after it; the loop above reads that.
                newArray[i] = input.readString();
                this.tokens = newArray;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static Suggestion parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Suggestion(), data);
    }

    public static Suggestion parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Suggestion().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Suggestion)) {
            return false;
        }
        Suggestion other = (Suggestion) o;
        // The presence bits are compared as well, so a set "" and an unset "" are not equal.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || !(this.text_.equals(other.text_))) {
            return false;
        }
        if (!InternalNano.equals(this.tokens, other.tokens)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The presence bit is left out of the hash. That keeps it consistent with equals, though
        // set and unset "" hash alike.
        int result = 527 + getClass().getName().hashCode();
        result = result * 31 + this.text_.hashCode();
        result = result * 31 + InternalNano.hashCode(this.tokens);
        return result;
    }
}
