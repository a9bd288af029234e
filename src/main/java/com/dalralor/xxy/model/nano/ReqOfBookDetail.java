/*
 * Holds one optional string field, bookId, as a protobuf nano message and converts it to and from
 * the wire format. setBookId and mergeFrom store the value and raise bit 0 of bitField0_. writeTo,
 * computeSerializedSize and equals read that bit, so an unset field differs from one set to the
 * empty string. The constructor runs clear, so a new instance starts with bookId empty and absent.
 * Several methods first call PatchProxy.proxy and, when it reports isSupported, return its result
 * instead of running their own body.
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

public final class ReqOfBookDetail extends MessageNano {
    /**
     * Static, so the PatchProxy.proxy checks below use one value for every instance of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfBookDetail[] _emptyArray;
    /**
     * Only bit 0 is used. setBookId and mergeFrom set it; clear and clearBookId reset it.
     */
    private int bitField0_;
    private String bookId_;

    public String getBookId() {
        return this.bookId_;
    }

    public ReqOfBookDetail() {
        clear();
    }

    public ReqOfBookDetail clear() {
        this.bitField0_ = 0;
        this.bookId_ = "";
        this.cachedSize = -1;
        return this;
    }

    public static ReqOfBookDetail[] emptyArray() {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // inner check stops two racing threads from each creating the zero-length array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfBookDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfBookDetail clearBookId() {
        this.bookId_ = "";
        // -2 has every bit set except bit 0, so this clears only the presence flag of bookId.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasBookId() {
        return (this.bitField0_ & 1) != 0;
    }

    public ReqOfBookDetail setBookId(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9340);
        if (proxy.isSupported) {
            return (ReqOfBookDetail) proxy.result;
        }
        // A null value raises NullPointerException before any state changes; an empty string is
        // accepted and still marks the field present.
        if (value != null) {
            this.bookId_ = value;
            this.bitField0_ |= 1;
            return this;
        }
        throw new NullPointerException();
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9342).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.bookId_);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9344);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Example: bookId "abc" adds 1 tag byte, 1 length byte and 3 UTF-8 bytes, so 5 bytes
            // over the base size.
            return size + CodedOutputByteBufferNano.computeStringSize(1, this.bookId_);
        }
        return size;
    }

    @Override
    public ReqOfBookDetail mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9347);
        if (proxy.isSupported) {
            return (ReqOfBookDetail) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with the length-delimited wire type ((1 << 3) | 2). A repeated
            // occurrence overwrites the earlier value, and a field absent from the input keeps
            // whatever this instance already held.
            if (tag != 10) {
                // Other fields are skipped; parseUnknownField returns false on an end-group tag,
                // which ends the merge.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.bookId_ = input.readString();
                this.bitField0_ |= 1;
            }
        }
    }

    public static ReqOfBookDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9346);
        if (proxy.isSupported) {
            return (ReqOfBookDetail) proxy.result;
        }
        // Parses into a fresh instance, so no earlier state carries over; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ReqOfBookDetail(), data);
    }

    public static ReqOfBookDetail parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9345);
        if (proxy.isSupported) {
            return (ReqOfBookDetail) proxy.result;
        }
        return new ReqOfBookDetail().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9343);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReqOfBookDetail)) {
            return false;
        }
        ReqOfBookDetail that = (ReqOfBookDetail) o;
        // Messages match only when both the presence bit and the string agree.
        if ((this.bitField0_ & 1) != (that.bitField0_ & 1) || !this.bookId_.equals(that.bookId_)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9341);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The presence bit is not hashed. Equal messages still hash alike because equals also
        // requires equal strings.
        return ((getClass().getName().hashCode() + 527) * 31) + this.bookId_.hashCode();
    }
}
