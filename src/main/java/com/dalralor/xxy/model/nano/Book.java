/*
 * Holds one protobuf-nano record with thirteen presence-tracked fields, an optional nested
 * Catalogue and a repeated string list, and converts it to and from the protobuf wire format. The
 * int bitField0_ records which tracked fields were set or parsed. writeTo, computeSerializedSize
 * and equals consult those bits, so an unset field is neither written nor treated like a field
 * explicitly set to its default. mergeFrom reads tags until input ends, filling fields and bits;
 * parseFrom builds a fresh cleared instance and merges into it. The string setters, serialization,
 * parsing, equals and hashCode first ask PatchProxy, passing changeQuickRedirect, whether a
 * replacement is available, and if so return its result instead of running their own body.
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

/**
 * Catalogue and resourceUrls are public fields with no presence bit; their presence is judged by
 * null or by array length instead.
 */
public final class Book extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray; volatile so the double-checked locking
     * there publishes a fully built array to other threads.
     */
    private static volatile Book[] _emptyArray;
    /**
     * Static hook passed to every PatchProxy.proxy call in this class, together with the call's
     * arguments, the target instance (null for the static parseFrom methods) and a per-method
     * number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 type, 2 bookId, 4 title, 8 publisher, 16 subject, 32 category, 64 coverUrl,
     * 128 schema, 256 provider, 512 provideDate, 1024 checkSum, 2048 homeCoverUrl, 4096
     * collectedNums.
     */
    private int bitField0_;
    private String bookId_;
    /**
     * Null means absent; writeTo and computeSerializedSize skip it, and mergeFrom creates it on
     * first use.
     */
    public Catalogue catalogue;
    private String category_;
    private String checkSum_;
    private long collectedNums_;
    private String coverUrl_;
    private String homeCoverUrl_;
    private String provideDate_;
    private String provider_;
    private String publisher_;
    /**
     * Null entries are skipped by writeTo and computeSerializedSize; clear resets it to the
     * library's shared empty array rather than null.
     */
    public String[] resourceUrls;
    private String schema_;
    private String subject_;
    private String title_;
    /**
     * mergeFrom keeps only the values 0, 1 and 2 here, while setType stores any int without
     * checking.
     */
    private int type_;

    public String getBookId() {
        return this.bookId_;
    }

    public String getCategory() {
        return this.category_;
    }

    public String getCheckSum() {
        return this.checkSum_;
    }

    public long getCollectedNums() {
        return this.collectedNums_;
    }

    public String getCoverUrl() {
        return this.coverUrl_;
    }

    public String getHomeCoverUrl() {
        return this.homeCoverUrl_;
    }

    public String getProvideDate() {
        return this.provideDate_;
    }

    public String getProvider() {
        return this.provider_;
    }

    public String getPublisher() {
        return this.publisher_;
    }

    public String getSchema() {
        return this.schema_;
    }

    public String getSubject() {
        return this.subject_;
    }

    public String getTitle() {
        return this.title_;
    }

    public int getType() {
        return this.type_;
    }

    /**
     * Creates the array at most once; the second null check inside the lock stops two threads that
     * both saw null from each allocating one.
     */
    public static Book[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Book[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Running clear here makes every string field start as an empty string, which equals and
     * hashCode rely on when they call methods on those fields without null checks.
     */
    public Book() {
        clear();
    }

    /**
     * Resets every field and presence bit to its default and returns this, so one instance can be
     * reused for another parse.
     */
    public Book clear() {
        this.bitField0_ = 0;
        this.type_ = 0;
        this.bookId_ = "";
        this.title_ = "";
        this.publisher_ = "";
        this.subject_ = "";
        this.category_ = "";
        this.coverUrl_ = "";
        this.schema_ = "";
        this.provider_ = "";
        this.provideDate_ = "";
        this.catalogue = null;
        this.resourceUrls = WireFormatNano.EMPTY_STRING_ARRAY;
        this.checkSum_ = "";
        this.homeCoverUrl_ = "";
        this.collectedNums_ = 0;
        // A value of -1 marks the serialized size as not yet known, so the library recomputes it
        // through computeSerializedSize.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Not routed through PatchProxy, and unlike mergeFrom it accepts values outside 0 to 2.
     */
    public Book setType(int type) {
        this.type_ = type;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }

    public Book clearType() {
        this.type_ = 0;
        // -2 is ~1 in two's complement, so the AND clears bit 0 only and leaves the other presence
        // bits as they were.
        this.bitField0_ &= -2;
        return this;
    }

    public Book setBookId(String bookId) {
        // When the proxy reports support, its result is returned and neither the field nor the
        // presence bit is touched.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bookId}, this, changeQuickRedirect, false, 8857);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        if (bookId != null) {
            this.bookId_ = bookId;
            this.bitField0_ |= 2;
            return this;
        }
        // throw null raises a NullPointerException, so a null argument leaves both the field and
        // its bit unchanged.
        throw null;
    }

    public boolean hasBookId() {
        return (this.bitField0_ & 2) != 0;
    }

    public Book clearBookId() {
        this.bookId_ = "";
        // -3 is ~2, clearing bit 1 alone; the clear methods below use the same pattern with -5, -9
        // and so on.
        this.bitField0_ &= -3;
        return this;
    }

    public Book setTitle(String title) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 8864);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        if (title != null) {
            this.title_ = title;
            this.bitField0_ |= 4;
            return this;
        }
        throw null;
    }

    public boolean hasTitle() {
        return (this.bitField0_ & 4) != 0;
    }

    public Book clearTitle() {
        this.title_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    public Book setPublisher(String publisher) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{publisher}, this, changeQuickRedirect, false, 8858);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        if (publisher != null) {
            this.publisher_ = publisher;
            this.bitField0_ |= 8;
            return this;
        }
        throw null;
    }

    public boolean hasPublisher() {
        return (this.bitField0_ & 8) != 0;
    }

    public Book clearPublisher() {
        this.publisher_ = "";
        this.bitField0_ &= -9;
        return this;
    }

    public Book setSubject(String subject) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{subject}, this, changeQuickRedirect, false, 8866);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        if (subject != null) {
            this.subject_ = subject;
            this.bitField0_ |= 16;
            return this;
        }
        throw null;
    }

    public boolean hasSubject() {
        return (this.bitField0_ & 16) != 0;
    }

    public Book clearSubject() {
        this.subject_ = "";
        this.bitField0_ &= -17;
        return this;
    }

    public Book setCategory(String category) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{category}, this, changeQuickRedirect, false, 8868);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        if (category != null) {
            this.category_ = category;
            this.bitField0_ |= 32;
            return this;
        }
        throw null;
    }

    public boolean hasCategory() {
        return (this.bitField0_ & 32) != 0;
    }

    public Book clearCategory() {
        this.category_ = "";
        this.bitField0_ &= -33;
        return this;
    }

    public Book setCoverUrl(String coverUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{coverUrl}, this, changeQuickRedirect, false, 8872);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        if (coverUrl != null) {
            this.coverUrl_ = coverUrl;
            this.bitField0_ |= 64;
            return this;
        }
        throw null;
    }

    public boolean hasCoverUrl() {
        return (this.bitField0_ & 64) != 0;
    }

    public Book clearCoverUrl() {
        this.coverUrl_ = "";
        this.bitField0_ &= -65;
        return this;
    }

    public Book setSchema(String schema) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{schema}, this, changeQuickRedirect, false, 8873);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        if (schema != null) {
            this.schema_ = schema;
            this.bitField0_ |= 128;
            return this;
        }
        throw null;
    }

    public boolean hasSchema() {
        return (this.bitField0_ & 128) != 0;
    }

    public Book clearSchema() {
        this.schema_ = "";
        this.bitField0_ &= -129;
        return this;
    }

    public Book setProvider(String provider) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 8863);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        if (provider != null) {
            this.provider_ = provider;
            this.bitField0_ |= 256;
            return this;
        }
        throw null;
    }

    public boolean hasProvider() {
        return (this.bitField0_ & 256) != 0;
    }

    public Book clearProvider() {
        this.provider_ = "";
        this.bitField0_ &= -257;
        return this;
    }

    public Book setProvideDate(String provideDate) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{provideDate}, this, changeQuickRedirect, false, 8869);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        if (provideDate != null) {
            this.provideDate_ = provideDate;
            this.bitField0_ |= 512;
            return this;
        }
        throw null;
    }

    public boolean hasProvideDate() {
        return (this.bitField0_ & 512) != 0;
    }

    public Book clearProvideDate() {
        this.provideDate_ = "";
        this.bitField0_ &= -513;
        return this;
    }

    public Book setCheckSum(String checkSum) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{checkSum}, this, changeQuickRedirect, false, 8865);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        if (checkSum != null) {
            this.checkSum_ = checkSum;
            this.bitField0_ |= 1024;
            return this;
        }
        throw null;
    }

    public boolean hasCheckSum() {
        return (this.bitField0_ & 1024) != 0;
    }

    public Book clearCheckSum() {
        this.checkSum_ = "";
        this.bitField0_ &= -1025;
        return this;
    }

    public Book setHomeCoverUrl(String homeCoverUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{homeCoverUrl}, this, changeQuickRedirect, false, 8859);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        if (homeCoverUrl != null) {
            this.homeCoverUrl_ = homeCoverUrl;
            this.bitField0_ |= 2048;
            return this;
        }
        throw null;
    }

    public boolean hasHomeCoverUrl() {
        return (this.bitField0_ & 2048) != 0;
    }

    public Book clearHomeCoverUrl() {
        this.homeCoverUrl_ = "";
        this.bitField0_ &= -2049;
        return this;
    }

    /**
     * Not routed through PatchProxy; any long, including negative or zero, is stored and marked
     * present with bit 4096.
     */
    public Book setCollectedNums(long collectedNums) {
        this.collectedNums_ = collectedNums;
        this.bitField0_ |= 4096;
        return this;
    }

    public boolean hasCollectedNums() {
        return (this.bitField0_ & 4096) != 0;
    }

    public Book clearCollectedNums() {
        this.collectedNums_ = 0;
        this.bitField0_ &= -4097;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Fields go out in ascending field number order. Each tracked field is written only when
        // its bit is set, so a title explicitly set to "" is still written while an unset title is
        // not. When the proxy reports support, this body writes nothing.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8861).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.type_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.bookId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputByteBufferNano.writeString(3, this.title_);
            }
            if ((this.bitField0_ & 8) != 0) {
                codedOutputByteBufferNano.writeString(4, this.publisher_);
            }
            if ((this.bitField0_ & 16) != 0) {
                codedOutputByteBufferNano.writeString(5, this.subject_);
            }
            if ((this.bitField0_ & 32) != 0) {
                codedOutputByteBufferNano.writeString(6, this.category_);
            }
            if ((this.bitField0_ & 64) != 0) {
                codedOutputByteBufferNano.writeString(7, this.coverUrl_);
            }
            if ((this.bitField0_ & 128) != 0) {
                codedOutputByteBufferNano.writeString(8, this.schema_);
            }
            if ((this.bitField0_ & 256) != 0) {
                codedOutputByteBufferNano.writeString(9, this.provider_);
            }
            if ((this.bitField0_ & 512) != 0) {
                codedOutputByteBufferNano.writeString(10, this.provideDate_);
            }
            Catalogue currentCatalogue = this.catalogue;
            // Written as length-delimited field 21 whenever non-null, even if the nested message
            // has no fields of its own.
            if (currentCatalogue != null) {
                codedOutputByteBufferNano.writeMessage(21, currentCatalogue);
            }
            String[] urls = this.resourceUrls;
            if (urls != null && urls.length > 0) {
                int i = 0;
                while (true) {
                    // Each non-null entry becomes its own field-22 record, so ["a", null, "b"]
                    // produces two records and the null is dropped.
                    String[] currentUrls = this.resourceUrls;
                    if (i >= currentUrls.length) {
                        break;
                    }
                    String url = currentUrls[i];
                    if (url != null) {
                        codedOutputByteBufferNano.writeString(22, url);
                    }
                    i++;
                }
            }
            if ((this.bitField0_ & 1024) != 0) {
                codedOutputByteBufferNano.writeString(23, this.checkSum_);
            }
            if ((this.bitField0_ & 2048) != 0) {
                codedOutputByteBufferNano.writeString(24, this.homeCoverUrl_);
            }
            if ((this.bitField0_ & 4096) != 0) {
                codedOutputByteBufferNano.writeInt64(25, this.collectedNums_);
            }
            // The superclass write runs last, after all of this message's own fields.
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        // Must apply exactly the same conditions as writeTo; otherwise the size computed for a
        // buffer disagrees with the bytes actually written.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8862);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from the superclass size and adds the encoded size of each field that writeTo
        // would emit.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.type_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.bookId_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.title_);
        }
        if ((this.bitField0_ & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.publisher_);
        }
        if ((this.bitField0_ & 16) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.subject_);
        }
        if ((this.bitField0_ & 32) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(6, this.category_);
        }
        if ((this.bitField0_ & 64) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.coverUrl_);
        }
        if ((this.bitField0_ & 128) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(8, this.schema_);
        }
        if ((this.bitField0_ & 256) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(9, this.provider_);
        }
        if ((this.bitField0_ & 512) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(10, this.provideDate_);
        }
        Catalogue currentCatalogue = this.catalogue;
        if (currentCatalogue != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(21, currentCatalogue);
        }
        String[] urls = this.resourceUrls;
        // The 2 per entry comes from the tag (22 << 3) | 2 = 178, which exceeds 127 and so takes
        // two varint bytes. Only non-null entries count, matching writeTo. For ["a", null, "bc"]:
        // dataSize = (1+1) + (1+2) = 5, count = 2, so 9 bytes are added.
        if (urls != null && urls.length > 0) {
            int i = 0;
            int dataSize = 0;
            int count = 0;
            while (true) {
                String[] currentUrls = this.resourceUrls;
                if (i >= currentUrls.length) {
                    break;
                }
                String url = currentUrls[i];
                if (url != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(url);
                }
                i++;
            }
            // each non-null entry also costs a 2-byte tag
            computeSerializedSize = computeSerializedSize + dataSize + (count * 2);
        }
        if ((this.bitField0_ & 1024) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(23, this.checkSum_);
        }
        if ((this.bitField0_ & 2048) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(24, this.homeCoverUrl_);
        }
        if ((this.bitField0_ & 4096) != 0) {
            // collectedNums is the highest field number, so its size is added and returned
            // directly.
            return computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(25, this.collectedNums_);
        }
        return computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public Book mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Merges into the current state instead of clearing it first: scalar and string fields are
        // overwritten, catalogue is merged into and resourceUrls is appended to.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8871);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        while (true) {
            // Each tag is (field number << 3) | wire type; a tag of 0 means the input is
            // exhausted, which ends parsing.
            int tag = input.readTag();
            if (tag != 0) {
                // 8 is field 1 with varint wire type 0.
                if (tag == 8) {
                    int typeValue = input.readInt32();
                    // Any other value is read and dropped, so type_ and bit 1 keep whatever they
                    // held before; a value of 5, for example, leaves the message unchanged.
                    if (typeValue == 0 || typeValue == 1 || typeValue == 2) {
                        this.type_ = typeValue;
                        this.bitField0_ |= 1;
                    }
                } else if (tag == 18) {
                    this.bookId_ = input.readString();
                    this.bitField0_ |= 2;
                } else if (tag == 26) {
                    this.title_ = input.readString();
                    this.bitField0_ |= 4;
                } else if (tag == 34) {
                    this.publisher_ = input.readString();
                    this.bitField0_ |= 8;
                } else if (tag == 42) {
                    this.subject_ = input.readString();
                    this.bitField0_ |= 16;
                } else if (tag == 50) {
                    this.category_ = input.readString();
                    this.bitField0_ |= 32;
                } else if (tag == 58) {
                    this.coverUrl_ = input.readString();
                    this.bitField0_ |= 64;
                } else if (tag == 66) {
                    this.schema_ = input.readString();
                    this.bitField0_ |= 128;
                } else if (tag == 74) {
                    this.provider_ = input.readString();
                    this.bitField0_ |= 256;
                } else if (tag == 82) {
                    this.provideDate_ = input.readString();
                    this.bitField0_ |= 512;
                } else if (tag == 170) {
                    if (this.catalogue == null) {
                        this.catalogue = new Catalogue();
                    }
                    input.readMessage(this.catalogue);
                } else if (tag == 178) {
                    // 178 is (22 << 3) | 2. The count of consecutive field-22 records that follow
                    // lets the array grow once for the whole run instead of once per entry.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 178);
                    String[] oldUrls = this.resourceUrls;
                    int length = oldUrls == null ? 0 : oldUrls.length;
                    int newLength = count + length;
                    String[] newUrls = new String[newLength];
                    if (length != 0) {
                        System.arraycopy(oldUrls, 0, newUrls, 0, length);
                    }
                    // Between entries the loop consumes the next tag, already known to be 178;
                    // after the final entry the trailing tag is left for the outer readTag. With
                    // one old URL and count 3: newLength is 4, index 0 is copied, indexes 1 and 2
                    // are read in the loop and index 3 after it.
                    while (length < newLength - 1) {
                        newUrls[length] = input.readString();
                        input.readTag();
                        length++;
                    }
                    newUrls[length] = input.readString();
                    this.resourceUrls = newUrls;
                } else if (tag == 186) {
                    this.checkSum_ = input.readString();
                    this.bitField0_ |= 1024;
                } else if (tag == 194) {
                    this.homeCoverUrl_ = input.readString();
                    this.bitField0_ |= 2048;
                } else if (tag == 200) {
                    // 200 is (25 << 3) | 0, a varint read as a 64-bit value.
                    this.collectedNums_ = input.readInt64();
                    this.bitField0_ |= 4096;
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Static, so the proxy receives a null target and true as its fourth argument. The whole array
     * is parsed into a fresh cleared Book, and malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static Book parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8874);
        if (proxy.isSupported) {
            return (Book) proxy.result;
        }
        return MessageNano.mergeFrom(new Book(), data);
    }

    /**
     * Reads from the stream's current position until a zero tag or an unskippable field, using the
     * instance mergeFrom above.
     */
    public static Book parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8867);
        return proxy.isSupported ? (Book) proxy.result : new Book().mergeFrom(input);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality needs matching presence bits and matching values for every tracked field, plus
        // equal catalogue and resourceUrls.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8870);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Book)) {
            return false;
        }
        Book book = (Book) obj;
        // Values are compared even when a field is unset. This works because clear and the clear
        // methods restore defaults, so two unset fields always hold the same value. Strings are
        // never null here, so equals is called on them directly.
        if ((this.bitField0_ & 1) == (book.bitField0_ & 1) && this.type_ == book.type_ && (this.bitField0_ & 2) == (book.bitField0_ & 2) && this.bookId_.equals(book.bookId_) && (this.bitField0_ & 4) == (book.bitField0_ & 4) && this.title_.equals(book.title_) && (this.bitField0_ & 8) == (book.bitField0_ & 8) && this.publisher_.equals(book.publisher_) && (this.bitField0_ & 16) == (book.bitField0_ & 16) && this.subject_.equals(book.subject_) && (this.bitField0_ & 32) == (book.bitField0_ & 32) && this.category_.equals(book.category_) && (this.bitField0_ & 64) == (book.bitField0_ & 64) && this.coverUrl_.equals(book.coverUrl_) && (this.bitField0_ & 128) == (book.bitField0_ & 128) && this.schema_.equals(book.schema_) && (this.bitField0_ & 256) == (book.bitField0_ & 256) && this.provider_.equals(book.provider_) && (this.bitField0_ & 512) == (book.bitField0_ & 512) && this.provideDate_.equals(book.provideDate_)) {
            Catalogue currentCatalogue = this.catalogue;
            // Two null catalogues count as equal; a null on only one side makes the objects
            // unequal.
            if (currentCatalogue == null) {
                if (book.catalogue != null) {
                    return false;
                }
            } else if (!currentCatalogue.equals(book.catalogue)) {
                return false;
            }
            // resourceUrls goes through InternalNano.equals. The remaining three fields follow the
            // same presence-plus-value rule as above, with collectedNums compared as a primitive.
            if (InternalNano.equals(this.resourceUrls, book.resourceUrls) && (this.bitField0_ & 1024) == (book.bitField0_ & 1024) && this.checkSum_.equals(book.checkSum_) && (this.bitField0_ & 2048) == (book.bitField0_ & 2048) && this.homeCoverUrl_.equals(book.homeCoverUrl_) && (this.bitField0_ & 4096) == (book.bitField0_ & 4096) && this.collectedNums_ == book.collectedNums_) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8860);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from 527 (17 * 31) plus the class name's hash, then folds each field in with a
        // multiplier of 31. Presence bits are not included, so Books that differ only in their
        // bits hash alike while equals still tells them apart.
        int hashCode = (((((((((((((((((((((527 + getClass().getName().hashCode()) * 31) + this.type_) * 31) + this.bookId_.hashCode()) * 31) + this.title_.hashCode()) * 31) + this.publisher_.hashCode()) * 31) + this.subject_.hashCode()) * 31) + this.category_.hashCode()) * 31) + this.coverUrl_.hashCode()) * 31) + this.schema_.hashCode()) * 31) + this.provider_.hashCode()) * 31) + this.provideDate_.hashCode()) * 31;
        Catalogue currentCatalogue = this.catalogue;
        // The 64-bit collectedNums is folded to an int by XOR-ing its high and low 32-bit halves,
        // the same way Long.hashCode does; a null catalogue contributes 0.
        int result = ((((((((hashCode + (currentCatalogue == null ? 0 : currentCatalogue.hashCode())) * 31) + InternalNano.hashCode(this.resourceUrls)) * 31) + this.checkSum_.hashCode()) * 31) + this.homeCoverUrl_.hashCode()) * 31) + ((int) (this.collectedNums_ ^ (this.collectedNums_ >>> 32)));
        return result;
    }
}
