/*
 * Holds a group of exam categories as a protobuf-nano message: group id (field 1), group name
 * (field 2) and a repeated ExamCategory list (field 3) in examCategories. The scalars track
 * presence in bitField0_, while the list counts as present whenever it has non-null elements.
 * writeTo and computeSerializedSize walk the array the same way, skipping null slots, and
 * mergeFrom grows it by appending each run of consecutive field-3 records. setGroupName, clear and
 * the serialization, parsing and equality methods first call PatchProxy.proxy and return its
 * result when it reports isSupported.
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

public final class ExamCategoryGroup extends MessageNano {
    private static volatile ExamCategoryGroup[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 is groupId_, 2 is groupName_.
     */
    private int bitField0_;
    /**
     * clear() sets this to the shared empty array, not null; as a public field it can still be
     * given null or null slots, which writeTo and computeSerializedSize skip.
     */
    public ExamCategory[] examCategories;
    private long groupId_;
    private String groupName_;

    public ExamCategoryGroup() {
        clear();
    }

    public ExamCategoryGroup clearGroupId() {
        this.groupId_ = 0;
        // -2 is ~1, so only the group id bit is cleared, e.g. 0b11 & -2 gives 0b10.
        this.bitField0_ &= -2;
        return this;
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public boolean hasGroupId() {
        return (this.bitField0_ & 1) != 0;
    }

    public ExamCategoryGroup setGroupId(long value) {
        this.groupId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public ExamCategoryGroup clearGroupName() {
        this.groupName_ = "";
        // -3 is ~2, so only the group name bit is cleared.
        this.bitField0_ &= -3;
        return this;
    }

    public String getGroupName() {
        return this.groupName_;
    }

    public boolean hasGroupName() {
        return (this.bitField0_ & 2) != 0;
    }

    public ExamCategoryGroup setGroupName(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 8954);
        if (proxy.isSupported) {
            return (ExamCategoryGroup) proxy.result;
        }
        // A null name throws NullPointerException here, keeping groupName_ non-null for equals and
        // hashCode.
        Objects.requireNonNull(value);
        this.groupName_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public static ExamCategoryGroup[] emptyArray() {
        // Double-checked locking on InternalNano.LAZY_INIT_LOCK, so every caller gets the same
        // zero-length array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExamCategoryGroup[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExamCategoryGroup clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8960);
        if (proxy.isSupported) {
            return (ExamCategoryGroup) proxy.result;
        }
        this.bitField0_ = 0;
        this.groupId_ = 0;
        this.groupName_ = "";
        // Reuses ExamCategory's shared empty array, so a cleared group holds no categories without
        // a new allocation.
        this.examCategories = ExamCategory.emptyArray();
        // -1 marks the cached serialized size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 8956).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt64(1, this.groupId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeString(2, this.groupName_);
            }
            ExamCategory[] examCategoryArr = this.examCategories;
            // A null or empty array writes nothing for field 3; each non-null element becomes its
            // own length-delimited field-3 record, in array order.
            if (examCategoryArr != null && examCategoryArr.length > 0) {
                int i = 0;
                while (true) {
                    ExamCategory[] examCategoryArr2 = this.examCategories;
                    if (i < examCategoryArr2.length) {
                        ExamCategory element = examCategoryArr2[i];
                        if (element != null) {
                            output.writeMessage(3, element);
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }
            // The base class's part goes last, after all known fields.
            super.writeTo(output);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8958);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Must match writeTo under the same conditions, including the null-element skip, or the
        // size will disagree with the bytes written.
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.groupId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.groupName_);
        }
        ExamCategory[] examCategoryArr = this.examCategories;
        if (examCategoryArr != null && examCategoryArr.length > 0) {
            int i = 0;
            while (true) {
                ExamCategory[] examCategoryArr2 = this.examCategories;
                if (i >= examCategoryArr2.length) {
                    break;
                }
                ExamCategory element = examCategoryArr2[i];
                // Null slots add nothing, matching writeTo, which writes nothing for them.
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
                i++;
            }
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ExamCategoryGroup mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8962);
        if (proxy.isSupported) {
            return (ExamCategoryGroup) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as varint, 18 is field 2 length-delimited, 26 is field 3
            // length-delimited (3 << 3 | 2).
            if (tag == 8) {
                this.groupId_ = input.readInt64();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.groupName_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // append the consecutive repeated entries to the existing array
                int i = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                ExamCategory[] examCategoryArr = this.examCategories;
                int i2 = 0;
                if (examCategoryArr == null) {
                    i2 = 0;
                } else {
                    i2 = examCategoryArr.length;
                }
                // Existing length plus the run counted above, e.g. 2 stored and 3 new gives 5
                // slots, with the old two copied into indices 0 and 1.
                int i3 = i2 + i;
                ExamCategory[] newArray = new ExamCategory[i3];
                if (i2 != 0) {
                    System.arraycopy(this.examCategories, 0, newArray, 0, i2);
                }
                // Every element except the last is followed by readTag to consume the next field-3
                // tag of the run; the last is read without it, so the outer loop's readTag gets
                // the tag after the run.
                while (i2 < i3 - 1) {
                    newArray[i2] = new ExamCategory();
                    input.readMessage(newArray[i2]);
                    input.readTag();
                    i2++;
                }
                newArray[i2] = new ExamCategory();
                input.readMessage(newArray[i2]);
                this.examCategories = newArray;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ExamCategoryGroup parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8961);
        if (proxy.isSupported) {
            return (ExamCategoryGroup) proxy.result;
        }
        // Parses into a fresh instance, so no earlier categories are appended to.
        return MessageNano.mergeFrom(new ExamCategoryGroup(), data);
    }

    public static ExamCategoryGroup parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8959);
        if (proxy.isSupported) {
            return (ExamCategoryGroup) proxy.result;
        }
        return new ExamCategoryGroup().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 8957);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExamCategoryGroup)) {
            return false;
        }
        ExamCategoryGroup other = (ExamCategoryGroup) o;
        // Presence bits and values of both scalars must match, and InternalNano.equals compares
        // the category arrays element by element using ExamCategory.equals.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || this.groupId_ != other.groupId_ || (this.bitField0_ & 2) != (other.bitField0_ & 2) || !this.groupName_.equals(other.groupName_) || !InternalNano.equals(this.examCategories, other.examCategories)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8955);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from 527 (17 × 31) plus the class name's hash, folds the long id by XOR of its
        // halves, then the name and the array hash from InternalNano, each step multiplied by 31;
        // presence bits are left out, which still agrees with equals.
        return ((((((527 + getClass().getName().hashCode()) * 31) + ((int) (this.groupId_ ^ (this.groupId_ >>> 32)))) * 31) + this.groupName_.hashCode()) * 31) + InternalNano.hashCode(this.examCategories);
    }
}
