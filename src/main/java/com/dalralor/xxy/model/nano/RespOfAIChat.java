/*
 * Holds a protobuf-nano response with an optional int32 error number (field 1), an optional string
 * error tip (field 2) and an optional nested AIChatResp payload (field 3). The two scalars use
 * bits 0 and 1 of bitField0_ for presence, while data counts as present when it is non-null;
 * sizing, writing, equality and hashing all follow that split. mergeFrom overwrites the scalars
 * but merges a repeated field 3 into the payload object it already holds. Hashing, equality,
 * sizing, writing, parsing and setErrTips first let PatchProxy supply a result.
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

public final class RespOfAIChat extends MessageNano {
    private static volatile RespOfAIChat[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 0 means errNo is set and bit 1 means errTips is set; data has no bit.
     */
    private int bitField0_;
    /**
     * Public and nullable: null means absent, and callers may assign it directly without touching
     * bitField0_.
     */
    public AIChatResp data;
    private int errNo_;
    /**
     * Never null, since clear, clearErrTips, setErrTips and readString all store a string, so
     * equals and hashCode call methods on it unchecked.
     */
    private String errTips_;

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfAIChat() {
        clear();
    }

    public RespOfAIChat clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        // clear drops the reference rather than clearing the payload object, so an AIChatResp held
        // elsewhere is left untouched.
        this.data = null;
        this.cachedSize = -1;
        return this;
    }

    public RespOfAIChat clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, so only bit 0 is cleared.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfAIChat clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public static RespOfAIChat[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfAIChat[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9590);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        int i = this.bitField0_;
        if ((i & 1) != 0) {
            // For example, errNo 3 costs 2 bytes, while a negative errNo is sign-extended to a
            // 10-byte varint, so -1 costs 11.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((i & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        AIChatResp aIChatResp = this.data;
        // The payload is counted only when non-null, matching the check in writeTo.
        return aIChatResp != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, aIChatResp) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        int i = 0;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9586);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The seed 527 is 17*31; presence bits are not hashed.
        int hashCode = (((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31;
        AIChatResp aIChatResp = this.data;
        if (aIChatResp != null) {
            // A null payload leaves i at 0, so it adds nothing to the hash.
            i = aIChatResp.hashCode();
        }
        return hashCode + i;
    }

    public RespOfAIChat setErrNo(int i) {
        this.errNo_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public static RespOfAIChat parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9585);
        return proxy.isSupported ? (RespOfAIChat) proxy.result : new RespOfAIChat().mergeFrom(input);
    }

    public RespOfAIChat setErrTips(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9591);
        if (proxy.isSupported) {
            return (RespOfAIChat) proxy.result;
        }
        // A null argument throws NullPointerException before errTips_ or bit 1 change.
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9587).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.errTips_);
        }
        AIChatResp aIChatResp = this.data;
        if (aIChatResp != null) {
            // The nested payload is written length-delimited as field 3, after both scalars.
            output.writeMessage(3, aIChatResp);
        }
        super.writeTo(output);
    }

    public static RespOfAIChat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9588);
        return proxy.isSupported ? (RespOfAIChat) proxy.result : MessageNano.mergeFrom(new RespOfAIChat(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9589);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfAIChat)) {
            return false;
        }
        RespOfAIChat respOfAIChat = (RespOfAIChat) obj;
        // Presence bits and values of both scalars are checked first; any mismatch ends the
        // comparison.
        if ((this.bitField0_ & 1) != (respOfAIChat.bitField0_ & 1) || this.errNo_ != respOfAIChat.errNo_ || (this.bitField0_ & 2) != (respOfAIChat.bitField0_ & 2) || !this.errTips_.equals(respOfAIChat.errTips_)) {
            return false;
        }
        AIChatResp aIChatResp = this.data;
        // Two null payloads are equal, but a null payload never equals a non-null one.
        if (aIChatResp == null) {
            if (respOfAIChat.data != null) {
                return false;
            }
            return true;
        } else if (!aIChatResp.equals(respOfAIChat.data)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public RespOfAIChat mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9592);
        if (proxy.isSupported) {
            return (RespOfAIChat) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 varint, 18 is field 2 length-delimited and 26 is field 3
                // length-delimited.
                if (tag != 8) {
                    if (tag != 18) {
                        if (tag != 26) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            // The payload is created only on the first field-3 record. A later
                            // record merges into the same object, so fields from both combine
                            // instead of the last replacing the first.
                            if (this.data == null) {
                                this.data = new AIChatResp();
                            }
                            input.readMessage(this.data);
                        }
                    } else {
                        this.errTips_ = input.readString();
                        this.bitField0_ |= 2;
                    }
                } else {
                    // A later occurrence of field 1 overwrites the earlier one, so the last value
                    // wins.
                    this.errNo_ = input.readInt32();
                    this.bitField0_ |= 1;
                }
            } else {
                return this;
            }
        }
    }
}
