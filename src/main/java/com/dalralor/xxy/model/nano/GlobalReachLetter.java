/*
 * Holds a two-field protobuf nano message: a string key as field 1 and a 64-bit send time as field
 * 2. Each field has a presence bit in bitField0_, which the setters and mergeFrom set and the
 * clear methods drop. writeTo and computeSerializedSize emit only fields whose bit is set, so an
 * unset field is left off the wire rather than sent as its default. parseFrom builds a fresh
 * instance and feeds it to mergeFrom. Several methods first ask PatchProxy and, when it reports
 * isSupported, return its result instead of running their own body.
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

/**
 * 通知消息
 */
public final class GlobalReachLetter extends MessageNano {
    /**
     * Zero-length array shared by all emptyArray callers; volatile so the double-checked
     * initialisation there publishes it correctly to other threads.
     */
    private static volatile GlobalReachLetter[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: value 1 marks letterKey_ as set and value 2 marks sendTimeUnix_.
     */
    private int bitField0_;
    // 通知key
    private String letterKey_;
    // 通知发送unix时间
    private long sendTimeUnix_;

    public String getLetterKey() {
        return this.letterKey_;
    }

    public long getSendTimeUnix() {
        return this.sendTimeUnix_;
    }

    public GlobalReachLetter() {
        clear();
    }

    /**
     * Resets every field to its default and drops all presence bits; a cachedSize of -1 marks the
     * cached serialized size as unknown, so it is recomputed on the next request. The constructor
     * relies on this to set the initial state.
     */
    public GlobalReachLetter clear() {
        this.bitField0_ = 0;
        this.letterKey_ = "";
        this.sendTimeUnix_ = 0;
        this.cachedSize = -1;
        return this;
    }

    public GlobalReachLetter clearLetterKey() {
        this.letterKey_ = "";
        // Clears bit 1 only. With bitField0_ = 3, (3 ^ 1) & 3 = 2 & 3 = 2, so the send-time bit
        // stays. If bit 1 is already 0, the XOR sets it and the AND removes it again: (2 ^ 1) & 2
        // = 2.
        this.bitField0_ = (this.bitField0_ ^ 1) & this.bitField0_;
        return this;
    }

    public GlobalReachLetter clearSendTimeUnix() {
        this.sendTimeUnix_ = 0;
        // Same trick for bit 2: with bitField0_ = 3, (3 ^ 2) & 3 = 1.
        this.bitField0_ = (this.bitField0_ ^ 2) & this.bitField0_;
        return this;
    }

    public boolean hasLetterKey() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasSendTimeUnix() {
        return (this.bitField0_ & 2) != 0;
    }

    public static GlobalReachLetter[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an array.
                if (_emptyArray == null) {
                    _emptyArray = new GlobalReachLetter[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9149);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // Counts the tag byte, the length varint and the UTF-8 bytes; for "abc" that is 1 + 1
            // + 3 = 5.
            computeSerializedSize += (CodedOutputByteBufferNano.computeStringSize(1, this.letterKey_));
        }
        if ((this.bitField0_ & 2) != 0) {
            // A send time of 1 takes 1 tag byte plus 1 varint byte, while a negative time takes 10
            // varint bytes. This total must match what writeTo emits, because toByteArray sizes
            // its buffer from it.
            return computeSerializedSize + CodedOutputByteBufferNano.computeInt64Size(2, this.sendTimeUnix_);
        }
        return computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9148);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GlobalReachLetter)) {
            return false;
        }
        GlobalReachLetter globalReachLetter = (GlobalReachLetter) obj;
        // Presence bits must match as well as values, so a letter with an explicitly set empty key
        // is not equal to a fresh one, even though both keys are "".
        if ((this.bitField0_ & 1) != (globalReachLetter.bitField0_ & 1) || !this.letterKey_.equals(globalReachLetter.letterKey_) || (this.bitField0_ & 2) != (globalReachLetter.bitField0_ & 2) || this.sendTimeUnix_ != globalReachLetter.sendTimeUnix_) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9146);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int hashCode = getClass().getName().hashCode();
        int letterKeyHash = this.letterKey_.hashCode();
        long sendTimeUnix = this.sendTimeUnix_;
        // Seeds with 17 * 31 = 527 plus the class-name hash, then folds in each field with factor
        // 31; the long is reduced to an int by XOR of its high and low halves. Presence bits are
        // not hashed, which stays consistent with equals because equal objects have equal values.
        return ((((hashCode + 527) * 31) + letterKeyHash) * 31) + ((int) (sendTimeUnix ^ (sendTimeUnix >>> 32)));
    }

    public GlobalReachLetter setLetterKey(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9153);
        if (proxy.isSupported) {
            return (GlobalReachLetter) proxy.result;
        }
        // requireNonNull throws before the field or the bit changes, so letterKey_ is never null
        // and equals and hashCode can call methods on it.
        this.letterKey_ = Objects.requireNonNull(str);
        this.bitField0_ |= 1;
        return this;
    }

    public GlobalReachLetter setSendTimeUnix(long sendTimeUnix) {
        this.sendTimeUnix_ = sendTimeUnix;
        this.bitField0_ |= 2;
        return this;
    }

    @Override
    public GlobalReachLetter mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9151);
        if (proxy.isSupported) {
            return (GlobalReachLetter) proxy.result;
        }
        // Reads tags until 0, which means the input or the current limit is exhausted. Tag 10 is
        // field 1, length-delimited (1 << 3 | 2); tag 16 is field 2 as a varint (2 << 3). A later
        // occurrence of either field overwrites the earlier value.
        while (true) {
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            if (readTag != 10) {
                if (readTag != 16) {
                    // parseUnknownField skips any other field, and returns false on an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, readTag)) {
                        return this;
                    }
                } else {
                    this.sendTimeUnix_ = input.readInt64();
                    this.bitField0_ |= 2;
                }
            } else {
                this.letterKey_ = input.readString();
                this.bitField0_ |= 1;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // When PatchProxy handles the call, nothing is written; otherwise fields go out in
        // field-number order, each only when its presence bit is set.
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9147).isSupported) {
            return;
        }
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.letterKey_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeInt64(2, this.sendTimeUnix_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static GlobalReachLetter parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9152);
        if (proxy.isSupported) {
            return (GlobalReachLetter) proxy.result;
        }
        // Parses the whole array into a new instance; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new GlobalReachLetter(), bytes);
    }

    public static GlobalReachLetter parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9150);
        if (proxy.isSupported) {
            return (GlobalReachLetter) proxy.result;
        }
        // Consumes the stream up to its current limit or up to an end-group tag.
        return new GlobalReachLetter().mergeFrom(input);
    }
}
