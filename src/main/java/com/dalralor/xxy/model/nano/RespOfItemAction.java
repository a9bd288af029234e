/*
 * Holds a protobuf-nano response carrying only an int32 error number (field 1) and an error-tips
 * string (field 2), and converts it to and from the wire format. Bits 1 and 2 of bitField0_ mark
 * which of the two is present. The setters and mergeFrom set these bits, while clear and the
 * per-field clear methods remove them. Size computation, writing, equality and hashing all read
 * the same two fields, with presence checked before value where it applies. Several methods defer
 * to PatchProxy first and return its result when it reports isSupported.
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

public final class RespOfItemAction extends MessageNano {

    // Bit flags marking which optional fields are set
    private int bitField0_;
    private int errNo_;
    private java.lang.String errTips_;
    private static volatile RespOfItemAction[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getErrNo() {
        return errNo_;
    }

    public java.lang.String getErrTips() {
        return errTips_;
    }

    public RespOfItemAction() {
        clear();
    }

    public RespOfItemAction clear() {
        bitField0_ = 0;
        errNo_ = 0;
        errTips_ = "";
        // The size cache is invalidated because the field values it was computed from have just
        // been reset.
        cachedSize = -1;
        return this;
    }

    public RespOfItemAction clearErrNo() {
        errNo_ = 0;
        // Only the errNo bit is dropped, so clearing errNo leaves the presence of errTips intact.
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
    }

    public RespOfItemAction clearErrTips() {
        errTips_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
    }

    public boolean hasErrNo() {
        return (bitField0_ & 0x00000001) != 0;
    }

    public boolean hasErrTips() {
        return (bitField0_ & 0x00000002) != 0;
    }

    public static RespOfItemAction[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // Double-checked locking on the shared nano lock: the outer check skips locking once
            // the array exists, and the inner one stops two racing callers both allocating.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfItemAction[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9768);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Mirrors writeTo field for field. An unset field contributes nothing, so an empty message
        // adds no bytes here.
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, errNo_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, errTips_);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9766);
        if (proxy.isSupported) {
            return;
        }
        // Writes in field-number order and under the same presence conditions as
        // computeSerializedSize, which keeps the two in agreement.
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeInt32(1, errNo_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            output.writeString(2, errTips_);
        }
        super.writeTo(output);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9767);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof RespOfItemAction)) {
            return false;
        }
        RespOfItemAction other = (RespOfItemAction) o;
        // Comparing presence bits first means an unset errNo and an explicit 0 make two messages
        // unequal.
        if ((bitField0_ & 0x00000001) != (other.bitField0_ & 0x00000001)) {
            return false;
        }
        if (errNo_ != other.errNo_) {
            return false;
        }
        if ((bitField0_ & 0x00000002) != (other.bitField0_ & 0x00000002)) {
            return false;
        }
        // errTips_ is never null here, because every assignment stores either an empty string, a
        // parsed string or a non-null argument.
        if (!errTips_.equals(other.errTips_)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9765);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Uses the 17/31 scheme over the class name and both values. Presence bits are left out,
        // which still agrees with equals because equal messages have equal values.
        int result = 17;
        result = 31 * result + getClass().getName().hashCode();
        result = 31 * result + errNo_;
        result = 31 * result + errTips_.hashCode();
        return result;
    }

    public RespOfItemAction setErrNo(int value) {
        errNo_ = value;
        bitField0_ |= 0x00000001;
        return this;
    }

    public RespOfItemAction setErrTips(java.lang.String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9772);
        if (proxy.isSupported) {
            return (RespOfItemAction) proxy.result;
        }
        // Throwing on null preserves the non-null errTips_ that equals and hashCode rely on.
        if (value == null) {
            throw new NullPointerException();
        }
        errTips_ = value;
        bitField0_ |= 0x00000002;
        return this;
    }

    @Override
    public RespOfItemAction mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9771);
        if (proxy.isSupported) {
            return (RespOfItemAction) proxy.result;
        }
        // Loops tag by tag. 8 is field 1 as a varint and 18 is field 2 length-delimited, following
        // (field << 3) | wire type.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    errNo_ = input.readInt32();
                    bitField0_ |= 0x00000001;
                    break;
                }
                case 18: {
                    errTips_ = input.readString();
                    bitField0_ |= 0x00000002;
                    break;
                }
                // Unrecognised tags are skipped rather than rejected. Parsing stops and returns
                // this message when the skip reports false.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Fills a new instance from the full byte array, raising InvalidProtocolBufferNanoException
     * for malformed bytes.
     */
    public static RespOfItemAction parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9770);
        if (proxy.isSupported) {
            return (RespOfItemAction) proxy.result;
        }
        return MessageNano.mergeFrom(new RespOfItemAction(), data);
    }

    /**
     * Reads from the stream's current position into a fresh instance, stopping at tag 0 or where
     * the skip reports false.
     */
    public static RespOfItemAction parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9769);
        if (proxy.isSupported) {
            return (RespOfItemAction) proxy.result;
        }
        return new RespOfItemAction().mergeFrom(input);
    }

}
