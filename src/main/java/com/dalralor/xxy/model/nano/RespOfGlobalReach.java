/*
 * Holds a protobuf-nano message with an int32 error number (field 1), a string error text (field
 * 2) and two nested messages in fields 3 and 4, and reads and writes it in the protobuf wire
 * format. The scalars keep presence in bitField0_, which the setters and mergeFrom set and clear
 * or the clearX methods reset; each nested field counts as present only while its public reference
 * is non-null. writeTo emits fields in ascending number order and computeSerializedSize adds the
 * matching sizes under identical conditions. Most methods first go through PatchProxy and return
 * its result when it reports the call as supported.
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

public final class RespOfGlobalReach extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached zero-length array returned by emptyArray; volatile so a thread that skips the lock
     * still sees a fully built array.
     */
    private static volatile RespOfGlobalReach[] _emptyArray;
    /**
     * Bit 0 (1) records that errNo_ was set, bit 1 (2) that errTips_ was set; privacyPolicy and
     * letter are judged by null instead.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    public GlobalReachLetter letter;
    public GlobalReachPrivacyPolicy privacyPolicy;

    public int getErrNo() {
        return this.errNo_;
    }

    /**
     * Returns the empty default from clear when unset; hasErrTips separates that from a stored
     * empty text.
     */
    public String getErrTips() {
        return this.errTips_;
    }

    public static RespOfGlobalReach[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // Only the first thread to enter the lock allocates; later ones find the array
                // already present.
                if (_emptyArray == null) {
                    _emptyArray = new RespOfGlobalReach[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfGlobalReach() {
        clear();
    }

    public RespOfGlobalReach clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.privacyPolicy = null;
        this.letter = null;
        // Resetting cachedSize to -1 forces the size to be recomputed, since a cached value would
        // no longer fit the cleared fields.
        this.cachedSize = -1;
        return this;
    }

    public RespOfGlobalReach clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, so only the errNo_ bit drops; bitField0_ 3 becomes 2.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfGlobalReach setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public RespOfGlobalReach clearErrTips() {
        this.errTips_ = "";
        // -3 is ~2, so only the errTips_ bit drops; for example bitField0_ 3 becomes 1 and errNo_
        // stays marked.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfGlobalReach setErrTips(String errTips) {
        // A supported patch proxy result replaces the body below; the parsing, writing, size,
        // equals and hashCode methods open with the same guard.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9747);
        if (proxy.isSupported) {
            return (RespOfGlobalReach) proxy.result;
        }
        // Null is rejected with NullPointerException before the bit is set, leaving both field and
        // bit unchanged.
        this.errTips_ = Objects.requireNonNull(errTips);
        this.bitField0_ |= 2;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9743).isSupported) {
            return;
        }
        // errNo_ and errTips_ are emitted only when their bits are set, whatever their values, so
        // a set 0 or empty text still appears on the wire.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(2, this.errTips_);
        }
        // The nested messages need no bit: a non-null reference is written, even if it holds no
        // fields, and null is omitted.
        GlobalReachPrivacyPolicy globalReachPrivacyPolicy = this.privacyPolicy;
        if (globalReachPrivacyPolicy != null) {
            codedOutputByteBufferNano.writeMessage(3, globalReachPrivacyPolicy);
        }
        GlobalReachLetter globalReachLetter = this.letter;
        if (globalReachLetter != null) {
            codedOutputByteBufferNano.writeMessage(4, globalReachLetter);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9745);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The total starts from the base class size and then adds one term per field written by
        // writeTo, under the same tests in the same order.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        GlobalReachPrivacyPolicy globalReachPrivacyPolicy = this.privacyPolicy;
        if (globalReachPrivacyPolicy != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, globalReachPrivacyPolicy);
        }
        GlobalReachLetter globalReachLetter = this.letter;
        return globalReachLetter != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(4, globalReachLetter) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RespOfGlobalReach mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9741);
        if (proxy.isSupported) {
            return (RespOfGlobalReach) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            // A tag of 0 means no more input, and the message built so far is returned.
            if (tag == 0) {
                return this;
            }
            // Tags combine field number and wire type as (n << 3) | type: 8 is field 1 varint, 18
            // field 2, 26 field 3 and 34 field 4, the last three length-delimited.
            if (tag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                // readString yields a non-null value, so errTips_ stays non-null after parsing.
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // An already present privacyPolicy is merged into rather than replaced, so two
                // field-3 records combine their contents.
                if (this.privacyPolicy == null) {
                    this.privacyPolicy = new GlobalReachPrivacyPolicy();
                }
                input.readMessage(this.privacyPolicy);
            } else if (tag == 34) {
                if (this.letter == null) {
                    this.letter = new GlobalReachLetter();
                }
                input.readMessage(this.letter);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static RespOfGlobalReach parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9748);
        if (proxy.isSupported) {
            return (RespOfGlobalReach) proxy.result;
        }
        // Starting from a cleared instance means the result holds only what the stream supplies.
        return new RespOfGlobalReach().mergeFrom(input);
    }

    public static RespOfGlobalReach parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9746);
        if (proxy.isSupported) {
            return (RespOfGlobalReach) proxy.result;
        }
        // The byte array is parsed in full, and malformed input surfaces as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfGlobalReach(), bytes);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9744);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfGlobalReach)) {
            return false;
        }
        RespOfGlobalReach respOfGlobalReach = (RespOfGlobalReach) obj;
        // Both the presence bits and the values must match, so an errTips_ never set and one set
        // to the empty text compare unequal.
        if ((this.bitField0_ & 1) != (respOfGlobalReach.bitField0_ & 1) || this.errNo_ != respOfGlobalReach.errNo_ || (this.bitField0_ & 2) != (respOfGlobalReach.bitField0_ & 2) || !this.errTips_.equals(respOfGlobalReach.errTips_)) {
            return false;
        }
        GlobalReachPrivacyPolicy globalReachPrivacyPolicy = this.privacyPolicy;
        // Two null references count as equal; otherwise the nested message's own equals decides.
        if (globalReachPrivacyPolicy == null) {
            if (respOfGlobalReach.privacyPolicy != null) {
                return false;
            }
        } else if (!globalReachPrivacyPolicy.equals(respOfGlobalReach.privacyPolicy)) {
            return false;
        }
        GlobalReachLetter globalReachLetter = this.letter;
        if (globalReachLetter == null) {
            if (respOfGlobalReach.letter != null) {
                return false;
            }
        } else if (!globalReachLetter.equals(respOfGlobalReach.letter)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9742);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Hash steps multiply by 31 before adding each field, starting from 527 (17 * 31) plus the
        // class name's hash; presence bits are left out, which stays consistent with equals.
        int hashCode = ((((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31);
        GlobalReachPrivacyPolicy globalReachPrivacyPolicy = this.privacyPolicy;
        int hashCode2 = (hashCode + (globalReachPrivacyPolicy == null ? 0 : globalReachPrivacyPolicy.hashCode())) * 31;
        GlobalReachLetter globalReachLetter = this.letter;
        // A null letter adds 0, so a message without it hashes like one whose letter hash happens
        // to be 0.
        return hashCode2 + (globalReachLetter != null ? globalReachLetter.hashCode() : 0);
    }
}
