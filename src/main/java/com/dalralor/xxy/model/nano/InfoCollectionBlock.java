/*
 * Holds one block message: an int id at field 1, a string name at field 2, a repeated
 * InfoCollectionItem at field 3 and an int type at field 4, with presence tracked by bits 1, 2 and
 * 4 of bitField0_. InfoCollection keeps these in its blocks array and sizes, writes and parses
 * each as an embedded message, so these methods run once per block. Parsing appends items across
 * repeated runs and drops type values outside 0..4. Most methods check PatchProxy first, as
 * InfoCollection does.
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

public final class InfoCollectionBlock extends MessageNano {
    private static volatile InfoCollectionBlock[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 for blockId_, 2 for blockName_, 4 for type_; only the setters, the clear
     * methods and mergeFrom change them.
     */
    private int bitField0_;
    private int blockId_;
    private String blockName_;
    /**
     * Written as field 3 between the name and the type; sizing and writing skip a null array and
     * null entries.
     */
    public InfoCollectionItem[] items;
    private int type_;

    public int getBlockId() {
        return this.blockId_;
    }

    public String getBlockName() {
        return this.blockName_;
    }

    public int getType() {
        return this.type_;
    }

    /**
     * InfoCollection.clear() calls this, so every freshly cleared collection shares this one
     * zero-length instance; it uses the same double-checked lazy initialization under the library
     * lock.
     */
    public static InfoCollectionBlock[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InfoCollectionBlock[0];
                }
            }
        }
        return _emptyArray;
    }

    public InfoCollectionBlock clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9211);
        if (proxy.isSupported) {
            return (InfoCollectionBlock) proxy.result;
        }
        // Resets every field and presence bit, points items at the shared empty array, and sets
        // cachedSize to -1 so a stale cached size is not reused.
        this.bitField0_ = 0;
        this.blockId_ = 0;
        this.blockName_ = "";
        this.items = InfoCollectionItem.emptyArray();
        this.type_ = 0;
        this.cachedSize = -1;
        return this;
    }

    public InfoCollectionBlock() {
        clear();
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9208);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Presence, not value, decides whether a field is counted: a blockId_ of 0 set through
        // setBlockId still adds its bytes, while an unset one adds nothing.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.blockId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.blockName_);
        }
        InfoCollectionItem[] currentItems = this.items;
        if (currentItems != null && currentItems.length > 0) {
            int i = 0;
            while (true) {
                InfoCollectionItem[] itemsToSize = this.items;
                if (i >= itemsToSize.length) {
                    break;
                }
                InfoCollectionItem infoCollectionItem = itemsToSize[i];
                if (infoCollectionItem != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, infoCollectionItem);
                }
                i++;
            }
        }
        // The type is added last because writeTo emits field 4 after the items; the two methods
        // must count and write the same fields.
        return (this.bitField0_ & 4) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(4, this.type_) : computeSerializedSize;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9206).isSupported) {
            return;
        }
        // InfoCollection writes this block's embedded length from the computed size and then calls
        // this method, so any change to the field order or presence checks here must also be made
        // in computeSerializedSize.
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.blockId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.blockName_);
        }
        InfoCollectionItem[] currentItems = this.items;
        if (currentItems != null && currentItems.length > 0) {
            int i = 0;
            while (true) {
                InfoCollectionItem[] itemsToWrite = this.items;
                if (i >= itemsToWrite.length) {
                    break;
                }
                InfoCollectionItem infoCollectionItem = itemsToWrite[i];
                if (infoCollectionItem != null) {
                    output.writeMessage(3, infoCollectionItem);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeInt32(4, this.type_);
        }
        super.writeTo(output);
    }

    public InfoCollectionBlock setBlockId(int i) {
        this.blockId_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public InfoCollectionBlock clearBlockId() {
        this.blockId_ = 0;
        // -2 clears only bit 1; likewise -5 in clearType clears only bit 4 and -3 in
        // clearBlockName clears only bit 2, leaving the other presence bits intact.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasBlockId() {
        return (this.bitField0_ & 1) != 0;
    }

    public InfoCollectionBlock setType(int i) {
        this.type_ = i;
        this.bitField0_ |= 4;
        return this;
    }

    public InfoCollectionBlock clearType() {
        this.type_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public boolean hasType() {
        return (this.bitField0_ & 4) != 0;
    }

    @Override
    public InfoCollectionBlock mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9210);
        if (proxy.isSupported) {
            return (InfoCollectionBlock) proxy.result;
        }
        while (true) {
            // Tags are field*8+wireType: 8 is field 1 as a varint, 18 is field 2 length-delimited,
            // 26 is field 3 length-delimited and 32 is field 4 as a varint.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.blockId_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.blockName_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // Uses the same run-counting append as InfoCollection.mergeFrom. Example: no
                // existing items and a run of 1 gives a 1-slot array; the inner loop is skipped
                // because 0 < 0 is false, and slot 0 is read without an extra readTag.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                InfoCollectionItem[] oldItems = this.items;
                int length = oldItems == null ? 0 : oldItems.length;
                int i = arrayLength + length;
                InfoCollectionItem[] newItems = new InfoCollectionItem[i];
                if (length != 0) {
                    System.arraycopy(oldItems, 0, newItems, 0, length);
                }
                while (length < i - 1) {
                    newItems[length] = new InfoCollectionItem();
                    input.readMessage(newItems[length]);
                    input.readTag();
                    length++;
                }
                newItems[length] = new InfoCollectionItem();
                input.readMessage(newItems[length]);
                this.items = newItems;
            } else if (tag == 32) {
                // The varint is consumed either way; a rejected value such as 7 leaves type_ and
                // bit 4 as they were and is kept nowhere.
                int value = input.readInt32();
                // only the known enum values 0..4 are accepted
                if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4) {
                    this.type_ = value;
                    this.bitField0_ |= 4;
                }
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static InfoCollectionBlock parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9212);
        if (proxy.isSupported) {
            return (InfoCollectionBlock) proxy.result;
        }
        return new InfoCollectionBlock().mergeFrom(input);
    }

    public InfoCollectionBlock setBlockName(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9209);
        if (proxy.isSupported) {
            return (InfoCollectionBlock) proxy.result;
        }
        // A null name throws NullPointerException before anything is changed.
        Objects.requireNonNull(str);
        this.blockName_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    public InfoCollectionBlock clearBlockName() {
        this.blockName_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasBlockName() {
        return (this.bitField0_ & 2) != 0;
    }

    public static InfoCollectionBlock parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9204);
        if (proxy.isSupported) {
            return (InfoCollectionBlock) proxy.result;
        }
        return MessageNano.mergeFrom(new InfoCollectionBlock(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9207);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InfoCollectionBlock)) {
            return false;
        }
        InfoCollectionBlock infoCollectionBlock = (InfoCollectionBlock) obj;
        int bits = this.bitField0_;
        int otherBits = infoCollectionBlock.bitField0_;
        // Each scalar must match in both its presence bit and its value, so an unset field and one
        // set to its default value make two blocks unequal; InternalNano compares the items
        // element by element.
        if ((bits & 1) == (otherBits & 1) && this.blockId_ == infoCollectionBlock.blockId_ && (bits & 2) == (otherBits & 2) && this.blockName_.equals(infoCollectionBlock.blockName_) && InternalNano.equals(this.items, infoCollectionBlock.items)) {
            return (this.bitField0_ & 4) == (infoCollectionBlock.bitField0_ & 4) && this.type_ == infoCollectionBlock.type_;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9205);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Presence bits are excluded, so equal blocks hash alike. type_ is the last term and is
        // added without a multiplier, so two blocks that differ only by 1 in type have hashes that
        // differ by 1.
        return ((((((((527 + getClass().getName().hashCode()) * 31) + this.blockId_) * 31) + this.blockName_.hashCode()) * 31) + InternalNano.hashCode(this.items)) * 31) + this.type_;
    }
}
