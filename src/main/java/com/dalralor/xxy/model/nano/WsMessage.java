/*
 * Holds a protobuf nano message with an int64 id, an int32 type that parsing limits to 0 or 1, a
 * string and an optional nested WsMessageExtra, and converts it to and from the wire format. The
 * three scalar fields record whether they are set in bits 1, 2 and 4 of bitField0_. writeTo,
 * computeSerializedSize and equals read those bits, so a field that was never set is skipped on
 * output even when its value equals the default. Every override first asks PatchProxy, and when
 * that reports support its result is returned and the body below never runs.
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

public final class WsMessage extends MessageNano {
    /**
     * Shared zero-length array created on the first emptyArray call; volatile lets the
     * double-checked lock publish the finished array to other threads.
     */
    private static volatile WsMessage[] _emptyArray;
    /**
     * Static hook handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 for msgId_, 2 for msgType_, 4 for content_; extra needs no bit because null
     * already means absent.
     */
    private int bitField0_;
    private String content_;
    public WsMessageExtra extra;
    private long msgId_;
    private int msgType_;

    /**
     * Resets every field and presence bit to the unset state; the constructor relies on it, and
     * calling it before mergeFrom makes a parse start from scratch instead of merging into old
     * values.
     */
    public WsMessage clear() {
        this.bitField0_ = 0;
        this.msgId_ = 0;
        this.msgType_ = 0;
        this.content_ = "";
        this.extra = null;
        // -1 marks the size cached by MessageNano as not yet computed, so the next size query
        // recomputes it after the reset.
        this.cachedSize = -1;
        return this;
    }

    public static WsMessage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new WsMessage[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean hasMsgId() {
        return (this.bitField0_ & 1) != 0;
    }

    public long getMsgId() {
        return this.msgId_;
    }

    public WsMessage setMsgId(long msgId) {
        this.msgId_ = msgId;
        this.bitField0_ |= 1;
        return this;
    }

    public WsMessage clearMsgId() {
        this.msgId_ = 0;
        // -2 is ~1, so only the msgId_ bit is cleared and the other bits stay.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasMsgType() {
        return (this.bitField0_ & 2) != 0;
    }

    public int getMsgType() {
        return this.msgType_;
    }

    public WsMessage setMsgType(int msgType) {
        this.msgType_ = msgType;
        this.bitField0_ |= 2;
        return this;
    }

    public WsMessage clearMsgType() {
        this.msgType_ = 0;
        // -3 is ~2; only the msgType_ bit is cleared.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasContent() {
        return (this.bitField0_ & 4) != 0;
    }

    public String getContent() {
        return this.content_;
    }

    public WsMessage setContent(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 10018);
        if (proxy.isSupported) {
            return (WsMessage) proxy.result;
        }
        // Rejecting null keeps content_ non-null, which equals and hashCode depend on when they
        // call content_.equals and content_.hashCode directly.
        Objects.requireNonNull(str);
        this.content_ = str;
        this.bitField0_ |= 4;
        return this;
    }

    public WsMessage clearContent() {
        this.content_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 10015);
        if (proxy.isSupported) {
            return;
        }
        // Fields go out in ascending field-number order, each only when its presence bit is set; a
        // msgId_ set explicitly to 0 is still written.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt64(1, this.msgId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeInt32(2, this.msgType_);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeString(3, this.content_);
        }
        WsMessageExtra wsMessageExtra = this.extra;
        if (wsMessageExtra != null) {
            // Written length-prefixed, so the nested message's serialized size is needed here.
            codedOutputByteBufferNano.writeMessage(4, wsMessageExtra);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10017);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Must test exactly the same conditions as writeTo or the reported size will not match the
        // bytes written; e.g. msgId_ 300 with bit 1 set adds 3 bytes, one for tag 8 and two for
        // the varint of 300.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.msgId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.msgType_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.content_);
        }
        WsMessageExtra wsMessageExtra = this.extra;
        if (wsMessageExtra != null) {
            return computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(4, wsMessageExtra);
        }
        return computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 10016);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WsMessage)) {
            return false;
        }
        WsMessage wsMessage = (WsMessage) obj;
        // Presence must match as well as value, so a msgId_ of 0 that was set and one that was
        // never set compare unequal.
        if ((this.bitField0_ & 1) != (wsMessage.bitField0_ & 1)) {
            return false;
        }
        long msgId = this.msgId_;
        if (msgId != wsMessage.msgId_) {
            return false;
        }
        if ((this.bitField0_ & 2) != (wsMessage.bitField0_ & 2)) {
            return false;
        }
        if (this.msgType_ != wsMessage.msgType_) {
            return false;
        }
        if ((this.bitField0_ & 4) != (wsMessage.bitField0_ & 4) || !this.content_.equals(wsMessage.content_)) {
            return false;
        }
        WsMessageExtra wsMessageExtra = this.extra;
        if (wsMessageExtra == null) {
            if (wsMessage.extra != null) {
                return false;
            }
        } else if (!wsMessageExtra.equals(wsMessage.extra)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10014);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // 527 is 17 * 31; seeding with the class name keeps equal field values in different
        // message classes from sharing a hash as often.
        int hashCode = (527 + getClass().getName().hashCode()) * 31;
        long msgId = this.msgId_;
        // msgId ^ (msgId >>> 32) folds the 64-bit id into 32 bits; for msgId 1L << 32 it yields 1.
        int hashWithFields = (((((hashCode + ((int) (msgId ^ (msgId >>> 32)))) * 31) + this.msgType_) * 31) + this.content_.hashCode()) * 31;
        WsMessageExtra wsMessageExtra = this.extra;
        return hashWithFields + (wsMessageExtra == null ? 0 : wsMessageExtra.hashCode());
    }

    @Override
    public WsMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 10021);
        if (proxy.isSupported) {
            return (WsMessage) proxy.result;
        }
        // Tags: 8 = msgId, 16 = msgType, 26 = content, 34 = extra
        while (true) {
            // readTag returns 0 at the end of the input, which ends the loop and returns the
            // merged message.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.msgId_ = input.readInt64();
                this.bitField0_ |= 1;
            } else if (tag == 16) {
                // Tag 16 is field 2 << 3 with wire type 0 (varint).
                int value = input.readInt32();
                // only the known enum values are taken
                switch (value) {
                    case 0:
                    case 1:
                        this.msgType_ = value;
                        this.bitField0_ |= 2;
                        continue;
                    // Any other value, e.g. 5, has already been consumed by readInt32 and is
                    // dropped; msgType_ and its bit keep what they held before.
                    default:
                        continue;
                }
            } else if (tag == 26) {
                // Tag 26 is field 3 << 3 | 2, the length-delimited wire type that strings use.
                this.content_ = input.readString();
                this.bitField0_ |= 4;
            } else if (tag != 34) {
                // Every other tag goes to WireFormatNano.parseUnknownField; a false result ends parsing with the
                // fields read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // An existing extra is kept and merged into, so a repeated field 4 on the wire
                // updates it rather than replacing it.
                if (this.extra == null) {
                    this.extra = new WsMessageExtra();
                }
                input.readMessage(this.extra);
            }
        }
    }

    public static WsMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 10019);
        if (proxy.isSupported) {
            return (WsMessage) proxy.result;
        }
        // Parses into a new instance, so only what the byte array carries ends up in the result;
        // malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new WsMessage(), data);
    }

    public static WsMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 10020);
        if (proxy.isSupported) {
            return (WsMessage) proxy.result;
        }
        // Reads from the caller's current input position until readTag returns 0 or
        // parseUnknownField returns false.
        return new WsMessage().mergeFrom(input);
    }

    public WsMessage() {
        clear();
    }
}
