/*
 * Builds, compares and serializes a book upload request as a nano protobuf message: four optional
 * strings plus a repeated FileKey message field. Each string's presence is kept as one bit of
 * bitField0_, which setters and mergeFrom set and the clear methods drop. computeSerializedSize
 * and writeTo emit only strings whose bit is set, plus every non-null FileKey as field 4, in
 * field-number order. The constructor runs clear, so strings start empty and fileKey starts as the
 * shared empty array. clear, equals, hashCode, parsing, size, writing and the setters first ask
 * PatchProxy, and return its result instead of running their body when it reports the call as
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

public final class UploadBook extends MessageNano {
    /**
     * Zero-length array created at most once by emptyArray; volatile so a thread that reads it
     * non-null also sees the finished array.
     */
    private static volatile UploadBook[] _emptyArray;
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 bookType, 2 bookName, 4 coverUri, 8 extra. fileKey has no bit; its presence
     * is simply a non-empty array.
     */
    private int bitField0_;
    private String bookName_;
    private String bookType_;
    /**
     * Public and without a presence bit, so callers may assign null or arrays with null entries;
     * size and write code skip both.
     */
    public FileKey[] fileKey;
    private String coverUri_;
    private String extra_;

    public UploadBook clearBookName() {
        this.bookName_ = "";
        // -3 is ~2 in two's complement, so only bookName's bit drops while the others stay; the
        // value is reset to "" so the getter returns empty text rather than the old value.
        this.bitField0_ &= -3;
        return this;
    }

    public UploadBook clearBookType() {
        this.bookType_ = "";
        // -2 is ~1, dropping only bookType's bit.
        this.bitField0_ &= -2;
        return this;
    }

    public UploadBook clearCoverUri() {
        this.coverUri_ = "";
        // -5 is ~4, dropping only coverUri's bit.
        this.bitField0_ &= -5;
        return this;
    }

    public UploadBook clearExtra() {
        this.extra_ = "";
        // -9 is ~8, dropping only extra's bit.
        this.bitField0_ &= -9;
        return this;
    }

    public String getBookName() {
        return this.bookName_;
    }

    public String getBookType() {
        return this.bookType_;
    }

    public String getCoverUri() {
        return this.coverUri_;
    }

    public String getExtra() {
        return this.extra_;
    }

    /**
     * Reports the bit, not the value: after setBookName("") this is still true and the field is
     * still written.
     */
    public boolean hasBookName() {
        if ((this.bitField0_ & 2) != 0) {
            return true;
        }
        return false;
    }

    public boolean hasBookType() {
        if ((this.bitField0_ & 1) != 0) {
            return true;
        }
        return false;
    }

    public boolean hasCoverUri() {
        if ((this.bitField0_ & 4) != 0) {
            return true;
        }
        return false;
    }

    public boolean hasExtra() {
        if ((this.bitField0_ & 8) != 0) {
            return true;
        }
        return false;
    }

    /**
     * The unlocked check avoids taking the lock once the array exists; the second check inside the
     * lock keeps two racing threads from each creating one.
     */
    public static UploadBook[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UploadBook[0];
                }
            }
        }
        return _emptyArray;
    }

    public UploadBook clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9975);
        if (proxy.isSupported) {
            return (UploadBook) proxy.result;
        }
        // Resets every bit and value at once; fileKey gets the shared empty array rather than
        // null.
        this.bitField0_ = 0;
        this.bookType_ = "";
        this.bookName_ = "";
        this.coverUri_ = "";
        this.fileKey = FileKey.emptyArray();
        this.extra_ = "";
        // A negative cached size tells MessageNano to recompute on the next getCachedSize, so a
        // size from before the reset is not reused.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9970);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds each present field in the same order and under the same conditions as writeTo, so
        // the computed size matches the bytes written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.bookType_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.bookName_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.coverUri_);
        }
        // Each non-null FileKey adds its field-4 tag, length prefix and body; null entries add
        // nothing, mirroring writeTo.
        FileKey[] fileKeyArr = this.fileKey;
        if (fileKeyArr != null && fileKeyArr.length > 0) {
            int i = 0;
            while (true) {
                FileKey[] fileKeyArr2 = this.fileKey;
                if (i >= fileKeyArr2.length) {
                    break;
                }
                FileKey fileKey = fileKeyArr2[i];
                if (fileKey != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, fileKey);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 8) != 0) {
            return computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(5, this.extra_);
        }
        return computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9969);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UploadBook)) {
            return false;
        }
        UploadBook uploadBook = (UploadBook) obj;
        // Presence bits are compared field by field, then values; strings are compared even when
        // unset, which works because clear methods reset them to "". A field set to "" and an
        // unset field differ only by the bit, so they are unequal.
        if ((this.bitField0_ & 1) != (uploadBook.bitField0_ & 1) || !this.bookType_.equals(uploadBook.bookType_) || (this.bitField0_ & 2) != (uploadBook.bitField0_ & 2) || !this.bookName_.equals(uploadBook.bookName_) || (this.bitField0_ & 4) != (uploadBook.bitField0_ & 4) || !this.coverUri_.equals(uploadBook.coverUri_) || !InternalNano.equals(this.fileKey, uploadBook.fileKey) || (this.bitField0_ & 8) != (uploadBook.bitField0_ & 8) || !this.extra_.equals(uploadBook.extra_)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9967);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Hashes values only, not presence bits, so set-empty and unset fields hash alike; that
        // stays consistent with equals, since equal messages still get equal hashes. Each step
        // multiplies by 31 and adds the next field's hash, starting from 527 plus the class name's
        // hash.
        return ((((((((((getClass().getName().hashCode() + 527) * 31) + this.bookType_.hashCode()) * 31) + this.bookName_.hashCode()) * 31) + this.coverUri_.hashCode()) * 31) + InternalNano.hashCode(this.fileKey)) * 31) + this.extra_.hashCode();
    }

    @Override // com.google.protobuf.nano.MessageNano
    public UploadBook mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9971);
        if (proxy.isSupported) {
            return (UploadBook) proxy.result;
        }
        while (true) {
            // readTag returns 0 at end of input. Each tag is field number shifted left by 3 plus
            // wire type 2 (length-delimited): 10 is field 1, 18 field 2, 26 field 3, 34 field 4,
            // 42 field 5.
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 10) {
                // A repeated occurrence of a string field overwrites the earlier value.
                this.bookType_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.bookName_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                this.coverUri_ = input.readString();
                this.bitField0_ |= 4;
            } else if (tag == 34) {
                // Counts the run of consecutive field-4 entries starting at this tag, and leaves
                // the input at the current one, so the whole run is read in one array growth. New
                // entries are appended after any FileKeys already present.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                FileKey[] fileKeyArr = this.fileKey;
                int length = fileKeyArr == null ? 0 : fileKeyArr.length;
                FileKey[] fileKeyArr2 = new FileKey[(arrayLength + length)];
                if (length != 0) {
                    System.arraycopy(fileKeyArr, 0, fileKeyArr2, 0, length);
                }
                // Every entry except the last is followed by its neighbour's tag 34, which readTag
                // consumes. The last is read outside the loop so the tag after it reaches the
                // outer loop. Example: 2 existing and a run of 3 gives length 5; the loop fills
                // indexes 2 and 3, and index 4 is filled below.
                while (length < fileKeyArr2.length - 1) {
                    fileKeyArr2[length] = new FileKey();
                    input.readMessage(fileKeyArr2[length]);
                    input.readTag();
                    length++;
                }
                fileKeyArr2[length] = new FileKey();
                input.readMessage(fileKeyArr2[length]);
                this.fileKey = fileKeyArr2;
            } else if (tag != 42) {
                // Skips an unrecognised field's bytes; when it reports false, for example on an
                // end-group tag, parsing stops and the message is returned as read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } else {
                this.extra_ = input.readString();
                this.bitField0_ |= 8;
            }
        }
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Writes in field-number order, matching computeSerializedSize, which the caller uses to
        // size the output.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9968).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeString(1, this.bookType_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.bookName_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputByteBufferNano.writeString(3, this.coverUri_);
            }
            FileKey[] fileKeyArr = this.fileKey;
            if (fileKeyArr != null && fileKeyArr.length > 0) {
                int i = 0;
                while (true) {
                    FileKey[] fileKeyArr2 = this.fileKey;
                    if (i >= fileKeyArr2.length) {
                        break;
                    }
                    FileKey fileKey = fileKeyArr2[i];
                    if (fileKey != null) {
                        codedOutputByteBufferNano.writeMessage(4, fileKey);
                    }
                    i++;
                }
            }
            if ((this.bitField0_ & 8) != 0) {
                codedOutputByteBufferNano.writeString(5, this.extra_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public UploadBook setBookName(String bookName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bookName}, this, changeQuickRedirect, false, 9973);
        if (proxy.isSupported) {
            return (UploadBook) proxy.result;
        }
        // Throws NullPointerException before any change, so setters never leave a string null;
        // equals and hashCode call methods on these strings without null checks.
        Objects.requireNonNull(bookName);
        this.bookName_ = bookName;
        this.bitField0_ |= 2;
        return this;
    }

    public UploadBook setBookType(String bookType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bookType}, this, changeQuickRedirect, false, 9977);
        if (proxy.isSupported) {
            return (UploadBook) proxy.result;
        }
        Objects.requireNonNull(bookType);
        this.bookType_ = bookType;
        this.bitField0_ |= 1;
        return this;
    }

    public UploadBook setCoverUri(String coverUri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{coverUri}, this, changeQuickRedirect, false, 9978);
        if (proxy.isSupported) {
            return (UploadBook) proxy.result;
        }
        Objects.requireNonNull(coverUri);
        this.coverUri_ = coverUri;
        this.bitField0_ |= 4;
        return this;
    }

    public UploadBook setExtra(String extra) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{extra}, this, changeQuickRedirect, false, 9976);
        if (proxy.isSupported) {
            return (UploadBook) proxy.result;
        }
        Objects.requireNonNull(extra);
        this.extra_ = extra;
        this.bitField0_ |= 8;
        return this;
    }

    /**
     * Runs clear so a fresh message starts with empty strings, no presence bits and an empty
     * fileKey array.
     */
    public UploadBook() {
        clear();
    }

    public static UploadBook parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9974);
        if (proxy.isSupported) {
            return (UploadBook) proxy.result;
        }
        // Reads fields until readTag returns 0 or an unknown field stops the loop.
        return new UploadBook().mergeFrom(input);
    }

    public static UploadBook parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9972);
        if (proxy.isSupported) {
            return (UploadBook) proxy.result;
        }
        // Parses the whole byte array into a fresh message; malformed input surfaces as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new UploadBook(), data);
    }
}
