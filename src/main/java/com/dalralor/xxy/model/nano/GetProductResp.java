/*
 * Wraps a repeated list of Product messages stored as field 1 and converts it to and from the
 * protobuf wire format. clear installs Product's shared empty array. writeTo and
 * computeSerializedSize walk productList and skip null slots. mergeFrom appends every decoded
 * Product after the existing entries rather than replacing them, so parsing into a non-empty
 * instance accumulates products. equals and hashCode compare the array element by element through
 * InternalNano.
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

public final class GetProductResp extends MessageNano {
    /**
     * Shared zero-length array returned by emptyArray(), created once under double-checked
     * locking.
     */
    private static volatile GetProductResp[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and directly assignable. Null slots are allowed and are skipped on serialization.
     */
    public Product[] productList;

    public GetProductResp() {
        clear();
    }

    public static GetProductResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetProductResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetProductResp clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9113);
        if (proxy.isSupported) {
            return (GetProductResp) proxy.result;
        }
        // Starts from Product's shared zero-length array rather than null.
        this.productList = Product.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9115);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        Product[] products = this.productList;
        // Each non-null product adds its tag, length prefix and body. Null entries add nothing,
        // matching writeTo, which skips them too.
        if (products != null && products.length > 0) {
            int i = 0;
            while (true) {
                Product[] currentProducts = this.productList;
                if (i >= currentProducts.length) {
                    break;
                }
                Product product = currentProducts[i];
                if (product != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, product);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9110);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // InternalNano.hashCode folds the element hashes in array order into the class-name seed.
        return ((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.productList);
    }

    public static GetProductResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9117);
        return proxy.isSupported ? (GetProductResp) proxy.result : new GetProductResp().mergeFrom(input);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9114);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetProductResp)) {
            return false;
        }
        // Element-wise, order-sensitive comparison of the two arrays through InternalNano.
        if (InternalNano.equals(this.productList, ((GetProductResp) obj).productList)) {
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9111).isSupported) {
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
                        // Each product becomes its own tagged, length-delimited field-1 record, so
                        // a list of three writes three records.
                        output.writeMessage(1, product);
                    }
                    i++;
                }
            }
            super.writeTo(output);
        }
    }

    public static GetProductResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9116);
        return proxy.isSupported ? (GetProductResp) proxy.result : MessageNano.mergeFrom(new GetProductResp(), data);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public GetProductResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int i;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9112);
        if (proxy.isSupported) {
            return (GetProductResp) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 10 is field 1, length-delimited (1*8+2). Any other tag is skipped.
            if (tag != 10) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Counts how many consecutive tag-10 records follow, starting with the one just
                // read, then rewinds the input so they can be read here. For example, 3 records
                // arriving into an existing array of 2 give newLength 5.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                Product[] products = this.productList;
                if (products == null) {
                    i = 0;
                } else {
                    i = products.length;
                }
                int newLength = arrayLength + i;
                Product[] newProducts = new Product[newLength];
                if (i != 0) {
                    // Existing products keep their positions at the front, and new ones fill from
                    // index i onward.
                    System.arraycopy(products, 0, newProducts, 0, i);
                }
                // all but the last entry are followed by another tag that is consumed here
                while (true) {
                    // With newLength 5 and i starting at 2, the loop reads indexes 2 and 3 and
                    // consumes the tag after each. Index 4 is read below without consuming its
                    // following tag, so the outer readTag sees the next field.
                    int last = newLength - 1;
                    if (i >= last) {
                        break;
                    }
                    newProducts[i] = new Product();
                    input.readMessage(newProducts[i]);
                    input.readTag();
                    i++;
                }
                // At least one record is present, so here i equals newLength - 1 and the last slot
                // is filled.
                newProducts[i] = new Product();
                input.readMessage(newProducts[i]);
                // The grown array replaces productList only after every entry is read. If
                // readMessage throws, the old array stays in place.
                this.productList = newProducts;
            }
        }
    }
}
