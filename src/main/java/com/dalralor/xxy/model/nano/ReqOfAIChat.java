/*
 * Holds a protobuf nano message with four optional fields: string field 1 (chat id), string field
 * 2 (message), bool field 3 (re-answer flag) and string field 4 (re-answer message id). Each field
 * has its own bit in bitField0_ (1, 2, 4, 8). Setters and mergeFrom set the bit, the clear methods
 * and clear() unset it, and writeTo, computeSerializedSize and equals all take the bits into
 * account. The string setters, parsing, serializing, equals and hashCode first call
 * PatchProxy.proxy and return its result when isSupported is true; the flag setter, getters,
 * has-checks and clear methods run directly.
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
import java.util.Objects;

public final class ReqOfAIChat extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfAIChat[] _emptyArray;
    /**
     * Presence bits: 1 for chatId_, 2 for msg_, 4 for reAnswerFlag_ and 8 for reAnswerMsgId_.
     */
    private int bitField0_;
    private String chatId_;
    private String msg_;
    private boolean reAnswerFlag_;
    private String reAnswerMsgId_;

    public ReqOfAIChat() {
        clear();
    }

    /**
     * Returns one shared empty array, created once under the InternalNano.LAZY_INIT_LOCK lock with a double
     * check. The volatile field makes it visible to every thread.
     */
    public static ReqOfAIChat[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfAIChat[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ReqOfAIChat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Static calls pass null as the receiver and true as the flag, while instance calls pass
        // this and false; the trailing number differs per method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9331);
        if (proxy.isSupported) {
            return (ReqOfAIChat) proxy.result;
        }
        // MessageNano.mergeFrom wraps the bytes in a reader and runs this class's mergeFrom;
        // malformed input raises InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ReqOfAIChat(), data);
    }

    public static ReqOfAIChat parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9330);
        if (proxy.isSupported) {
            return (ReqOfAIChat) proxy.result;
        }
        return new ReqOfAIChat().mergeFrom(input);
    }

    public ReqOfAIChat clear() {
        this.bitField0_ = 0;
        this.chatId_ = "";
        this.msg_ = "";
        this.reAnswerFlag_ = false;
        this.reAnswerMsgId_ = "";
        // -1 marks the cached serialized size as unknown so that it gets recomputed.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9327).isSupported) {
            // Fields go out in field-number order, each only when its bit is set; a chat id
            // explicitly set to the empty string is still written as a tag plus a zero length.
            if ((this.bitField0_ & 1) != 0) {
                output.writeString(1, this.chatId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeString(2, this.msg_);
            }
            if ((this.bitField0_ & 4) != 0) {
                // writeBool emits the varint 0 or 1, so a flag set to false still costs two bytes
                // when its bit is set.
                output.writeBool(3, this.reAnswerFlag_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeString(4, this.reAnswerMsgId_);
            }
            super.writeTo(output);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9329);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // With chatId "c1", msg "hi" and the flag true, the sizes are 4 + 4 + 2 = 10 bytes before
        // field 4: one tag byte, one length byte and two characters per string, and tag plus one
        // byte for the bool.
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.chatId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg_);
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, this.reAnswerFlag_);
        }
        if ((this.bitField0_ & 8) != 0) {
            // Returning here is the same as adding and falling through.
            return size + CodedOutputByteBufferNano.computeStringSize(4, this.reAnswerMsgId_);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqOfAIChat mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9324);
        if (proxy.isSupported) {
            return (ReqOfAIChat) proxy.result;
        }
        while (true) {
            // Each tag is field number times 8 plus wire type. Tags 10 and 18 are fields 1 and 2
            // as length-delimited, 24 is field 3 as a varint and 34 is field 4 as
            // length-delimited, while 0 means the input is exhausted.
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 10) {
                    // A repeated field overwrites the earlier value, so the last occurrence on the
                    // wire wins.
                    this.chatId_ = input.readString();
                    this.bitField0_ |= 1;
                } else if (tag == 18) {
                    this.msg_ = input.readString();
                    this.bitField0_ |= 2;
                } else if (tag == 24) {
                    this.reAnswerFlag_ = input.readBool();
                    this.bitField0_ |= 4;
                } else if (tag != 34) {
                    // Unknown fields are skipped without being stored in this object.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.reAnswerMsgId_ = input.readString();
                    this.bitField0_ |= 8;
                }
            } else {
                return this;
            }
        }
    }

    public ReqOfAIChat setChatId(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9332);
        if (proxy.isSupported) {
            return (ReqOfAIChat) proxy.result;
        }
        // Rejects null before any field or bit changes, keeping chatId_ non-null for equals and
        // hashCode.
        Objects.requireNonNull(value);
        this.chatId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public ReqOfAIChat clearChatId() {
        this.chatId_ = "";
        // -2 keeps every bit except 1, so only the chat id's presence is cleared.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasChatId() {
        return (this.bitField0_ & 1) != 0;
    }

    public String getChatId() {
        return this.chatId_;
    }

    public ReqOfAIChat setMsg(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9325);
        if (proxy.isSupported) {
            return (ReqOfAIChat) proxy.result;
        }
        Objects.requireNonNull(value);
        this.msg_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public ReqOfAIChat clearMsg() {
        this.msg_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasMsg() {
        return (this.bitField0_ & 2) != 0;
    }

    public String getMsg() {
        return this.msg_;
    }

    public ReqOfAIChat setReAnswerFlag(boolean value) {
        // Setting false still marks the field present, so writeTo sends it.
        this.reAnswerFlag_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public ReqOfAIChat clearReAnswerFlag() {
        this.reAnswerFlag_ = false;
        // -5 clears only bit 4.
        this.bitField0_ &= -5;
        return this;
    }

    public boolean hasReAnswerFlag() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean getReAnswerFlag() {
        return this.reAnswerFlag_;
    }

    public ReqOfAIChat setReAnswerMsgId(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9333);
        if (proxy.isSupported) {
            return (ReqOfAIChat) proxy.result;
        }
        Objects.requireNonNull(value);
        this.reAnswerMsgId_ = value;
        this.bitField0_ |= 8;
        return this;
    }

    public ReqOfAIChat clearReAnswerMsgId() {
        this.reAnswerMsgId_ = "";
        // -9 clears only bit 8.
        this.bitField0_ &= -9;
        return this;
    }

    public boolean hasReAnswerMsgId() {
        return (this.bitField0_ & 8) != 0;
    }

    public String getReAnswerMsgId() {
        return this.reAnswerMsgId_;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9328);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReqOfAIChat)) {
            return false;
        }
        ReqOfAIChat other = (ReqOfAIChat) o;
        // Each field must agree in both presence and value; for instance a message with msg set to
        // "" is not equal to one where msg was never set.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || !this.chatId_.equals(other.chatId_) || (this.bitField0_ & 2) != (other.bitField0_ & 2) || !this.msg_.equals(other.msg_) || (this.bitField0_ & 4) != (other.bitField0_ & 4) || this.reAnswerFlag_ != other.reAnswerFlag_ || (this.bitField0_ & 8) != (other.bitField0_ & 8) || !this.reAnswerMsgId_.equals(other.reAnswerMsgId_)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9326);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Strings contribute their String.hashCode and the flag contributes 1231 for true or 1237
        // for false, the values Boolean.hashCode uses. Presence bits are not hashed, which stays
        // consistent with equals.
        return ((((((((getClass().getName().hashCode() + 527) * 31) + this.chatId_.hashCode()) * 31) + this.msg_.hashCode()) * 31) + (this.reAnswerFlag_ ? 1231 : 1237)) * 31) + this.reAnswerMsgId_.hashCode();
    }
}
