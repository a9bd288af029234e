/*
 * Holds a reply with an error number, an error text, an optional Book and an optional UserOpen,
 * and reads and writes it in the protobuf nano wire format. The number and text use bits 1 and 2
 * of bitField0_ to track whether they were set. The two nested messages are present exactly when
 * non-null. computeSerializedSize, writeTo, equals, hashCode and mergeFrom all walk the same four
 * field numbers, 1 to 4, so a field added to one of them has to be added to all. The constructor
 * calls clear(), and several methods defer to the hotfix PatchProxy when it reports the call as
 * supported.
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

public final class RespOfGetShareBook extends MessageNano {
    /**
     * One shared zero-length array, built lazily by emptyArray under the library's init lock;
     * volatile so that other threads see the finished array.
     */
    private static volatile RespOfGetShareBook[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Nested message with field number 3; null means absent, and it is never written or counted
     * then.
     */
    public Book book;
    /**
     * Bit value 1 records that errNo_ was set, and bit value 2 records that errTips_ was set.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    /**
     * Nested message with field number 4, handled the same way as book.
     */
    public UserOpen shareUser;

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfGetShareBook() {
        clear();
    }

    public RespOfGetShareBook clearErrNo() {
        this.errNo_ = 0;
        // Masking with -2 clears only bit 0, so an errTips_ that was set stays marked present.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfGetShareBook clearErrTips() {
        this.errTips_ = "";
        // -3 keeps every bit but bit 1; for example, bitField0_ 3 becomes 1.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public static RespOfGetShareBook[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfGetShareBook[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Restores defaults: no presence bits, errNo 0, empty text and both nested messages null. A
     * cachedSize of -1 forces the next size query to recompute.
     */
    public RespOfGetShareBook clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.book = null;
        this.shareUser = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9696);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The base class's own count is the starting total, and each present field adds its tag,
        // length prefix and payload.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        Book book2 = this.book;
        if (book2 != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, book2);
        }
        UserOpen userOpen = this.shareUser;
        // When shareUser is absent, the total so far is returned unchanged, so an instance after
        // clear() sizes to the base count alone.
        return userOpen != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(4, userOpen) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9692);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int hashCode = getClass().getName().hashCode() + 527;
        // The chain is seeded with the class-name hash plus 527, and each field is multiplied in
        // by 31. Null nested messages contribute 0, so a null book and an empty but non-null book
        // can hash differently.
        int hashCode2 = (((((hashCode * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31) + (this.book == null ? 0 : this.book.hashCode());
        return (hashCode2 * 31) + (this.shareUser == null ? 0 : this.shareUser.hashCode());
    }

    public RespOfGetShareBook setErrNo(int i) {
        this.errNo_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public static RespOfGetShareBook parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9694);
        if (proxy.isSupported) {
            return (RespOfGetShareBook) proxy.result;
        }
        // A fresh instance is cleared by its constructor, so the result holds only what the input
        // carried.
        return new RespOfGetShareBook().mergeFrom(input);
    }

    public RespOfGetShareBook setErrTips(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9697);
        if (proxy.isSupported) {
            return (RespOfGetShareBook) proxy.result;
        }
        // Rejects null with NullPointerException and leaves both the text and its presence bit
        // untouched.
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Does nothing when the proxy handles the call. Otherwise it writes fields 1 to 4 in order
        // under the same checks that computeSerializedSize uses, then lets the base class write.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9693).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            Book book2 = this.book;
            if (book2 != null) {
                codedOutputByteBufferNano.writeMessage(3, book2);
            }
            UserOpen userOpen = this.shareUser;
            if (userOpen != null) {
                codedOutputByteBufferNano.writeMessage(4, userOpen);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static RespOfGetShareBook parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9698);
        if (proxy.isSupported) {
            return (RespOfGetShareBook) proxy.result;
        }
        // The library helper reads the whole array and turns malformed input into
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfGetShareBook(), bytes);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9695);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfGetShareBook)) {
            return false;
        }
        RespOfGetShareBook respOfGetShareBook = (RespOfGetShareBook) obj;
        // Presence bits count as well as values: errNo set to 0 does not equal errNo left unset.
        if ((this.bitField0_ & 1) != (respOfGetShareBook.bitField0_ & 1) || this.errNo_ != respOfGetShareBook.errNo_ || (this.bitField0_ & 2) != (respOfGetShareBook.bitField0_ & 2) || !this.errTips_.equals(respOfGetShareBook.errTips_)) {
            return false;
        }
        Book book2 = this.book;
        // Null-safe comparison: both null is a match, one null is a mismatch, and otherwise
        // Book.equals decides.
        if (book2 == null) {
            if (respOfGetShareBook.book != null) {
                return false;
            }
        } else if (!book2.equals(respOfGetShareBook.book)) {
            return false;
        }
        UserOpen userOpen = this.shareUser;
        if (userOpen == null) {
            if (respOfGetShareBook.shareUser != null) {
                return false;
            }
        } else if (!userOpen.equals(respOfGetShareBook.shareUser)) {
            return false;
        }
        return true;
    }

    @Override
    public RespOfGetShareBook mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9699);
        if (proxy.isSupported) {
            return (RespOfGetShareBook) proxy.result;
        }
        while (true) {
            // Tags are number*8 + wire type: 8 is field 1 as a varint, and 18, 26 and 34 are
            // fields 2, 3 and 4, all length-delimited. Tag 0 signals the end of input.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // An existing book is merged into, not replaced, so a second field-3 record adds
                // to the first.
                if (this.book == null) {
                    this.book = new Book();
                }
                input.readMessage(this.book);
            } else if (tag == 34) {
                if (this.shareUser == null) {
                    this.shareUser = new UserOpen();
                }
                input.readMessage(this.shareUser);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
