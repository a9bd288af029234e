/*
 * Holds one request with four optional scalar fields and a repeated list of string ids, and
 * converts it to and from the protobuf nano wire format. Each scalar's presence is one bit in
 * bitField0_: setters and mergeFrom set the bit, clear methods drop it, and writeTo,
 * computeSerializedSize and equals check it, so a field set to its default still counts as
 * present. itemIds has no presence bit and is written whenever it holds non-null entries. The
 * serialization, parsing, equality, hashing and setItemId methods first offer the call to
 * PatchProxy with changeQuickRedirect, and return the proxy's result instead of running their own
 * body when it reports isSupported.
 */
package com.dalralor.xxy.model.nano;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Objects;

public final class ReqOfItemAction extends MessageNano {
    /**
     * Shared zero-length array, created lazily by emptyArray; volatile so the double-checked read
     * there sees a fully published array.
     */
    private static volatile ReqOfItemAction[] _emptyArray;
    /**
     * Static and public, so one value governs the PatchProxy redirection for every instance of
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int actionType_;
    /**
     * Bit 1 marks itemType_, 2 actionType_, 4 itemId_ and 8 recall_; the same masks are used in
     * writeTo, computeSerializedSize, mergeFrom and equals.
     */
    private int bitField0_;
    private String itemId_;
    /**
     * Has no presence bit; null entries are skipped when writing and sizing rather than written.
     */
    public String[] itemIds;
    private int itemType_;
    private boolean recall_;

    public ReqOfItemAction clearActionType() {
        this.actionType_ = 0;
        // -3 is ~2, so only the actionType bit drops; e.g. bitField0_ 7 becomes 5, leaving
        // itemType and itemId marked.
        this.bitField0_ &= -3;
        return this;
    }

    public ReqOfItemAction clearItemId() {
        this.itemId_ = "";
        // -5 is ~4, clearing only the itemId bit.
        this.bitField0_ &= -5;
        return this;
    }

    public ReqOfItemAction clearItemType() {
        this.itemType_ = 0;
        // -2 is ~1, clearing only the itemType bit.
        this.bitField0_ &= -2;
        return this;
    }

    public ReqOfItemAction clearRecall() {
        this.recall_ = false;
        // -9 is ~8, clearing only the recall bit.
        this.bitField0_ &= -9;
        return this;
    }

    public int getActionType() {
        return this.actionType_;
    }

    public String getItemId() {
        return this.itemId_;
    }

    public int getItemType() {
        return this.itemType_;
    }

    public boolean getRecall() {
        return this.recall_;
    }

    /**
     * Reports presence, not value: after setActionType(0) this is true, after clearActionType it
     * is false, though getActionType returns 0 both times.
     */
    public boolean hasActionType() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasItemId() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasItemType() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasRecall() {
        return (this.bitField0_ & 8) != 0;
    }

    public static ReqOfItemAction[] emptyArray() {
        // Double-checked locking on the library's shared lock, so concurrent first callers still
        // receive one array instance.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfItemAction[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfItemAction() {
        clear();
    }

