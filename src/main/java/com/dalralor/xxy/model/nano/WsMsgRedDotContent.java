/*
 * Holds a protobuf nano message with one int32 field, redDotType_ as field 1, and converts it to
 * and from the wire format. Whether the field is set is tracked in bit 1 of bitField0_, which
 * writeTo, computeSerializedSize and equals read. Parsing accepts only 0 and 1 and skips any other
 * number without changing the field. Each override except equals first calls PatchProxy and hands
 * back its result when it reports support, bypassing the body.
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

public final class WsMsgRedDotContent extends MessageNano {
    /**
     * Zero-length array shared by all emptyArray callers; built once under
     * InternalNano.LAZY_INIT_LOCK, and volatile so the unlocked first check sees it once
     * published.
     */
    private static volatile WsMsgRedDotContent[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 1 records that redDotType_ was set, either by setRedDotType or by parsing a 0 or 1.
     */
    private int bitField0_;
    private int redDotType_;

    public WsMsgRedDotContent clear() {
        this.bitField0_ = 0;
        this.redDotType_ = 0;
        // Marks MessageNano's cached size as unknown so it is recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    public static WsMsgRedDotContent[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new WsMsgRedDotContent[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean hasRedDotType() {
        return (this.bitField0_ & 1) != 0;
    }

    public int getRedDotType() {
        return this.redDotType_;
    }

    public WsMsgRedDotContent setRedDotType(int redDotType) {
        this.redDotType_ = redDotType;
        this.bitField0_ |= 1;
        return this;
    }

    public WsMsgRedDotContent clearRedDotType() {
        this.redDotType_ = 0;
        // -2 is ~1; only the presence bit is cleared.
        this.bitField0_ &= -2;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 10030);
        if (proxy.isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            // Written only while bit 1 is set, so a type explicitly set to 0 still appears on the
            // wire and an unset one does not.
            codedOutputByteBufferNano.writeInt32(1, this.redDotType_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10031);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Has to match writeTo's condition; e.g. redDotType_ 1 with the bit set adds 2 bytes, the
        // tag byte 8 and the varint 1.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            return computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(1, this.redDotType_);
        }
        return computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WsMsgRedDotContent)) {
            return false;
        }
        WsMsgRedDotContent wsMsgRedDotContent = (WsMsgRedDotContent) obj;
        // Requires both the same presence bit and the same value, so a set 0 differs from an unset
        // 0.
        if ((this.bitField0_ & 1) == (wsMsgRedDotContent.bitField0_ & 1) && this.redDotType_ == wsMsgRedDotContent.redDotType_) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10029);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Only redDotType_ is mixed in after the class-name seed, so a set 0 and an unset 0 hash
        // alike while equals separates them.
        return ((527 + getClass().getName().hashCode()) * 31) + this.redDotType_;
    }

    @Override
    public WsMsgRedDotContent mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 10032);
        if (proxy.isSupported) {
            return (WsMsgRedDotContent) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 << 3 | wire type 0 (varint). Every other tag goes to
            // WireFormatNano.parseUnknownField, and a false result ends parsing.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // The varint is consumed before the switch, so an unaccepted value such as 3 is
                // dropped and the earlier redDotType_ and bit stay as they were.
                int value = input.readInt32();
                // only the known enum values are taken
                switch (value) {
                    case 0:
                    case 1:
                        this.redDotType_ = value;
                        this.bitField0_ |= 1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static WsMsgRedDotContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 10028);
        if (proxy.isSupported) {
            return (WsMsgRedDotContent) proxy.result;
        }
        // Parses into a new instance, so nothing from earlier parses carries over; malformed bytes
        // raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new WsMsgRedDotContent(), data);
    }

    public static WsMsgRedDotContent parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 10033);
        if (proxy.isSupported) {
            return (WsMsgRedDotContent) proxy.result;
        }
        // Reads from the caller's current input position until readTag returns 0 or
        // parseUnknownField returns false.
        return new WsMsgRedDotContent().mergeFrom(input);
    }

    public WsMsgRedDotContent() {
        // Starts unset, with redDotType_ 0 and bit 1 clear.
        clear();
    }
}
