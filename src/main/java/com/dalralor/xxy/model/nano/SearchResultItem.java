/*
 * Holds one search result as a protobuf nano message: an item id and an int type whose presence is
 * tracked in bitField0_, plus optional nested messages and a string-to-string events map.
 * mergeFrom turns wire tags into these fields, and computeSerializedSize and writeTo emit the same
 * fields in the same ascending field-number order. equals and hashCode cover every field. The bit
 * field is state shared by the setters, the clear and has methods, serialization and equals.
 * Parsing, serialization, equals, hashCode and setItemId first call PatchProxy.proxy, and when the
 * result reports isSupported they return that result instead of running their own body.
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

public final class SearchResultItem extends MessageNano {
    /**
     * Shared zero-length array, built lazily by emptyArray and then reused.
     */
    private static volatile SearchResultItem[] _emptyArray;
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing shown here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public BannerGroup banner;
    /**
     * Bit 1 marks itemId_ as set and bit 2 marks type_ as set. Only fields with their bit set are
     * serialized, and equals compares the bits, so an id explicitly set to "" is not equal to an
     * unset one.
     */
    private int bitField0_;
    public Book book;
    public ActionModel bury;
    public ActionModel collect;
    public ActionModel digg;
    /**
     * A null map means no entries: it is neither sized nor written, and mergeFrom creates it when
     * the first entry arrives.
     */
    public Map<String, String> events;
    public InfoCollection infoCollection;
    public FeedbackSystem itemFeedback;
    /**
     * Kept non-null: clear assigns "", setItemId rejects null and readString returns a string.
     * hashCode and equals call methods on it without a null check.
     */
    private String itemId_;
    public QuestionAnswer questionAnswer;
    public Share share;
    private int type_;

    public String getItemId() {
        return this.itemId_;
    }

    public int getType() {
        return this.type_;
    }

    /**
     * clear sets every field to its default, so a new item has no presence bits and all nested
     * messages are null.
     */
    public SearchResultItem() {
        clear();
    }

    public SearchResultItem clearItemId() {
        this.itemId_ = "";
        // -2 has every bit set except bit 0, so only the item id bit is cleared; for example 3 &
        // -2 = 2 leaves the type bit.
        this.bitField0_ &= -2;
        return this;
    }

    public SearchResultItem clearType() {
        this.type_ = 0;
        // -3 has every bit set except bit 1, so only the type bit is cleared; for example 3 & -3 =
        // 1.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasItemId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasType() {
        return (this.bitField0_ & 2) != 0;
    }

    /**
     * The array is created once, with double-checked locking on InternalNano.LAZY_INIT_LOCK. The volatile field
     * makes the published array visible to other threads.
     */
    public static SearchResultItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SearchResultItem[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Resets the item in place to the constructor's state and returns this, so calls can be
     * chained.
     */
    public SearchResultItem clear() {
        this.bitField0_ = 0;
        this.itemId_ = "";
        this.type_ = 0;
        this.questionAnswer = null;
        this.infoCollection = null;
        this.book = null;
        this.banner = null;
        this.events = null;
        this.share = null;
        this.itemFeedback = null;
        this.collect = null;
        this.digg = null;
        this.bury = null;
        // -1 marks the cached serialized size as unknown, so the next size request recomputes it
        // instead of returning the size of the old contents.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9926);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from the base class size and adds a tag plus payload for each present field. It
        // must count exactly the fields writeTo writes, because a parent message uses this size as
        // the length prefix when it embeds the item.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.itemId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.type_);
        }
        QuestionAnswer questionAnswer = this.questionAnswer;
        if (questionAnswer != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, questionAnswer);
        }
        InfoCollection infoCollection = this.infoCollection;
        if (infoCollection != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, infoCollection);
        }
        Book book = this.book;
        if (book != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, book);
        }
        BannerGroup bannerGroup = this.banner;
        if (bannerGroup != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, bannerGroup);
        }
        Map<String, String> map = this.events;
        if (map != null) {
            // Field 51. Each map entry is sized as a nested message holding a key and a value, and
            // both use type 9, the string type, which matches Map<String, String>.
            computeSerializedSize += InternalNano.computeMapFieldSize(map, 51, 9, 9);
        }
        Share share = this.share;
        if (share != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(52, share);
        }
        FeedbackSystem feedbackSystem = this.itemFeedback;
        if (feedbackSystem != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(53, feedbackSystem);
        }
        ActionModel actionModel = this.collect;
        if (actionModel != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(54, actionModel);
        }
        ActionModel actionModel2 = this.digg;
        if (actionModel2 != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(55, actionModel2);
        }
        ActionModel actionModel3 = this.bury;
        // The last field is folded into the return expression; when bury is null the running total
        // is returned unchanged.
        return actionModel3 != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(56, actionModel3) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9923);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The seed 527 is 17 * 31. Each field is then added and the sum multiplied by 31, in field
        // order, and type_ contributes its raw int. Presence bits are left out, which still keeps
        // equal items at equal hashes.
        int hashCode = (((((527 + getClass().getName().hashCode()) * 31) + this.itemId_.hashCode()) * 31) + this.type_) * 31;
        QuestionAnswer questionAnswer = this.questionAnswer;
        // i holds the hash of bury and stays 0 when bury is null, so the last step adds nothing.
        int i = 0;
        int hashCode2 = (hashCode + (questionAnswer == null ? 0 : questionAnswer.hashCode())) * 31;
        InfoCollection infoCollection = this.infoCollection;
        int hashCode3 = (hashCode2 + (infoCollection == null ? 0 : infoCollection.hashCode())) * 31;
        Book book = this.book;
        int hashCode4 = (hashCode3 + (book == null ? 0 : book.hashCode())) * 31;
        BannerGroup bannerGroup = this.banner;
        int hashCode5 = (((hashCode4 + (bannerGroup == null ? 0 : bannerGroup.hashCode())) * 31) + InternalNano.hashCode(this.events)) * 31;
        Share share = this.share;
        int hashCode6 = (hashCode5 + (share == null ? 0 : share.hashCode())) * 31;
        FeedbackSystem feedbackSystem = this.itemFeedback;
        int hashCode7 = (hashCode6 + (feedbackSystem == null ? 0 : feedbackSystem.hashCode())) * 31;
        ActionModel actionModel = this.collect;
        int hashCode8 = (hashCode7 + (actionModel == null ? 0 : actionModel.hashCode())) * 31;
        ActionModel actionModel2 = this.digg;
        int hashCode9 = (hashCode8 + (actionModel2 == null ? 0 : actionModel2.hashCode())) * 31;
        ActionModel actionModel3 = this.bury;
        if (actionModel3 != null) {
            i = actionModel3.hashCode();
        }
        return hashCode9 + i;
    }

    /**
     * Also sets presence bit 2, so the type is serialized and compared even when the value is 0.
     */
    public SearchResultItem setType(int i) {
        this.type_ = i;
        this.bitField0_ |= 2;
        return this;
    }

    public static SearchResultItem parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 9928);
        // mergeFrom runs on a fresh instance, so the result holds only what the stream contains.
        // Reading stops at tag 0 or when an unknown-field parse returns false.
        return proxy.isSupported ? (SearchResultItem) proxy.result : new SearchResultItem().mergeFrom(codedInputByteBufferNano);
    }

    public SearchResultItem setItemId(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9929);
        if (proxy.isSupported) {
            return (SearchResultItem) proxy.result;
        }
        // Throws before any field changes, so a null argument leaves both the id and its presence
        // bit as they were.
        Objects.requireNonNull(str);
        this.itemId_ = str;
        this.bitField0_ |= 1;
        return this;
    }

    public static SearchResultItem parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 9922);
        // MessageNano.mergeFrom reads the whole array into the new instance and reports malformed
        // input as InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (SearchResultItem) proxy.result : MessageNano.mergeFrom(new SearchResultItem(), bArr);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9925);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SearchResultItem)) {
            return false;
        }
        SearchResultItem searchResultItem = (SearchResultItem) obj;
        // Both the presence bit and the value must match. For example, an item whose type was set
        // to 0 differs from one whose type was never set, even though both type_ values are 0.
        if ((this.bitField0_ & 1) != (searchResultItem.bitField0_ & 1) || !this.itemId_.equals(searchResultItem.itemId_) || (this.bitField0_ & 2) != (searchResultItem.bitField0_ & 2) || this.type_ != searchResultItem.type_) {
            return false;
        }
        // The same pattern repeats for each nested message: two nulls count as equal, a single
        // null does not, and otherwise the comparison goes to the message's own equals.
        QuestionAnswer questionAnswer = this.questionAnswer;
        if (questionAnswer == null) {
            if (searchResultItem.questionAnswer != null) {
                return false;
            }
        } else if (!questionAnswer.equals(searchResultItem.questionAnswer)) {
            return false;
        }
        InfoCollection infoCollection = this.infoCollection;
        if (infoCollection == null) {
            if (searchResultItem.infoCollection != null) {
                return false;
            }
        } else if (!infoCollection.equals(searchResultItem.infoCollection)) {
            return false;
        }
        Book book = this.book;
        if (book == null) {
            if (searchResultItem.book != null) {
                return false;
            }
        } else if (!book.equals(searchResultItem.book)) {
            return false;
        }
        BannerGroup bannerGroup = this.banner;
        if (bannerGroup == null) {
            if (searchResultItem.banner != null) {
                return false;
            }
        } else if (!bannerGroup.equals(searchResultItem.banner)) {
            return false;
        }
        // The events maps are compared with InternalNano.equals rather than by reference.
        if (!InternalNano.equals(this.events, searchResultItem.events)) {
            return false;
        }
        Share share = this.share;
        if (share == null) {
            if (searchResultItem.share != null) {
                return false;
            }
        } else if (!share.equals(searchResultItem.share)) {
            return false;
        }
        FeedbackSystem feedbackSystem = this.itemFeedback;
        if (feedbackSystem == null) {
            if (searchResultItem.itemFeedback != null) {
                return false;
            }
        } else if (!feedbackSystem.equals(searchResultItem.itemFeedback)) {
            return false;
        }
        ActionModel actionModel = this.collect;
        if (actionModel == null) {
            if (searchResultItem.collect != null) {
                return false;
            }
        } else if (!actionModel.equals(searchResultItem.collect)) {
            return false;
        }
        ActionModel actionModel2 = this.digg;
        if (actionModel2 == null) {
            if (searchResultItem.digg != null) {
                return false;
            }
        } else if (!actionModel2.equals(searchResultItem.digg)) {
            return false;
        }
        ActionModel actionModel3 = this.bury;
        if (actionModel3 == null) {
            if (searchResultItem.bury != null) {
                return false;
            }
        } else if (!actionModel3.equals(searchResultItem.bury)) {
            return false;
        }
        return true;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // When the proxy handles the call, nothing at all is written to the buffer.
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9924).isSupported) {
            return;
        }
        // Fields are written in ascending field-number order, the same order and the same
        // conditions that computeSerializedSize uses.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.itemId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeInt32(2, this.type_);
        }
        QuestionAnswer questionAnswer = this.questionAnswer;
        if (questionAnswer != null) {
            codedOutputByteBufferNano.writeMessage(3, questionAnswer);
        }
        InfoCollection infoCollection = this.infoCollection;
        if (infoCollection != null) {
            codedOutputByteBufferNano.writeMessage(4, infoCollection);
        }
        Book book = this.book;
        if (book != null) {
            codedOutputByteBufferNano.writeMessage(5, book);
        }
        BannerGroup bannerGroup = this.banner;
        if (bannerGroup != null) {
            codedOutputByteBufferNano.writeMessage(6, bannerGroup);
        }
        Map<String, String> map = this.events;
        if (map != null) {
            // Each map entry is written as its own length-delimited record under field 51.
            InternalNano.serializeMapField(codedOutputByteBufferNano, map, 51, 9, 9);
        }
        Share share = this.share;
        if (share != null) {
            codedOutputByteBufferNano.writeMessage(52, share);
        }
        FeedbackSystem feedbackSystem = this.itemFeedback;
        if (feedbackSystem != null) {
            codedOutputByteBufferNano.writeMessage(53, feedbackSystem);
        }
        ActionModel actionModel = this.collect;
        if (actionModel != null) {
            codedOutputByteBufferNano.writeMessage(54, actionModel);
        }
        ActionModel actionModel2 = this.digg;
        if (actionModel2 != null) {
            codedOutputByteBufferNano.writeMessage(55, actionModel2);
        }
        ActionModel actionModel3 = this.bury;
        if (actionModel3 != null) {
            codedOutputByteBufferNano.writeMessage(56, actionModel3);
        }
        // The base class writes after this class's own fields.
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public SearchResultItem mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 9927);
        if (proxy.isSupported) {
            return (SearchResultItem) proxy.result;
        }
        // The factory supplies the events map when the first entry arrives, through mergeMapEntry.
        MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
        while (true) {
            // Each tag is the field number shifted left by 3, OR the wire type. For example, 10 =
            // 1<<3|2 is field 1 length-delimited, 16 = 2<<3|0 is field 2 as a varint, and 410 =
            // 51<<3|2 is field 51.
            int tag = codedInputByteBufferNano.readTag();
            switch (tag) {
                // readTag returns 0 at the end of input, which ends the merge normally.
                case 0:
                    return this;
                case 10:
                    this.itemId_ = codedInputByteBufferNano.readString();
                    this.bitField0_ |= 1;
                    continue;
                case 16: {
                    // The value is read before the check, so the stream moves past it even when it
                    // is dropped. A rejected value leaves any earlier type_ and its presence bit
                    // as they were.
                    int value = codedInputByteBufferNano.readInt32();
                    // only known type values (0..4) are accepted
                    if (value != 0 && value != 1 && value != 2 && value != 3 && value != 4) {
                        continue;
                    }
                    this.type_ = value;
                    this.bitField0_ |= 2;
                    continue;
                }
                case 26:
                    // An existing sub-message is reused, so a field that appears again in the
                    // input is merged into the current object rather than replacing it. The same
                    // holds for each nested message below.
                    if (this.questionAnswer == null) {
                        this.questionAnswer = new QuestionAnswer();
                    }
                    codedInputByteBufferNano.readMessage(this.questionAnswer);
                    continue;
                case 34:
                    if (this.infoCollection == null) {
                        this.infoCollection = new InfoCollection();
                    }
                    codedInputByteBufferNano.readMessage(this.infoCollection);
                    continue;
                case 42:
                    if (this.book == null) {
                        this.book = new Book();
                    }
                    codedInputByteBufferNano.readMessage(this.book);
                    continue;
                case 50:
                    if (this.banner == null) {
                        this.banner = new BannerGroup();
                    }
                    codedInputByteBufferNano.readMessage(this.banner);
                    continue;
                case 410:
                    // Within an entry, 10 is the key tag (field 1) and 18 is the value tag (field
                    // 2), both strings, with no default value. The returned map is assigned back
                    // because the call creates the map when events is null.
                    this.events = InternalNano.mergeMapEntry(codedInputByteBufferNano, this.events, mapFactory, 9, 9, null, 10, 18);
                    continue;
                case 418:
                    if (this.share == null) {
                        this.share = new Share();
                    }
                    codedInputByteBufferNano.readMessage(this.share);
                    continue;
                case 426:
                    if (this.itemFeedback == null) {
                        this.itemFeedback = new FeedbackSystem();
                    }
                    codedInputByteBufferNano.readMessage(this.itemFeedback);
                    continue;
                case 434:
                    if (this.collect == null) {
                        this.collect = new ActionModel();
                    }
                    codedInputByteBufferNano.readMessage(this.collect);
                    continue;
                case 442:
                    if (this.digg == null) {
                        this.digg = new ActionModel();
                    }
                    codedInputByteBufferNano.readMessage(this.digg);
                    continue;
                case 450:
                    if (this.bury == null) {
                        this.bury = new ActionModel();
                    }
                    codedInputByteBufferNano.readMessage(this.bury);
                    continue;
                default:
                    // parseUnknownField skips a field this class does not know. It returns false
                    // on an end-group tag, which stops the merge and returns the item as filled so
                    // far.
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                        return this;
                    }
                    continue;
            }
        }
    }
}
