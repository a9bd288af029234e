/*
 * Holds one exam category as a protobuf-nano message with five fields: category id (1), name (2),
 * select status (3), a nested ExamFilterResp filter (4) and group id (5). The scalar fields record
 * presence in bitField0_, which the setters set, the clear* methods unset and mergeFrom sets as it
 * reads; writeTo, computeSerializedSize and equals consult it. filter has no bit and counts as
 * present when non-null. setCategoryName and the serialization, parsing and equality methods first
 * call PatchProxy.proxy and, when it reports isSupported, return its result instead of running
 * their own body.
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

public final class ExamCategory extends MessageNano {
    /**
     * Shared zero-length array built lazily by emptyArray(); volatile so the double-checked read
     * there sees a fully published array.
     */
    private static volatile ExamCategory[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 is categoryId_, 2 is categoryName_, 4 is selectStatus_, 8 is groupId_.
     */
    private int bitField0_;
    private long categoryId_;
    private String categoryName_;
    /**
     * Has no presence bit: null means absent, and mergeFrom creates it on the first field-4
     * record.
     */
    public ExamFilterResp filter;
    private long groupId_;
    private int selectStatus_;

    public ExamCategory() {
        clear();
    }

    public ExamCategory clearCategoryId() {
        this.categoryId_ = 0;
        // -2 is ~1 in two's complement, so only bit 1 is cleared, e.g. 0b1011 & -2 gives 0b1010
        // and the other fields stay present.
        this.bitField0_ &= -2;
        return this;
    }

    public long getCategoryId() {
        return this.categoryId_;
    }

    public boolean hasCategoryId() {
        return (this.bitField0_ & 1) != 0;
    }

    public ExamCategory setCategoryId(long value) {
        this.categoryId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public ExamCategory clearCategoryName() {
        this.categoryName_ = "";
        // -3 is ~2, so only the name's presence bit is cleared.
        this.bitField0_ &= -3;
        return this;
    }

    public String getCategoryName() {
        return this.categoryName_;
    }

    public boolean hasCategoryName() {
        return (this.bitField0_ & 2) != 0;
    }

    public ExamCategory setCategoryName(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 8951);
        if (proxy.isSupported) {
            return (ExamCategory) proxy.result;
        }
        // A null name throws NullPointerException here, which keeps categoryName_ non-null for
        // equals and hashCode, as both call methods on it.
        Objects.requireNonNull(value);
        this.categoryName_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public ExamCategory clearSelectStatus() {
        this.selectStatus_ = 0;
        // -5 is ~4, so only the select status bit is cleared.
        this.bitField0_ &= -5;
        return this;
    }

    public int getSelectStatus() {
        return this.selectStatus_;
    }

    public boolean hasSelectStatus() {
        return (this.bitField0_ & 4) != 0;
    }

    public ExamCategory setSelectStatus(int value) {
        this.selectStatus_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public ExamCategory clearGroupId() {
        this.groupId_ = 0;
        // -9 is ~8, so only the group id bit is cleared.
        this.bitField0_ &= -9;
        return this;
    }

    public long getGroupId() {
        return this.groupId_;
    }

    public boolean hasGroupId() {
        return (this.bitField0_ & 8) != 0;
    }

    public ExamCategory setGroupId(long value) {
        this.groupId_ = value;
        this.bitField0_ |= 8;
        return this;
    }

    public static ExamCategory[] emptyArray() {
        // Double-checked locking on the library-wide InternalNano.LAZY_INIT_LOCK, so concurrent
        // first callers all end up with the same array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExamCategory[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExamCategory clear() {
        // Puts every field and presence bit back to the state of a new instance; the constructor
        // relies on this for its defaults.
        this.bitField0_ = 0;
        this.categoryId_ = 0;
        this.categoryName_ = "";
        this.selectStatus_ = 0;
        this.filter = null;
        this.groupId_ = 0;
        // -1 marks the cached serialized size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 8948).isSupported) {
            // Fields go out in ascending field number, each scalar only when its bit is set, so a
            // field explicitly set to 0 is still written while a cleared one is not.
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt64(1, this.categoryId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeString(2, this.categoryName_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeInt32(3, this.selectStatus_);
            }
            ExamFilterResp examFilterResp = this.filter;
            if (examFilterResp != null) {
                output.writeMessage(4, examFilterResp);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeInt64(5, this.groupId_);
            }
            super.writeTo(output);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8950);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Must match writeTo field for field under the same conditions, or the byte count will
        // disagree with what writeTo emits.
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.categoryId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.categoryName_);
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.selectStatus_);
        }
        ExamFilterResp examFilterResp = this.filter;
        if (examFilterResp != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, examFilterResp);
        }
        if ((this.bitField0_ & 8) != 0) {
            // The last field returns its sum directly instead of falling through.
            return size + CodedOutputByteBufferNano.computeInt64Size(5, this.groupId_);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ExamCategory mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8946);
        if (proxy.isSupported) {
            return (ExamCategory) proxy.result;
        }
        while (true) {
            // readTag returns 0 at the end of input, which ends the merge normally.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is field number << 3 | wire type: 8 is field 1 as varint, 18 field 2
            // length-delimited, 24 field 3 varint, 34 field 4 length-delimited, 40 field 5 varint.
            if (tag == 8) {
                this.categoryId_ = input.readInt64();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.categoryName_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 24) {
                // only known select status values (0, 1, 2) are accepted
                int selectStatusValue = input.readInt32();
                // Any other value is read and dropped, leaving selectStatus_ and its bit as they
                // were.
                if (selectStatusValue == 0 || selectStatusValue == 1 || selectStatusValue == 2) {
                    this.selectStatus_ = selectStatusValue;
                    this.bitField0_ |= 4;
                }
            } else if (tag == 34) {
                // An existing filter is reused, so a repeated field 4 merges into it rather than
                // replacing it.
                if (this.filter == null) {
                    this.filter = new ExamFilterResp();
                }
                input.readMessage(this.filter);
            } else if (tag == 40) {
                this.groupId_ = input.readInt64();
                this.bitField0_ |= 8;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ExamCategory parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8952);
        if (proxy.isSupported) {
            return (ExamCategory) proxy.result;
        }
        // Parses into a fresh instance, so nothing from an earlier object ends up in the result.
        return MessageNano.mergeFrom(new ExamCategory(), data);
    }

    public static ExamCategory parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8953);
        if (proxy.isSupported) {
            return (ExamCategory) proxy.result;
        }
        return new ExamCategory().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 8949);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExamCategory)) {
            return false;
        }
        ExamCategory other = (ExamCategory) o;
        // Presence bits and values are both compared, so a field explicitly set to 0 differs from
        // an unset one even though both hold 0.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || this.categoryId_ != other.categoryId_ || (this.bitField0_ & 2) != (other.bitField0_ & 2) || !this.categoryName_.equals(other.categoryName_) || (this.bitField0_ & 4) != (other.bitField0_ & 4) || this.selectStatus_ != other.selectStatus_) {
            return false;
        }
        ExamFilterResp examFilterResp = this.filter;
        if (examFilterResp == null) {
            if (other.filter != null) {
                return false;
            }
        } else if (!examFilterResp.equals(other.filter)) {
            return false;
        }
        if ((this.bitField0_ & 8) == (other.bitField0_ & 8) && this.groupId_ == other.groupId_) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8947);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from 527 (17 × 31) plus the class name's hash and folds in each field with
        // multiplier 31; a long becomes an int by XOR of its halves, e.g. 0x100000001 gives 1 ^ 1
        // = 0. bitField0_ is left out, so objects that differ only in presence hash alike, which
        // still agrees with equals.
        int result = (((527 + getClass().getName().hashCode()) * 31) + ((int) (this.categoryId_ ^ (this.categoryId_ >>> 32)))) * 31;
        // Stays 0 when filter is null, so an absent filter adds nothing before the next multiply.
        int i = 0;
        int result2 = (((result + this.categoryName_.hashCode()) * 31) + this.selectStatus_) * 31;
        ExamFilterResp examFilterResp = this.filter;
        if (examFilterResp != null) {
            i = examFilterResp.hashCode();
        }
        return ((result2 + i) * 31) + ((int) (this.groupId_ ^ (this.groupId_ >>> 32)));
    }
}
