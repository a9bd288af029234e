/*
 * Holds a protobuf-nano search request with an optional int32 channel (field 2) and an optional
 * string query (field 3). Each has its own presence bit in bitField0_: bit 0 for channel and bit 1
 * for query. The setters, clear methods and mergeFrom keep these bits in step with the values, and
 * computeSerializedSize, writeTo and equals read them, so an unset field is neither sized nor
 * written. Parsing keeps only channel values 0, 1 and 2. Hashing, equality, sizing, writing,
 * parsing and setQuery first let PatchProxy supply a result.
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

public final class ReqOfWxSearch extends MessageNano {
    private static volatile ReqOfWxSearch[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 0 (1) means channel is set and bit 1 (2) means query is set; no other bit is used.
     */
    private int bitField0_;
    private int channel_;
    /**
     * Never null: clear and clearQuery set "", setQuery rejects null and readString returns a
     * string, so hashCode and equals call methods on it without checks.
     */
    private String query_;

    public int getChannel() {
        return this.channel_;
    }

    public String getQuery() {
        return this.query_;
    }

    public ReqOfWxSearch() {
        clear();
    }

    public ReqOfWxSearch clear() {
        this.bitField0_ = 0;
        this.channel_ = 0;
        this.query_ = "";
        this.cachedSize = -1;
        return this;
    }

    public ReqOfWxSearch clearChannel() {
        this.channel_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public ReqOfWxSearch clearQuery() {
        this.query_ = "";
        // -3 is ~2, so only bit 1 is cleared.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasChannel() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasQuery() {
        return (this.bitField0_ & 2) != 0;
    }

    public static ReqOfWxSearch[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfWxSearch[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9584);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        int i = this.bitField0_;
        if ((i & 1) != 0) {
            // For example, channel 2 set costs 1 tag byte + 1 varint byte = 2.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.channel_);
        }
        // The query adds a tag byte, a length varint and its UTF-8 bytes; for "abc" that is 1 + 1
        // + 3 = 5.
        return (i & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(3, this.query_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9578);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Presence bits are left out of the hash; an empty query contributes "".hashCode(), which
        // is 0.
        return ((((527 + getClass().getName().hashCode()) * 31) + this.channel_) * 31) + this.query_.hashCode();
    }

    public ReqOfWxSearch setChannel(int i) {
        this.channel_ = i;
        // Stores any int, including values mergeFrom would discard, and marks channel present.
        this.bitField0_ = 1 | this.bitField0_;
        return this;
    }

    public static ReqOfWxSearch parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9582);
        return proxy.isSupported ? (ReqOfWxSearch) proxy.result : new ReqOfWxSearch().mergeFrom(input);
    }

    public ReqOfWxSearch setQuery(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9577);
        if (proxy.isSupported) {
            return (ReqOfWxSearch) proxy.result;
        }
        // A null argument throws NullPointerException before any state changes, so query_ and bit
        // 1 keep their earlier values.
        Objects.requireNonNull(str);
        this.query_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9579).isSupported) {
            return;
        }
        // Writes field 2 then field 3, in the same order and under the same conditions as
        // computeSerializedSize.
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(2, this.channel_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(3, this.query_);
        }
        super.writeTo(output);
    }

    public static ReqOfWxSearch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9581);
        return proxy.isSupported ? (ReqOfWxSearch) proxy.result : MessageNano.mergeFrom(new ReqOfWxSearch(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9583);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfWxSearch)) {
            return false;
        }
        ReqOfWxSearch reqOfWxSearch = (ReqOfWxSearch) obj;
        // Both presence bits and values must match, so a query set to "" is not equal to an unset
        // query.
        return (this.bitField0_ & 1) == (reqOfWxSearch.bitField0_ & 1) && this.channel_ == reqOfWxSearch.channel_ && (this.bitField0_ & 2) == (reqOfWxSearch.bitField0_ & 2) && this.query_.equals(reqOfWxSearch.query_);
    }

    @Override
    public ReqOfWxSearch mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9580);
        if (proxy.isSupported) {
            return (ReqOfWxSearch) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 16 is field 2 varint and tag 26 is field 3 length-delimited. Any other tag
                // is skipped through parseUnknownField, which returns false at an end-group tag
                // and ends parsing.
                if (tag != 16) {
                    if (tag != 26) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // A repeated field 3 overwrites the earlier string, so the last value
                        // wins.
                        this.query_ = input.readString();
                        this.bitField0_ |= 2;
                    }
                } else {
                    // Only known channel values are accepted.
                    int value = input.readInt32();
                    // A rejected value is still consumed from the input, but channel_ and bit 0
                    // keep what they held. For example, a prior setChannel(1) survives a parsed 7.
                    if (value == 0 || value == 1 || value == 2) {
                        this.channel_ = value;
                        this.bitField0_ |= 1;
                    }
                }
            } else {
                return this;
            }
        }
    }
}
