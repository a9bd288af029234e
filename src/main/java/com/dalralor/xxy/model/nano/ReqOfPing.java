/*
 * Wraps a one-field protobuf-nano message that carries an int32 num as field 1, and converts it to
 * and from the wire format. Bit 1 of bitField0_ records whether num was set. setNum and mergeFrom
 * set the bit, while clear and clearNum drop it, and num is sized, written and compared only when
 * its bit is set. computeSerializedSize, hashCode, both parseFrom methods, mergeFrom and writeTo
 * first call the PatchProxy hook and return its result when it reports isSupported. equals runs
 * without the hook.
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

public final class ReqOfPing extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfPing[] _emptyArray;
    /**
     * Only bit 1 is used; it marks num_ as explicitly set.
     */
    private int bitField0_;
    private int num_;

    public int getNum() {
        return this.num_;
    }

    public ReqOfPing() {
        clear();
    }

    public ReqOfPing clear() {
        this.bitField0_ = 0;
        this.num_ = 0;
        // -1 means the serialized size has not been computed yet.
        this.cachedSize = -1;
        return this;
    }

    public ReqOfPing clearNum() {
        this.num_ = 0;
        // -2 is ~1, which drops the only presence bit.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasNum() {
        return (this.bitField0_ & 1) != 0;
    }

    public static ReqOfPing[] emptyArray() {
        // Double-checked lazy creation of the shared zero-length array under the library-wide
        // lock.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfPing[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9491);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // An unset num adds nothing. num 5 adds 2 bytes (tag plus one varint byte), while num -1
        // adds 11, because negative int32 values are sign-extended to 10 varint bytes.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(1, this.num_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9488);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Ignores the presence bit, so an unset num and a num set to 0 hash the same.
        return ((getClass().getName().hashCode() + 527) * 31) + this.num_;
    }

    public ReqOfPing setNum(int num) {
        this.num_ = num;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfPing)) {
            return false;
        }
        ReqOfPing reqOfPing = (ReqOfPing) obj;
        // A message with setNum(0) is not equal to a fresh one, although their hashes match.
        if ((this.bitField0_ & 1) != (reqOfPing.bitField0_ & 1) || this.num_ != reqOfPing.num_) {
            return false;
        }
        return true;
    }

    public static ReqOfPing parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9487);
        return proxy.isSupported ? (ReqOfPing) proxy.result : new ReqOfPing().mergeFrom(input);
    }

    @Override
    public ReqOfPing mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9490);
        if (proxy.isSupported) {
            return (ReqOfPing) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 as a varint. Other tags are skipped, and an end-group tag makes
                // parseUnknownField return false, which stops the loop.
                if (tag != 8) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    // If field 1 appears more than once, the last value read wins.
                    this.num_ = input.readInt32();
                    this.bitField0_ |= 1;
                }
            } else {
                break;
            }
        }
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9489).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                // Written only when set, which matches the size computed in computeSerializedSize.
                codedOutputByteBufferNano.writeInt32(1, this.num_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static ReqOfPing parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9492);
        // Malformed bytes raise InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (ReqOfPing) proxy.result : MessageNano.mergeFrom(new ReqOfPing(), data);
    }
}
