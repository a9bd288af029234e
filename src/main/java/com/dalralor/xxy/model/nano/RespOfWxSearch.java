/*
 * Holds a protobuf nano message with an error number, an error tip string and an optional nested
 * WxSearch message, and converts it to and from the wire format. Bits 1 and 2 of bitField0_ record
 * whether errNo and errTips are present: setters and mergeFrom set them, the clear methods unset
 * them, and computeSerializedSize, writeTo and equals read them. The data field counts as present
 * when it is non-null. Most methods first call PatchProxy.proxy and return its result when
 * isSupported is true; otherwise they run their own body.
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

public final class RespOfWxSearch extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared zero-length array, created on first use; volatile so the unlocked null test in
     * emptyArray sees a fully published array.
     */
    private static volatile RespOfWxSearch[] _emptyArray;
    public WxSearch data;
    private int bitField0_;
    private int errNo_;
    private String errTips_;

    public RespOfWxSearch() {
        clear();
    }

    public static RespOfWxSearch[] emptyArray() {
        if (_emptyArray == null) {
            // The second null check runs under the lock that nano messages share, so two racing
            // threads cannot each create an array and both callers get the same instance.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfWxSearch[0];
                }
            }
        }
        return _emptyArray;
    }

    public static RespOfWxSearch parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9903);
        // Without a proxy result, a fresh message is filled from the stream by mergeFrom, so the
        // result holds only what the input carried.
        return proxy.isSupported ? (RespOfWxSearch) proxy.result : new RespOfWxSearch().mergeFrom(input);
    }

    public static RespOfWxSearch parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9907);
        // MessageNano.mergeFrom reads the whole array and throws
        // InvalidProtocolBufferNanoException when the bytes are malformed.
        return proxy.isSupported ? (RespOfWxSearch) proxy.result : MessageNano.mergeFrom(new RespOfWxSearch(), bytes);
    }

    public RespOfWxSearch clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.data = null;
        // -1 marks the cached serialized size as stale, so it is recomputed the next time it is
        // needed.
        this.cachedSize = -1;
        return this;
    }

    public RespOfWxSearch clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1 in two's complement, so only the errNo bit is cleared and the errTips bit (2)
        // is kept.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfWxSearch clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9905);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // A field adds to the size only when its presence bit is set, matching writeTo; errNo set
        // explicitly to 0 still counts, but an unset errNo adds nothing.
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        WxSearch wxSearch = this.data;
        return wxSearch != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, wxSearch) : computeSerializedSize;
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9904);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfWxSearch)) {
            return false;
        }
        RespOfWxSearch respOfWxSearch = (RespOfWxSearch) obj;
        // Presence bits are compared too, so a message with errNo set to 0 is not equal to one
        // where errNo was never set.
        if (this.bitField0_ != respOfWxSearch.bitField0_ || this.errNo_ != respOfWxSearch.errNo_ || !this.errTips_.equals(respOfWxSearch.errTips_)) {
            return false;
        }
        WxSearch wxSearch = this.data;
        if (wxSearch == null) {
            if (respOfWxSearch.data != null) {
                return false;
            }
        } else if (!wxSearch.equals(respOfWxSearch.data)) {
            return false;
        }
        return true;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9900);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int hashCode = getClass().getName().hashCode() + 527;
        // The class-name hash is folded with multiplier 31 from seed 527 (17*31), then errNo, then
        // errTips; data adds 0 when it is null.
        int hashCode2 = (this.errTips_.hashCode() + ((this.errNo_ + (hashCode * 31)) * 31)) * 31;
        WxSearch wxSearch = this.data;
        return hashCode2 + (wxSearch == null ? 0 : wxSearch.hashCode());
    }

    public RespOfWxSearch setErrNo(int i) {
        this.errNo_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfWxSearch setErrTips(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9906);
        if (proxy.isSupported) {
            return (RespOfWxSearch) proxy.result;
        }
        // Null throws NullPointerException before any field changes, so errTips_ stays non-null,
        // which equals and hashCode need because they call methods on it.
        Objects.requireNonNull(str);
        this.errTips_ = str;
        this.bitField0_ |= 2;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfWxSearch mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9902);
        if (proxy.isSupported) {
            return (RespOfWxSearch) proxy.result;
        }
        while (true) {
            // readTag returns 0 at end of input, which ends the loop; each other tag is the field
            // number shifted left 3, ORed with the wire type.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 8 is field 1 as varint (1<<3|0), 18 is field 2 length-delimited (2<<3|2), and 26 is
            // field 3 length-delimited (3<<3|2).
            if (tag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // An existing data object is reused, so a second field 3 in the stream merges into
                // it instead of replacing it.
                if (this.data == null) {
                    this.data = new WxSearch();
                }
                input.readMessage(this.data);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9901).isSupported) {
            // Fields are written in number order 1, 2, 3, each only when present, before the base
            // class writes its part.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            WxSearch wxSearch = this.data;
            if (wxSearch != null) {
                codedOutputByteBufferNano.writeMessage(3, wxSearch);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }
}
