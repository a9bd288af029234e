/*
 * Holds a protobuf-nano response with an int32 error number (field 1), an error-tips string (field
 * 2) and a nested HotsResp message (field 3), and converts it to and from the wire format. Bits 1
 * and 2 of bitField0_ record whether the scalar fields are present; the setters and mergeFrom set
 * them, and clear and the clear methods reset them. data counts as present whenever it is
 * non-null. computeSerializedSize and writeTo walk the fields in the same order. Several methods
 * first call PatchProxy and, when it reports isSupported, return its result instead of running
 * their own body.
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

public final class RespOfHots extends MessageNano {

    // Bit flags marking which optional fields are set
    private int bitField0_;
    private int errNo_;
    private java.lang.String errTips_;
    /**
     * Field 3 has no presence bit, so null means absent, and it is sized and written only when
     * non-null.
     */
    public HotsResp data;
    private static volatile RespOfHots[] _emptyArray;
    /**
     * Passed to each PatchProxy.proxy call in this class; the static parseFrom methods pass a null
     * instance and true where instance methods pass this and false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getErrNo() {
        return errNo_;
    }

    public java.lang.String getErrTips() {
        return errTips_;
    }

    public RespOfHots() {
        clear();
    }

    public RespOfHots clear() {
        bitField0_ = 0;
        errNo_ = 0;
        errTips_ = "";
        data = null;
        // Setting -1 marks any cached serialized size as stale, so the next size request
        // recomputes it after the reset.
        cachedSize = -1;
        return this;
    }

    public RespOfHots clearErrNo() {
        errNo_ = 0;
        // Masking with ~0x1 drops only the errNo bit and leaves the errTips bit unchanged.
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
    }

    public RespOfHots clearErrTips() {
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

    public static RespOfHots[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // The volatile field and the second null check under the shared lock give concurrent
            // first callers the same zero-length array.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfHots[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9760);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // A field adds its tag and value only when present. For example, errNo_ = 5 with bit 1 set
        // adds 2 bytes: one tag byte and one varint byte.
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, errNo_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, errTips_);
        }
        if (data != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, data);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9758);
        if (proxy.isSupported) {
            return;
        }
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeInt32(1, errNo_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            output.writeString(2, errTips_);
        }
        if (data != null) {
            output.writeMessage(3, data);
        }
        super.writeTo(output);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9759);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof RespOfHots)) {
            return false;
        }
        RespOfHots other = (RespOfHots) o;
        // Presence bits are compared before values. So errNo_ explicitly set to 0 is not equal to
        // errNo_ never set, although both hold 0.
        if ((bitField0_ & 0x00000001) != (other.bitField0_ & 0x00000001)) {
            return false;
        }
        if (errNo_ != other.errNo_) {
            return false;
        }
        if ((bitField0_ & 0x00000002) != (other.bitField0_ & 0x00000002)) {
            return false;
        }
        // No null check is needed here, because setErrTips rejects null and every other assignment
        // stores an empty or parsed string.
        if (!errTips_.equals(other.errTips_)) {
            return false;
        }
        if (data == null) {
            if (other.data != null) {
                return false;
            }
        }
        else if (!data.equals(other.data)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9757);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        int result = 17;
        result = 31 * result + getClass().getName().hashCode();
        result = 31 * result + errNo_;
        result = 31 * result + errTips_.hashCode();
        result = 31 * result + (data == null ? 0 : data.hashCode());
        return result;
    }

    public RespOfHots setErrNo(int value) {
        errNo_ = value;
        bitField0_ |= 0x00000001;
        return this;
    }

    public RespOfHots setErrTips(java.lang.String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9761);
        if (proxy.isSupported) {
            return (RespOfHots) proxy.result;
        }
        // Rejecting null keeps errTips_ non-null for equals, hashCode and the write path.
        if (value == null) {
            throw new NullPointerException();
        }
        errTips_ = value;
        bitField0_ |= 0x00000002;
        return this;
    }

    @Override
    public RespOfHots mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9763);
        if (proxy.isSupported) {
            return (RespOfHots) proxy.result;
        }
        // Each tag is (field number << 3) | wire type. So 8 is field 1 as a varint, 18 is field 2
        // length-delimited and 26 is field 3 length-delimited.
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
                case 26: {
                    // An existing data object is reused, so a second field 3 merges into it rather
                    // than replacing it.
                    if (data == null) {
                        data = new HotsResp();
                    }
                    input.readMessage(data);
                    break;
                }
                // Unknown fields are skipped. A false result from the skip ends parsing with what
                // has been read so far.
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
     * Parses the whole array into a fresh instance; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static RespOfHots parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9762);
        if (proxy.isSupported) {
            return (RespOfHots) proxy.result;
        }
        return MessageNano.mergeFrom(new RespOfHots(), data);
    }

    public static RespOfHots parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9764);
        if (proxy.isSupported) {
            return (RespOfHots) proxy.result;
        }
        return new RespOfHots().mergeFrom(input);
    }

}
