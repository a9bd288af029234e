/*
 * Holds a protobuf nano message with two optional strings, an id and a name, each tracked by a
 * presence bit in bitField0_. Setters store a value and raise its bit, and writeTo and
 * computeSerializedSize emit only fields whose bit is set, so the two must keep the same checks.
 * mergeFrom reads tagged fields until the input ends, and the parseFrom factories build a fresh
 * instance and merge into it. Serialization, parsing, equality, hashing and the setters first ask
 * the patch proxy and, when it reports support, return its result without running their own body.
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

public final class ExamTag extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ExamTag[] _emptyArray;
    /**
     * Bit value 1 marks tagId_ as set and bit value 2 marks tagName_; an unset string holds ""
     * rather than null.
     */
    private int bitField0_;
    private String tagId_;
    private String tagName_;

    public String getTagId() {
        return this.tagId_;
    }

    public String getTagName() {
        return this.tagName_;
    }

    /**
     * Lazily creates one shared zero-length array with double-checked locking on the library's
     * lock; the volatile field makes the published array visible to other threads.
     */
    public static ExamTag[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExamTag[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExamTag() {
        clear();
    }

    /**
     * Called from the constructor; cachedSize -1 marks the serialized size as not yet computed, so
     * a later size query recomputes it instead of using a stale value.
     */
    public ExamTag clear() {
        this.bitField0_ = 0;
        this.tagId_ = "";
        this.tagName_ = "";
        this.cachedSize = -1;
        return this;
    }

    public ExamTag clearTagId() {
        this.tagId_ = "";
        // -2 is ~1 in two's complement, so only the tagId presence bit is cleared and the tagName
        // bit survives.
        this.bitField0_ &= -2;
        return this;
    }

    public ExamTag clearTagName() {
        this.tagName_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasTagId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasTagName() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9015).isSupported) {
            return;
        }
        // A field set to "" through setTagId is still written, because the check is on the
        // presence bit and not on the string.
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.tagId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.tagName_);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9017);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from the base class size, then adds each present field with the same bit checks
        // writeTo uses, so the reported size matches the bytes written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.tagId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            return computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.tagName_);
        }
        return computeSerializedSize;
    }

    @Override
    public ExamTag mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9020);
        if (proxy.isSupported) {
            return (ExamTag) proxy.result;
        }
        while (true) {
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2) and 18 is field 2 (2 << 3 | 2); a
            // tag of 0 means the input is exhausted. A field that repeats in the input overwrites
            // the earlier string.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.tagId_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.tagName_ = input.readString();
                this.bitField0_ |= 2;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ExamTag parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9013);
        if (proxy.isSupported) {
            return (ExamTag) proxy.result;
        }
        // Both factories start from a cleared instance, so the result holds only fields present in
        // the input.
        return MessageNano.mergeFrom(new ExamTag(), data);
    }

    public static ExamTag parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9019);
        if (proxy.isSupported) {
            return (ExamTag) proxy.result;
        }
        return new ExamTag().mergeFrom(input);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9016);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExamTag)) {
            return false;
        }
        ExamTag examTag = (ExamTag) obj;
        // Equality needs the same presence bits as well as equal strings, so an unset id and one
        // explicitly set to "" are not equal.
        return (this.bitField0_ & 1) == (examTag.bitField0_ & 1) && this.tagId_.equals(examTag.tagId_)
                && (this.bitField0_ & 2) == (examTag.bitField0_ & 2) && this.tagName_.equals(examTag.tagName_);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9014);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The hash leaves out the presence bits, so two messages that differ only in those bits
        // hash alike, which the equals contract allows; it is 527 plus the class-name hash, times
        // 31 plus the tagId hash, times 31 plus the tagName hash.
        return ((((527 + getClass().getName().hashCode()) * 31) + this.tagId_.hashCode()) * 31) + this.tagName_.hashCode();
    }

    public ExamTag setTagId(String tagId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tagId}, this, changeQuickRedirect, false, 9018);
        if (proxy.isSupported) {
            return (ExamTag) proxy.result;
        }
        // A null argument throws NullPointerException before anything changes, keeping the field
        // non-null for writeTo, equals and hashCode.
        Objects.requireNonNull(tagId);
        this.tagId_ = tagId;
        this.bitField0_ |= 1;
        return this;
    }

    public ExamTag setTagName(String tagName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tagName}, this, changeQuickRedirect, false, 9021);
        if (proxy.isSupported) {
            return (ExamTag) proxy.result;
        }
        Objects.requireNonNull(tagName);
        this.tagName_ = tagName;
        this.bitField0_ |= 2;
        return this;
    }
}
