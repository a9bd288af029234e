/*
 * Holds a protobuf nano message with two optional int32 fields, postUserAction (presence bit 1)
 * and failover (presence bit 2), and converts it to and from the wire format. The setters accept
 * any int, but mergeFrom only keeps values from a small allowed set per field and drops the rest,
 * leaving that field unset. computeSerializedSize and writeTo include a field only when its bit is
 * set. Most methods go through PatchProxy.proxy first, except equals and the plain setters,
 * getters and clear methods.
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

public final class SearchReqExtra extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared zero-length array, created on first use under a double-checked lock.
     */
    private static volatile SearchReqExtra[] _emptyArray;
    private int bitField0_;
    private int failover_;
    private int postUserAction_;

    public SearchReqExtra() {
        clear();
    }

    public static SearchReqExtra[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SearchReqExtra[0];
                }
            }
        }
        return _emptyArray;
    }

    public static SearchReqExtra parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9921);
        // Without a proxy result, a new message is filled from the stream, so absent or rejected
        // fields stay unset with value 0.
        return proxy.isSupported ? (SearchReqExtra) proxy.result : new SearchReqExtra().mergeFrom(input);
    }

    public static SearchReqExtra parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9920);
        return proxy.isSupported ? (SearchReqExtra) proxy.result : MessageNano.mergeFrom(new SearchReqExtra(), bytes);
    }

    public SearchReqExtra clear() {
        this.bitField0_ = 0;
        this.postUserAction_ = 0;
        this.failover_ = 0;
        // -1 marks the cached serialized size as stale after the reset.
        this.cachedSize = -1;
        return this;
    }

    public SearchReqExtra clearFailover() {
        this.failover_ = 0;
        // -3 is ~2, so only the failover bit is cleared and postUserAction keeps its presence.
        this.bitField0_ &= -3;
        return this;
    }

    public SearchReqExtra clearPostUserAction() {
        this.postUserAction_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9918);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.postUserAction_);
        }
        // Each present field adds tag plus varint size; for example postUserAction set to 1 costs
        // one tag byte and one value byte.
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(2, this.failover_) : computeSerializedSize;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SearchReqExtra)) {
            return false;
        }
        SearchReqExtra searchReqExtra = (SearchReqExtra) obj;
        // Presence bits take part, so failover set to 0 differs from failover never set.
        return this.bitField0_ == searchReqExtra.bitField0_ && this.postUserAction_ == searchReqExtra.postUserAction_ && this.failover_ == searchReqExtra.failover_;
    }

    public int getFailover() {
        return this.failover_;
    }

    public int getPostUserAction() {
        return this.postUserAction_;
    }

    public boolean hasFailover() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasPostUserAction() {
        return (this.bitField0_ & 1) != 0;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9916);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Seed 527 plus the class-name hash times 31, then postUserAction, then failover, each
        // step multiplied by 31.
        return this.failover_ + ((this.postUserAction_ + ((getClass().getName().hashCode() + 527) * 31)) * 31);
    }

    /**
     * The value is stored as given; the 0–1 limit applies only when parsing in mergeFrom.
     */
    public SearchReqExtra setFailover(int i) {
        this.failover_ = i;
        this.bitField0_ |= 2;
        return this;
    }

    public SearchReqExtra setPostUserAction(int i) {
        this.postUserAction_ = i;
        this.bitField0_ |= 1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public SearchReqExtra mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9919);
        if (proxy.isSupported) {
            return (SearchReqExtra) proxy.result;
        }
        while (true) {
            // readTag gives 0 at end of input; 8 is field 1 and 16 is field 2, both as varints
            // (field<<3|0).
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                int value = input.readInt32();
                // Only 0, 1 or 2 are kept for postUserAction; any other value, for example 5, is
                // read so the stream stays aligned, then dropped, and both the old value and the
                // presence bit stay unchanged.
                if (value == 0 || value == 1 || value == 2) {
                    this.postUserAction_ = value;
                    this.bitField0_ |= 1;
                }
            } else if (tag == 16) {
                int value2 = input.readInt32();
                // failover keeps only 0 or 1; a 2 is consumed and ignored in the same way.
                if (value2 == 0 || value2 == 1) {
                    this.failover_ = value2;
                    this.bitField0_ |= 2;
                }
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9917).isSupported) {
            // Fields are written in number order, each only when present, so a parsed message
            // re-serializes to only the accepted fields.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.postUserAction_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeInt32(2, this.failover_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }
}
