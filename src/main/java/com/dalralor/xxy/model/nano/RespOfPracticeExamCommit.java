/*
 * Holds a reply made of an error number, an error text and an optional nested
 * PracticeExamCommitResp, and converts it to and from the protobuf nano wire format. Whether errNo
 * and errTips are present is kept in bitField0_, while data counts as present whenever it is
 * non-null; setters, clear methods, size, write and equals all read or change those bits. Decoding
 * goes from either parseFrom into mergeFrom, which reads tags until the input ends. Encoding
 * writes fields 1, 2 and 3 in that order, the same order in which computeSerializedSize adds them
 * up. Several methods first ask the patch proxy and return its result when it reports isSupported.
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

public final class RespOfPracticeExamCommit extends MessageNano {
    /**
     * One shared zero-length array, created on first request.
     */
    private static volatile RespOfPracticeExamCommit[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit value 1 marks errNo as set and bit value 2 marks errTips; data has no bit here.
     */
    private int bitField0_;
    /**
     * Null means absent, so it is written, sized and hashed only when non-null.
     */
    public PracticeExamCommitResp data;
    private int errNo_;
    /**
     * Kept non-null: clear sets it to "" and setErrTips rejects null, which lets equals and
     * hashCode call methods on it directly.
     */
    private String errTips_;

    public RespOfPracticeExamCommit() {
        // A new instance starts with the same defaults clear sets, so errTips_ is "" rather than
        // null.
        clear();
    }

    public static RespOfPracticeExamCommit[] emptyArray() {
        // Double-checked locking: the volatile field is read once without the lock and again
        // inside it, so racing threads still create only one array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfPracticeExamCommit[0];
                }
            }
        }
        return _emptyArray;
    }

    public static RespOfPracticeExamCommit parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        // When the proxy reports isSupported, its result is returned and no parsing happens.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9812);
        // MessageNano.mergeFrom throws InvalidProtocolBufferNanoException when the bytes are
        // malformed.
        return proxy.isSupported ? (RespOfPracticeExamCommit) proxy.result : MessageNano.mergeFrom(new RespOfPracticeExamCommit(), bytes);
    }

    public static RespOfPracticeExamCommit parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9810);
        // A fresh instance is used, so no earlier field values mix into the result.
        return proxy.isSupported ? (RespOfPracticeExamCommit) proxy.result : new RespOfPracticeExamCommit().mergeFrom(input);
    }

    public RespOfPracticeExamCommit clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        // -1 marks the cached size as stale, so the next getSerializedSize recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public RespOfPracticeExamCommit clearErrNo() {
        this.errNo_ = 0;
        // -2 has every bit set except the lowest, so only the errNo bit is cleared and the errTips
        // bit stays.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfPracticeExamCommit clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9809);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from the base class size, then adds each present field.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Example: errNo 5 costs 1 tag byte plus 1 varint byte, 2 in all; a negative value is
            // sign-extended to a 10-byte varint.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // Example: errTips "ab" costs 1 tag byte, 1 length byte and 2 data bytes, 4 in all.
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        PracticeExamCommitResp practiceExamCommitResp = this.data;
        return practiceExamCommitResp != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, practiceExamCommitResp) : computeSerializedSize;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9806);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The has bits are not mixed in, so a message with errNo set to 0 and one with errNo unset
        // share a hash while equals tells them apart.
        int hashCode = (((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31;
        PracticeExamCommitResp practiceExamCommitResp = this.data;
        return hashCode + (practiceExamCommitResp != null ? practiceExamCommitResp.hashCode() : 0);
    }

    @Override
    public RespOfPracticeExamCommit mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9813);
        if (proxy.isSupported) {
            return (RespOfPracticeExamCommit) proxy.result;
        }
        // tag 0 ends the input; 8 = errNo, 18 = errTips, 26 = data
        while (true) {
            // Nothing is cleared before reading, so merging into a used instance keeps any field
            // the input does not carry.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                // If field 1 appears more than once, the last value wins.
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // A repeated field 3 merges into the existing data object instead of replacing it.
                if (this.data == null) {
                    this.data = new PracticeExamCommitResp();
                }
                input.readMessage(this.data);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public RespOfPracticeExamCommit setErrNo(int errNo) {
        this.errNo_ = errNo;
        // Setting 0 still sets the bit, so the field is written and hasErrNo returns true.
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfPracticeExamCommit setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9811);
        if (proxy.isSupported) {
            return (RespOfPracticeExamCommit) proxy.result;
        }
        // Null is rejected before any state changes.
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // MessageNano.toByteArray sizes its array from computeSerializedSize, so every field
        // written here must also be counted there.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9807).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            PracticeExamCommitResp practiceExamCommitResp = this.data;
            if (practiceExamCommitResp != null) {
                codedOutputByteBufferNano.writeMessage(3, practiceExamCommitResp);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9808);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfPracticeExamCommit)) {
            return false;
        }
        RespOfPracticeExamCommit respOfPracticeExamCommit = (RespOfPracticeExamCommit) obj;
        // The has bit and the value must both match for each scalar field.
        if ((this.bitField0_ & 1) != (respOfPracticeExamCommit.bitField0_ & 1) || this.errNo_ != respOfPracticeExamCommit.errNo_ || (this.bitField0_ & 2) != (respOfPracticeExamCommit.bitField0_ & 2) || !this.errTips_.equals(respOfPracticeExamCommit.errTips_)) {
            return false;
        }
        PracticeExamCommitResp practiceExamCommitResp = this.data;
        // A null data equals only a null data.
        if (practiceExamCommitResp == null) {
            if (respOfPracticeExamCommit.data != null) {
                return false;
            }
        } else if (!practiceExamCommitResp.equals(respOfPracticeExamCommit.data)) {
            return false;
        }
        return true;
    }
}
