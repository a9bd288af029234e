/*
 * Holds a response with an error number (field 1), a tip string (field 2) and a repeated list of
 * Book messages in recentlyBooks (field 3). It converts this to and from the nano wire format. The
 * scalar fields use presence bits in bitField0_, while the list is written one entry per non-null
 * element, with null elements skipped. mergeFrom appends parsed books after any already held, so
 * merging two inputs concatenates their lists. Several methods first defer to PatchProxy.proxy and
 * return its result when it reports isSupported.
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

public final class RespOfBooks extends MessageNano {
    private static volatile RespOfBooks[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    /**
     * Public array that has no presence bit. To writeTo and computeSerializedSize, null and empty
     * both mean no books, and null elements are skipped.
     */
    public Book[] recentlyBooks;

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfBooks() {
        clear();
    }

    public RespOfBooks clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, clearing only the errNo_ bit.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfBooks clearErrTips() {
        this.errTips_ = "";
        // -3 is ~2, clearing only the errTips_ bit.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public static RespOfBooks[] emptyArray() {
        // Double-checked lazy creation of the shared zero-length array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfBooks[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfBooks clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9611);
        if (proxy.isSupported) {
            return (RespOfBooks) proxy.result;
        }
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        // Uses Book's shared zero-length array instead of null. mergeFrom never writes into the
        // old array; it builds a new one.
        this.recentlyBooks = Book.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9609);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // InternalNano.hashCode folds the element hashes into the result after the two scalar
        // fields. Presence bits are not included.
        return ((((((getClass().getName().hashCode() + 527) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31) + InternalNano.hashCode(this.recentlyBooks);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9613);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        Book[] books = this.recentlyBooks;
        // With no books, the size is just the two scalar fields.
        if (books == null || books.length <= 0) {
            return computeSerializedSize;
        }
        int i = 0;
        while (true) {
            // Each non-null book adds its own tag, length prefix and size, so three books add
            // three such entries.
            Book[] currentBooks = this.recentlyBooks;
            if (i >= currentBooks.length) {
                return computeSerializedSize;
            }
            Book book = currentBooks[i];
            if (book != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, book);
            }
            i++;
        }
    }

    public RespOfBooks setErrNo(int i) {
        this.errNo_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public static RespOfBooks parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9616);
        return proxy.isSupported ? (RespOfBooks) proxy.result : new RespOfBooks().mergeFrom(input);
    }

    public RespOfBooks setErrTips(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9617);
        if (proxy.isSupported) {
            return (RespOfBooks) proxy.result;
        }
        // Rejects null before any change, keeping errTips_ non-null for equals and hashCode.
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    public static RespOfBooks parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9614);
        return proxy.isSupported ? (RespOfBooks) proxy.result : MessageNano.mergeFrom(new RespOfBooks(), data);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9612);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfBooks)) {
            return false;
        }
        RespOfBooks respOfBooks = (RespOfBooks) obj;
        // Presence bits, values and then the book arrays are compared, the arrays through
        // InternalNano.equals.
        return (this.bitField0_ & 1) == (respOfBooks.bitField0_ & 1) && this.errNo_ == respOfBooks.errNo_ && (this.bitField0_ & 2) == (respOfBooks.bitField0_ & 2) && this.errTips_.equals(respOfBooks.errTips_) && InternalNano.equals(this.recentlyBooks, respOfBooks.recentlyBooks);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9610).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            Book[] books = this.recentlyBooks;
            // Each element is its own field-3 entry, so a reader sees the tag repeated once per
            // book.
            if (books != null && books.length > 0) {
                int i = 0;
                while (true) {
                    Book[] currentBooks = this.recentlyBooks;
                    if (i >= currentBooks.length) {
                        break;
                    }
                    Book book = currentBooks[i];
                    if (book != null) {
                        codedOutputByteBufferNano.writeMessage(3, book);
                    }
                    i++;
                }
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfBooks mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9615);
        if (proxy.isSupported) {
            return (RespOfBooks) proxy.result;
        }
        while (true) {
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
                // Counts how many consecutive field-3 entries start here, including the one whose
                // tag was just read, and leaves the input at this position.
                int b = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                Book[] books = this.recentlyBooks;
                int length = books == null ? 0 : books.length;
                // New length is the existing count plus the incoming count. For example, 2 held
                // and 3 incoming give an array of 5: the old books fill indexes 0 and 1, and the
                // new ones fill 2 to 4.
                int i = b + length;
                Book[] mergedBooks = new Book[i];
                if (length != 0) {
                    System.arraycopy(books, 0, mergedBooks, 0, length);
                }
                // every element but the last is followed by the next tag, which is consumed here
                while (length < i - 1) {
                    mergedBooks[length] = new Book();
                    input.readMessage(mergedBooks[length]);
                    input.readTag();
                    length++;
                }
                // The last book is read without a following readTag, so the loop's readTag at the
                // top picks up whatever comes next.
                mergedBooks[length] = new Book();
                input.readMessage(mergedBooks[length]);
                // The array is swapped in only after every read has succeeded. If a read throws,
                // recentlyBooks still refers to the old array.
                this.recentlyBooks = mergedBooks;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
