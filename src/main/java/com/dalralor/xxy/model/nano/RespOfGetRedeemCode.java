/*
 * Holds a reply carrying an error number, an error text and an optional nested GetRedeemCodeResp,
 * and converts it to and from the protobuf nano wire format. Bits 1 and 2 of bitField0_ record
 * whether the number and the text were set. The size, write, equality and parse paths all consult
 * those bits, while the nested message counts as present whenever it is non-null. The constructor
 * runs clear(), so a new instance has no field marked present. Several methods first ask the
 * hotfix PatchProxy whether it handles the call, and return its result instead when it does.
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

public final class RespOfGetRedeemCode extends MessageNano {
    private static volatile RespOfGetRedeemCode[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence flags: the value 1 marks errNo_ as set and the value 2 marks errTips_ as set; no
     * other bit is used here.
     */
    private int bitField0_;
    /**
     * Optional nested reply with field number 3. Null means it is absent, and mergeFrom fills an
     * existing instance in place.
     */
    public GetRedeemCodeResp data;
    private int errNo_;
    private String errTips_;

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfGetRedeemCode() {
        clear();
    }

    /**
     * Double-checked initialisation: the unlocked test skips the lock after the first call, and
     * the second test inside the lock stops two threads from each creating an array.
     */
    public static RespOfGetRedeemCode[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfGetRedeemCode[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Resets every field to its default and drops both presence bits. Setting cachedSize to -1
     * marks the cached size stale, so the next size query recomputes it.
     */
    public RespOfGetRedeemCode clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        this.cachedSize = -1;
        return this;
    }

    public RespOfGetRedeemCode clearErrNo() {
        this.errNo_ = 0;
        // -2 has every bit set except bit 0, so only the errNo presence bit is cleared; for
        // example, bitField0_ 3 becomes 2.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfGetRedeemCode clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        // When the hotfix proxy reports the call as supported, its result is returned and the
        // sizing below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9688);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // A field adds bytes only when its presence bit is set, so errNo set to 0 still counts. A
        // negative value such as -1 costs 11 bytes: one tag byte plus a 10-byte varint.
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        GetRedeemCodeResp getRedeemCodeResp = this.data;
        return getRedeemCodeResp != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, getRedeemCodeResp) : computeSerializedSize;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9685);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The class name's hash plus 527 seeds the chain, and each field is folded in with a
        // multiplier of 31. The presence bits are left out, and equal objects still hash alike.
        int hashCode = getClass().getName().hashCode() + 527;
        return ((((hashCode * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31 + (this.data == null ? 0 : this.data.hashCode());
    }

    public RespOfGetRedeemCode setErrNo(int i) {
        this.errNo_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public static RespOfGetRedeemCode parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9689);
        if (proxy.isSupported) {
            return (RespOfGetRedeemCode) proxy.result;
        }
        return new RespOfGetRedeemCode().mergeFrom(input);
    }

    public RespOfGetRedeemCode setErrTips(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9690);
        if (proxy.isSupported) {
            return (RespOfGetRedeemCode) proxy.result;
        }
        // A null argument throws NullPointerException before the text or its presence bit changes.
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Fields are written in ascending field order under the same presence checks as
        // computeSerializedSize. If the two drifted apart, the bytes written would disagree with
        // the computed size.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9686).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            GetRedeemCodeResp getRedeemCodeResp = this.data;
            if (getRedeemCodeResp != null) {
                codedOutputByteBufferNano.writeMessage(3, getRedeemCodeResp);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static RespOfGetRedeemCode parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9691);
        if (proxy.isSupported) {
            return (RespOfGetRedeemCode) proxy.result;
        }
        return MessageNano.mergeFrom(new RespOfGetRedeemCode(), bytes);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9687);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfGetRedeemCode)) {
            return false;
        }
        RespOfGetRedeemCode respOfGetRedeemCode = (RespOfGetRedeemCode) obj;
        // Presence bits are compared as well as values, so a message with errNo set to 0 and one
        // with errNo never set are unequal, although both read 0.
        if ((this.bitField0_ & 1) != (respOfGetRedeemCode.bitField0_ & 1) || this.errNo_ != respOfGetRedeemCode.errNo_ || (this.bitField0_ & 2) != (respOfGetRedeemCode.bitField0_ & 2) || !this.errTips_.equals(respOfGetRedeemCode.errTips_)) {
            return false;
        }
        GetRedeemCodeResp getRedeemCodeResp = this.data;
        if (getRedeemCodeResp == null) {
            if (respOfGetRedeemCode.data != null) {
                return false;
            }
        } else if (!getRedeemCodeResp.equals(respOfGetRedeemCode.data)) {
            return false;
        }
        return true;
    }

    @Override
    public RespOfGetRedeemCode mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9684);
        if (proxy.isSupported) {
            return (RespOfGetRedeemCode) proxy.result;
        }
        while (true) {
            // Each tag packs the field number and wire type as number*8 + type: 8 is field 1 as a
            // varint, 18 is field 2 and 26 is field 3, both length-delimited. A tag of 0 means the
            // input has ended.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // An existing nested message is merged into rather than replaced, so repeated
                // field-3 records combine their contents.
                if (this.data == null) {
                    this.data = new GetRedeemCodeResp();
                }
                input.readMessage(this.data);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
