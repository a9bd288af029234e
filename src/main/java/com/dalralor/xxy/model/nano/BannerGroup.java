/*
 * Holds a protocol-buffer nano message made of a repeated list of Banner messages (field 1) and an
 * optional int intervalMs (field 2), whose presence is bit 1 of bitField0_. mergeFrom appends
 * parsed banners to the current array instead of replacing it. computeSerializedSize and writeTo
 * walk the array, skip null slots, then emit intervalMs only when its bit is set. As in Banner,
 * several methods first call PatchProxy.proxy and return its result when isSupported.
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

public final class BannerGroup extends MessageNano {
    private static volatile BannerGroup[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public, so callers may replace it or leave null slots; sizing and writing treat a null array
     * as empty and skip null elements.
     */
    public Banner[] bannerList;
    private int bitField0_;
    /**
     * Meaningful only when bit 1 of bitField0_ is set; otherwise 0.
     */
    private int intervalMs_;

    public int getIntervalMs() {
        return this.intervalMs_;
    }

    public BannerGroup() {
        clear();
    }

    public BannerGroup clearIntervalMs() {
        this.intervalMs_ = 0;
        // -2 is ~1, dropping only the intervalMs bit.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasIntervalMs() {
        return (this.bitField0_ & 1) != 0;
    }

    public static BannerGroup[] emptyArray() {
        // Same double-checked lazy creation as Banner.emptyArray.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BannerGroup[0];
                }
            }
        }
        return _emptyArray;
    }

    public BannerGroup clear() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8850);
        if (result.isSupported) {
            return (BannerGroup) result.result;
        }
        this.bitField0_ = 0;
        // Uses Banner's single shared empty array, which is safe because mergeFrom always builds a
        // new array rather than writing into the current one.
        this.bannerList = Banner.emptyArray();
        this.intervalMs_ = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8852);
        // Combines the class-name hash, the array hash and intervalMs_ with 31 as the multiplier;
        // the presence bit is not included.
        return result.isSupported ? ((Integer) result.result).intValue() : ((((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.bannerList)) * 31) + this.intervalMs_;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8855);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        Banner[] banners = this.bannerList;
        // A null or empty list adds nothing to the size.
        if (banners != null && banners.length > 0) {
            int i = 0;
            while (true) {
                Banner[] current = this.bannerList;
                if (i >= current.length) {
                    break;
                }
                Banner banner = current[i];
                if (banner != null) {
                    // Each banner costs tag, length varint and its own size, e.g. a Banner with
                    // only type 1 (2 bytes) adds 1 + 1 + 2 = 4.
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, banner);
                }
                i++;
            }
        }
        // intervalMs counts only when its bit is set, matching writeTo.
        return (1 & this.bitField0_) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(2, this.intervalMs_) : computeSerializedSize;
    }

    public BannerGroup setIntervalMs(int value) {
        this.intervalMs_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public static BannerGroup parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8856);
        // Starting from a new BannerGroup means the result holds only the parsed banners.
        return result.isSupported ? (BannerGroup) result.result : new BannerGroup().mergeFrom(input);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 8853).isSupported) {
            Banner[] banners = this.bannerList;
            if (banners != null && banners.length > 0) {
                int i = 0;
                while (true) {
                    Banner[] current = this.bannerList;
                    if (i >= current.length) {
                        break;
                    }
                    Banner banner = current[i];
                    // Skipping nulls here matches computeSerializedSize, keeping the written
                    // length equal to the computed one.
                    if (banner != null) {
                        output.writeMessage(1, banner);
                    }
                    i++;
                }
            }
            if ((1 & this.bitField0_) != 0) {
                output.writeInt32(2, this.intervalMs_);
            }
            // Own fields are written first, then the base class's output.
            super.writeTo(output);
        }
    }

    public static BannerGroup parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8849);
        return result.isSupported ? (BannerGroup) result.result : MessageNano.mergeFrom(new BannerGroup(), data);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object other) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 8854);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof BannerGroup)) {
            return false;
        }
        BannerGroup bannerGroup = (BannerGroup) other;
        // Arrays are compared first, then the presence bit, then the value, so an unset interval
        // differs from one set to 0.
        return InternalNano.equals(this.bannerList, bannerGroup.bannerList) && (this.bitField0_ & 1) == (bannerGroup.bitField0_ & 1) && this.intervalMs_ == bannerGroup.intervalMs_;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public BannerGroup mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int length;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8851);
        if (result.isSupported) {
            return (BannerGroup) result.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // Counts the run of consecutive tag-10 entries starting here without consuming
                // them, so the array grows once per run; e.g. 2 existing banners and a run of 3
                // give total 5, filling indices 2 to 4.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                Banner[] current = this.bannerList;
                if (current == null) {
                    length = 0;
                } else {
                    length = current.length;
                }
                int total = arrayLength + length;
                Banner[] merged = new Banner[total];
                if (length != 0) {
                    // Copying the earlier banners makes repeated runs append rather than
                    // overwrite.
                    System.arraycopy(current, 0, merged, 0, length);
                }
                // all but the last element are followed by the next repeated tag
                while (length < total - 1) {
                    merged[length] = new Banner();
                    input.readMessage(merged[length]);
                    // The tag read here is discarded because the run was already counted as tag
                    // 10.
                    input.readTag();
                    length++;
                }
                // The last element is read without reading a tag, so the outer loop's readTag sees
                // the next field.
                merged[length] = new Banner();
                input.readMessage(merged[length]);
                this.bannerList = merged;
            } else if (tag != 16) {
                // Unknown fields are skipped; a false result ends the merge.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Any int is accepted, and a later occurrence overwrites an earlier one.
                this.intervalMs_ = input.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }
}
