/*
 * Holds the innermost message: an int id at field 1 and a string name at field 2, with presence
 * bits 1 and 2 in bitField0_. InfoCollectionBlock creates one per parsed item and sizes and writes
 * each as an embedded field-3 message. With no nested or repeated fields, parsing is a flat tag
 * loop, and sizing, writing, equality and hashing all cover the same two fields in the same order.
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

public final class InfoCollectionItem extends MessageNano {
    private static volatile InfoCollectionItem[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 for itemId_ and 2 for itemName_; only the setters, the clear methods and
     * mergeFrom change them.
     */
    private int bitField0_;
    private int itemId_;
    private String itemName_;

    public int getItemId() {
        return this.itemId_;
    }

    public String getItemName() {
        return this.itemName_;
    }

    /**
     * The shared empty array that InfoCollectionBlock.clear() assigns to items; it is created once
     * under the library lock, with the volatile field publishing it to other threads.
     */
    public static InfoCollectionItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InfoCollectionItem[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Resets both fields and both bits; cachedSize -1 makes the next size query recompute instead
     * of reusing a cached value.
     */
    public InfoCollectionItem clear() {
        this.bitField0_ = 0;
        this.itemId_ = 0;
        this.itemName_ = "";
        this.cachedSize = -1;
        return this;
    }

    public InfoCollectionItem() {
        clear();
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9217);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Example: itemId_ 5 and name "ab", both set, cost 1 tag byte plus 1 varint byte for the
        // id and 1 tag byte, 1 length byte and 2 characters for the name, adding 6 to the base
        // size. A negative id takes 10 varint bytes.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.itemId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            return computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.itemName_);
        }
        return computeSerializedSize;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9215).isSupported) {
            return;
        }
        // Uses the same order and presence checks as computeSerializedSize, so the embedded length
        // that InfoCollectionBlock writes matches these bytes.
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.itemId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.itemName_);
        }
        super.writeTo(output);
    }

    public InfoCollectionItem setItemId(int i) {
        this.itemId_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public InfoCollectionItem clearItemId() {
        this.itemId_ = 0;
        // -2 clears only bit 1; -3 in clearItemName clears only bit 2.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasItemId() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public InfoCollectionItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9219);
        if (proxy.isSupported) {
            return (InfoCollectionItem) proxy.result;
        }
        while (true) {
            // Tag 8 is field 1 as a varint and 18 is field 2 length-delimited; if a field appears
            // more than once, each read overwrites the previous value, so the last one wins.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.itemId_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.itemName_ = input.readString();
                this.bitField0_ |= 2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static InfoCollectionItem parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9213);
        if (proxy.isSupported) {
            return (InfoCollectionItem) proxy.result;
        }
        return new InfoCollectionItem().mergeFrom(input);
    }

    public InfoCollectionItem setItemName(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9218);
        if (proxy.isSupported) {
            return (InfoCollectionItem) proxy.result;
        }
        // A null name throws NullPointerException before any field or bit changes.
        Objects.requireNonNull(str);
        this.itemName_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    public InfoCollectionItem clearItemName() {
        this.itemName_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasItemName() {
        return (this.bitField0_ & 2) != 0;
    }

    public static InfoCollectionItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9220);
        if (proxy.isSupported) {
            return (InfoCollectionItem) proxy.result;
        }
        return MessageNano.mergeFrom(new InfoCollectionItem(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9216);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InfoCollectionItem)) {
            return false;
        }
        InfoCollectionItem infoCollectionItem = (InfoCollectionItem) obj;
        int bits = this.bitField0_;
        int otherBits = infoCollectionItem.bitField0_;
        // Presence bits must match along with the values, so an id explicitly set to 0 differs
        // from an unset id.
        return (bits & 1) == (otherBits & 1) && this.itemId_ == infoCollectionItem.itemId_ && (bits & 2) == (otherBits & 2) && this.itemName_.equals(infoCollectionItem.itemName_);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9214);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Presence bits are excluded, so equal items hash alike; two items that differ only in id
        // have hashes that differ by 31 times the id difference.
        return ((((527 + getClass().getName().hashCode()) * 31) + this.itemId_) * 31) + this.itemName_.hashCode();
    }
}
