/*
 * A protocol-buffer message of four optional fields that encodes itself as message id (field 1,
 * string), role (field 2, int32), text (field 3, string) and end flag (field 4, bool), and decodes
 * itself from the same fields. Each setter and each field read by mergeFrom also sets a bit in
 * bitField0_, and computeSerializedSize, writeTo and equals consult those bits, so a field counts
 * as present only after it has been set or parsed. Many methods first call PatchProxy.proxy with
 * their own integer id; when the returned result reports isSupported, that result is returned in
 * place of the code that follows.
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

public final class ChatMessage extends MessageNano {
    /**
     * Shared zero-length array, created once on first demand by emptyArray and read without
     * locking afterwards, which is why the field is volatile.
     */
    private static volatile ChatMessage[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 = msgId_, 2 = role_, 4 = msg_, 8 = isEnd_. A field whose bit is clear is
     * neither written nor sized, even if its value is not the default.
     */
    private int bitField0_;
    private boolean isEnd_;
    private String msgId_;
    private String msg_;
    private int role_;

    public boolean getIsEnd() {
        return this.isEnd_;
    }

    public String getMsg() {
        return this.msg_;
    }

    public String getMsgId() {
        return this.msgId_;
    }

    public int getRole() {
        return this.role_;
    }

    public ChatMessage() {
        clear();
    }

    public ChatMessage clearIsEnd() {
        this.isEnd_ = false;
        // -9 is ~8, so only the isEnd_ bit is cleared; for example 0b1111 becomes 0b0111 and the
        // other three fields keep their presence.
        this.bitField0_ &= -9;
        return this;
    }

    public ChatMessage clearMsg() {
        this.msg_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    public ChatMessage clearMsgId() {
        this.msgId_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public ChatMessage clearRole() {
        this.role_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasIsEnd() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasMsg() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasMsgId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasRole() {
        return (this.bitField0_ & 2) != 0;
    }

    public static ChatMessage[] emptyArray() {
        // Double-checked creation: the second null test inside the lock keeps two racing threads
        // from each allocating an array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChatMessage[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Puts every field back to its default and clears all presence bits, so a reused instance
     * serializes to zero field bytes.
     */
    public ChatMessage clear() {
        this.bitField0_ = 0;
        this.msgId_ = "";
        this.role_ = 0;
        this.msg_ = "";
        this.isEnd_ = false;
        // -1 marks the cached encoded size as not yet computed, so the next size query recomputes
        // it instead of reusing a figure from the old contents.
        this.cachedSize = -1;
        return this;
    }

    @Override 
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8904);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Fields are added in field-number order, and writeTo must write exactly the fields
        // counted here, or the cached size will not match the bytes written. For msgId "ab" alone,
        // one tag byte plus one length byte plus two characters gives 4.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.msgId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.role_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.msg_);
        }
        if ((this.bitField0_ & 8) != 0) {
            return computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(4, this.isEnd_);
        }
        return computeSerializedSize;
    }

    @Override 
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8901);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // 527 is 17 * 31, and 1231/1237 are the values Boolean.hashCode uses. Presence bits are
        // left out, which still agrees with equals, because objects that equals accepts have the
        // same values.
        return ((((((((527 + getClass().getName().hashCode()) * 31) + this.msgId_.hashCode()) * 31) + this.role_) * 31) + this.msg_.hashCode()) * 31) + (this.isEnd_ ? 1231 : 1237);
    }

    public ChatMessage setIsEnd(boolean isEnd) {
        this.isEnd_ = isEnd;
        this.bitField0_ |= 8;
        return this;
    }

    public ChatMessage setRole(int role) {
        this.role_ = role;
        this.bitField0_ |= 2;
        return this;
    }

    public static ChatMessage parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8907);
        return proxy.isSupported ? (ChatMessage) proxy.result : new ChatMessage().mergeFrom(input);
    }

    public ChatMessage setMsg(String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8905);
        if (proxy.isSupported) {
            return (ChatMessage) proxy.result;
        }
        // A null is rejected here, before anything is stored, so msg_ never becomes null and
        // equals and hashCode can call methods on it without a null check.
        Objects.requireNonNull(msg);
        this.msg_ = msg;
        this.bitField0_ |= 4;
        return this;
    }

    public ChatMessage setMsgId(String msgId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgId}, this, changeQuickRedirect, false, 8900);
        if (proxy.isSupported) {
            return (ChatMessage) proxy.result;
        }
        Objects.requireNonNull(msgId);
        this.msgId_ = msgId;
        this.bitField0_ |= 1;
        return this;
    }

    public static ChatMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8908);
        // Decodes the whole array into a fresh instance, so fields absent from the bytes keep
        // their defaults and their presence bits stay clear.
        return proxy.isSupported ? (ChatMessage) proxy.result : MessageNano.mergeFrom(new ChatMessage(), data);
    }

    @Override 
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8903);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChatMessage)) {
            return false;
        }
        ChatMessage chatMessage = (ChatMessage) obj;
        // Both presence and value must match, so a field set explicitly to its default value is
        // not equal to the same field left unset.
        if ((this.bitField0_ & 1) == (chatMessage.bitField0_ & 1) && this.msgId_.equals(chatMessage.msgId_) && (this.bitField0_ & 2) == (chatMessage.bitField0_ & 2) && this.role_ == chatMessage.role_ && (this.bitField0_ & 4) == (chatMessage.bitField0_ & 4) && this.msg_.equals(chatMessage.msg_) && (this.bitField0_ & 8) == (chatMessage.bitField0_ & 8) && this.isEnd_ == chatMessage.isEnd_) {
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ChatMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8906);
        if (proxy.isSupported) {
            return (ChatMessage) proxy.result;
        }
        // Reads tags until readTag returns 0 at the end of input. A field that appears more than
        // once keeps its last value, and fields absent from the input keep whatever this instance
        // already held.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number times 8 plus the wire type: 10 = field 1 length-delimited,
            // 16 = field 2 varint, 26 = field 3 length-delimited, 32 = field 4 varint.
            if (tag != 10) {
                if (tag != 16) {
                    if (tag != 26) {
                        if (tag != 32) {
                            // Unrecognised tags are skipped. When the library reports it cannot
                            // continue, parsing stops and the fields read so far are kept.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            this.isEnd_ = input.readBool();
                            this.bitField0_ |= 8;
                        }
                    } else {
                        this.msg_ = input.readString();
                        this.bitField0_ |= 4;
                    }
                } else {
                    // The varint is always consumed so the stream stays aligned. An out-of-range
                    // value such as 5 is dropped, leaving role_ and its presence bit unchanged.
                    int value = input.readInt32();
                    // Only the known role values 0..2 are accepted
                    if (value == 0 || value == 1 || value == 2) {
                        this.role_ = value;
                        this.bitField0_ |= 2;
                    }
                }
            } else {
                this.msgId_ = input.readString();
                this.bitField0_ |= 1;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8902).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeString(1, this.msgId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeInt32(2, this.role_);
            }
            if ((this.bitField0_ & 4) != 0) {
                codedOutputByteBufferNano.writeString(3, this.msg_);
            }
            if ((this.bitField0_ & 8) != 0) {
                codedOutputByteBufferNano.writeBool(4, this.isEnd_);
            }
            // Unknown-field data handled by the base class is written after the known fields.
            super.writeTo(codedOutputByteBufferNano);
        }
    }
}
