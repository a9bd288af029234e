/*
 * Holds a protobuf nano message with two optional strings, a group id and a group name tracked by
 * presence bits, plus a repeated field of ExamTag messages kept in the public tags array. writeTo
 * and computeSerializedSize walk the same fields in the same order and skip null array entries, so
 * a change to one must be mirrored in the other. mergeFrom appends parsed ExamTag entries to
 * whatever tags already holds rather than replacing them. Parsing, serialization, equality,
 * hashing, clear and the setters first ask the patch proxy and return its result when it reports
 * support.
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

public final class ExamTagGroup extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ExamTagGroup[] _emptyArray;
    /**
     * Bit value 1 marks groupId_ as set and bit value 2 marks groupName_; tags has no bit, and an
     * empty array means no entries.
     */
    private int bitField0_;
    private String groupId_;
    private String groupName_;
    /**
     * Public, so callers may replace it or leave null slots; the write and size paths skip null
     * entries, and mergeFrom accepts a null array.
     */
    public ExamTag[] tags;

    public String getGroupId() {
        return this.groupId_;
    }

    public String getGroupName() {
        return this.groupName_;
    }

    public static ExamTagGroup[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExamTagGroup[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExamTagGroup() {
        clear();
    }

    public ExamTagGroup clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9022);
        if (proxy.isSupported) {
            return (ExamTagGroup) proxy.result;
        }
        this.bitField0_ = 0;
        this.groupId_ = "";
        this.groupName_ = "";
        // Reuses ExamTag's shared empty array so clearing allocates nothing; mergeFrom swaps in a
        // new array rather than writing into this one.
        this.tags = ExamTag.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public ExamTagGroup clearGroupId() {
        this.groupId_ = "";
        // -2 is ~1, clearing only the id bit; clearGroupName uses -3, which is ~2, to clear only
        // the name bit.
        this.bitField0_ &= -2;
        return this;
    }

    public ExamTagGroup clearGroupName() {
        this.groupName_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasGroupId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasGroupName() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9024).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.groupId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.groupName_);
        }
        // A null or empty array writes nothing for field 3; each non-null element is written as an
        // embedded message with field number 3, in array order.
        ExamTag[] tagArray = this.tags;
        if (tagArray != null && tagArray.length > 0) {
            int i = 0;
            while (true) {
                ExamTag[] currentTags = this.tags;
                if (i >= currentTags.length) {
                    break;
                }
                ExamTag examTag = currentTags[i];
                if (examTag != null) {
                    output.writeMessage(3, examTag);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9026);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds each present string and each non-null tag with the same checks as writeTo, so an
        // enclosing message's length prefix matches the bytes actually written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.groupId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.groupName_);
        }
        ExamTag[] tagArray = this.tags;
        if (tagArray != null && tagArray.length > 0) {
            int i = 0;
            while (true) {
                ExamTag[] currentTags = this.tags;
                if (i >= currentTags.length) {
                    break;
                }
                ExamTag examTag = currentTags[i];
                if (examTag != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, examTag);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    @Override
    public ExamTagGroup mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int i;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9030);
        if (proxy.isSupported) {
            return (ExamTagGroup) proxy.result;
        }
        while (true) {
            // Tags 10 and 18 are fields 1 and 2 with wire type 2; 26 is field 3 (3 << 3 | 2), the
            // repeated ExamTag entries.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.groupId_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.groupName_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // Counts the run of consecutive field-3 entries, including the one whose tag was
                // just read, and returns to the current position so they can be read below; the
                // count is at least 1.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                ExamTag[] oldTags = this.tags;
                if (oldTags == null) {
                    i = 0;
                } else {
                    i = oldTags.length;
                }
                // The new array holds the existing entries followed by the new run: with 2 tags
                // already stored and 3 consecutive field-3 entries, newLength is 5, indices 0 and
                // 1 are copied, the loop fills 2 and 3, and index 4 is filled after it.
                int newLength = arrayLength + i;
                ExamTag[] newTags = new ExamTag[newLength];
                if (i != 0) {
                    System.arraycopy(oldTags, 0, newTags, 0, i);
                }
                // every element but the last is followed by its next tag
                while (i < newLength - 1) {
                    newTags[i] = new ExamTag();
                    input.readMessage(newTags[i]);
                    input.readTag();
                    i++;
                }
                // The last entry of the run is read without consuming the tag after it, so the
                // outer loop's readTag sees whatever field follows.
                newTags[i] = new ExamTag();
                input.readMessage(newTags[i]);
                this.tags = newTags;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ExamTagGroup parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9029);
        if (proxy.isSupported) {
            return (ExamTagGroup) proxy.result;
        }
        // A fresh instance matters here because merging into an existing group would append to its
        // tags instead of replacing them.
        return MessageNano.mergeFrom(new ExamTagGroup(), data);
    }

    public static ExamTagGroup parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9031);
        if (proxy.isSupported) {
            return (ExamTagGroup) proxy.result;
        }
        return new ExamTagGroup().mergeFrom(input);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9025);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExamTagGroup)) {
            return false;
        }
        ExamTagGroup examTagGroup = (ExamTagGroup) obj;
        // Both presence bits and both strings must match, and the tag arrays must compare equal
        // through InternalNano.equals.
        if ((this.bitField0_ & 1) != (examTagGroup.bitField0_ & 1) || !this.groupId_.equals(examTagGroup.groupId_) || (this.bitField0_ & 2) != (examTagGroup.bitField0_ & 2) || !this.groupName_.equals(examTagGroup.groupName_) || !InternalNano.equals(this.tags, examTagGroup.tags)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9023);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Mixes in the class name, both strings and the tag array hash with the multiplier 31 but
        // not the presence bits, so groups that compare equal always hash alike.
        return ((((((527 + getClass().getName().hashCode()) * 31) + this.groupId_.hashCode()) * 31) + this.groupName_.hashCode()) * 31) + InternalNano.hashCode(this.tags);
    }

    public ExamTagGroup setGroupId(String groupId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupId}, this, changeQuickRedirect, false, 9027);
        if (proxy.isSupported) {
            return (ExamTagGroup) proxy.result;
        }
        // Rejects null before storing so the string fields stay non-null for writeTo, equals and
        // hashCode.
        Objects.requireNonNull(groupId);
        this.groupId_ = groupId;
        this.bitField0_ |= 1;
        return this;
    }

    public ExamTagGroup setGroupName(String groupName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{groupName}, this, changeQuickRedirect, false, 9028);
        if (proxy.isSupported) {
            return (ExamTagGroup) proxy.result;
        }
        // Same null check as setGroupId, then raises the name bit so writeTo emits field 2 even
        // when the value is "".
        Objects.requireNonNull(groupName);
        this.groupName_ = groupName;
        this.bitField0_ |= 2;
        return this;
    }
}
