/*
 * Holds a request with one optional long offset (field 1) and converts it to and from the protobuf
 * nano wire format. Bit 1 of bitField0_ records whether the offset is set: setOffset and mergeFrom
 * raise it, clearOffset drops it, and writeTo, computeSerializedSize and equals consult it, so an
 * offset explicitly set to 0 is still written. writeTo, computeSerializedSize, mergeFrom, both
 * parseFrom methods and hashCode first offer the call to PatchProxy with changeQuickRedirect and
 * return its result when it reports isSupported.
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

public final class ReqOfListLetter extends MessageNano {
    private static volatile ReqOfListLetter[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only bit 1 is used, marking offset_ as set.
     */
    private int bitField0_;
    private long offset_;

    public ReqOfListLetter clearOffset() {
        this.offset_ = 0L;
        // -2 is ~1, so clearing leaves no presence bits set.
        this.bitField0_ &= -2;
        return this;
    }

    public long getOffset() {
        return this.offset_;
    }

    /**
     * Reports presence, not value: true after setOffset(0), false after clearOffset, though
     * getOffset returns 0 in both cases.
     */
    public boolean hasOffset() {
        return (this.bitField0_ & 1) != 0;
    }

    public static ReqOfListLetter[] emptyArray() {
        // Double-checked locking on the library's shared lock, so all callers get one zero-length
        // array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfListLetter[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfListLetter() {
        clear();
    }

    public ReqOfListLetter clear() {
        this.bitField0_ = 0;
        this.offset_ = 0;
        // -1 marks the cached size as stale so it is recomputed on the next query.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9473).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            // Written as an int64 varint with tag 8, only when the presence bit is set.
            output.writeInt64(1, this.offset_);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9474);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // Adds the tag byte plus the varint length of the offset; e.g. offset 300 needs 2 varint
        // bytes, so 3 in all.
        if ((this.bitField0_ & 1) != 0) {
            return computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(1, this.offset_);
        }
        return computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqOfListLetter mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9476);
        if (proxy.isSupported) {
            return (ReqOfListLetter) proxy.result;
        }
        while (true) {
            // readTag yields 0 at end of input, ending the loop normally.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                // Tag 8 is field 1 as a varint; a repeated occurrence overwrites the previous
                // offset.
                this.offset_ = input.readInt64();
                this.bitField0_ |= 1;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ReqOfListLetter parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9475);
        // Parses the whole byte array into a new instance, so no earlier state is merged in.
        return proxy.isSupported ? (ReqOfListLetter) proxy.result : MessageNano.mergeFrom(new ReqOfListLetter(), data);
    }

    public static ReqOfListLetter parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9477);
        return proxy.isSupported ? (ReqOfListLetter) proxy.result : new ReqOfListLetter().mergeFrom(input);
    }

    public ReqOfListLetter setOffset(long value) {
        this.offset_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        int presenceMatches;
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReqOfListLetter)) {
            return false;
        }
        ReqOfListLetter reqOfListLetter = (ReqOfListLetter) o;
        // presenceMatches is 1 only when both objects agree on whether the offset is set.
        if ((this.bitField0_ & 1) != (reqOfListLetter.bitField0_ & 1)) {
            presenceMatches = 0;
        } else {
            presenceMatches = 1;
        }
        // Unequal presence or unequal offset values make the objects unequal, so an unset offset
        // differs from one explicitly set to 0.
        if (presenceMatches == 0 || this.offset_ != reqOfListLetter.offset_) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9472);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Seeds the hash with the class name so equal offsets in other message types hash
        // differently.
        int hashCode = (527 + getClass().getName().hashCode()) * 31;
        long offset = this.offset_;
        // Folds the long into 32 bits as Long.hashCode does; presence is not mixed in, which keeps
        // equal objects hashing alike.
        return hashCode + ((int) (offset ^ (offset >>> 32)));
    }
}
