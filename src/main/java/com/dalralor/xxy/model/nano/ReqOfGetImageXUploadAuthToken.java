/*
 * A request message with an int authType on field 1 and a string serviceId on field 2, in the
 * protobuf wire format. Bits 1 and 2 of bitField0_ record which fields were set, and
 * computeSerializedSize and writeTo use the same checks to emit only those fields, in field order.
 * mergeFrom sets the same bits when it reads the fields. Most methods first try PatchProxy.proxy
 * and use its result when supported.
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

public final class ReqOfGetImageXUploadAuthToken extends MessageNano {
    private static volatile ReqOfGetImageXUploadAuthToken[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Unlike the type field in ReqOfCommitSearchFeedback, parsing stores any int32 here without a
     * range check.
     */
    private int authType_;
    /**
     * Bit 1 is authType, bit 2 is serviceId.
     */
    private int bitField0_;
    private String serviceId_;

    public ReqOfGetImageXUploadAuthToken() {
        this.clear();
    }

    public static ReqOfGetImageXUploadAuthToken[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfGetImageXUploadAuthToken[0];
                }
            }
        }

        return _emptyArray;
    }

    public static ReqOfGetImageXUploadAuthToken parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, (Object)null, changeQuickRedirect, true, 9392);
        if (proxy.isSupported) {
            return (ReqOfGetImageXUploadAuthToken)proxy.result;
        } else {
            return (new ReqOfGetImageXUploadAuthToken()).mergeFrom(input);
        }
    }

    public static ReqOfGetImageXUploadAuthToken parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, (Object)null, changeQuickRedirect, true, 9391);
        return proxy.isSupported ? (ReqOfGetImageXUploadAuthToken)proxy.result : MessageNano.mergeFrom(new ReqOfGetImageXUploadAuthToken(), data);
    }

    public ReqOfGetImageXUploadAuthToken clear() {
        this.bitField0_ = 0;
        // Resets both values and both presence bits, so a reused instance serializes nothing until
        // a setter runs.
        this.authType_ = 0;
        this.serviceId_ = "";
        this.cachedSize = -1;
        return this;
    }

    public int getAuthType() {
        return this.authType_;
    }

    public ReqOfGetImageXUploadAuthToken setAuthType(int value) {
        // Setting 0 still sets bit 1, so the zero is written on the wire.
        this.authType_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public ReqOfGetImageXUploadAuthToken clearAuthType() {
        this.authType_ = 0;
        // -2 is ~1, clearing only the authType bit.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasAuthType() {
        return (this.bitField0_ & 1) != 0;
    }

    public String getServiceId() {
        return this.serviceId_;
    }

    public ReqOfGetImageXUploadAuthToken setServiceId(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9393);
        if (proxy.isSupported) {
            return (ReqOfGetImageXUploadAuthToken)proxy.result;
        } else {
            // Null is rejected so that later equals, hashCode and writeTo calls do not fail on a
            // null string.
            Objects.requireNonNull(value);
            this.serviceId_ = value;
            this.bitField0_ |= 2;
            return this;
        }
    }

    public ReqOfGetImageXUploadAuthToken clearServiceId() {
        this.serviceId_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasServiceId() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9389);
        if (proxy.isSupported) {
            return (Integer)proxy.result;
        } else {
            int size = super.computeSerializedSize();
            // Example: authType 1 takes 2 bytes; a negative int32 is sign-extended to a 10-byte
            // varint, giving 11 bytes.
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.authType_);
            }

            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.serviceId_);
            }

            return size;
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9387).isSupported) {
            // Writes in the same order and under the same conditions as computeSerializedSize, so
            // the cached size stays accurate.
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(1, this.authType_);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeString(2, this.serviceId_);
            }

            super.writeTo(output);
        }
    }

    @Override
    public ReqOfGetImageXUploadAuthToken mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9390);
        if (proxy.isSupported) {
            return (ReqOfGetImageXUploadAuthToken)proxy.result;
        } else {
            while(true) {
                // Tag = (field number << 3) | wire type
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        return this;
                    // 8 = (1 << 3) | 0: field 1, varint.
                    case 8:
                        // A repeated field 1 in the input overwrites the earlier value, so the
                        // last one wins.
                        this.authType_ = input.readInt32();
                        this.bitField0_ |= 1;
                        break;
                    // 18 = (2 << 3) | 2: field 2, length-delimited string.
                    case 18:
                        this.serviceId_ = input.readString();
                        this.bitField0_ |= 2;
                        break;
                    default:
                        // Unrecognised fields are skipped; a false return from parseUnknownField
                        // stops the merge and returns what was read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9388);
        if (proxy.isSupported) {
            return (Boolean)proxy.result;
        } else if (o == this) {
            return true;
        } else if (!(o instanceof ReqOfGetImageXUploadAuthToken)) {
            return false;
        } else {
            ReqOfGetImageXUploadAuthToken other = (ReqOfGetImageXUploadAuthToken)o;
            // A set field with value 0 is unequal to an unset one because the presence bits are
            // compared first.
            return (this.bitField0_ & 1) == (other.bitField0_ & 1) && this.authType_ == other.authType_ && (this.bitField0_ & 2) == (other.bitField0_ & 2) && this.serviceId_.equals(other.serviceId_);
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9386);
        if (proxy.isSupported) {
            return (Integer)proxy.result;
        } else {
            int result = 17;
            result = 31 * result + this.getClass().getName().hashCode();
            // The raw int is added directly after the running total is multiplied by 31.
            result = 31 * result + this.authType_;
            result = 31 * result + this.serviceId_.hashCode();
            return result;
        }
    }
}
