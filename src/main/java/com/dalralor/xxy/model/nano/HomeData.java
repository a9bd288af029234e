/*
 * Models a protobuf nano message with an optional string URL (field 1, tracked by bit 1 of
 * bitField0_), a repeated int list blockElements (field 2) and four nested messages (fields 3 to
 * 6), each present when its reference is non-null. mergeFrom dispatches on each tag. For
 * blockElements it keeps only 0 and 1, whether the values arrive packed or one per tag, and it
 * merges nested messages into any instance already held. writeTo emits fields in number order with
 * the list unpacked, and computeSerializedSize must count exactly those bytes. Several methods
 * defer to PatchProxy first and return its result when isSupported.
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
import java.util.Objects;

public final class HomeData extends MessageNano {
    /**
     * Zero-length array shared by emptyArray callers, published through the volatile
     * double-checked lock.
     */
    private static volatile HomeData[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Nested message fields are public and null when absent; clear resets them to null and
     * mergeFrom creates each one the first time its field appears.
     */
    public ActivityGroup activityGroup;
    public AppConfig appConfig;
    public BannerGroup bannerGroup;
    /**
     * Bit 1 is the only presence bit and covers topImageUrl_; the list and the nested messages
     * need none.
     */
    private int bitField0_;
    // only the values 0 and 1 are accepted when parsing
    public int[] blockElements;
    private String topImageUrl_;
    public WelcomeWords welcomeWords;

    public String getTopImageUrl() {
        return this.topImageUrl_;
    }

    public HomeData() {
        clear();
    }

    public HomeData clearTopImageUrl() {
        this.topImageUrl_ = "";
        // Drops bit 1 only: with bitField0_ = 1, (1 ^ 1) & 1 = 0.
        this.bitField0_ = (this.bitField0_ ^ 1) & this.bitField0_;
        return this;
    }

    public boolean hasTopImageUrl() {
        return (this.bitField0_ & 1) != 0;
    }

    public static HomeData[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new HomeData[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Resets all fields: the URL to "", the list to the library's shared empty int array, the
     * nested messages to null, and cachedSize to -1 so the size is recomputed. The constructor
     * calls this to set initial state.
     */
    public HomeData clear() {
        this.bitField0_ = 0;
        this.topImageUrl_ = "";
        this.blockElements = WireFormatNano.EMPTY_INT_ARRAY;
        this.welcomeWords = null;
        this.bannerGroup = null;
        this.appConfig = null;
        this.activityGroup = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9165);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.topImageUrl_);
        }
        // A null list and an empty list both add nothing, matching writeTo.
        if (this.blockElements != null && this.blockElements.length > 0) {
            int dataSize = 0;
            for (int index = 0; index < this.blockElements.length; index++) {
                // computeInt32SizeNoTag gives 1 byte for 0 or 1, but 10 bytes for a negative value
                // stored directly in the public array.
                dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.blockElements[index]);
            }
            // Each element is written with its own tag 16, which takes one byte, hence length * 1.
            // For [0, 1, 1] that is 3 data bytes plus 3 tag bytes = 6.
            computeSerializedSize = computeSerializedSize + dataSize + (this.blockElements.length * 1);
        }
        if (this.welcomeWords != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, this.welcomeWords);
        }
        if (this.bannerGroup != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, this.bannerGroup);
        }
        if (this.appConfig != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, this.appConfig);
        }
        return this.activityGroup != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(6, this.activityGroup) : computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9164);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HomeData)) {
            return false;
        }
        HomeData homeData = (HomeData) obj;
        // The URL's presence bit, its text and the list contents must all match before the nested
        // messages are compared; each nested pair must then be either both null or equal.
        if ((this.bitField0_ & 1) == (homeData.bitField0_ & 1) && this.topImageUrl_.equals(homeData.topImageUrl_) && InternalNano.equals(this.blockElements, homeData.blockElements)) {
            if (this.welcomeWords == null) {
                if (homeData.welcomeWords != null) {
                    return false;
                }
            } else if (!this.welcomeWords.equals(homeData.welcomeWords)) {
                return false;
            }
            if (this.bannerGroup == null) {
                if (homeData.bannerGroup != null) {
                    return false;
                }
            } else if (!this.bannerGroup.equals(homeData.bannerGroup)) {
                return false;
            }
            if (this.appConfig == null) {
                if (homeData.appConfig != null) {
                    return false;
                }
            } else if (!this.appConfig.equals(homeData.appConfig)) {
                return false;
            }
            if (this.activityGroup == null) {
                if (homeData.activityGroup != null) {
                    return false;
                }
            } else if (!this.activityGroup.equals(homeData.activityGroup)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9162);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int hashCode = getClass().getName().hashCode();
        int topImageUrlHash = this.topImageUrl_.hashCode();
        int blockElementsHash = InternalNano.hashCode(this.blockElements);
        // i holds the activityGroup hash and stays 0 when it is null, like the other nested
        // hashes.
        int i = 0;
        int welcomeWordsHash = this.welcomeWords == null ? 0 : this.welcomeWords.hashCode();
        int bannerGroupHash = this.bannerGroup == null ? 0 : this.bannerGroup.hashCode();
        int appConfigHash = this.appConfig == null ? 0 : this.appConfig.hashCode();
        if (this.activityGroup != null) {
            i = this.activityGroup.hashCode();
        }
        // A factor-31 fold in field order, seeded with 17 * 31 = 527 plus the class-name hash. The
        // presence bit is not included, which stays consistent with equals.
        return ((((((((((((hashCode + 527) * 31) + topImageUrlHash) * 31) + blockElementsHash) * 31) + welcomeWordsHash) * 31) + bannerGroupHash) * 31) + appConfigHash) * 31) + i;
    }

    public HomeData setTopImageUrl(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9169);
        if (proxy.isSupported) {
            return (HomeData) proxy.result;
        }
        // requireNonNull throws before any change, so topImageUrl_ stays non-null for equals and
        // hashCode.
        this.topImageUrl_ = Objects.requireNonNull(str);
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public HomeData mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9166);
        if (proxy.isSupported) {
            return (HomeData) proxy.result;
        }
        while (true) {
            // Each pass handles one field; tag 0 means the input or the current limit is
            // exhausted, and the message is returned as merged so far.
            int readTag = input.readTag();
            if (readTag != 0) {
                // Tag 10 is field 1, length-delimited (1 << 3 | 2); a later occurrence overwrites
                // the URL and sets bit 1.
                if (readTag == 10) {
                    this.topImageUrl_ = input.readString();
                    this.bitField0_ |= 1;
                } else if (readTag != 16) {
                    // Tag 18 is field 2 with wire type 2, the packed encoding: a length prefix
                    // followed by varints.
                    if (readTag == 18) {
                        // packed form: count the accepted values, then rewind and copy them
                        int limit = input.pushLimit(input.readRawVarint32());
                        // The saved start lets the second pass re-read the same bytes after the
                        // counting pass.
                        int position = input.getPosition();
                        int i = 0;
                        while (input.getBytesUntilLimit() > 0) {
                            int value = input.readInt32();
                            // Values other than 0 and 1 are read and dropped; for example, payload
                            // 1, 5, 0 gives a count of i = 2.
                            if (!(value == 0 || value == 1)) {
                                continue;
                            }
                            i++;
                        }
                        // When nothing is accepted the array is left as it is, but the counting
                        // pass has already consumed the bytes, so only popLimit remains.
                        if (i != 0) {
                            input.rewindToPosition(position);
                            int length = this.blockElements == null ? 0 : this.blockElements.length;
                            // Sized for the old elements plus the accepted ones; existing [1] with
                            // payload 1, 5, 0 becomes [1, 1, 0].
                            int[] merged = new int[(i + length)];
                            if (length != 0) {
                                System.arraycopy(this.blockElements, 0, merged, 0, length);
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                int value = input.readInt32();
                                if (value == 0 || value == 1) {
                                    merged[length] = value;
                                    length++;
                                }
                            }
                            this.blockElements = merged;
                        }
                        // Restores the outer limit so parsing resumes with the field after the
                        // packed block.
                        input.popLimit(limit);
                    } else if (readTag == 26) {
                        // Tag 26 is field 3 (3 << 3 | 2); tags 34 and 42 are fields 4 and 5 in the
                        // same way.
                        if (this.welcomeWords == null) {
                            this.welcomeWords = new WelcomeWords();
                        }
                        // readMessage reads the length and merges into the existing instance, so
                        // repeated occurrences of a nested field combine rather than replace; the
                        // same holds for fields 4 to 6.
                        input.readMessage(this.welcomeWords);
                    } else if (readTag == 34) {
                        if (this.bannerGroup == null) {
                            this.bannerGroup = new BannerGroup();
                        }
                        input.readMessage(this.bannerGroup);
                    } else if (readTag == 42) {
                        if (this.appConfig == null) {
                            this.appConfig = new AppConfig();
                        }
                        input.readMessage(this.appConfig);
                    } else if (readTag != 50) {
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                    } else {
                        if (this.activityGroup == null) {
                            this.activityGroup = new ActivityGroup();
                        }
                        input.readMessage(this.activityGroup);
                    }
                } else {
                    // Tag 16 is field 2 sent one value per tag. getRepeatedFieldArrayLength counts
                    // how many tag-16 entries follow in a row, including the one whose tag was
                    // just read, and rewinds. This is why the loop reads the next tag before every
                    // value after the first.
                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int[] values = new int[repeatedFieldArrayLength];
                    int count = 0;
                    for (int index = 0; index < repeatedFieldArrayLength; index++) {
                        if (index != 0) {
                            input.readTag();
                        }
                        int value = input.readInt32();
                        // Only 0 and 1 are kept, packed from the start of values, and count tracks
                        // how many were kept.
                        if (value == 0 || value == 1) {
                            values[count] = value;
                            count++;
                        }
                    }
                    if (count != 0) {
                        int existingLength = this.blockElements == null ? 0 : this.blockElements.length;
                        // With no existing elements and every value accepted, the scratch array is
                        // used directly. Otherwise a merged copy is built: existing [1] plus run
                        // 0, 7, 1 gives count 2 and [1, 0, 1].
                        if (existingLength == 0 && count == repeatedFieldArrayLength) {
                            this.blockElements = values;
                        } else {
                            int[] merged = new int[(existingLength + count)];
                            if (existingLength != 0) {
                                System.arraycopy(this.blockElements, 0, merged, 0, existingLength);
                            }
                            System.arraycopy(values, 0, merged, existingLength, count);
                            this.blockElements = merged;
                        }
                    }
                }
            } else {
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9163).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.topImageUrl_);
        }
        if (this.blockElements != null && this.blockElements.length > 0) {
            // Writes the list unpacked, one tag 16 per element, which is why computeSerializedSize
            // adds one tag byte for each; mergeFrom accepts both this form and the packed tag-18
            // form.
            for (int i = 0; i < this.blockElements.length; i++) {
                codedOutputByteBufferNano.writeInt32(2, this.blockElements[i]);
            }
        }
        if (this.welcomeWords != null) {
            codedOutputByteBufferNano.writeMessage(3, this.welcomeWords);
        }
        if (this.bannerGroup != null) {
            codedOutputByteBufferNano.writeMessage(4, this.bannerGroup);
        }
        if (this.appConfig != null) {
            codedOutputByteBufferNano.writeMessage(5, this.appConfig);
        }
        if (this.activityGroup != null) {
            codedOutputByteBufferNano.writeMessage(6, this.activityGroup);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static HomeData parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9168);
        if (proxy.isSupported) {
            return (HomeData) proxy.result;
        }
        // Parses the whole array into a fresh instance; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new HomeData(), bytes);
    }

    public static HomeData parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9167);
        if (proxy.isSupported) {
            return (HomeData) proxy.result;
        }
        // Consumes the stream up to its current limit or up to an end-group tag.
        return new HomeData().mergeFrom(input);
    }
}
