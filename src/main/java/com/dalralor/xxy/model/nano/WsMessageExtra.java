/*
 * Holds a protobuf nano message with a single int32 status, field 1, which WsMessage carries as
 * its field 4. The status is written only while its presence bit is set, and parsing keeps only
 * the values 0 and 1, so any other number on the wire leaves the field unchanged. The overrides
 * first consult PatchProxy and return its result when it reports support; equals is the one
 * override that always runs its own body.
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

public final class WsMessageExtra extends MessageNano {
    /**
     * Shared zero-length array built lazily under InternalNano.LAZY_INIT_LOCK; volatile lets other
     * threads see the finished array.
     */
    private static volatile WsMessageExtra[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 1 marks msgStatus_ as set; clear and clearMsgStatus drop it, after which writeTo skips
     * the field.
     */
    private int bitField0_;
    private int msgStatus_;

    public WsMessageExtra clear() {
        this.bitField0_ = 0;
        this.msgStatus_ = 0;
        // -1 tells MessageNano the cached serialized size is stale and must be recomputed.
        this.cachedSize = -1;
        return this;
    }

    public static WsMessageExtra[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new WsMessageExtra[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean hasMsgStatus() {
        return (this.bitField0_ & 1) != 0;
    }

    public int getMsgStatus() {
        return this.msgStatus_;
    }

    public WsMessageExtra setMsgStatus(int msgStatus) {
        this.msgStatus_ = msgStatus;
        this.bitField0_ |= 1;
        return this;
    }

    public WsMessageExtra clearMsgStatus() {
        this.msgStatus_ = 0;
        // -2 is ~1, dropping only the presence bit.
        this.bitField0_ &= -2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 10023);
        if (proxy.isSupported) {
            return;
        }
        // The presence bit, not the value, decides, so a status set explicitly to 0 is still
        // written.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.msgStatus_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10024);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Uses the same test as writeTo; e.g. status 1 with the bit set adds 2 bytes, one for tag
        // 8 and one for the varint 1.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            return computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(1, this.msgStatus_);
        }
        return computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WsMessageExtra)) {
            return false;
        }
        WsMessageExtra wsMessageExtra = (WsMessageExtra) obj;
        // Both the presence bit and the value must match; a set 0 and an unset 0 compare unequal.
        if ((this.bitField0_ & 1) == (wsMessageExtra.bitField0_ & 1) && this.msgStatus_ == wsMessageExtra.msgStatus_) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10022);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Only msgStatus_ is mixed in after the class-name seed, so a set 0 and an unset 0 get the
        // same hash although equals tells them apart.
        return ((527 + getClass().getName().hashCode()) * 31) + this.msgStatus_;
    }

    @Override
    public WsMessageExtra mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 10026);
        if (proxy.isSupported) {
            return (WsMessageExtra) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 << 3 | wire type 0 (varint). Any other tag goes to
            // WireFormatNano.parseUnknownField, and a false result ends parsing.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // readInt32 has already consumed the value, so a value such as 7 is discarded
                // without touching msgStatus_ or its bit.
                int value = input.readInt32();
                // only the known enum values are taken
                switch (value) {
                    case 0:
                    case 1:
                        this.msgStatus_ = value;
                        this.bitField0_ |= 1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static WsMessageExtra parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 10027);
        if (proxy.isSupported) {
            return (WsMessageExtra) proxy.result;
        }
        // Parses into a new instance, so nothing from earlier parses carries over; malformed bytes
        // raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new WsMessageExtra(), data);
    }

    public static WsMessageExtra parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 10025);
        if (proxy.isSupported) {
            return (WsMessageExtra) proxy.result;
        }
        // Reads from the caller's current input position until readTag returns 0 or
        // parseUnknownField returns false.
        return new WsMessageExtra().mergeFrom(input);
    }

    public WsMessageExtra() {
        // Starts in the unset state: msgStatus_ 0 with its presence bit clear.
        clear();
    }
}
