/*
 * Holds a four-field protobuf-nano message (search id, search type, image URI and channel) and
 * converts it to and from the wire format. Each field has a presence bit in bitField0_. Setters
 * and mergeFrom set the bit, and the clear methods drop it. writeTo, computeSerializedSize and
 * equals look only at fields whose bit is set. mergeFrom keeps a search type only in the range 0
 * to 5 and a channel only in 0 to 2. The sizing, hashing, equality, parsing, writing and
 * string-setter methods first call the PatchProxy hook and return its result when it reports
 * isSupported.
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

public final class ReqOfLogSearch extends MessageNano {
    /**
     * Passed, together with the receiver and arguments, to each PatchProxy.proxy call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Zero-length array created lazily by emptyArray(). It is volatile so that a thread which sees
     * it non-null also sees the finished array.
     */
    private static volatile ReqOfLogSearch[] _emptyArray;
    /**
     * Presence bits: 1 is searchId, 2 is searchType, 4 is imageUri and 8 is channel. A field whose
     * bit is clear is skipped when writing and sizing, whatever its value.
     */
    private int bitField0_;
    private int channel_;
    private String imageUri_;
    private String searchId_;
    private int searchType_;

    public int getChannel() {
        return this.channel_;
    }

    public String getImageUri() {
        return this.imageUri_;
    }

    public String getSearchId() {
        return this.searchId_;
    }

    public int getSearchType() {
        return this.searchType_;
    }

    /**
     * Goes through clear() so the strings start as "" rather than null and no presence bit is set.
     */
    public ReqOfLogSearch() {
        clear();
    }

    public ReqOfLogSearch clearChannel() {
        this.channel_ = 0;
        // -9 is ~8, so only the channel bit is dropped and the other three bits are kept.
        this.bitField0_ &= -9;
        return this;
    }

    public ReqOfLogSearch clearImageUri() {
        this.imageUri_ = "";
        // -5 is ~4, which drops only the imageUri bit.
        this.bitField0_ &= -5;
        return this;
    }

    public ReqOfLogSearch clearSearchId() {
        this.searchId_ = "";
        // -2 is ~1, which drops only the searchId bit.
        this.bitField0_ &= -2;
        return this;
    }

    public ReqOfLogSearch clearSearchType() {
        this.searchType_ = 0;
        // -3 is ~2, which drops only the searchType bit.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasChannel() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasImageUri() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasSearchId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasSearchType() {
        return (this.bitField0_ & 2) != 0;
    }

    public static ReqOfLogSearch[] emptyArray() {
        // Double-checked locking: the unsynchronized check skips the shared lock once the array
        // exists. The second check stops two racing threads from each creating one.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfLogSearch[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfLogSearch clear() {
        this.bitField0_ = 0;
        this.searchId_ = "";
        this.searchType_ = 0;
        this.imageUri_ = "";
        this.channel_ = 0;
        // -1 marks the cached serialized size as not yet computed, so it is recomputed after the
        // fields change.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9482);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The conditions here must match writeTo field for field, or the computed size will differ
        // from the bytes actually written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Tag byte, length varint, then UTF-8 bytes. For example, "abc" costs 1 + 1 + 3 = 5
            // bytes.
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.searchId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // Tag byte plus varint. A searchType of 3 costs 2 bytes, and a negative int32 costs 1
            // + 10 bytes.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.searchType_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.imageUri_);
        }
        return (this.bitField0_ & 8) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(4, this.channel_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9478);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Presence bits are left out. An unset field and one set to its default therefore hash
        // alike while equals tells them apart; equal messages still always hash equal.
        return ((((((((getClass().getName().hashCode() + 527) * 31) + this.searchId_.hashCode()) * 31) + this.searchType_) * 31) + this.imageUri_.hashCode()) * 31) + this.channel_;
    }

    public ReqOfLogSearch setChannel(int channel) {
        this.channel_ = channel;
        this.bitField0_ |= 8;
        return this;
    }

    public ReqOfLogSearch setSearchType(int searchType) {
        this.searchType_ = searchType;
        this.bitField0_ |= 2;
        return this;
    }

    public static ReqOfLogSearch parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9486);
        // Reads fields until the input ends or an end-group tag appears, and merges them into a
        // fresh instance.
        return proxy.isSupported ? (ReqOfLogSearch) proxy.result : new ReqOfLogSearch().mergeFrom(input);
    }

    public ReqOfLogSearch setImageUri(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9484);
        if (proxy.isSupported) {
            return (ReqOfLogSearch) proxy.result;
        }
        // Throws before any change, so a null never replaces imageUri_ and never sets bit 4.
        Objects.requireNonNull(str);
        this.imageUri_ = str;
        this.bitField0_ |= 4;
        return this;
    }

    public ReqOfLogSearch setSearchId(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9480);
        if (proxy.isSupported) {
            return (ReqOfLogSearch) proxy.result;
        }
        // As in setImageUri: a null throws before searchId_ or bit 1 is touched.
        Objects.requireNonNull(str);
        this.searchId_ = str;
        this.bitField0_ |= 1;
        return this;
    }

    public static ReqOfLogSearch parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9483);
        // Malformed bytes surface as InvalidProtocolBufferNanoException rather than a partly
        // filled result.
        return proxy.isSupported ? (ReqOfLogSearch) proxy.result : MessageNano.mergeFrom(new ReqOfLogSearch(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9481);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfLogSearch)) {
            return false;
        }
        ReqOfLogSearch reqOfLogSearch = (ReqOfLogSearch) obj;
        // Compares both the presence bit and the value of each field. A message with
        // setSearchId("") is therefore not equal to a fresh one, even though both hold "".
        if ((this.bitField0_ & 1) != (reqOfLogSearch.bitField0_ & 1) || !this.searchId_.equals(reqOfLogSearch.searchId_) || (this.bitField0_ & 2) != (reqOfLogSearch.bitField0_ & 2) || this.searchType_ != reqOfLogSearch.searchType_ || (this.bitField0_ & 4) != (reqOfLogSearch.bitField0_ & 4) || !this.imageUri_.equals(reqOfLogSearch.imageUri_) || (this.bitField0_ & 8) != (reqOfLogSearch.bitField0_ & 8) || this.channel_ != reqOfLogSearch.channel_) {
            return false;
        }
        return true;
    }

    @Override
    public ReqOfLogSearch mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9485);
        if (proxy.isSupported) {
            return (ReqOfLogSearch) proxy.result;
        }
        while (true) {
            // readTag returns 0 when the input is exhausted, which ends the loop.
            int tag = input.readTag();
            if (tag != 0) {
                // A tag is the field number shifted left by 3, OR the wire type. 10 is field 1 as
                // length-delimited, 16 is field 2 as varint, 26 is field 3 and 32 is field 4 as
                // varint.
                if (tag == 10) {
                    this.searchId_ = input.readString();
                    this.bitField0_ |= 1;
                } else if (tag == 16) {
                    int value = input.readInt32();
                    // A value outside 0 to 5 hits the default branch. Its continue moves on to the
                    // next tag, leaving searchType_ and bit 2 unchanged; for example, 7 is read
                    // and dropped. The break only leaves the switch.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            this.searchType_ = value;
                            this.bitField0_ |= 2;
                            break;
                        default:
                            continue;
                    }
                } else if (tag == 26) {
                    this.imageUri_ = input.readString();
                    this.bitField0_ |= 4;
                } else if (tag != 32) {
                    // Any other tag is skipped, including a known field sent with an unexpected
                    // wire type. A false return means an end-group tag, which stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    int value = input.readInt32();
                    // Only channels 0, 1 and 2 are kept. A value such as 3 is consumed and
                    // ignored, so an earlier channel value stays.
                    if (value == 0 || value == 1 || value == 2) {
                        this.channel_ = value;
                        this.bitField0_ |= 8;
                    }
                }
            } else {
                break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // When the hook handles the call, this method writes nothing itself.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9479).isSupported) {
            // Fields go out in ascending field-number order under the same bit tests as
            // computeSerializedSize.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeString(1, this.searchId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeInt32(2, this.searchType_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputByteBufferNano.writeString(3, this.imageUri_);
            }
            if ((this.bitField0_ & 8) != 0) {
                codedOutputByteBufferNano.writeInt32(4, this.channel_);
            }
            // Lets the base class append its own output after this message's fields.
            super.writeTo(codedOutputByteBufferNano);
        }
    }
}
