/*
 * Represents one search tab as a nano protobuf message with an optional name (field 1, string) and
 * an optional checked flag (field 2, bool), each paired with a presence bit in bitField0_.
 * Setters, clear methods, equals, computeSerializedSize and writeTo all read or change those bits,
 * and only fields whose bit is set are sized and written. mergeFrom reads fields until the input
 * ends, and SearchResultSet builds its tabs array from instances parsed this way.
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

public final class SearchTab extends MessageNano {
    private static volatile SearchTab[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 for name_, 2 for checked_.
     */
    private int bitField0_;
    private boolean checked_;
    private String name_;

    public boolean getChecked() {
        return this.checked_;
    }

    public String getName() {
        return this.name_;
    }

    /**
     * Same double-checked lazy creation as SearchResultSet.emptyArray; SearchResultSet.clear
     * stores this shared zero-length array in its tabs field.
     */
    public static SearchTab[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SearchTab[0];
                }
            }
        }
        return _emptyArray;
    }

    public SearchTab() {
        clear();
    }

    public SearchTab clearChecked() {
        this.checked_ = false;
        // -3 is ~2, so only the checked_ bit drops and the name_ bit stays; clearName uses -2 for
        // the opposite bit.
        this.bitField0_ &= -3;
        return this;
    }

    public SearchTab clearName() {
        this.name_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasChecked() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasName() {
        return (this.bitField0_ & 1) != 0;
    }

    /**
     * Unlike SearchResultSet.clear, this one does not consult PatchProxy; setting cachedSize to -1
     * makes the next size lookup recompute.
     */
    public SearchTab clear() {
        this.bitField0_ = 0;
        this.name_ = "";
        this.checked_ = false;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9943);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.name_);
        }
        // Example: with name_ "ab" and checked_ both set, the string adds 4 bytes (tag, length,
        // two characters) and the bool adds 2, so 6 bytes beyond the base size.
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(2, this.checked_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9940);
        // Seeds with 527 (17 × 31) plus the class name hash, then folds in name_ and checked_ with
        // multiplier 31; the boolean adds 1231 or 1237 like Boolean.hashCode.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ((((527 + getClass().getName().hashCode()) * 31) + this.name_.hashCode()) * 31) + (this.checked_ ? 1231 : 1237);
    }

    public SearchTab setChecked(boolean checked) {
        this.checked_ = checked;
        this.bitField0_ |= 2;
        return this;
    }

    public static SearchTab parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9939);
        return proxy.isSupported ? (SearchTab) proxy.result : new SearchTab().mergeFrom(input);
    }

    public SearchTab setName(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 9944);
        if (proxy.isSupported) {
            return (SearchTab) proxy.result;
        }
        // Null is rejected before any state changes, keeping name_ non-null for equals and
        // hashCode, which call methods on it directly.
        Objects.requireNonNull(name);
        this.name_ = name;
        this.bitField0_ |= 1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9941).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeString(1, this.name_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeBool(2, this.checked_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static SearchTab parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9945);
        return proxy.isSupported ? (SearchTab) proxy.result : MessageNano.mergeFrom(new SearchTab(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9942);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SearchTab)) {
            return false;
        }
        SearchTab searchTab = (SearchTab) obj;
        int i = this.bitField0_;
        int i2 = searchTab.bitField0_;
        // A field matches only when its presence bit and value both agree, so a tab after
        // setChecked(false) is unequal to a cleared one even though both hold false.
        if ((i & 1) != (i2 & 1) || !this.name_.equals(searchTab.name_) || (i & 2) != (i2 & 2) || this.checked_ != searchTab.checked_) {
            return false;
        }
        return true;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public SearchTab mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9946);
        if (proxy.isSupported) {
            return (SearchTab) proxy.result;
        }
        while (true) {
            // Tag 10 is field 1 as a length-delimited string and 16 is field 2 as a varint; a
            // repeated field overwrites the earlier value, and 0 means the input is exhausted.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.name_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 16) {
                this.checked_ = input.readBool();
                this.bitField0_ |= 2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
