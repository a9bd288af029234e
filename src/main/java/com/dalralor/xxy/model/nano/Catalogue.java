/*
 * Holds a protobuf-nano message whose field 1 is a repeated list of Chapter sub-messages, each
 * carrying a string id (field 1), a string title (field 2) and an int32 page number (field 3).
 * Catalogue encodes, sizes, parses and compares the list element by element, leaving each
 * chapter's own fields to Chapter's writeTo, computeSerializedSize and mergeFrom through the nano
 * buffer classes. Chapter records which of its three fields were set in bitField0_, and that mask
 * decides what is written, sized and compared. The encoding, parsing, equality and hashing
 * methods, plus setId and setTitle, first call PatchProxy.proxy and return its result instead when
 * isSupported is true.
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

public final class Catalogue extends MessageNano {
    /**
     * Shared zero-length Catalogue array, built lazily by emptyArray.
     */
    private static volatile Catalogue[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chapters in wire order; clear sets it to the shared empty array, and null slots are skipped
     * when writing and sizing.
     */
    public Chapter[] chapters;

    /**
     * One chapter entry with three optional scalar fields whose presence is tracked separately
     * from their values, so a field set to "" or 0 still counts as present.
     */
    public static final class Chapter extends MessageNano {
        private static volatile Chapter[] _emptyArray;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Presence mask: bit 1 is id, bit 2 is title, bit 4 is pageNo. A set bit means the field
         * is written, sized and compared.
         */
        private int bitField0_;
        private String id_;
        private int pageNo_;
        private String title_;

        public final String getId() {
            return this.id_;
        }

        public final int getPageNo() {
            return this.pageNo_;
        }

        public final String getTitle() {
            return this.title_;
        }

        /**
         * Clears every presence bit and restores the defaults "", "" and 0, so a new Chapter
         * writes no bytes for its own fields.
         */
        public final Chapter clear() {
            this.bitField0_ = 0;
            this.id_ = "";
            this.title_ = "";
            this.pageNo_ = 0;
            this.cachedSize = -1;
            return this;
        }

        public final Chapter clearId() {
            this.id_ = "";
            // -2 is ~1, so only the id bit drops; a mask of 7 becomes 6 and title and pageNo stay
            // present.
            this.bitField0_ &= -2;
            return this;
        }

        public final Chapter clearPageNo() {
            this.pageNo_ = 0;
            // -5 is ~4, clearing only the pageNo bit; 7 becomes 3.
            this.bitField0_ &= -5;
            return this;
        }

        public final Chapter clearTitle() {
            this.title_ = "";
            // -3 is ~2, clearing only the title bit; 7 becomes 5.
            this.bitField0_ &= -3;
            return this;
        }

        public final boolean hasId() {
            // Reports presence from the mask, not from the value, so an id explicitly set to ""
            // still returns true.
            return (this.bitField0_ & 1) != 0;
        }

        public final boolean hasPageNo() {
            return (this.bitField0_ & 4) != 0;
        }

        public final boolean hasTitle() {
            return (this.bitField0_ & 2) != 0;
        }

        public static Chapter[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Chapter[0];
                    }
                }
            }
            return _emptyArray;
        }

        public final int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8883);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            // Hashes the values only, not the mask; that still agrees with equals, because equal
            // chapters have equal values.
            return ((((((527 + getClass().getName().hashCode()) * 31) + this.id_.hashCode()) * 31) + this.title_.hashCode()) * 31) + this.pageNo_;
        }

        /**
         * Each field adds its size only when its presence bit is set, matching exactly what
         * writeTo emits.
         */
        public final int computeSerializedSize() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8887);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            int computeSerializedSize = super.computeSerializedSize();
            if ((this.bitField0_ & 1) != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.id_);
            }
            if ((this.bitField0_ & 2) != 0) {
                computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.title_);
            }
            if ((this.bitField0_ & 4) != 0) {
                // The pageNo term is the last one, so it is added and returned in a single step.
                return computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(3, this.pageNo_);
            }
            return computeSerializedSize;
        }

        /**
         * Accepts any int, including 0, and marks pageNo present; unlike the string setters it has
         * no null check to make.
         */
        public final Chapter setPageNo(int i) {
            this.pageNo_ = i;
            this.bitField0_ |= 4;
            return this;
        }

        public static Chapter parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 8885);
            return proxy.isSupported ? (Chapter) proxy.result : new Chapter().mergeFrom(codedInputByteBufferNano);
        }

        public final Chapter setId(String str) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 8889);
            if (proxy.isSupported) {
                return (Chapter) proxy.result;
            }
            // Throws on null before anything changes, so id_ and the mask never pick up a null
            // that hashCode or equals would then dereference.
            Objects.requireNonNull(str);
            this.id_ = str;
            this.bitField0_ |= 1;
            return this;
        }

        public final Chapter setTitle(String str) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 8888);
            if (proxy.isSupported) {
                return (Chapter) proxy.result;
            }
            // Same null guard as setId; a null title leaves the chapter unchanged.
            Objects.requireNonNull(str);
            this.title_ = str;
            this.bitField0_ |= 2;
            return this;
        }

        public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8884).isSupported) {
                // Fields are written in number order 1, 2, 3, each only when its bit is set,
                // followed by the base class's output.
                if ((this.bitField0_ & 1) != 0) {
                    codedOutputByteBufferNano.writeString(1, this.id_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    codedOutputByteBufferNano.writeString(2, this.title_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    codedOutputByteBufferNano.writeInt32(3, this.pageNo_);
                }
                super.writeTo(codedOutputByteBufferNano);
            }
        }

        public static Chapter parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 8891);
            return proxy.isSupported ? (Chapter) proxy.result : MessageNano.mergeFrom(new Chapter(), bArr);
        }

        public final boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8886);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Chapter)) {
                return false;
            }
            Chapter chapter = (Chapter) obj;
            // Two chapters are equal only if each field has the same presence bit and the same
            // value; a chapter with id set to "" differs from one whose id was never set, even
            // though the stored strings match.
            if ((this.bitField0_ & 1) != (chapter.bitField0_ & 1) || !this.id_.equals(chapter.id_) || (this.bitField0_ & 2) != (chapter.bitField0_ & 2) || !this.title_.equals(chapter.title_) || (this.bitField0_ & 4) != (chapter.bitField0_ & 4) || this.pageNo_ != chapter.pageNo_) {
                return false;
            }
            return true;
        }

        public final Chapter mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 8890);
            if (proxy.isSupported) {
                return (Chapter) proxy.result;
            }
            while (true) {
                int tag = codedInputByteBufferNano.readTag();
                if (tag == 0) {
                    return this;
                }
                // Tags are (field << 3) | wire type: 10 is field 1 and 18 is field 2, both
                // length-delimited strings, and 24 is field 3 as a varint. A repeated tag
                // overwrites the earlier value, so the last one read wins.
                if (tag == 10) {
                    this.id_ = codedInputByteBufferNano.readString();
                    this.bitField0_ |= 1;
                } else if (tag == 18) {
                    this.title_ = codedInputByteBufferNano.readString();
                    this.bitField0_ |= 2;
                } else if (tag != 24) {
                    // Unknown tags are skipped through the library; a false return stops parsing
                    // and keeps what was read so far.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                } else {
                    this.pageNo_ = codedInputByteBufferNano.readInt32();
                    this.bitField0_ |= 4;
                }
            }
        }

        /**
         * Calls clear so every field starts at its default with no presence bits set.
         */
        public Chapter() {
            clear();
        }
    }

    /**
     * Same double-checked lazy init as Chapter.emptyArray, guarded by the library's shared lock.
     */
    public static Catalogue[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Catalogue[0];
                }
            }
        }
        return _emptyArray;
    }

    public final Catalogue clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8898);
        if (proxy.isSupported) {
            return (Catalogue) proxy.result;
        }
        // Uses the shared empty array rather than null, so callers can read chapters.length right
        // after construction.
        this.chapters = Chapter.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public final int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8896);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Sums one length-delimited field 1 entry per non-null chapter on top of the base class's
        // size; each entry covers that chapter's own serialized size.
        int computeSerializedSize = super.computeSerializedSize();
        Chapter[] chapterArr = this.chapters;
        if (chapterArr != null && chapterArr.length > 0) {
            int i = 0;
            while (true) {
                Chapter[] chapterArr2 = this.chapters;
                if (i >= chapterArr2.length) {
                    break;
                }
                Chapter chapter = chapterArr2[i];
                // Skipping nulls here as in writeTo keeps the computed size equal to the bytes
                // actually written.
                if (chapter != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, chapter);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    public final int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8892);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Mixes the class name with the array hash, so the result depends on each chapter's
        // hashCode in order.
        return ((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.chapters);
    }

    public static Catalogue parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 8897);
        // Builds a new Catalogue and merges into it, so the result holds only the chapters read
        // from this input.
        return proxy.isSupported ? (Catalogue) proxy.result : new Catalogue().mergeFrom(codedInputByteBufferNano);
    }

    public final boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8895);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Catalogue)) {
            return false;
        }
        // Compares only the chapters arrays, through InternalNano, which in turn relies on
        // Chapter.equals.
        if (InternalNano.equals(this.chapters, ((Catalogue) obj).chapters)) {
            return true;
        }
        return false;
    }

    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        Object[] objArr = {codedOutputByteBufferNano};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 8893).isSupported) {
            Chapter[] chapterArr = this.chapters;
            if (chapterArr != null && chapterArr.length > 0) {
                int i = 0;
                while (true) {
                    Chapter[] chapterArr2 = this.chapters;
                    if (i >= chapterArr2.length) {
                        break;
                    }
                    Chapter chapter = chapterArr2[i];
                    if (chapter != null) {
                        // Each chapter is written as a nested message under field 1, in array
                        // order, which is the order mergeFrom rebuilds.
                        codedOutputByteBufferNano.writeMessage(1, chapter);
                    }
                    i++;
                }
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static Catalogue parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 8894);
        // Byte-array form; malformed input raises InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (Catalogue) proxy.result : MessageNano.mergeFrom(new Catalogue(), bArr);
    }

    public final Catalogue mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 8899);
        if (proxy.isSupported) {
            return (Catalogue) proxy.result;
        }
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            if (tag == 0) {
                return this;
            }
            // Only tag 10 (field 1, length-delimited) holds chapters. Any other tag goes to
            // WireFormatNano.parseUnknownField, and a false result stops parsing.
            if (tag != 10) {
                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                    return this;
                }
            } else {
                // Counts how many tag-10 entries follow back to back, so the array grows once for
                // the whole run rather than once per chapter.
                int b = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 10);
                Chapter[] chapterArr = this.chapters;
                int length = chapterArr == null ? 0 : chapterArr.length;
                // For example, 1 existing chapter and a run of 4 give i = 5: the old chapter is
                // copied to slot 0, slots 1 to 3 are read with a tag read after each, and slot 4
                // is read last.
                int i = b + length;
                Chapter[] chapterArr2 = new Chapter[i];
                if (length != 0) {
                    System.arraycopy(chapterArr, 0, chapterArr2, 0, length);
                }
                // Reading the tag after each element moves past the next entry's tag; the last
                // element skips this step so the outer loop sees whatever tag follows the run.
                while (length < i - 1) {
                    chapterArr2[length] = new Chapter();
                    codedInputByteBufferNano.readMessage(chapterArr2[length]);
                    codedInputByteBufferNano.readTag();
                    length++;
                }
                chapterArr2[length] = new Chapter();
                codedInputByteBufferNano.readMessage(chapterArr2[length]);
                // The new array replaces the old one only after every chapter in the run has been
                // read, so earlier chapters are kept ahead of the new ones.
                this.chapters = chapterArr2;
            }
        }
    }

    /**
     * Calls clear so chapters starts as the shared empty array and the cached size as unset.
     */
    public Catalogue() {
        clear();
    }
}
