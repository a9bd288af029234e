/*
 * Holds a protobuf nano message with an int32 field 1 (type) and a string field 2 (redeem code),
 * each tracked by a presence bit in bitField0_. Setters and mergeFrom set a bit, while the clear
 * methods and clear() drop it. writeTo and computeSerializedSize emit only fields whose bit is
 * set, so an unset field and a field set to its default value differ on the wire and in equals.
 * Most methods first call PatchProxy.proxy with changeQuickRedirect and, when the result reports
 * isSupported, return that result instead of running their own body. parseFrom builds a fresh
 * instance and fills it through mergeFrom.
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

public final class RedeemCode extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile RedeemCode[] _emptyArray;
    /**
     * Presence bits: 1 marks type_ as set and 2 marks redeemCode_ as set.
     */
    private int bitField0_;
    private String redeemCode_;
    private int type_;

    public RedeemCode() {
        // clear() sets the defaults and zeroes the presence bits, so a new message starts with
        // both fields absent.
        clear();
    }

    /**
     * Lazily builds one shared zero-length array. The double check under the InternalNano.LAZY_INIT_LOCK lock
     * means concurrent callers all get the same instance, and the volatile field publishes it
     * safely.
     */
    public static RedeemCode[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RedeemCode[0];
                }
            }
        }
        return _emptyArray;
    }

    public static RedeemCode parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Static methods pass null as the receiver and true as the flag, while instance methods
        // pass this and false; the trailing number differs per method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9322);
        if (proxy.isSupported) {
            return (RedeemCode) proxy.result;
        }
        // MessageNano.mergeFrom wraps the array in a reader and calls this class's mergeFrom;
        // malformed bytes surface as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RedeemCode(), data);
    }

    public static RedeemCode parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9320);
        if (proxy.isSupported) {
            return (RedeemCode) proxy.result;
        }
        return new RedeemCode().mergeFrom(input);
    }

    public RedeemCode clear() {
        this.bitField0_ = 0;
        this.type_ = 0;
        this.redeemCode_ = "";
        // -1 marks the cached serialized size as unknown, so it is recomputed the next time it is
        // requested.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9317).isSupported) {
            // Fields are written in field-number order, and a field whose presence bit is clear is
            // left out entirely.
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(1, this.type_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeString(2, this.redeemCode_);
            }
            super.writeTo(output);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9319);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Each present field adds its tag size plus its payload size; for example type_ = 1 adds
        // one tag byte and one varint byte, 2 bytes in all.
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.type_);
        }
        if ((this.bitField0_ & 2) != 0) {
            // Returning here is the same as adding and falling through. With type_ = 1 and code
            // "ABC" set, the total is 2 + 5 = 7 bytes (tag, length and three characters) on top of
            // the base size.
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.redeemCode_);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RedeemCode mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9321);
        if (proxy.isSupported) {
            return (RedeemCode) proxy.result;
        }
        while (true) {
            // readTag yields 0 at end of input, which ends the loop. Tag 8 is field 1 as a varint
            // and tag 18 is field 2 as a length-delimited string.
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    int value = input.readInt32();
                    // Only 0 and 1 are kept. Any other value is read and dropped, leaving type_
                    // and its bit as they were, so a 5 on the wire leaves hasType() false on a
                    // fresh message.
                    if (value == 0 || value == 1) {
                        this.type_ = value;
                        this.bitField0_ |= 1;
                    }
                } else if (tag != 18) {
                    // Any other tag goes to WireFormatNano.parseUnknownField. A false result ends parsing and
                    // returns what has been merged so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // A repeated field 2 overwrites the earlier string, so the last occurrence on
                    // the wire wins.
                    this.redeemCode_ = input.readString();
                    this.bitField0_ |= 2;
                }
            } else {
                return this;
            }
        }
    }

    public RedeemCode setType(int value) {
        this.type_ = value;
        // Sets bit 1 even for a value of 0, so writeTo still emits the field.
        this.bitField0_ |= 1;
        return this;
    }

    public RedeemCode clearType() {
        this.type_ = 0;
        // -2 is every bit but bit 1, so only the type presence bit is cleared and the code bit is
        // kept.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }

    public int getType() {
        return this.type_;
    }

    public RedeemCode setRedeemCode(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9323);
        if (proxy.isSupported) {
            return (RedeemCode) proxy.result;
        }
        // A null value throws NullPointerException before any state changes. This keeps
        // redeemCode_ non-null, which equals and hashCode rely on when they call methods on it.
        Objects.requireNonNull(value);
        this.redeemCode_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public RedeemCode clearRedeemCode() {
        this.redeemCode_ = "";
        // -3 clears only bit 2, and the value resets to the empty string.
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasRedeemCode() {
        return (this.bitField0_ & 2) != 0;
    }

    public String getRedeemCode() {
        return this.redeemCode_;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9318);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof RedeemCode)) {
            return false;
        }
        RedeemCode other = (RedeemCode) o;
        // Presence and value must both match, so a message with type set to 0 differs from one
        // where type was never set, even though both hold 0.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || this.type_ != other.type_ || (this.bitField0_ & 2) != (other.bitField0_ & 2) || !this.redeemCode_.equals(other.redeemCode_)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9316);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // 527 is 17 * 31. The class name seeds the hash, then each value is folded in with factor
        // 31. Presence bits are left out, which still agrees with equals because equal messages
        // hold equal values.
        return ((((getClass().getName().hashCode() + 527) * 31) + this.type_) * 31) + this.redeemCode_.hashCode();
    }
}
