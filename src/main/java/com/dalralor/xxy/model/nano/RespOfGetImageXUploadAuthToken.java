/*
 * Holds an error number, an error-tips string and a token string, and converts them to and from
 * the protobuf wire format with the nano runtime. Each field has its own bit in bitField0_: 1 for
 * errNo, 2 for errTips and 4 for token. The setters and clear methods maintain these bits, and
 * equals, computeSerializedSize and writeTo all read them. Several methods first call PatchProxy
 * and, when it reports isSupported, return its result instead of running their own body. Decoding
 * runs parseFrom into mergeFrom, and encoding pairs computeSerializedSize with writeTo.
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

public final class RespOfGetImageXUploadAuthToken extends MessageNano {
    /**
     * A lazily created zero-length array shared by all callers of emptyArray. It is volatile so
     * that the unlocked first check sees a fully built array.
     */
    private static volatile RespOfGetImageXUploadAuthToken[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The low three bits mark errNo_, errTips_ and token_ as explicitly set or parsed. A field
     * whose bit is clear is neither serialized nor treated as present.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    private String token_;

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public String getToken() {
        return this.token_;
    }

    /**
     * Double-checked locking on InternalNano.LAZY_INIT_LOCK: after the first creation, callers
     * return without taking the lock.
     */
    public static RespOfGetImageXUploadAuthToken[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfGetImageXUploadAuthToken[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfGetImageXUploadAuthToken() {
        clear();
    }

    /**
     * Also sets cachedSize to -1, which makes any size computed before the reset invalid.
     */
    public RespOfGetImageXUploadAuthToken clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.token_ = "";
        this.cachedSize = -1;
        return this;
    }

    public RespOfGetImageXUploadAuthToken clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, so only the errNo bit is removed: 7 becomes 6.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfGetImageXUploadAuthToken clearErrTips() {
        this.errTips_ = "";
        // -3 is ~2: 7 becomes 5, leaving errNo and token marked.
        this.bitField0_ &= -3;
        return this;
    }

    public RespOfGetImageXUploadAuthToken clearToken() {
        this.token_ = "";
        // -5 is ~4: 7 becomes 3, so token stops being serialized while the other two fields
        // remain.
        this.bitField0_ &= -5;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasToken() {
        return (this.bitField0_ & 4) != 0;
    }

    public RespOfGetImageXUploadAuthToken setErrNo(int errNo) {
        this.errNo_ = errNo;
        // Marks the field even for 0, so hasErrNo becomes true and writeTo emits it.
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfGetImageXUploadAuthToken setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9667);
        if (proxy.isSupported) {
            return (RespOfGetImageXUploadAuthToken) proxy.result;
        }
        // A null argument throws here before errTips_ or its bit changes, so errTips_ never
        // becomes null.
        Objects.requireNonNull(errTips);
        this.errTips_ = errTips;
        this.bitField0_ |= 2;
        return this;
    }

    public RespOfGetImageXUploadAuthToken setToken(String token) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 9666);
        if (proxy.isSupported) {
            return (RespOfGetImageXUploadAuthToken) proxy.result;
        }
        // The same null rejection keeps token_ non-null for hashCode and equals, which call
        // token_.hashCode() and token_.equals() directly.
        Objects.requireNonNull(token);
        this.token_ = token;
        this.bitField0_ |= 4;
        return this;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9660);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Mixes the class name hash with errNo_, errTips_ and token_ using 31 as the multiplier
        // and 527 as the start. Has-bits do not take part, so an unset field and a set default
        // hash the same.
        return (((527 + getClass().getName().hashCode()) * 31 + this.errNo_) * 31 + this.errTips_.hashCode()) * 31
                + this.token_.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9663);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof RespOfGetImageXUploadAuthToken)) {
            return false;
        }
        RespOfGetImageXUploadAuthToken other = (RespOfGetImageXUploadAuthToken) o;
        int bits = this.bitField0_;
        int otherBits = other.bitField0_;
        // Each field's has-bit must match as well as its value. For example, one message with
        // setToken("") and another with token never set are not equal, even though both hold "".
        return (bits & 1) == (otherBits & 1) && this.errNo_ == other.errNo_ && (bits & 2) == (otherBits & 2)
                && this.errTips_.equals(other.errTips_) && (this.bitField0_ & 4) == (other.bitField0_ & 4)
                && this.token_.equals(other.token_);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9664);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Mirrors writeTo's conditions exactly. For instance, setToken("") still adds 2 bytes: one
        // for tag 26 and one for the zero length prefix.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        return (this.bitField0_ & 4) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(3, this.token_) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfGetImageXUploadAuthToken mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9659);
        if (proxy.isSupported) {
            return (RespOfGetImageXUploadAuthToken) proxy.result;
        }
        // Loops over tags until readTag returns 0 at the end of input. 8, 18 and 26 are fields 1,
        // 2 and 3 with wire types varint, length-delimited and length-delimited.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 26) {
                        // Skips fields it does not know. When parseUnknownField returns false,
                        // parsing stops and the fields already read are kept.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // A later occurrence of field 3 replaces the earlier token, since each
                        // read overwrites token_; the same holds for fields 1 and 2.
                        this.token_ = input.readString();
                        this.bitField0_ |= 4;
                    }
                } else {
                    this.errTips_ = input.readString();
                    this.bitField0_ |= 2;
                }
            } else {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // When the proxy handles the call, nothing is written. Otherwise fields 1 to 3 are written
        // in order, each only if its bit is set, followed by the superclass's output.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9661).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputByteBufferNano.writeString(3, this.token_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static RespOfGetImageXUploadAuthToken parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9662);
        if (proxy.isSupported) {
            return (RespOfGetImageXUploadAuthToken) proxy.result;
        }
        // Merging into a new instance means only the parsed fields end up set.
        return new RespOfGetImageXUploadAuthToken().mergeFrom(input);
    }

    public static RespOfGetImageXUploadAuthToken parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9665);
        if (proxy.isSupported) {
            return (RespOfGetImageXUploadAuthToken) proxy.result;
        }
        // MessageNano.mergeFrom decodes the whole array into a fresh instance and reports
        // malformed data as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfGetImageXUploadAuthToken(), bytes);
    }
}
