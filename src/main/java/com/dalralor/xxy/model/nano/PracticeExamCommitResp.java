/*
 * Holds a practice-exam commit reply with two optional int32 counts, protobuf fields 1 and 2, and
 * converts it to and from the nano wire format. Each setter stores a value and sets one bit in
 * bitField0_: bit value 1 for practiceNum and 2 for totalPracticeNum. computeSerializedSize and
 * writeTo emit a field only when its bit is set, and mergeFrom sets the same bits as it reads. The
 * has, clear and equals methods read the same mask, so presence is tracked apart from the value.
 * The sizing, hashing, writing and parsing methods first call PatchProxy with a numeric id; if the
 * result reports isSupported, its value is returned and the body is skipped.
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

public final class PracticeExamCommitResp extends MessageNano {
    /**
     * Shared zero-length array, created lazily by emptyArray; it is volatile so the unlocked first
     * check there sees a fully published value.
     */
    private static volatile PracticeExamCommitResp[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence mask: bit value 1 means practiceNum_ was set or parsed, and 2 means
     * totalPracticeNum_ was; a field keeps its 0 default while its bit is clear.
     */
    private int bitField0_;
    private int practiceNum_;
    private int totalPracticeNum_;

    public int getPracticeNum() {
        return this.practiceNum_;
    }

    public int getTotalPracticeNum() {
        return this.totalPracticeNum_;
    }

    public PracticeExamCommitResp() {
        clear();
    }

    public PracticeExamCommitResp clear() {
        this.bitField0_ = 0;
        this.practiceNum_ = 0;
        this.totalPracticeNum_ = 0;
        // Marks the cached serialized size as not computed, so a size taken before clear is not
        // reused.
        this.cachedSize = -1;
        return this;
    }

    public PracticeExamCommitResp clearPracticeNum() {
        this.practiceNum_ = 0;
        // -2 is ~1 in two's complement, so only the practiceNum bit is cleared; a mask of 3
        // becomes 2.
        this.bitField0_ &= -2;
        return this;
    }

    public PracticeExamCommitResp clearTotalPracticeNum() {
        this.totalPracticeNum_ = 0;
        // -3 is ~2, so only the totalPracticeNum bit is cleared; a mask of 3 becomes 1.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasPracticeNum() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasTotalPracticeNum() {
        return (this.bitField0_ & 2) != 0;
    }

    public static PracticeExamCommitResp[] emptyArray() {
        if (_emptyArray == null) {
            // The second null check under the shared nano lock stops two threads from each
            // creating an array.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PracticeExamCommitResp[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9247);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Counts one tag byte plus the varint. For example, practiceNum 5 adds 2 bytes, while
            // a negative int32 is sign-extended to a 10-byte varint and adds 11.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.practiceNum_);
        }
        if ((this.bitField0_ & 2) != 0) {
            return computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(2, this.totalPracticeNum_);
        }
        return computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9245);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from 527 (17*31) mixed with the class name and folds in both values. Presence
        // bits are left out, so messages that differ only in presence share a hash, and equals
        // still tells them apart.
        return ((((527 + getClass().getName().hashCode()) * 31) + this.practiceNum_) * 31) + this.totalPracticeNum_;
    }

    public PracticeExamCommitResp setPracticeNum(int practiceNum) {
        this.practiceNum_ = practiceNum;
        this.bitField0_ |= 1;
        return this;
    }

    public PracticeExamCommitResp setTotalPracticeNum(int totalPracticeNum) {
        this.totalPracticeNum_ = totalPracticeNum;
        this.bitField0_ |= 2;
        return this;
    }

    public static PracticeExamCommitResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9249);
        return proxy.isSupported ? (PracticeExamCommitResp) proxy.result : new PracticeExamCommitResp().mergeFrom(input);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PracticeExamCommitResp)) {
            return false;
        }
        PracticeExamCommitResp practiceExamCommitResp = (PracticeExamCommitResp) obj;
        // A field matches only when both its presence bit and its value match, so a set 0 differs
        // from an unset 0.
        if (((this.bitField0_ & 1) == (practiceExamCommitResp.bitField0_ & 1)) && this.practiceNum_ == practiceExamCommitResp.practiceNum_ && (this.bitField0_ & 2) == (practiceExamCommitResp.bitField0_ & 2) && this.totalPracticeNum_ == practiceExamCommitResp.totalPracticeNum_) {
            return true;
        }
        return false;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9246).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.practiceNum_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeInt32(2, this.totalPracticeNum_);
            }
            // Known fields are written first in field order, followed by whatever the base class
            // writes.
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static PracticeExamCommitResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9250);
        // Fills a fresh instance from the whole byte array; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (PracticeExamCommitResp) proxy.result : MessageNano.mergeFrom(new PracticeExamCommitResp(), data);
    }

    @Override
    public PracticeExamCommitResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9248);
        if (proxy.isSupported) {
            return (PracticeExamCommitResp) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            // tag 0 marks the end of the input
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 with varint wire type (1<<3 | 0), and tag 16 below is field 2 (2<<3
            // | 0). If a field appears again, the later value overwrites the earlier one.
            if (tag == 8) {
                this.practiceNum_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag != 16) {
                // Unrecognized tags are skipped; a false result, as for an end-group tag, stops
                // parsing and returns the fields read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.totalPracticeNum_ = input.readInt32();
                this.bitField0_ |= 2;
            }
        }
    }
}
