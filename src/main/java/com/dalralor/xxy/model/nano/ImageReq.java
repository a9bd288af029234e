/*
 * Holds three optional string fields of a nano message: imgData_ (field 1), tosKey_ (field 2) and
 * imgUrl_ (field 3), each with its own presence bit in bitField0_. Setters reject null and set the
 * bit, the clear methods restore the default and drop the bit, and only fields whose bit is set
 * are written and sized. mergeFrom reads the three fields back by tag, and equals compares both
 * bits and values. The setters and the serialization, parsing, equality and hash methods first ask
 * PatchProxy whether a replacement handles the call, and return its result if one does.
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

public final class ImageReq extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ImageReq[] _emptyArray;
    /**
     * Bit 1 is imgData_, bit 2 is tosKey_ and bit 4 is imgUrl_. The bits follow the field numbers,
     * not the order in which the fields are declared.
     */
    private int bitField0_;
    private String imgData_;
    private String imgUrl_;
    private String tosKey_;

    /**
     * Drops all three bits at once and resets cachedSize to -1 so the size is recomputed before
     * the next write.
     */
    public ImageReq clear() {
        this.bitField0_ = 0;
        this.imgData_ = "";
        this.tosKey_ = "";
        this.imgUrl_ = "";
        this.cachedSize = -1;
        return this;
    }

    public ImageReq clearImgData() {
        this.imgData_ = "";
        // -2 is ~1, so only imgData_'s bit is cleared.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasImgData() {
        return (this.bitField0_ & 1) != 0;
    }

    public ImageReq clearImgUrl() {
        this.imgUrl_ = "";
        // -5 is ~4, so only imgUrl_'s bit is cleared.
        this.bitField0_ &= -5;
        return this;
    }

    public boolean hasImgUrl() {
        return (this.bitField0_ & 4) != 0;
    }

    public ImageReq clearTosKey() {
        this.tosKey_ = "";
        // -3 is ~2, so only tosKey_'s bit is cleared.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasTosKey() {
        return (this.bitField0_ & 2) != 0;
    }

    public static ImageReq[] emptyArray() {
        // Lazily creates one shared zero-length array. The second check inside the lock stops two
        // threads from both creating it.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ImageReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ImageReq() {
        clear();
    }

    public String getImgData() {
        return this.imgData_;
    }

    public ImageReq setImgData(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9192);
        if (proxy.isSupported) {
            return (ImageReq) proxy.result;
        }
        // A null argument throws NullPointerException before the field or its bit changes.
        Objects.requireNonNull(str);
        this.imgData_ = str;
        // The bit is set whatever the value is, so a value equal to the default is still written.
        this.bitField0_ |= 1;
        return this;
    }

    public String getImgUrl() {
        return this.imgUrl_;
    }

    public ImageReq setImgUrl(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9193);
        if (proxy.isSupported) {
            return (ImageReq) proxy.result;
        }
        Objects.requireNonNull(str);
        this.imgUrl_ = str;
        this.bitField0_ |= 4;
        return this;
    }

    public String getTosKey() {
        return this.tosKey_;
    }

    public ImageReq setTosKey(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9185);
        if (proxy.isSupported) {
            return (ImageReq) proxy.result;
        }
        Objects.requireNonNull(str);
        this.tosKey_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9187).isSupported) {
            return;
        }
        // Each field is written only when its bit is set, in field-number order.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.imgData_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(2, this.tosKey_);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeString(3, this.imgUrl_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9190);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.imgData_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.tosKey_);
        }
        // Uses the same bit tests as writeTo, so the computed size matches the bytes written.
        return (this.bitField0_ & 4) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(3, this.imgUrl_) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ImageReq mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 9188);
        if (proxy.isSupported) {
            return (ImageReq) proxy.result;
        }
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 10, 18 and 26 are fields 1, 2 and 3 with the length-delimited wire type (field
            // number times 8 plus 2). A field that appears again overwrites the earlier value.
            if (tag == 10) {
                this.imgData_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.tosKey_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 2;
            } else if (tag != 26) {
                // Unknown fields are skipped. A false result ends parsing early and returns what
                // was read so far.
                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                    return this;
                }
            } else {
                this.imgUrl_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 4;
            }
        }
    }

    public static ImageReq parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 9191);
        return proxy.isSupported ? (ImageReq) proxy.result : MessageNano.mergeFrom(new ImageReq(), bArr);
    }

    public static ImageReq parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 9194);
        return proxy.isSupported ? (ImageReq) proxy.result : new ImageReq().mergeFrom(codedInputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9189);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImageReq)) {
            return false;
        }
        ImageReq imageReq = (ImageReq) obj;
        // For each field, both the presence bit and the string must match, so a field set to its
        // default differs from one never set.
        if ((this.bitField0_ & 1) == (imageReq.bitField0_ & 1) && this.imgData_.equals(imageReq.imgData_) && (this.bitField0_ & 2) == (imageReq.bitField0_ & 2) && this.tosKey_.equals(imageReq.tosKey_) && (this.bitField0_ & 4) == (imageReq.bitField0_ & 4) && this.imgUrl_.equals(imageReq.imgUrl_)) {
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9186);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Bits are not hashed. Equal objects have equal strings, so they still get equal hashes.
        return ((((((527 + getClass().getName().hashCode()) * 31) + this.imgData_.hashCode()) * 31) + this.tosKey_.hashCode()) * 31) + this.imgUrl_.hashCode();
    }
}
