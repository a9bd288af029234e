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
 * What a share of a result or a book carries: title, subTitle, content, iconUrl and the schema
 * that opens the shared page (fields 1 to 5).
 */
public final class Share extends MessageNano {
    private static volatile Share[] _emptyArray;
    /**
     * Presence bits are 1 for title, 2 for subTitle, 4 for content, 8 for iconUrl and 16 for
     * schema. Field n uses bit 1<<(n-1).
     */
    private int bitField0_;
    private String title_;
    private String subTitle_;
    private String content_;
    private String iconUrl_;
    private String schema_;

    public Share() {
        clear();
    }

    public static Share[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Share[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getTitle() {
        return this.title_;
    }

    public Share setTitle(String title) {
        // Null is refused here and in every other setter, so a string field never holds null and
        // equals and hashCode need no null check.
        Objects.requireNonNull(title);
        this.title_ = title;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasTitle() {
        return (this.bitField0_ & 1) != 0;
    }

    public Share clearTitle() {
        this.title_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public String getSubTitle() {
        return this.subTitle_;
    }

    public Share setSubTitle(String subTitle) {
        Objects.requireNonNull(subTitle);
        this.subTitle_ = subTitle;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasSubTitle() {
        return (this.bitField0_ & 2) != 0;
    }

    public Share clearSubTitle() {
        this.subTitle_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public String getContent() {
        return this.content_;
    }

    public Share setContent(String content) {
        Objects.requireNonNull(content);
        this.content_ = content;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasContent() {
        return (this.bitField0_ & 4) != 0;
    }

    public Share clearContent() {
        this.content_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    public String getIconUrl() {
        return this.iconUrl_;
    }

    public Share setIconUrl(String iconUrl) {
        Objects.requireNonNull(iconUrl);
        this.iconUrl_ = iconUrl;
        this.bitField0_ |= 8;
        return this;
    }

    public boolean hasIconUrl() {
        return (this.bitField0_ & 8) != 0;
    }

    public Share clearIconUrl() {
        this.iconUrl_ = "";
        // -9 is ~8. Each clear method masks with the complement of its own bit (-2, -3, -5, -9,
        // -17), leaving the others set.
        this.bitField0_ &= -9;
        return this;
    }

    public String getSchema() {
        return this.schema_;
    }

    public Share setSchema(String schema) {
        Objects.requireNonNull(schema);
        this.schema_ = schema;
        this.bitField0_ |= 16;
        return this;
    }

    public boolean hasSchema() {
        return (this.bitField0_ & 16) != 0;
    }

    public Share clearSchema() {
        this.schema_ = "";
        this.bitField0_ &= -17;
        return this;
    }

    public Share clear() {
        this.bitField0_ = 0;
        this.title_ = "";
        this.subTitle_ = "";
        this.content_ = "";
        this.iconUrl_ = "";
        // An unset string reads as "". hasX, not an empty value, tells whether a field arrived.
        this.schema_ = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields are written in number order, each only when its bit is set. computeSerializedSize
        // must test the same bits, or the size and the bytes disagree.
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.title_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.subTitle_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeString(3, this.content_);
        }
        if ((this.bitField0_ & 8) != 0) {
            output.writeString(4, this.iconUrl_);
        }
        if ((this.bitField0_ & 16) != 0) {
            output.writeString(5, this.schema_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.title_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.subTitle_);
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.content_);
        }
        if ((this.bitField0_ & 8) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.iconUrl_);
        }
        if ((this.bitField0_ & 16) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.schema_);
        }
        return size;
    }

    @Override
    public Share mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 10, 18, 26, 34 and 42 are fields 1 to 5, each with wire type 2 (length-delimited).
            if (tag == 10) {
                // A later occurrence of a field replaces the earlier value and sets the bit again.
                this.title_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.subTitle_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                this.content_ = input.readString();
                this.bitField0_ |= 4;
            } else if (tag == 34) {
                this.iconUrl_ = input.readString();
                this.bitField0_ |= 8;
            } else if (tag == 42) {
                this.schema_ = input.readString();
                this.bitField0_ |= 16;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static Share parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Share(), data);
    }

    public static Share parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Share().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Share)) {
            return false;
        }
        Share other = (Share) o;
        // Presence must match as well as value, so a title set to "" differs from an unset one.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || !(this.title_.equals(other.title_))) {
            return false;
        }
        if ((this.bitField0_ & 2) != (other.bitField0_ & 2) || !(this.subTitle_.equals(other.subTitle_))) {
            return false;
        }
        if ((this.bitField0_ & 4) != (other.bitField0_ & 4) || !(this.content_.equals(other.content_))) {
            return false;
        }
        if ((this.bitField0_ & 8) != (other.bitField0_ & 8) || !(this.iconUrl_.equals(other.iconUrl_))) {
            return false;
        }
        if ((this.bitField0_ & 16) != (other.bitField0_ & 16) || !(this.schema_.equals(other.schema_))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Presence bits are left out of the hash, so a field set to "" and an unset one hash
        // alike. This is harmless because equals still tells them apart.
        int result = 527 + getClass().getName().hashCode();
        result = result * 31 + this.title_.hashCode();
        result = result * 31 + this.subTitle_.hashCode();
        result = result * 31 + this.content_.hashCode();
        result = result * 31 + this.iconUrl_.hashCode();
        result = result * 31 + this.schema_.hashCode();
        return result;
    }
}
