/*
 * Holds one page of search results as a nano protobuf message: repeated result items (field 1) and
 * tabs (field 6), four optional scalars plus an optional string (fields 2–5 and 7), and a
 * string-to-string map (field 51). Each optional value is paired with a presence bit in
 * bitField0_, and the setters, clear methods, has-methods, equals, computeSerializedSize and
 * writeTo all read or change that same bit. mergeFrom fills the object from wire tags, while
 * computeSerializedSize and writeTo walk the fields in the same order under the same conditions so
 * the counted bytes match the written ones. Several methods, among them clear, equals, hashCode,
 * setOcrText and the parse and write methods, first ask PatchProxy and return its result instead
 * of running their own body when isSupported is true.
 */
package com.dalralor.xxy.model.nano;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

public final class SearchResultSet extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray; volatile so the double-checked
     * initialisation there publishes it to other threads.
     */
    private static volatile SearchResultSet[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 hasMore_, 2 offset_, 4 total_, 8 feedOffset_, 16 ocrText_. A set bit makes
     * the field get sized and written even when it holds the default, e.g. setHasMore(false) still
     * emits field 2.
     */
    private int bitField0_;
    /**
     * Public, and null after clear; a null map is skipped when sizing and writing, and mergeFrom
     * hands it, possibly null, to InternalNano.mergeMapEntry and stores the map that call returns.
     */
    public Map<String, String> events;
    private int feedOffset_;
    private boolean hasMore_;
    /**
     * Public repeated field 1; null elements are skipped by computeSerializedSize and writeTo, and
     * mergeFrom appends to this array rather than replacing it.
     */
    public SearchResultItem[] items;
    private String ocrText_;
    private int offset_;
    public SearchTab[] tabs;
    private int total_;

    public int getFeedOffset() {
        return this.feedOffset_;
    }

    public boolean getHasMore() {
        return this.hasMore_;
    }

    public String getOcrText() {
        return this.ocrText_;
    }

    public int getOffset() {
        return this.offset_;
    }

    public int getTotal() {
        return this.total_;
    }

    /**
     * The unlocked check avoids taking the lock once the array exists, and the locked re-check
     * stops two racing threads from each creating one. clear stores the result in items fields, so
     * cleared instances share it; its zero length leaves nothing in it to change.
     */
    public static SearchResultSet[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SearchResultSet[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Goes through clear so a new instance starts with empty arrays, empty ocrText_, null events,
     * no presence bits and an unknown cached size.
     */
    public SearchResultSet() {
        clear();
    }

    public SearchResultSet clearFeedOffset() {
        this.feedOffset_ = 0;
        // -9 is ~8 in two's complement, so only the feedOffset_ bit drops, e.g. bits 0b11000
        // become 0b10000; the other clear methods use -2, -3, -5 and -17 the same way for bits 1,
        // 2, 4 and 16.
        this.bitField0_ &= -9;
        return this;
    }

    public SearchResultSet clearHasMore() {
        this.hasMore_ = false;
        this.bitField0_ &= -2;
        return this;
    }

    public SearchResultSet clearOcrText() {
        this.ocrText_ = "";
        this.bitField0_ &= -17;
        return this;
    }

    public SearchResultSet clearOffset() {
        this.offset_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public SearchResultSet clearTotal() {
        this.total_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public boolean hasFeedOffset() {
        // Reports the presence bit, not the value: after setFeedOffset(0) this is true even though
        // the stored value equals what clearFeedOffset leaves.
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasHasMore() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasOcrText() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasOffset() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasTotal() {
        return (this.bitField0_ & 4) != 0;
    }

    /**
     * Resets every field to its default in place and returns this for chaining; when PatchProxy
     * supports the call, its result is returned and no field is touched.
     */
    public SearchResultSet clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9938);
        if (proxy.isSupported) {
            return (SearchResultSet) proxy.result;
        }
        this.bitField0_ = 0;
        this.items = SearchResultItem.emptyArray();
        this.hasMore_ = false;
        this.offset_ = 0;
        this.total_ = 0;
        this.feedOffset_ = 0;
        this.tabs = SearchTab.emptyArray();
        this.ocrText_ = "";
        this.events = null;
        // -1 marks the cached serialized size as unknown, so the next size lookup through
        // MessageNano recomputes it instead of reusing a stale figure.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9930);
        // Seeds with 527 (17 × 31) plus the class name hash, then folds in each field in field
        // order with multiplier 31; the boolean adds 1231 or 1237 as Boolean.hashCode does.
        // Presence bits are left out, which still keeps equal objects hashing alike.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ((((((((((((((((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.items)) * 31) + (this.hasMore_ ? 1231 : 1237)) * 31) + this.offset_) * 31) + this.total_) * 31) + this.feedOffset_) * 31) + InternalNano.hashCode(this.tabs)) * 31) + this.ocrText_.hashCode()) * 31) + InternalNano.hashCode(this.events);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9933);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds up the bytes writeTo will emit, starting from the base class size, with the same
        // null skips and presence checks as writeTo.
        int computeSerializedSize = super.computeSerializedSize();
        SearchResultItem[] searchResultItemArr = this.items;
        if (searchResultItemArr != null && searchResultItemArr.length > 0) {
            int i = 0;
            while (true) {
                SearchResultItem[] searchResultItemArr2 = this.items;
                if (i >= searchResultItemArr2.length) {
                    break;
                }
                SearchResultItem searchResultItem = searchResultItemArr2[i];
                if (searchResultItem != null) {
                    // computeMessageSize counts the tag, the length prefix and the nested
                    // message's own size, so each non-null item adds at least two bytes.
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, searchResultItem);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(2, this.hasMore_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, this.offset_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, this.total_);
        }
        if ((this.bitField0_ & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(5, this.feedOffset_);
        }
        SearchTab[] searchTabArr = this.tabs;
        if (searchTabArr != null && searchTabArr.length > 0) {
            int i2 = 0;
            while (true) {
                SearchTab[] searchTabArr2 = this.tabs;
                if (i2 >= searchTabArr2.length) {
                    break;
                }
                SearchTab searchTab = searchTabArr2[i2];
                if (searchTab != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, searchTab);
                }
                i2++;
            }
        }
        if ((this.bitField0_ & 16) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.ocrText_);
        }
        Map<String, String> map = this.events;
        // Map entries are sized as field 51 with string keys and string values (type code 9 for
        // both); a null map adds nothing.
        return map != null ? computeSerializedSize + InternalNano.computeMapFieldSize(map, 51, 9, 9) : computeSerializedSize;
    }

    public SearchResultSet setFeedOffset(int feedOffset) {
        this.feedOffset_ = feedOffset;
        this.bitField0_ |= 8;
        return this;
    }

    public SearchResultSet setHasMore(boolean hasMore) {
        this.hasMore_ = hasMore;
        this.bitField0_ |= 1;
        return this;
    }

    public SearchResultSet setOffset(int offset) {
        this.offset_ = offset;
        this.bitField0_ |= 2;
        return this;
    }

    public SearchResultSet setTotal(int total) {
        this.total_ = total;
        this.bitField0_ |= 4;
        return this;
    }

    public static SearchResultSet parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9937);
        // Builds a fresh instance and fills it through mergeFrom, which reads until the input ends
        // or an end-group tag stops it.
        return proxy.isSupported ? (SearchResultSet) proxy.result : new SearchResultSet().mergeFrom(input);
    }

    public SearchResultSet setOcrText(String ocrText) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ocrText}, this, changeQuickRedirect, false, 9934);
        if (proxy.isSupported) {
            return (SearchResultSet) proxy.result;
        }
        // Null is rejected with NullPointerException before any state changes, keeping ocrText_
        // non-null for equals and hashCode, which call methods on it without a guard.
        Objects.requireNonNull(ocrText);
        this.ocrText_ = ocrText;
        this.bitField0_ |= 16;
        return this;
    }

    public static SearchResultSet parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9936);
        // MessageNano.mergeFrom reads the whole byte array into the new instance and reports
        // malformed data as InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (SearchResultSet) proxy.result : MessageNano.mergeFrom(new SearchResultSet(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9932);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SearchResultSet)) {
            return false;
        }
        SearchResultSet searchResultSet = (SearchResultSet) obj;
        if (!InternalNano.equals(this.items, searchResultSet.items)) {
            return false;
        }
        int i = this.bitField0_;
        int i2 = searchResultSet.bitField0_;
        // Each optional field must agree in both presence bit and value, so an object after
        // setTotal(0) differs from a cleared one although both hold total_ 0.
        if ((i & 1) == (i2 & 1) && this.hasMore_ == searchResultSet.hasMore_ && (i & 2) == (i2 & 2) && this.offset_ == searchResultSet.offset_ && (i & 4) == (i2 & 4) && this.total_ == searchResultSet.total_ && (i & 8) == (i2 & 8) && this.feedOffset_ == searchResultSet.feedOffset_ && InternalNano.equals(this.tabs, searchResultSet.tabs) && (this.bitField0_ & 16) == (searchResultSet.bitField0_ & 16) && this.ocrText_.equals(searchResultSet.ocrText_)) {
            return InternalNano.equals(this.events, searchResultSet.events);
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Runs only when PatchProxy does not support the call; fields go out in ascending field
        // number with the map last, then super.writeTo runs.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9931).isSupported) {
            SearchResultItem[] searchResultItemArr = this.items;
            if (searchResultItemArr != null && searchResultItemArr.length > 0) {
                int i = 0;
                while (true) {
                    SearchResultItem[] searchResultItemArr2 = this.items;
                    if (i >= searchResultItemArr2.length) {
                        break;
                    }
                    SearchResultItem searchResultItem = searchResultItemArr2[i];
                    if (searchResultItem != null) {
                        codedOutputByteBufferNano.writeMessage(1, searchResultItem);
                    }
                    i++;
                }
            }
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeBool(2, this.hasMore_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeInt32(3, this.offset_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputByteBufferNano.writeInt32(4, this.total_);
            }
            if ((this.bitField0_ & 8) != 0) {
                codedOutputByteBufferNano.writeInt32(5, this.feedOffset_);
            }
            SearchTab[] searchTabArr = this.tabs;
            if (searchTabArr != null && searchTabArr.length > 0) {
                int i2 = 0;
                while (true) {
                    SearchTab[] searchTabArr2 = this.tabs;
                    if (i2 >= searchTabArr2.length) {
                        break;
                    }
                    SearchTab searchTab = searchTabArr2[i2];
                    if (searchTab != null) {
                        codedOutputByteBufferNano.writeMessage(6, searchTab);
                    }
                    i2++;
                }
            }
            if ((this.bitField0_ & 16) != 0) {
                codedOutputByteBufferNano.writeString(7, this.ocrText_);
            }
            Map<String, String> map = this.events;
            if (map != null) {
                // Each map entry is written as its own field-51 record holding a string key and a
                // string value.
                InternalNano.serializeMapField(codedOutputByteBufferNano, map, 51, 9, 9);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public SearchResultSet mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9935);
        if (proxy.isSupported) {
            return (SearchResultSet) proxy.result;
        }
        // Fetched once per call and passed to every field-51 entry merge below.
        MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
        while (true) {
            // A tag packs field number × 8 + wire type: 10 is field 1 length-delimited, 16, 24, 32
            // and 40 are fields 2–5 as varints, 50 and 58 are fields 6 and 7 length-delimited, and
            // 410 is field 51 (51 × 8 + 2). A tag of 0 means the input is exhausted.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // Counts the field-1 records that follow back to back so one array holds them all,
                // appended after the existing items; e.g. 2 items already held plus 3 consecutive
                // records give a length-5 array with the old 2 copied first.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                SearchResultItem[] searchResultItemArr = this.items;
                int length = searchResultItemArr == null ? 0 : searchResultItemArr.length;
                SearchResultItem[] searchResultItemArr2 = new SearchResultItem[(arrayLength + length)];
                if (length != 0) {
                    System.arraycopy(searchResultItemArr, 0, searchResultItemArr2, 0, length);
                }
                // Every element but the last is followed by an extra input.readTag() call. The last is
                // left without one, so the call at the top of the outer loop handles what follows.
                while (length < searchResultItemArr2.length - 1) {
                    searchResultItemArr2[length] = new SearchResultItem();
                    input.readMessage(searchResultItemArr2[length]);
                    input.readTag();
                    length++;
                }
                searchResultItemArr2[length] = new SearchResultItem();
                input.readMessage(searchResultItemArr2[length]);
                this.items = searchResultItemArr2;
            } else if (tag == 16) {
                // Scalars overwrite on repeat, so the last occurrence in the input wins and its
                // presence bit is set.
                this.hasMore_ = input.readBool();
                this.bitField0_ |= 1;
            } else if (tag == 24) {
                this.offset_ = input.readInt32();
                this.bitField0_ |= 2;
            } else if (tag == 32) {
                this.total_ = input.readInt32();
                this.bitField0_ |= 4;
            } else if (tag == 40) {
                this.feedOffset_ = input.readInt32();
                this.bitField0_ |= 8;
            } else if (tag == 50) {
                // Same append scheme as items: consecutive field-6 records are counted, existing
                // tabs copied first, and one new SearchTab parsed per record.
                int tabArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                SearchTab[] searchTabArr = this.tabs;
                int length2 = searchTabArr == null ? 0 : searchTabArr.length;
                SearchTab[] searchTabArr2 = new SearchTab[(tabArrayLength + length2)];
                if (length2 != 0) {
                    System.arraycopy(searchTabArr, 0, searchTabArr2, 0, length2);
                }
                while (length2 < searchTabArr2.length - 1) {
                    searchTabArr2[length2] = new SearchTab();
                    input.readMessage(searchTabArr2[length2]);
                    input.readTag();
                    length2++;
                }
                searchTabArr2[length2] = new SearchTab();
                input.readMessage(searchTabArr2[length2]);
                this.tabs = searchTabArr2;
            } else if (tag == 58) {
                this.ocrText_ = input.readString();
                this.bitField0_ |= 16;
            } else if (tag == 410) {
                // Each field-51 record is one entry whose key and value arrive under entry tags 10
                // and 18, both as strings; the map returned by the merge replaces events.
                this.events = InternalNano.mergeMapEntry(input, this.events, mapFactory, 9, 9, null, 10, 18);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
