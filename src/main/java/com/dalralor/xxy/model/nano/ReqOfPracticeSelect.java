/*
 * Carries one optional boolean flag as a nano protobuf message, with bit 0 of bitField0_ telling
 * whether the flag was set or parsed. setUserSelectedOnly and mergeFrom set the bit, clear and
 * clearUserSelectedOnly reset it, and writeTo and computeSerializedSize emit field 1 only while
 * the bit is on. The size, hash, parse and write methods first let PatchProxy supply a result when
 * it reports support.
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

public final class ReqOfPracticeSelect extends MessageNano {
    private static volatile ReqOfPracticeSelect[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bitField0_;
    /**
     * Stays false when unset; hasUserSelectedOnly tells an unset flag from an explicit false.
     */
    private boolean userSelectedOnly_ = false;

    public boolean getUserSelectedOnly() {
        return this.userSelectedOnly_;
    }

    public ReqOfPracticeSelect() {
        clear();
    }

    public ReqOfPracticeSelect clear() {
        this.bitField0_ = 0;
        this.userSelectedOnly_ = false;
        // -1 marks the cached size as not computed, so it is recomputed before the next write.
        this.cachedSize = -1;
        return this;
    }

    public ReqOfPracticeSelect clearUserSelectedOnly() {
        this.userSelectedOnly_ = false;
        // -2 clears only bit 0, so the flag reads as absent afterwards.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasUserSelectedOnly() {
        return (this.bitField0_ & 1) != 0;
    }

    /**
     * Lazily creates one shared zero-length array, using double-checked locking on the volatile
     * field.
     */
    public static ReqOfPracticeSelect[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfPracticeSelect[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9516);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // A present flag takes a one-byte tag and a one-byte varint, so it adds 2 bytes whether
        // true or false.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(1, this.userSelectedOnly_) : computeSerializedSize;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9514);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // 1231 for true and 1237 for false are the values Boolean.hashCode uses. The presence bit
        // does not enter the hash.
        int i = 1231;
        int hashCode = (527 + getClass().getName().hashCode()) * 31;
        if (!this.userSelectedOnly_) {
            i = 1237;
        }
        return hashCode + i;
    }

    public ReqOfPracticeSelect setUserSelectedOnly(boolean value) {
        this.userSelectedOnly_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfPracticeSelect)) {
            return false;
        }
        ReqOfPracticeSelect reqOfPracticeSelect = (ReqOfPracticeSelect) obj;
        // Presence must match too, so an unset flag and an explicit false are unequal even though
        // both read as false.
        return (this.bitField0_ & 1) == (reqOfPracticeSelect.bitField0_ & 1) && this.userSelectedOnly_ == reqOfPracticeSelect.userSelectedOnly_;
    }

    public static ReqOfPracticeSelect parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9513);
        if (proxy.isSupported) {
            return (ReqOfPracticeSelect) proxy.result;
        }
        // Parses into a fresh instance, so the flag stays unset unless the stream carries field 1.
        return new ReqOfPracticeSelect().mergeFrom(input);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqOfPracticeSelect mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9518);
        if (proxy.isSupported) {
            return (ReqOfPracticeSelect) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint. Other tags go to WireFormatNano.parseUnknownField, and a false result
            // stops parsing.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // readBool reads a varint and treats any nonzero value as true. A later field-1
                // entry overwrites an earlier one.
                this.userSelectedOnly_ = input.readBool();
                this.bitField0_ |= 1;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9515).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                // Written only when present, so an explicit false is still sent while an unset
                // flag produces no bytes.
                codedOutputByteBufferNano.writeBool(1, this.userSelectedOnly_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static ReqOfPracticeSelect parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9517);
        if (proxy.isSupported) {
            return (ReqOfPracticeSelect) proxy.result;
        }
        // MessageNano.mergeFrom reads the whole byte array and throws
        // InvalidProtocolBufferNanoException on malformed data.
        return MessageNano.mergeFrom(new ReqOfPracticeSelect(), data);
    }
}
