/*
 * Holds one search request as a protobuf nano message and converts it to and from the protobuf
 * wire format. Seven scalar fields record whether they were set in bitField0_, and writeTo,
 * computeSerializedSize, equals and the has methods all consult those bits. tab, queryImg and
 * extra have no bit and count as present when they are non-empty or non-null. mergeFrom reads
 * tagged fields until the input ends and appends to or merges into what is already held, so
 * parseFrom starts from a fresh, cleared instance. Many methods first call PatchProxy.proxy with
 * changeQuickRedirect and, when the result reports isSupported, return that result instead of
 * running their own body.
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

public final class ReqOfSearch extends MessageNano {
  private static volatile ReqOfSearch[] _emptyArray;
  /**
   * Passed to every PatchProxy.proxy call in this class; a method's own body runs only when the
   * proxy result is not isSupported.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Presence bits for the scalar fields: 1 searchType, 2 query, 4 searchId, 8 offset, 16
   * feedOffset, 32 channel, 64 traceId. A field is written only while its bit is set, so a value
   * set explicitly to 0 or an empty string is still sent.
   */
  private int bitField0_;
  private int channel_;
  public SearchReqExtra extra;
  private int feedOffset_;
  private int offset_;
  public ImageReq queryImg;
  private String query_;
  private String searchId_;
  private int searchType_;
  /**
   * Repeated field 7 with no presence bit; writeTo and computeSerializedSize skip null entries,
   * and mergeFrom appends to this array rather than replacing it.
   */
  public String[] tab;
  private String traceId_;

  public int getChannel() {
    return this.channel_;
  }

  public int getFeedOffset() {
    return this.feedOffset_;
  }

  public int getOffset() {
    return this.offset_;
  }

  public String getQuery() {
    return this.query_;
  }

  public String getSearchId() {
    return this.searchId_;
  }

  public int getSearchType() {
    return this.searchType_;
  }

  public String getTraceId() {
    return this.traceId_;
  }

  /**
   * Starting from clear() makes the strings empty rather than null, which hashCode and equals
   * depend on.
   */
  public ReqOfSearch() {
    clear();
  }

  public ReqOfSearch clearChannel() {
    this.channel_ = 0;
    // -33 is ~32, so only the channel bit is cleared; the other clear methods use the same pattern
    // with their own bit.
    this.bitField0_ &= -33;
    return this;
  }

  public ReqOfSearch clearFeedOffset() {
    this.feedOffset_ = 0;
    this.bitField0_ &= -17;
    return this;
  }

  public ReqOfSearch clearOffset() {
    this.offset_ = 0;
    this.bitField0_ &= -9;
    return this;
  }

  public ReqOfSearch clearQuery() {
    this.query_ = "";
    this.bitField0_ &= -3;
    return this;
  }

  public ReqOfSearch clearSearchId() {
    this.searchId_ = "";
    this.bitField0_ &= -5;
    return this;
  }

  public ReqOfSearch clearSearchType() {
    this.searchType_ = 0;
    this.bitField0_ &= -2;
    return this;
  }

  public ReqOfSearch clearTraceId() {
    this.traceId_ = "";
    this.bitField0_ &= -65;
    return this;
  }

  public boolean hasChannel() {
    return (this.bitField0_ & 32) != 0;
  }

  public boolean hasFeedOffset() {
    return (this.bitField0_ & 16) != 0;
  }

  public boolean hasOffset() {
    return (this.bitField0_ & 8) != 0;
  }

  public boolean hasQuery() {
    return (this.bitField0_ & 2) != 0;
  }

  public boolean hasSearchId() {
    return (this.bitField0_ & 4) != 0;
  }

  public boolean hasSearchType() {
    return (this.bitField0_ & 1) != 0;
  }

  public boolean hasTraceId() {
    return (this.bitField0_ & 64) != 0;
  }

  /**
   * Double-checked lazy init under InternalNano.LAZY_INIT_LOCK; the volatile field lets a thread
   * that sees it non-null skip the lock and still see the finished array, and every caller gets
   * the same zero-length array.
   */
  public static ReqOfSearch[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ReqOfSearch[0];
        }
      }
    }
    return _emptyArray;
  }

  public ReqOfSearch clear() {
    this.bitField0_ = 0;
    this.searchType_ = 0;
    this.query_ = "";
    this.searchId_ = "";
    this.offset_ = 0;
    this.feedOffset_ = 0;
    this.channel_ = 0;
    this.tab = WireFormatNano.EMPTY_STRING_ARRAY;
    this.queryImg = null;
    this.traceId_ = "";
    this.extra = null;
    // -1 tells MessageNano that no size has been computed for the reset state, so the next
    // cached-size lookup recomputes it.
    this.cachedSize = -1;
    return this;
  }

  @Override
  public int hashCode() {
    int extraHash;
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9548);
    if (proxy.isSupported) {
      return ((Integer) proxy.result).intValue();
    }
    // Seeds with 527 plus the class name hash, then folds in each field with a factor of 31 in
    // field-number order; presence bits are not hashed, which still keeps equal messages hashing
    // equally because equals also compares the values.
    int hashCode = (((((((((((((((527 + getClass().getName().hashCode()) * 31) + this.searchType_) * 31) + this.query_.hashCode()) * 31) + this.searchId_.hashCode()) * 31) + this.offset_) * 31) + this.feedOffset_) * 31) + this.channel_) * 31) + InternalNano.hashCode(this.tab)) * 31;
    ImageReq imageReq = this.queryImg;
    // A null sub-message contributes 0 to the hash.
    int hashCode2 = ((((hashCode + (imageReq == null ? 0 : imageReq.hashCode())) * 31) + this.traceId_.hashCode()) * 31);
    SearchReqExtra searchReqExtra = this.extra;
    if (searchReqExtra != null) {
      extraHash = searchReqExtra.hashCode();
    } else {
      extraHash = 0;
    }
    return hashCode2 + extraHash;
  }

  public ReqOfSearch setChannel(int channel) {
    this.channel_ = channel;
    // Setting the bit makes writeTo emit field 6 even when channel is 0.
    this.bitField0_ |= 32;
    return this;
  }

  public ReqOfSearch setFeedOffset(int feedOffset) {
    this.feedOffset_ = feedOffset;
    this.bitField0_ |= 16;
    return this;
  }

  public ReqOfSearch setOffset(int offset) {
    this.offset_ = offset;
    this.bitField0_ |= 8;
    return this;
  }

  public ReqOfSearch setSearchType(int searchType) {
    this.searchType_ = searchType;
    this.bitField0_ |= 1;
    return this;
  }

  @Override // com.google.protobuf.nano.MessageNano
  public ReqOfSearch mergeFrom(CodedInputByteBufferNano input) throws IOException {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9556);
    if (proxy.isSupported) {
      return (ReqOfSearch) proxy.result;
    }
    while (true) {
      // Each tag is (field number << 3) | wire type, so 8 is field 1 as a varint and 18 is field 2
      // length-delimited; a tag of 0 means the input is exhausted.
      int tag = input.readTag();
      if (tag == 0) {
        return this;
      }
      if (tag == 8) {
        // Example: a searchType of 7 is consumed from the input but dropped, so searchType_ and
        // its bit keep their earlier values.
        int value = input.readInt32();
        // unknown enum values are skipped
        if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4 || value == 5) {
          this.searchType_ = value;
          this.bitField0_ |= 1;
        }
      } else if (tag == 18) {
        this.query_ = input.readString();
        this.bitField0_ |= 2;
      } else if (tag == 26) {
        this.searchId_ = input.readString();
        this.bitField0_ |= 4;
      } else if (tag == 32) {
        this.offset_ = input.readInt32();
        this.bitField0_ |= 8;
      } else if (tag == 40) {
        this.feedOffset_ = input.readInt32();
        this.bitField0_ |= 16;
      } else if (tag == 48) {
        int value = input.readInt32();
        if (value == 0 || value == 1 || value == 2) {
          this.channel_ = value;
          this.bitField0_ |= 32;
        }
      } else if (tag == 58) {
        // Counts how many field-7 entries follow back to back, starting with the one whose tag was
        // just read, then rewinds so the strings can be read below.
        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
        String[] oldTabs = this.tab;
        int length = oldTabs == null ? 0 : oldTabs.length;
        int total = count + length;
        // Example: tab already holds ["a"] and two entries follow, so count is 2 and total is 3,
        // and the new strings land at indices 1 and 2 after the copied "a".
        String[] newTabs = new String[total];
        if (length != 0) {
          System.arraycopy(oldTabs, 0, newTabs, 0, length);
        }
        // Every element but the last is followed by its own tag, which has to be consumed before
        // the next string is read. After the last element the tag is left unread, so the outer
        // loop's input.readTag() will pick it up.
        while (length < total - 1) {
          newTabs[length] = input.readString();
          input.readTag();
          length++;
        }
        newTabs[length] = input.readString();
        this.tab = newTabs;
      } else if (tag == 66) {
        // An existing queryImg is merged into rather than replaced, so repeated field-8 entries
        // combine; extra below is handled the same way.
        if (this.queryImg == null) {
          this.queryImg = new ImageReq();
        }
        input.readMessage(this.queryImg);
      } else if (tag == 74) {
        this.traceId_ = input.readString();
        this.bitField0_ |= 64;
      } else if (tag == 82) {
        if (this.extra == null) {
          this.extra = new SearchReqExtra();
        }
        input.readMessage(this.extra);
      } else if (!WireFormatNano.parseUnknownField(input, tag)) {
        return this;
      }
    }
  }

  public static ReqOfSearch parseFrom(CodedInputByteBufferNano input) throws IOException {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9555);
    if (proxy.isSupported) {
      return (ReqOfSearch) proxy.result;
    }
    // A new cleared instance ensures nothing from earlier data is merged into the result.
    return new ReqOfSearch().mergeFrom(input);
  }

  public ReqOfSearch setQuery(String query) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, 9552);
    if (proxy.isSupported) {
      return (ReqOfSearch) proxy.result;
    }
    // Rejecting null keeps query_ non-null, which hashCode and equals dereference without a check;
    // setSearchId and setTraceId do the same.
    Objects.requireNonNull(query);
    this.query_ = query;
    this.bitField0_ |= 2;
    return this;
  }

  public ReqOfSearch setSearchId(String searchId) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{searchId}, this, changeQuickRedirect, false, 9554);
    if (proxy.isSupported) {
      return (ReqOfSearch) proxy.result;
    }
    Objects.requireNonNull(searchId);
    this.searchId_ = searchId;
    this.bitField0_ |= 4;
    return this;
  }

  public ReqOfSearch setTraceId(String traceId) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{traceId}, this, changeQuickRedirect, false, 9553);
    if (proxy.isSupported) {
      return (ReqOfSearch) proxy.result;
    }
    Objects.requireNonNull(traceId);
    this.traceId_ = traceId;
    this.bitField0_ |= 64;
    return this;
  }

  public static ReqOfSearch parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9557);
    if (proxy.isSupported) {
      return (ReqOfSearch) proxy.result;
    }
    // MessageNano.mergeFrom wraps the bytes and reports malformed data as
    // InvalidProtocolBufferNanoException.
    return MessageNano.mergeFrom(new ReqOfSearch(), bytes);
  }

  @Override
  public boolean equals(Object obj) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9550);
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    }
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ReqOfSearch)) {
      return false;
    }
    ReqOfSearch reqOfSearch = (ReqOfSearch) obj;
    // Each scalar matches only if both its presence bit and its value agree, so a field set
    // explicitly to 0 differs from one never set.
    if ((this.bitField0_ & 1) != (reqOfSearch.bitField0_ & 1) || this.searchType_ != reqOfSearch.searchType_ || (this.bitField0_ & 2) != (reqOfSearch.bitField0_ & 2) || !this.query_.equals(reqOfSearch.query_) || (this.bitField0_ & 4) != (reqOfSearch.bitField0_ & 4) || !this.searchId_.equals(reqOfSearch.searchId_) || (this.bitField0_ & 8) != (reqOfSearch.bitField0_ & 8) || this.offset_ != reqOfSearch.offset_ || (this.bitField0_ & 16) != (reqOfSearch.bitField0_ & 16) || this.feedOffset_ != reqOfSearch.feedOffset_ || (this.bitField0_ & 32) != (reqOfSearch.bitField0_ & 32) || this.channel_ != reqOfSearch.channel_ || !InternalNano.equals(this.tab, reqOfSearch.tab)) {
      return false;
    }
    ImageReq imageReq = this.queryImg;
    // Both null counts as equal; otherwise ImageReq.equals decides.
    if (imageReq == null) {
      if (reqOfSearch.queryImg != null) {
        return false;
      }
    } else if (!imageReq.equals(reqOfSearch.queryImg)) {
      return false;
    }
    if ((this.bitField0_ & 64) != (reqOfSearch.bitField0_ & 64) || !this.traceId_.equals(reqOfSearch.traceId_)) {
      return false;
    }
    SearchReqExtra searchReqExtra = this.extra;
    if (searchReqExtra == null) {
      if (reqOfSearch.extra != null) {
        return false;
      }
    } else if (!searchReqExtra.equals(reqOfSearch.extra)) {
      return false;
    }
    return true;
  }

  @Override // com.google.protobuf.nano.MessageNano
  public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
    if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9549).isSupported) {
      return;
    }
    // Fields go out in field-number order, each scalar only when its bit is set;
    // computeSerializedSize must mirror these checks exactly or the computed size would disagree
    // with the bytes written.
    if ((this.bitField0_ & 1) != 0) {
      codedOutputByteBufferNano.writeInt32(1, this.searchType_);
    }
    if ((this.bitField0_ & 2) != 0) {
      codedOutputByteBufferNano.writeString(2, this.query_);
    }
    if ((this.bitField0_ & 4) != 0) {
      codedOutputByteBufferNano.writeString(3, this.searchId_);
    }
    if ((this.bitField0_ & 8) != 0) {
      codedOutputByteBufferNano.writeInt32(4, this.offset_);
    }
    if ((this.bitField0_ & 16) != 0) {
      codedOutputByteBufferNano.writeInt32(5, this.feedOffset_);
    }
    if ((this.bitField0_ & 32) != 0) {
      codedOutputByteBufferNano.writeInt32(6, this.channel_);
    }
    String[] tabs = this.tab;
    if (tabs != null && tabs.length > 0) {
      int i = 0;
      while (true) {
        String[] currentTabs = this.tab;
        if (i >= currentTabs.length) {
          break;
        }
        String str = currentTabs[i];
        // Null entries are skipped here and in computeSerializedSize, so they do not survive a
        // round trip.
        if (str != null) {
          codedOutputByteBufferNano.writeString(7, str);
        }
        i++;
      }
    }
    ImageReq imageReq = this.queryImg;
    if (imageReq != null) {
      codedOutputByteBufferNano.writeMessage(8, imageReq);
    }
    if ((this.bitField0_ & 64) != 0) {
      codedOutputByteBufferNano.writeString(9, this.traceId_);
    }
    SearchReqExtra searchReqExtra = this.extra;
    if (searchReqExtra != null) {
      codedOutputByteBufferNano.writeMessage(10, searchReqExtra);
    }
    super.writeTo(codedOutputByteBufferNano);
  }

  @Override // com.google.protobuf.nano.MessageNano
  public int computeSerializedSize() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9551);
    if (proxy.isSupported) {
      return ((Integer) proxy.result).intValue();
    }
    // Starts from the base class size and adds tag plus payload bytes for each field that writeTo
    // emits.
    int computeSerializedSize = super.computeSerializedSize();
    if ((this.bitField0_ & 1) != 0) {
      computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.searchType_);
    }
    if ((this.bitField0_ & 2) != 0) {
      computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.query_);
    }
    if ((this.bitField0_ & 4) != 0) {
      computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.searchId_);
    }
    if ((this.bitField0_ & 8) != 0) {
      computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(4, this.offset_);
    }
    if ((this.bitField0_ & 16) != 0) {
      computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(5, this.feedOffset_);
    }
    if ((this.bitField0_ & 32) != 0) {
      computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(6, this.channel_);
    }
    String[] tabs = this.tab;
    if (tabs != null && tabs.length > 0) {
      int i = 0;
      int dataSize = 0;
      int count = 0;
      while (true) {
        String[] currentTabs = this.tab;
        if (i >= currentTabs.length) {
          break;
        }
        String str = currentTabs[i];
        if (str != null) {
          count++;
          dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
        }
        i++;
      }
      // one tag byte per non-null entry
      computeSerializedSize = computeSerializedSize + dataSize + (count * 1);
    }
    ImageReq imageReq = this.queryImg;
    if (imageReq != null) {
      computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(8, imageReq);
    }
    if ((this.bitField0_ & 64) != 0) {
      computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(9, this.traceId_);
    }
    SearchReqExtra searchReqExtra = this.extra;
    if (searchReqExtra != null) {
      return computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(10, searchReqExtra);
    }
    return computeSerializedSize;
  }
}