    public ReqOfItemAction clear() {
        this.bitField0_ = 0;
        this.itemType_ = 0;
        this.actionType_ = 0;
        this.itemId_ = "";
        this.recall_ = false;
        this.itemIds = WireFormatNano.EMPTY_STRING_ARRAY;
        // -1 marks the cached size as not computed, so the next size query recomputes it rather
        // than reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9461).isSupported) {
            return;
        }
        // Scalars are written in field order 1 to 4, each only when its bit is set.
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.itemType_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeInt32(2, this.actionType_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeString(3, this.itemId_);
        }
        if ((this.bitField0_ & 8) != 0) {
            output.writeBool(4, this.recall_);
        }
        // Each non-null id becomes its own field 5 string entry; e.g. ids {"a", null, "b"} write
        // two entries and the null leaves no trace.
        String[] ids = this.itemIds;
        if (ids != null && ids.length > 0) {
            int i = 0;
            while (true) {
                String[] currentIds = this.itemIds;
                if (i >= currentIds.length) {
                    break;
                }
                String id = currentIds[i];
                if (id != null) {
                    output.writeString(5, id);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9463);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from the base class's size and adds each present field.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.itemType_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.actionType_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.itemId_);
        }
        if ((this.bitField0_ & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(4, this.recall_);
        }
        String[] ids = this.itemIds;
        if (ids == null || ids.length <= 0) {
            return computeSerializedSize;
        }
        int i = 0;
        int dataSize = 0;
        int dataCount = 0;
        while (true) {
            String[] currentIds = this.itemIds;
            if (i >= currentIds.length) {
                // The field 5 tag (5 << 3 | 2 = 42) fits in one varint byte, hence one byte per
                // non-null entry; e.g. ids "ab" and "c" give data sizes 3 and 2 (length byte plus
                // text) plus 2 tag bytes, 7 in all.
                return computeSerializedSize + dataSize + (dataCount * 1);
            }
            String id = currentIds[i];
            if (id != null) {
                dataCount++;
                dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(id);
            }
            i++;
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqOfItemAction mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9465);
        if (proxy.isSupported) {
            return (ReqOfItemAction) proxy.result;
        }
        while (true) {
            // readTag returns 0 at end of input, which ends parsing normally.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is field number << 3 | wire type, so 8 is field 1 as a varint and 16 is field
            // 2.
            if (tag == 8) {
                int itemType = input.readInt32();
                // Values other than 0, 1 and 2 are consumed but dropped, leaving the previous
                // value and presence bit unchanged.
                if (itemType == 0 || itemType == 1 || itemType == 2) {
                    this.itemType_ = itemType;
                    this.bitField0_ |= 1;
                }
            } else if (tag == 16) {
                int actionType = input.readInt32();
                // Only 0 to 3 are accepted here; others are read and discarded.
                if (actionType == 0 || actionType == 1 || actionType == 2 || actionType == 3) {
                    this.actionType_ = actionType;
                    this.bitField0_ |= 2;
                }
            } else if (tag == 26) {
                // Tag 26 is field 3, length-delimited; a later occurrence overwrites an earlier
                // one.
                this.itemId_ = input.readString();
                this.bitField0_ |= 4;
            } else if (tag == 32) {
                this.recall_ = input.readBool();
                this.bitField0_ |= 8;
            } else if (tag == 42) {
                // Counts this entry and the run of consecutive tag-42 entries after it without
                // consuming them, so the array grows by exactly that run and new ids are appended
                // after any already held.
                int count = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                String[] ids = this.itemIds;
                int length = ids == null ? 0 : ids.length;
                String[] newIds = new String[(count + length)];
                if (length != 0) {
                    System.arraycopy(this.itemIds, 0, newIds, 0, length);
                }
                while (true) {
                    // Every entry but the last is followed by a readTag that consumes the next tag
                    // 42, which the count guarantees is there; the last entry's following tag is
                    // left for the outer loop. E.g. 1 existing id and a run of 3 give a 4-slot
                    // array filled at indexes 1, 2 and 3.
                    int i = length;
                    if (i < newIds.length - 1) {
                        newIds[i] = input.readString();
                        input.readTag();
                        length = i + 1;
                    } else {
                        newIds[i] = input.readString();
                        this.itemIds = newIds;
                        break;
                    }
                }
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ReqOfItemAction parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9458);
        // Parses the whole byte array into a fresh instance, so no fields carry over from any
        // other message.
        return proxy.isSupported ? (ReqOfItemAction) proxy.result : MessageNano.mergeFrom(new ReqOfItemAction(), data);
    }

    public static ReqOfItemAction parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9459);
        return proxy.isSupported ? (ReqOfItemAction) proxy.result : new ReqOfItemAction().mergeFrom(input);
    }

    /**
     * Unlike mergeFrom, the int setters accept any value without a range check.
     */
    public ReqOfItemAction setActionType(int value) {
        this.actionType_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public ReqOfItemAction setItemId(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9464);
        if (proxy.isSupported) {
            return (ReqOfItemAction) proxy.result;
        }
        // A null id throws NullPointerException before any field or bit changes.
        Objects.requireNonNull(value);
        this.itemId_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public ReqOfItemAction setItemType(int value) {
        this.itemType_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public ReqOfItemAction setRecall(boolean value) {
        this.recall_ = value;
        this.bitField0_ |= 8;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9462);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReqOfItemAction)) {
            return false;
        }
        ReqOfItemAction reqOfItemAction = (ReqOfItemAction) o;
        // Each scalar must match in both presence bit and value, so an unset field and one
        // explicitly set to its default are not equal; itemIds is compared with
        // InternalNano.equals.
        if ((this.bitField0_ & 1) == (reqOfItemAction.bitField0_ & 1) && this.itemType_ == reqOfItemAction.itemType_ && (this.bitField0_ & 2) == (reqOfItemAction.bitField0_ & 2) && this.actionType_ == reqOfItemAction.actionType_ && (this.bitField0_ & 4) == (reqOfItemAction.bitField0_ & 4) && this.itemId_.equals(reqOfItemAction.itemId_) && (this.bitField0_ & 8) == (reqOfItemAction.bitField0_ & 8) && this.recall_ == reqOfItemAction.recall_ && InternalNano.equals(this.itemIds, reqOfItemAction.itemIds)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9460);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Seeds with the class name hash and folds each value with multiplier 31; the boolean maps
        // to 1231 or 1237 as Boolean.hashCode does, and presence bits are not mixed in, so objects
        // equal by equals always hash alike.
        return ((((((((((527 + getClass().getName().hashCode()) * 31) + this.itemType_) * 31) + this.actionType_) * 31) + this.itemId_.hashCode()) * 31) + (this.recall_ ? 1231 : 1237)) * 31) + InternalNano.hashCode(this.itemIds);
    }
}
