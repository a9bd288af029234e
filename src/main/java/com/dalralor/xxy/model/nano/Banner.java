/*
 * Holds one protocol-buffer nano message with an int type (field 1) and the strings name, imageUrl
 * and schema (fields 2 to 4), recording which were set in the bit mask bitField0_ (1 type, 2 name,
 * 4 imageUrl, 8 schema). Setters and mergeFrom set a field's bit, while the clear methods unset it
 * and restore the default. computeSerializedSize and writeTo emit only fields whose bit is set, in
 * field order. Several methods, such as the string setters, equals and the serialization methods,
 * first call PatchProxy.proxy and, when its result isSupported, return that result instead of
 * running their own body.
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
import java.util.Objects;

public final class Banner extends MessageNano {
    /**
     * Zero-length array built lazily by emptyArray(); volatile so the unlocked first check there
     * sees a fully built array.
     */
    private static volatile Banner[] _emptyArray;
    /**
     * Passed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 type, 2 name, 4 imageUrl, 8 schema; whenever a bit is clear its field holds
     * its default, 0 or "".
     */
    private int bitField0_;
    private String imageUrl_;
    private String name_;
    private String schema_;
    private int type_;

    public String getImageUrl() {
        return this.imageUrl_;
    }

    public String getName() {
        return this.name_;
    }

    public String getSchema() {
        return this.schema_;
    }

    public int getType() {
        return this.type_;
    }

    public Banner() {
        // Sets all fields to defaults so the strings start as "" and never null.
        clear();
    }

    public Banner clearImageUrl() {
        this.imageUrl_ = "";
        // -5 is ~4, so only the imageUrl bit drops, e.g. 0b1111 becomes 0b1011.
        this.bitField0_ &= -5;
        return this;
    }

    public Banner clearName() {
        this.name_ = "";
        // -3 is ~2, clearing only the name bit.
        this.bitField0_ &= -3;
        return this;
    }

    public Banner clearSchema() {
        this.schema_ = "";
        // -9 is ~8, clearing only the schema bit.
        this.bitField0_ &= -9;
        return this;
    }

    public Banner clearType() {
        this.type_ = 0;
        // -2 is ~1, clearing only the type bit.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasImageUrl() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasName() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasSchema() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }

    public static Banner[] emptyArray() {
        // Double-checked locking: the lock is taken only while the array is still null, and the
        // second check stops two threads from both creating it.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Banner[0];
                }
            }
        }
        return _emptyArray;
    }

    public Banner clear() {
        this.bitField0_ = 0;
        this.type_ = 0;
        this.name_ = "";
        this.imageUrl_ = "";
        this.schema_ = "";
        // -1 marks the cached serialized size as not yet known after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8843);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        int i = this.bitField0_;
        if ((i & 1) != 0) {
            // Costs one tag byte plus the varint, e.g. computeInt32Size(1, 2) is 1 + 1 = 2 bytes;
            // a negative type would take 10 varint bytes.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.type_);
        }
        if ((i & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.name_);
        }
        if ((i & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.imageUrl_);
        }
        // A string costs tag, length varint and UTF-8 bytes, e.g. schema "ab" adds 1 + 1 + 2 = 4.
        return (this.bitField0_ & 8) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(4, this.schema_) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8840);
        // Starts from 527 (17 * 31) plus the class-name hash, then folds in type, name, imageUrl
        // and schema in that order, multiplying by 31 each step; presence bits are left out, so a
        // Banner with type set to 0 and one with type unset share a hash while equals tells them
        // apart.
        return result.isSupported ? ((Integer) result.result).intValue() : ((((((((527 + getClass().getName().hashCode()) * 31) + this.type_) * 31) + this.name_.hashCode()) * 31) + this.imageUrl_.hashCode()) * 31) + this.schema_.hashCode();
    }

    /**
     * Accepts any int, unlike mergeFrom, which keeps only 0, 1 or 2.
     */
    public Banner setType(int value) {
        this.type_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public static Banner parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8848);
        // Merging into a new Banner means every field not in the input keeps its default.
        return result.isSupported ? (Banner) result.result : new Banner().mergeFrom(input);
    }

    public Banner setImageUrl(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 8844);
        if (result.isSupported) {
            return (Banner) result.result;
        }
        // Rejecting null before assigning keeps the strings non-null, which equals and hashCode
        // depend on, and leaves the object unchanged on failure.
        Objects.requireNonNull(value);
        this.imageUrl_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public Banner setName(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 8847);
        if (result.isSupported) {
            return (Banner) result.result;
        }
        Objects.requireNonNull(value);
        this.name_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public Banner setSchema(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 8839);
        if (result.isSupported) {
            return (Banner) result.result;
        }
        Objects.requireNonNull(value);
        this.schema_ = value;
        this.bitField0_ |= 8;
        return this;
    }

    public static Banner parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8845);
        // Malformed bytes surface as InvalidProtocolBufferNanoException.
        return result.isSupported ? (Banner) result.result : MessageNano.mergeFrom(new Banner(), data);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 8842);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof Banner)) {
            return false;
        }
        Banner banner = (Banner) other;
        // Each field must match in both presence bit and value, so an unset type differs from a
        // type set to 0.
        return (this.bitField0_ & 1) == (banner.bitField0_ & 1) && this.type_ == banner.type_ && (this.bitField0_ & 2) == (banner.bitField0_ & 2) && this.name_.equals(banner.name_) && (this.bitField0_ & 4) == (4 & banner.bitField0_) && this.imageUrl_.equals(banner.imageUrl_) && (this.bitField0_ & 8) == (banner.bitField0_ & 8) && this.schema_.equals(banner.schema_);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public Banner mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8846);
        if (result.isSupported) {
            return (Banner) result.result;
        }
        while (true) {
            // readTag returns 0 at end of input, which ends the merge.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is field number shifted left 3 plus wire type: 8 is field 1 varint, 18, 26 and
            // 34 are fields 2, 3 and 4 length-delimited.
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 26) {
                        if (tag != 34) {
                            // Other fields are skipped; a false result stops the merge and returns
                            // what was read so far.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            // A later occurrence of a field overwrites an earlier one, so the last
                            // value wins.
                            this.schema_ = input.readString();
                            this.bitField0_ |= 8;
                        }
                    } else {
                        this.imageUrl_ = input.readString();
                        this.bitField0_ |= 4;
                    }
                } else {
                    this.name_ = input.readString();
                    this.bitField0_ |= 2;
                }
            } else {
                int value = input.readInt32();
                // Values outside 0 to 2 are read and dropped, leaving type_ and its bit as they
                // were.
                if (value == 0 || value == 1 || value == 2) {
                    this.type_ = value;
                    this.bitField0_ |= 1;
                }
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 8841).isSupported) {
            int i = this.bitField0_;
            // Same field order and bit tests as computeSerializedSize, so the written bytes match
            // the computed size.
            if ((i & 1) != 0) {
                output.writeInt32(1, this.type_);
            }
            if ((i & 2) != 0) {
                output.writeString(2, this.name_);
            }
            if ((i & 4) != 0) {
                output.writeString(3, this.imageUrl_);
            }
            if ((i & 8) != 0) {
                output.writeString(4, this.schema_);
            }
            super.writeTo(output);
        }
    }
}
