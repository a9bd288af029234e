/*
 * Holds one product record as a protobuf nano message with ten fields numbered 1 to 10 on the
 * wire: six strings and four ints. Each field has a getter, a setter that marks it present, a
 * clearer that resets it to "" or 0 and unmarks it, and a has-method. Presence lives in the shared
 * bitField0_ mask, where field n uses bit 1 << (n - 1). mergeFrom and the parseFrom overloads fill
 * fields from bytes, while computeSerializedSize and writeTo emit only fields whose bits are set,
 * so a default value that was never set is not written. Many methods first call PatchProxy.proxy
 * and, when its result reports isSupported, return that result instead of running their own body.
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

public final class Product extends MessageNano {
    /**
     * Shared zero-length array, created on first use by emptyArray; volatile so that a thread
     * which sees it non-null outside the lock also sees the finished array.
     */
    private static volatile Product[] _emptyArray;
    /**
     * Passed as the redirect argument to every PatchProxy.proxy call in this class; methods that
     * do not call the proxy ignore it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence mask: 1 productId, 2 productName, 4 description, 8 currencyType, 16 originPrice, 32
     * salePrice, 64 saleDesc, 128 saleTag, 256 purchaseStatus, 512 rightDuration; the bit for wire
     * field n is 1 << (n - 1).
     */
    private int bitField0_;
    private String currencyType_;
    private String description_;
    private int originPrice_;
    private String productId_;
    private String productName_;
    private int purchaseStatus_;
    private int rightDuration_;
    private String saleDesc_;
    private int salePrice_;
    private String saleTag_;

    public final String getCurrencyType() {
        return this.currencyType_;
    }

    public final String getDescription() {
        return this.description_;
    }

    public final int getOriginPrice() {
        return this.originPrice_;
    }

    public final String getProductId() {
        return this.productId_;
    }

    public final String getProductName() {
        return this.productName_;
    }

    public final int getPurchaseStatus() {
        return this.purchaseStatus_;
    }

    public final int getRightDuration() {
        return this.rightDuration_;
    }

    public final String getSaleDesc() {
        return this.saleDesc_;
    }

    public final int getSalePrice() {
        return this.salePrice_;
    }

    public final String getSaleTag() {
        return this.saleTag_;
    }

    /**
     * Running clear here makes every string field start as "" rather than null, which equals and
     * hashCode rely on when they call methods on those strings.
     */
    public Product() {
        clear();
    }

    public final Product clearCurrencyType() {
        this.currencyType_ = "";
        // -9 is ~8 in two's complement, so the AND drops only the currencyType bit; for example a
        // mask of 15 becomes 7. The other clearers use the same form, -(bit + 1).
        this.bitField0_ &= -9;
        return this;
    }

    public final Product clearDescription() {
        this.description_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    public final Product clearOriginPrice() {
        this.originPrice_ = 0;
        this.bitField0_ &= -17;
        return this;
    }

    public final Product clearProductId() {
        this.productId_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public final Product clearProductName() {
        this.productName_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public final Product clearPurchaseStatus() {
        this.purchaseStatus_ = 0;
        this.bitField0_ &= -257;
        return this;
    }

    public final Product clearRightDuration() {
        this.rightDuration_ = 0;
        this.bitField0_ &= -513;
        return this;
    }

    public final Product clearSaleDesc() {
        this.saleDesc_ = "";
        this.bitField0_ &= -65;
        return this;
    }

    public final Product clearSalePrice() {
        this.salePrice_ = 0;
        this.bitField0_ &= -33;
        return this;
    }

    public final Product clearSaleTag() {
        this.saleTag_ = "";
        this.bitField0_ &= -129;
        return this;
    }

    /**
     * Presence is tracked apart from the value: after clearCurrencyType this returns false and the
     * getter gives "", while after setCurrencyType("") the getter still gives "" but this returns
     * true and the field is serialized.
     */
    public final boolean hasCurrencyType() {
        return (this.bitField0_ & 8) != 0;
    }

    public final boolean hasDescription() {
        return (this.bitField0_ & 4) != 0;
    }

    public final boolean hasOriginPrice() {
        return (this.bitField0_ & 16) != 0;
    }

    public final boolean hasProductId() {
        return (this.bitField0_ & 1) != 0;
    }

    public final boolean hasProductName() {
        return (this.bitField0_ & 2) != 0;
    }

    public final boolean hasPurchaseStatus() {
        return (this.bitField0_ & 256) != 0;
    }

    public final boolean hasRightDuration() {
        return (this.bitField0_ & 512) != 0;
    }

    public final boolean hasSaleDesc() {
        return (this.bitField0_ & 64) != 0;
    }

    public final boolean hasSalePrice() {
        return (this.bitField0_ & 32) != 0;
    }

    public final boolean hasSaleTag() {
        return (this.bitField0_ & 128) != 0;
    }

    /**
     * Lazily builds the shared empty array with double-checked locking on the nano library's lock;
     * the second null test stops two threads that both passed the first test from each creating an
     * array.
     */
    public static Product[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Product[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Resets every value to its default and drops all presence bits at once by zeroing the mask,
     * so nothing is written until a setter or mergeFrom marks a field again.
     */
    public final Product clear() {
        this.bitField0_ = 0;
        this.productId_ = "";
        this.productName_ = "";
        this.description_ = "";
        this.currencyType_ = "";
        this.originPrice_ = 0;
        this.salePrice_ = 0;
        this.saleDesc_ = "";
        this.saleTag_ = "";
        this.purchaseStatus_ = 0;
        this.rightDuration_ = 0;
        // Marks the cached serialized size as not yet computed, so a later size request recomputes
        // it from the reset fields instead of reusing the old size.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int hashCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9281);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Starts from 527 (17 * 31) plus the class name hash and folds in each value with a factor
        // of 31 in field order. Presence bits are not mixed in, which keeps it consistent with
        // equals, since objects that equals accepts also have equal values.
        return ((((((((((527 + getClass().getName().hashCode()) * 31 + this.productId_.hashCode()) * 31
                + this.productName_.hashCode()) * 31 + this.description_.hashCode()) * 31 + this.currencyType_.hashCode()) * 31
                + this.originPrice_) * 31 + this.salePrice_) * 31 + this.saleDesc_.hashCode()) * 31 + this.saleTag_.hashCode()) * 31
                + this.purchaseStatus_) * 31 + this.rightDuration_;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9283);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Begins from the base class size and adds only fields whose presence bit is set; the
        // conditions and field numbers here must stay the same as in writeTo, or the computed size
        // will not match the bytes written.
        int iComputeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Counts the tag, the length prefix and the UTF-8 bytes; for example productId "abc"
            // takes 1 tag byte + 1 length byte + 3 = 5 bytes.
            iComputeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.productId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            iComputeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.productName_);
        }
        if ((this.bitField0_ & 4) != 0) {
            iComputeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.description_);
        }
        if ((this.bitField0_ & 8) != 0) {
            iComputeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.currencyType_);
        }
        if ((this.bitField0_ & 16) != 0) {
            // An int32 is sized as a varint: originPrice 100 takes 1 tag byte + 1 byte = 2, and
            // 300 takes 1 + 2 = 3, while a negative value takes 10 bytes for the varint.
            iComputeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(5, this.originPrice_);
        }
        if ((this.bitField0_ & 32) != 0) {
            iComputeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(6, this.salePrice_);
        }
        if ((this.bitField0_ & 64) != 0) {
            iComputeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.saleDesc_);
        }
        if ((this.bitField0_ & 128) != 0) {
            iComputeSerializedSize += CodedOutputByteBufferNano.computeStringSize(8, this.saleTag_);
        }
        if ((this.bitField0_ & 256) != 0) {
            iComputeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(9, this.purchaseStatus_);
        }
        // The last field's check is folded into the return rather than a separate if; same rule,
        // bit 512 for field 10.
        return (this.bitField0_ & 512) != 0 ? iComputeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(10, this.rightDuration_) : iComputeSerializedSize;
    }

    /**
     * The int setters make no proxy call and need no null check; any int, including 0 or a
     * negative one, is stored and marked present.
     */
    public final Product setOriginPrice(int originPrice) {
        this.originPrice_ = originPrice;
        this.bitField0_ |= 16;
        return this;
    }

    public final Product setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus_ = purchaseStatus;
        this.bitField0_ |= 256;
        return this;
    }

    public final Product setRightDuration(int rightDuration) {
        this.rightDuration_ = rightDuration;
        this.bitField0_ |= 512;
        return this;
    }

    public final Product setSalePrice(int salePrice) {
        this.salePrice_ = salePrice;
        this.bitField0_ |= 32;
        return this;
    }

    /**
     * Builds a new Product and merges the stream into it, reading until readTag returns 0 or an
     * end-group tag stops the loop in mergeFrom.
     */
    public static Product parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9293);
        return patchProxyResult.isSupported ? (Product) patchProxyResult.result : new Product().mergeFrom(input);
    }

    public final Product setCurrencyType(String value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9286);
        if (patchProxyResult.isSupported) {
            return (Product) patchProxyResult.result;
        }
        // A null value throws NullPointerException before any field or bit changes, so the message
        // is left as it was.
        Objects.requireNonNull(value);
        this.currencyType_ = value;
        this.bitField0_ |= 8;
        return this;
    }

    public final Product setDescription(String value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9291);
        if (patchProxyResult.isSupported) {
            return (Product) patchProxyResult.result;
        }
        Objects.requireNonNull(value);
        this.description_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public final Product setProductId(String value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9285);
        if (patchProxyResult.isSupported) {
            return (Product) patchProxyResult.result;
        }
        Objects.requireNonNull(value);
        this.productId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public final Product setProductName(String value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9290);
        if (patchProxyResult.isSupported) {
            return (Product) patchProxyResult.result;
        }
        Objects.requireNonNull(value);
        this.productName_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public final Product setSaleDesc(String value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9284);
        if (patchProxyResult.isSupported) {
            return (Product) patchProxyResult.result;
        }
        Objects.requireNonNull(value);
        this.saleDesc_ = value;
        this.bitField0_ |= 64;
        return this;
    }

    public final Product setSaleTag(String value) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9288);
        if (patchProxyResult.isSupported) {
            return (Product) patchProxyResult.result;
        }
        Objects.requireNonNull(value);
        this.saleTag_ = value;
        this.bitField0_ |= 128;
        return this;
    }

    /**
     * Fills a new Product from the whole byte array; malformed input surfaces as
     * InvalidProtocolBufferNanoException from MessageNano.mergeFrom.
     */
    public static Product parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9287);
        return patchProxyResult.isSupported ? (Product) patchProxyResult.result : MessageNano.mergeFrom(new Product(), data);
    }

    @Override
    public boolean equals(Object other) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{other}, this, changeQuickRedirect, false, 9289);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // The same instance is equal at once without comparing fields.
        if (other == this) {
            return true;
        }
        // Also returns false for null, because instanceof is false for null.
        if (!(other instanceof Product)) {
            return false;
        }
        Product product = (Product) other;
        // For each field both the presence bit and the value must match, so a Product with saleTag
        // set to "" is not equal to one whose saleTag was never set, even though both getters
        // return "".
        return (this.bitField0_ & 1) == (product.bitField0_ & 1) && this.productId_.equals(product.productId_) && (this.bitField0_ & 2) == (product.bitField0_ & 2) && this.productName_.equals(product.productName_) && (this.bitField0_ & 4) == (product.bitField0_ & 4) && this.description_.equals(product.description_) && (this.bitField0_ & 8) == (product.bitField0_ & 8) && this.currencyType_.equals(product.currencyType_) && (this.bitField0_ & 16) == (product.bitField0_ & 16) && this.originPrice_ == product.originPrice_ && (this.bitField0_ & 32) == (product.bitField0_ & 32) && this.salePrice_ == product.salePrice_ && (this.bitField0_ & 64) == (product.bitField0_ & 64) && this.saleDesc_.equals(product.saleDesc_) && (this.bitField0_ & 128) == (product.bitField0_ & 128) && this.saleTag_.equals(product.saleTag_) && (this.bitField0_ & 256) == (product.bitField0_ & 256) && this.purchaseStatus_ == product.purchaseStatus_ && (this.bitField0_ & 512) == (product.bitField0_ & 512) && this.rightDuration_ == product.rightDuration_;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public Product mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9292);
        if (patchProxyResult.isSupported) {
            return (Product) patchProxyResult.result;
        }
        // Reads tag after tag; each known field overwrites its value, so when a field appears
        // twice the last one wins, and bits are only ORed in, so fields already set on this object
        // before the merge stay set.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of input, which ends the merge normally.
                case 0:
                    return this;
                // A tag is (field number << 3) | wire type; 10 = (1 << 3) | 2 is field 1 as a
                // length-delimited string, and the other string cases follow the same rule: 18,
                // 26, 34, 58, 66.
                case 10:
                    this.productId_ = input.readString();
                    this.bitField0_ |= 1;
                    break;
                case 18:
                    this.productName_ = input.readString();
                    this.bitField0_ |= 2;
                    break;
                case 26:
                    this.description_ = input.readString();
                    this.bitField0_ |= 4;
                    break;
                case 34:
                    this.currencyType_ = input.readString();
                    this.bitField0_ |= 8;
                    break;
                // 40 = (5 << 3) | 0 is field 5 as a varint; 48, 72 and 80 are fields 6, 9 and 10
                // the same way.
                case 40:
                    this.originPrice_ = input.readInt32();
                    this.bitField0_ |= 16;
                    break;
                case 48:
                    this.salePrice_ = input.readInt32();
                    this.bitField0_ |= 32;
                    break;
                case 58:
                    this.saleDesc_ = input.readString();
                    this.bitField0_ |= 64;
                    break;
                case 66:
                    this.saleTag_ = input.readString();
                    this.bitField0_ |= 128;
                    break;
                case 72:
                    this.purchaseStatus_ = input.readInt32();
                    this.bitField0_ |= 256;
                    break;
                case 80:
                    this.rightDuration_ = input.readInt32();
                    this.bitField0_ |= 512;
                    break;
                // Any other tag, including a known field number sent with an unexpected wire type,
                // goes to parseUnknownField, which skips it; a false result, as for an end-group
                // tag, stops the merge and returns what was read so far.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // When the proxy handles the call, nothing at all is written to output.
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9282).isSupported) {
            return;
        }
        // Fields are written in ascending field number and only when present, matching
        // computeSerializedSize case by case.
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.productId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.productName_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeString(3, this.description_);
        }
        if ((this.bitField0_ & 8) != 0) {
            output.writeString(4, this.currencyType_);
        }
        if ((this.bitField0_ & 16) != 0) {
            output.writeInt32(5, this.originPrice_);
        }
        if ((this.bitField0_ & 32) != 0) {
            output.writeInt32(6, this.salePrice_);
        }
        if ((this.bitField0_ & 64) != 0) {
            output.writeString(7, this.saleDesc_);
        }
        if ((this.bitField0_ & 128) != 0) {
            output.writeString(8, this.saleTag_);
        }
        if ((this.bitField0_ & 256) != 0) {
            output.writeInt32(9, this.purchaseStatus_);
        }
        if ((this.bitField0_ & 512) != 0) {
            output.writeInt32(10, this.rightDuration_);
        }
        // The base class output is appended after all ten known fields.
        super.writeTo(output);
    }
}
