/*
 * Holds a nano-protobuf message with an optional chat-id string as field 1 and an embedded
 * ChatMessage as field 2, and converts it to and from wire bytes. Each parseFrom builds a fresh
 * instance and hands the input to mergeFrom, which reads tags until the input ends. writeTo and
 * computeSerializedSize walk the same fields in the same order, so the size reported matches what
 * is written. The chat id's presence lives in bit 0 of bitField0_, while chatMsg counts as present
 * whenever it is non-null. Many methods first let PatchProxy answer the call and return its result
 * when isSupported is true.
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

public final class AIChatResp extends MessageNano {
    /**
     * Volatile so that the double-checked init in emptyArray hands other threads a fully built
     * array.
     */
    private static volatile AIChatResp[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 0 (value 1) marks chatId_ as set; setChatId and mergeFrom set it, clear and clearChatId
     * reset it.
     */
    private int bitField0_;
    /**
     * Kept non-null by clear and by setChatId's null check, so equals and hashCode call methods on
     * it directly.
     */
    private String chatId_;
    /**
     * Has no presence bit: null means absent, and field 2 is sized and written only when this is
     * non-null.
     */
    public ChatMessage chatMsg;

    public AIChatResp() {
        // Starts every field at its default and cachedSize at -1.
        clear();
    }

    /**
     * Lazily builds one shared zero-length array, locked on InternalNano.LAZY_INIT_LOCK with a double check so
     * all threads end up with the same instance.
     */
    public static AIChatResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AIChatResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static AIChatResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        // This is a static call, so no receiver is passed and the flag is true; without a patch, a
        // new instance is filled from the stream.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8795);
        return proxy.isSupported ? (AIChatResp) proxy.result : new AIChatResp().mergeFrom(input);
    }

    public static AIChatResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8796);
        // MessageNano.mergeFrom reads the whole array and reports malformed bytes as
        // InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (AIChatResp) proxy.result : MessageNano.mergeFrom(new AIChatResp(), data);
    }

    public AIChatResp clear() {
        this.bitField0_ = 0;
        this.chatId_ = "";
        this.chatMsg = null;
        // -1 drops any size cached by an earlier size query, so the next one recomputes.
        this.cachedSize = -1;
        return this;
    }

    public AIChatResp clearChatId() {
        this.chatId_ = "";
        // -2 is ~1, so only bit 0 is cleared and other bits stay as they are.
        this.bitField0_ &= -2;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8792);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from the base size, then adds each present field; e.g. chatId "ab" with no
        // chatMsg adds 1 tag byte + 1 length byte + 2 data bytes = 4.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.chatId_);
        }
        ChatMessage chatMessage = this.chatMsg;
        return chatMessage != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(2, chatMessage) : computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8791);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AIChatResp)) {
            return false;
        }
        AIChatResp other = (AIChatResp) obj;
        // Presence bits are compared as well as values, so an unset id and an id explicitly set to
        // "" are not equal.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || !this.chatId_.equals(other.chatId_)) {
            return false;
        }
        ChatMessage chatMessage = this.chatMsg;
        if (chatMessage == null) {
            if (other.chatMsg != null) {
                return false;
            }
        } else if (!chatMessage.equals(other.chatMsg)) {
            return false;
        }
        return true;
    }

    public String getChatId() {
        return this.chatId_;
    }

    public boolean hasChatId() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8789);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Presence bits are not mixed in; since equals also compares values, equal objects still
        // hash alike.
        int hashCode = ((((527 + getClass().getName().hashCode()) * 31) + this.chatId_.hashCode()) * 31) + 0;
        ChatMessage chatMessage = this.chatMsg;
        return hashCode + (chatMessage == null ? 0 : chatMessage.hashCode());
    }

    @Override
    public AIChatResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8793);
        if (proxy.isSupported) {
            return (AIChatResp) proxy.result;
        }
        while (true) {
            // readTag returns 0 at the end of input, which ends the loop.
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 10 is field 1 with wire type 2 (length-delimited), i.e. the chat id string.
                if (tag == 10) {
                    this.chatId_ = input.readString();
                    this.bitField0_ |= 1;
                } else if (tag != 18) {
                    // Unknown tags are skipped; a false return, as for an end-group tag, stops
                    // parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    // Tag 18 is field 2. An existing chatMsg is reused, so repeated field-2
                    // entries merge into one message rather than replacing it.
                    if (this.chatMsg == null) {
                        this.chatMsg = new ChatMessage();
                    }
                    input.readMessage(this.chatMsg);
                }
            } else {
                break;
            }
        }
        return this;
    }

    public AIChatResp setChatId(String chatId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{chatId}, this, changeQuickRedirect, false, 8794);
        if (proxy.isSupported) {
            return (AIChatResp) proxy.result;
        }
        // Throws NullPointerException before any state changes.
        Objects.requireNonNull(chatId);
        this.chatId_ = chatId;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 8790).isSupported) {
            // Field order and presence tests match computeSerializedSize; super.writeTo runs last.
            if ((this.bitField0_ & 1) != 0) {
                output.writeString(1, this.chatId_);
            }
            ChatMessage chatMessage = this.chatMsg;
            if (chatMessage != null) {
                output.writeMessage(2, chatMessage);
            }
            super.writeTo(output);
        }
    }
}
