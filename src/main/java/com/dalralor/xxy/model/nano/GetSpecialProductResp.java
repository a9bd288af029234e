/*
 * Holds a response made of a repeated list of Product messages and three optional 64-bit
 * timestamps (sale begin, sale deadline and now), and converts it to and from the protobuf nano
 * wire format. The presence of each timestamp is tracked in bitField0_, and the setters, clearers,
 * has-checks, equals, the size computation, writeTo and mergeFrom all read the same bits.
 * computeSerializedSize and writeTo walk the fields in the same order, so the size they report
 * matches the bytes written. mergeFrom appends incoming products to the existing list instead of
 * replacing it. Most methods first ask the patch proxy and return its result when the proxy
 * reports the call as supported.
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

public final class GetSpecialProductResp extends MessageNano {
    /**
     * Shared zero-length array, created once by emptyArray. It is volatile so that the unlocked
     * first check sees a fully published value.
     */
    private static volatile GetSpecialProductResp[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 is saleBeginTime_, 2 is saleDeadline_ and 4 is now_. A timestamp whose bit
     * is clear is left out of sizing and writing, even when its value is nonzero.
     */
    private int bitField0_;
    private long now_;
    /**
     * Public, so callers may assign it directly, and it may hold null entries, which sizing and
     * writing skip. clear resets it to Product's shared empty array, not to null.
     */
    public Product[] productList;
    private long saleBeginTime_;
    private long saleDeadline_;

    public long getNow() {
        return this.now_;
    }

    public long getSaleBeginTime() {
        return this.saleBeginTime_;
    }

    public long getSaleDeadline() {
        return this.saleDeadline_;
    }

    public GetSpecialProductResp() {
        clear();
    }

    public GetSpecialProductResp clearNow() {
        this.now_ = 0;
        // -5 is ~4, so only the now_ bit is cleared; for example, 0b111 becomes 0b011 and the
        // other two fields stay present.
        this.bitField0_ &= -5;
        return this;
    }

    public GetSpecialProductResp clearSaleBeginTime() {
        this.saleBeginTime_ = 0;
        // -2 is ~1, so only the saleBeginTime_ bit is cleared.
        this.bitField0_ &= -2;
        return this;
    }

    public GetSpecialProductResp clearSaleDeadline() {
        this.saleDeadline_ = 0;
        // -3 is ~2, so only the saleDeadline_ bit is cleared.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasNow() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasSaleBeginTime() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasSaleDeadline() {
        return (this.bitField0_ & 2) != 0;
    }

    public static GetSpecialProductResp[] emptyArray() {
        // Double-checked locking: the lock is taken only while the array is still null, and the
        // check is repeated inside so the array is created once.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetSpecialProductResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetSpecialProductResp clear() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9131);
        if (proxyResult.isSupported) {
            return (GetSpecialProductResp) proxyResult.result;
        }
        // Resets every field and presence bit. The constructor relies on this for its initial
        // state. A cachedSize of -1 marks the cached size as stale, so it is computed again before
        // the next use.
        this.bitField0_ = 0;
        this.productList = Product.emptyArray();
        this.saleBeginTime_ = 0;
        this.saleDeadline_ = 0;
        this.now_ = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9128);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int computeSerializedSize = super.computeSerializedSize();
        Product[] products = this.productList;
        // A null or empty list adds nothing to the size.
        if (products != null && products.length > 0) {
            int i = 0;
            while (true) {
                Product[] currentProducts = this.productList;
                if (i >= currentProducts.length) {
                    break;
                }
                Product product = currentProducts[i];
                if (product != null) {
                    // Each non-null product adds its tag, its length prefix and its body. A null
                    // entry adds nothing, which matches writeTo.
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, product);
                }
                i++;
            }
        }
        // Timestamps count only when their presence bit is set. A field explicitly set to 0 still
        // adds bytes, while an unset field adds none.
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(2, this.saleBeginTime_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(3, this.saleDeadline_);
        }
        // int64 is varint-encoded, so a negative value costs 10 bytes plus the tag.
        return (this.bitField0_ & 4) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(4, this.now_) : computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9127);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetSpecialProductResp)) {
            return false;
        }
        GetSpecialProductResp other = (GetSpecialProductResp) obj;
        // Compares the product arrays element by element. For each timestamp it compares both the
        // presence bit and the value, so a field set to 0 is not equal to an unset one.
        return InternalNano.equals(this.productList, other.productList) && (this.bitField0_ & 1) == (other.bitField0_ & 1) && this.saleBeginTime_ == other.saleBeginTime_ && (this.bitField0_ & 2) == (other.bitField0_ & 2) && this.saleDeadline_ == other.saleDeadline_ && (this.bitField0_ & 4) == (other.bitField0_ & 4) && this.now_ == other.now_;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9125);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Mixes in the class name, the product array and each long, folded to 32 bits by XORing
        // its two halves. Presence bits are left out, which keeps the hash consistent with equals.
        int hashCode = (((((((((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.productList)) * 31) + ((int) (this.saleBeginTime_ ^ (this.saleBeginTime_ >>> 32)))) * 31) + ((int) (this.saleDeadline_ ^ (this.saleDeadline_ >>> 32)))) * 31) + ((int) (this.now_ ^ (this.now_ >>> 32))));
        return hashCode;
    }

    public GetSpecialProductResp setSaleBeginTime(long saleBeginTime) {
        this.saleBeginTime_ = saleBeginTime;
        this.bitField0_ |= 1;
        return this;
    }

    public GetSpecialProductResp setSaleDeadline(long saleDeadline) {
        this.saleDeadline_ = saleDeadline;
        this.bitField0_ |= 2;
        return this;
    }

    public GetSpecialProductResp setNow(long now) {
        this.now_ = now;
        this.bitField0_ |= 4;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9126).isSupported) {
            // Fields are written in field-number order, the same order computeSerializedSize sums,
            // so the precomputed length fits.
            Product[] products = this.productList;
            if (products != null && products.length > 0) {
                int i = 0;
                while (true) {
                    Product[] currentProducts = this.productList;
                    if (i >= currentProducts.length) {
                        break;
                    }
                    Product product = currentProducts[i];
                    if (product != null) {
                        output.writeMessage(1, product);
                    }
                    i++;
                }
            }
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt64(2, this.saleBeginTime_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeInt64(3, this.saleDeadline_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeInt64(4, this.now_);
            }
            // Base-class output follows the known fields.
            super.writeTo(output);
        }
    }

    public static GetSpecialProductResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9130);
        if (proxyResult.isSupported) {
            return (GetSpecialProductResp) proxyResult.result;
        }
        // Parses into a fresh instance, so products start from the empty array and nothing is
        // appended to earlier data.
        return new GetSpecialProductResp().mergeFrom(input);
    }

    public static GetSpecialProductResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9132);
        if (proxyResult.isSupported) {
            return (GetSpecialProductResp) proxyResult.result;
        }
        // The library helper reads the whole array and reports malformed bytes as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new GetSpecialProductResp(), data);
    }

    @Override
    public GetSpecialProductResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9129);
        if (proxyResult.isSupported) {
            return (GetSpecialProductResp) proxyResult.result;
        }
        while (true) {
            int tag = input.readTag();
            // Tag 0 means the input is exhausted.
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 shifted left by 3, combined with wire type 2 (length-delimited);
            // it carries the products.
            if (tag == 10) {
                // Counts this entry and the field-1 entries that follow it directly. For example,
                // with 2 existing products and 3 incoming, the new array has 5 slots and slots 2
                // to 4 are filled.
                int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                Product[] oldProducts = this.productList;
                int length = oldProducts == null ? 0 : oldProducts.length;
                Product[] newProducts = new Product[(count + length)];
                if (length != 0) {
                    System.arraycopy(oldProducts, 0, newProducts, 0, length);
                }
                // every element but the last is followed by the tag of the next one
                while (length < newProducts.length - 1) {
                    newProducts[length] = new Product();
                    input.readMessage(newProducts[length]);
                    input.readTag();
                    length++;
                }
                // The last element is read without consuming the tag after it, so the outer loop's
                // readTag sees that tag.
                newProducts[length] = new Product();
                input.readMessage(newProducts[length]);
                this.productList = newProducts;
            } else if (tag == 16) {
                // Tags 16, 24 and 32 are fields 2, 3 and 4 as varints. Each read also sets its
                // presence bit, and when a field repeats, the last value wins.
                this.saleBeginTime_ = input.readInt64();
                this.bitField0_ |= 1;
            } else if (tag == 24) {
                this.saleDeadline_ = input.readInt64();
                this.bitField0_ |= 2;
            } else if (tag == 32) {
                this.now_ = input.readInt64();
                this.bitField0_ |= 4;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
