/*
 * Holds a response with an error number, error text, a list of small integer codes and a list of
 * description strings, and converts it to and from the protocol buffer wire format through the
 * nano runtime. bitField0_ records which of the two scalar fields were set, so writeTo and
 * computeSerializedSize emit those only when present, while each array is emitted whenever it is
 * non-empty. mergeFrom appends incoming list entries to the arrays already held, so parsing into a
 * fresh instance, as both parseFrom methods do, yields just the decoded message. Several methods
 * first offer the call to PatchProxy and return its result instead when it reports isSupported.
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

public final class RespOfGetPop extends MessageNano {
    /**
     * One shared zero-length array, created lazily by emptyArray; volatile so the unlocked first
     * check sees a fully published array.
     */
    private static volatile RespOfGetPop[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int[] availableList;
    /**
     * Presence flags: bit value 1 marks errNo_ as set and bit value 2 marks errTips_; no other
     * bits are used.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    public String[] popDescribe;

    /**
     * After the first call this returns the same instance every time; the second null check inside
     * the lock stops two threads that both passed the first check from each creating one.
     */
    public static RespOfGetPop[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfGetPop[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    /**
     * Marks the value present as well, so writeTo emits it even when it is 0.
     */
    public RespOfGetPop setErrNo(int i) {
        this.errNo_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfGetPop clearErrNo() {
        this.errNo_ = 0;
        // -2 has every bit set except the lowest, so only the errNo_ flag is dropped and the
        // errTips_ flag is kept.
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfGetPop setErrTips(String str) {
        // When PatchProxy reports the call as supported, its result is returned and none of the
        // code below runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9675);
        if (proxy.isSupported) {
            return (RespOfGetPop) proxy.result;
        }
        // Null is rejected before any state changes, so a failed call leaves the old text and its
        // flag as they were; this also keeps errTips_ non-null for equals and hashCode.
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfGetPop clearErrTips() {
        this.errTips_ = "";
        // -3 clears only the bit with value 2.
        this.bitField0_ &= -3;
        return this;
    }

    public RespOfGetPop() {
        clear();
    }

    /**
     * Resets every field to its default and drops all presence flags; a cachedSize of -1 marks the
     * serialized size as not yet computed, so a size from earlier contents is not reused.
     */
    public RespOfGetPop clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.availableList = WireFormatNano.EMPTY_INT_ARRAY;
        this.popDescribe = WireFormatNano.EMPTY_STRING_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9672);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfGetPop)) {
            return false;
        }
        RespOfGetPop other = (RespOfGetPop) obj;
        // Presence bits are compared as well as values, so a message with errNo_ explicitly set to
        // 0 differs from one where it was never set.
        int bits = this.bitField0_;
        int otherBits = other.bitField0_;
        if ((bits & 1) == (otherBits & 1) && this.errNo_ == other.errNo_ && (bits & 2) == (otherBits & 2)
                && this.errTips_.equals(other.errTips_)) {
            if (!InternalNano.equals(this.availableList, other.availableList)) {
                return false;
            }
            return InternalNano.equals(this.popDescribe, other.popDescribe);
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9669);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Presence bits are not hashed; this stays consistent with equals because equal objects
        // have equal field values, and the arrays are hashed by content through InternalNano.
        return ((((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31
                + this.errTips_.hashCode()) * 31) + InternalNano.hashCode(this.availableList)) * 31
                + InternalNano.hashCode(this.popDescribe);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9670).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(2, this.errTips_);
        }
        // availableList is written unpacked, one tag-3 varint per element, although mergeFrom
        // accepts both the unpacked and the packed form.
        int[] list = this.availableList;
        if (list != null && list.length > 0) {
            int i = 0;
            while (true) {
                int[] current = this.availableList;
                if (i >= current.length) {
                    break;
                }
                codedOutputByteBufferNano.writeInt32(3, current[i]);
                i++;
            }
        }
        String[] descriptions = this.popDescribe;
        if (descriptions != null && descriptions.length > 0) {
            int i2 = 0;
            while (true) {
                String[] current = this.popDescribe;
                if (i2 >= current.length) {
                    break;
                }
                String str = current[i2];
                // Null entries are skipped, matching computeSerializedSize, which counts neither a
                // tag nor a string for them.
                if (str != null) {
                    codedOutputByteBufferNano.writeString(4, str);
                }
                i2++;
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9673);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        int[] list = this.availableList;
        if (list != null && list.length > 0) {
            int i = 0;
            int i2 = 0;
            int[] current;
            while (true) {
                current = this.availableList;
                if (i >= current.length) {
                    break;
                }
                i2 += CodedOutputByteBufferNano.computeInt32SizeNoTag(current[i]);
                i++;
            }
            // Each element also costs one tag byte, since tag 24 fits in a single varint byte.
            // Example: {1, 5} gives 1 + 1 payload bytes plus 2 tag bytes, adding 4.
            computeSerializedSize = computeSerializedSize + i2 + (current.length * 1);
        }
        String[] descriptions = this.popDescribe;
        if (descriptions == null || descriptions.length <= 0) {
            return computeSerializedSize;
        }
        // i4 sums the string sizes, each including its own length prefix, and i5 counts non-null
        // entries so each adds one byte for tag 34. Example: {"ab", null} gives i4 = 3 and i5 = 1,
        // adding 4.
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        while (true) {
            String[] current = this.popDescribe;
            if (i3 >= current.length) {
                return computeSerializedSize + i4 + (i5 * 1);
            }
            String str = current[i3];
            if (str != null) {
                i5++;
                i4 += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
            }
            i3++;
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfGetPop mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9674);
        if (proxy.isSupported) {
            return (RespOfGetPop) proxy.result;
        }
        // Each tag is the field number times 8 plus the wire type: 8 and 18 are fields 1 and 2, 24
        // and 26 are field 3 unpacked and packed, 34 is field 4. Tag 0 ends the input; a repeated
        // field 1 or 2 overwrites the earlier value.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 18) {
                    // 24 is field 3 sent unpacked. WireFormatNano.getRepeatedFieldArrayLength counts how many consecutive
                    // entries share this tag, so they can be read in one batch.
                    if (tag == 24) {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                        int[] values = new int[arrayLength];
                        int i = 0;
                        for (int i2 = 0; i2 < arrayLength; i2++) {
                            // The first entry's tag was already consumed by the outer readTag, so
                            // only later entries have their tag skipped here before the value.
                            if (i2 != 0) {
                                input.readTag();
                            }
                            int value = input.readInt32();
                            // Only values 0 to 5 are kept; others are read and dropped, so i can
                            // end below arrayLength. Example: entries 1, 7, 2 give arrayLength 3
                            // and i = 2, with values[2] unused.
                            if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4 || value == 5) {
                                values[i] = value;
                                i++;
                            }
                        }
                        // When every value was dropped, availableList is left unchanged.
                        if (i != 0) {
                            int[] current = this.availableList;
                            int length = current == null ? 0 : current.length;
                            // The decoded array is adopted as it is only when nothing is held and
                            // nothing was dropped; otherwise a new array of exactly length + i
                            // takes the old entries followed by the accepted ones, so unused
                            // trailing slots never reach availableList.
                            if (length == 0 && i == arrayLength) {
                                this.availableList = values;
                            } else {
                                int[] merged = new int[length + i];
                                if (length != 0) {
                                    System.arraycopy(current, 0, merged, 0, length);
                                }
                                System.arraycopy(values, 0, merged, length, i);
                                this.availableList = merged;
                            }
                        }
                    } else if (tag == 26) {
                        // packed form: count the accepted values first, then rewind and copy them
                        int limit = input.pushLimit(input.readRawVarint32());
                        // The first pass only counts accepted values so merged can be sized
                        // exactly; the start position is saved so the second pass can reread the
                        // same bytes.
                        int startPosition = input.getPosition();
                        int validCount = 0;
                        while (input.getBytesUntilLimit() > 0) {
                            int value = input.readInt32();
                            if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4 || value == 5) {
                                validCount++;
                            }
                        }
                        // With no accepted value the block has still been consumed by the counting
                        // pass, and availableList stays as it was.
                        if (validCount != 0) {
                            input.rewindToPosition(startPosition);
                            int[] current = this.availableList;
                            int length2 = current == null ? 0 : current.length;
                            int[] merged = new int[validCount + length2];
                            if (length2 != 0) {
                                System.arraycopy(current, 0, merged, 0, length2);
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                int value = input.readInt32();
                                if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4 || value == 5) {
                                    merged[length2] = value;
                                    length2++;
                                }
                            }
                            this.availableList = merged;
                        }
                        // Restores the enclosing limit on both branches so the following tags are
                        // read from the rest of the message.
                        input.popLimit(limit);
                    } else if (tag == 34) {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        String[] current = this.popDescribe;
                        int length3 = current == null ? 0 : current.length;
                        int newLength = arrayLength + length3;
                        String[] merged = new String[newLength];
                        if (length3 != 0) {
                            System.arraycopy(current, 0, merged, 0, length3);
                        }
                        // Each string but the last is followed by reading the next tag, which
                        // getRepeatedFieldArrayLength found to be 34; the last is read without a
                        // tag so the outer readTag sees the next field. Example: one held string
                        // and arrayLength 2 give newLength 3; the loop fills index 1, then index 2
                        // is filled below.
                        while (length3 < newLength - 1) {
                            merged[length3] = input.readString();
                            input.readTag();
                            length3++;
                        }
                        merged[length3] = input.readString();
                        this.popDescribe = merged;
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.errTips_ = input.readString();
                    this.bitField0_ |= 2;
                }
            } else {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }

    public static RespOfGetPop parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9671);
        if (proxy.isSupported) {
            return (RespOfGetPop) proxy.result;
        }
        // Reads the whole array into a new instance; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfGetPop(), data);
    }

    public static RespOfGetPop parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9668);
        if (proxy.isSupported) {
            return (RespOfGetPop) proxy.result;
        }
        // Reads from the buffer's current position into a fresh instance until tag 0 or until
        // parseUnknownField stops it.
        return new RespOfGetPop().mergeFrom(input);
    }
}
