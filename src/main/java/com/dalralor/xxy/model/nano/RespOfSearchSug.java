/*
 * Holds a protobuf-nano message with an optional int32 error code (field 1), an optional
 * error-tips string (field 2) and a repeated Suggestion message (field 3), and converts it to and
 * from the wire format. bitField0_ records which scalar fields are present: setters set a bit,
 * clear methods reset it, and computeSerializedSize and writeTo emit a scalar only when its bit is
 * set. parseFrom builds a fresh instance and hands it to mergeFrom, which reads tags until the
 * input ends. Many methods first call PatchProxy.proxy with a fixed id and, when the result
 * reports isSupported, return that result instead of running their own body.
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

public final class RespOfSearchSug extends MessageNano {
    /**
     * Shared zero-length array, created lazily by emptyArray; volatile so a thread that sees it
     * non-null also sees a fully built array.
     */
    private static volatile RespOfSearchSug[] _emptyArray;
    /**
     * Passed to every PatchProxy.proxy call below, together with an id that is different for each
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: value 1 marks errNo_ as set, value 2 marks errTips_. sugs has no bit and
     * counts as present whenever it has entries.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    public Suggestion[] sugs;

    public RespOfSearchSug clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, so only the errNo_ bit is cleared and the errTips_ bit is kept.
        this.bitField0_ &= -2;
        return this;
    }

    public RespOfSearchSug clearErrTips() {
        this.errTips_ = "";
        // -3 is ~2, so only the errTips_ bit is cleared.
        this.bitField0_ &= -3;
        return this;
    }

    public static RespOfSearchSug[] emptyArray() {
        // Double-checked locking: the outer check skips the lock once the array exists, and the
        // inner check stops two threads that both saw null from each creating an array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfSearchSug[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    /**
     * getErrNo returns 0 both when the field is unset and when it was set to 0; this bit is what
     * tells the two apart.
     */
    public boolean hasErrNo() {
        if ((this.bitField0_ & 1) != 0) {
            return true;
        }
        return false;
    }

    public boolean hasErrTips() {
        if ((this.bitField0_ & 2) != 0) {
            return true;
        }
        return false;
    }

    public RespOfSearchSug() {
        clear();
    }

    public RespOfSearchSug clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9881);
        if (proxy.isSupported) {
            return (RespOfSearchSug) proxy.result;
        }
        // Resets to defaults: no presence bits, 0, an empty string and the shared empty Suggestion
        // array, so no getter returns null after construction.
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.sugs = Suggestion.emptyArray();
        // -1 marks the size cached by MessageNano as unknown, so it is recomputed after the fields
        // change.
        this.cachedSize = -1;
        return this;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9874);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // 527 is 17 * 31. The class name is mixed in first, then each field with multiplier 31.
        // Presence bits are not hashed, so an errNo_ set to 0 hashes the same as an unset one.
        return ((((((527 + getClass().getName().hashCode()) * 31) + this.errNo_) * 31) + this.errTips_.hashCode()) * 31) + InternalNano.hashCode(this.sugs);
    }

    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9879);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from the base-class size, then adds each field that writeTo emits; the two
        // methods must check the same conditions or the cached size will not match the bytes
        // written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        Suggestion[] suggestions = this.sugs;
        // Null elements are skipped here and in writeTo, so they add no bytes.
        if (suggestions != null && suggestions.length > 0) {
            int i = 0;
            while (true) {
                Suggestion[] current = this.sugs;
                if (i >= current.length) {
                    break;
                }
                Suggestion suggestion = current[i];
                if (suggestion != null) {
                    // computeMessageSize counts the field-3 tag, the length prefix and the nested
                    // message's bytes.
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, suggestion);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    public RespOfSearchSug setErrNo(int errNo) {
        this.errNo_ = errNo;
        this.bitField0_ |= 1;
        return this;
    }

    public static RespOfSearchSug parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9877);
        if (proxy.isSupported) {
            return (RespOfSearchSug) proxy.result;
        }
        // Because parsing starts from a new instance, fields absent from the input keep the
        // defaults set by clear.
        return new RespOfSearchSug().mergeFrom(input);
    }

    public RespOfSearchSug setErrTips(String errTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errTips}, this, changeQuickRedirect, false, 9880);
        if (proxy.isSupported) {
            return (RespOfSearchSug) proxy.result;
        }
        // A null argument reaches throw null, which raises NullPointerException and leaves both
        // the field and its bit unchanged.
        if (errTips != null) {
            this.errTips_ = errTips;
            this.bitField0_ |= 2;
            return this;
        }
        throw null;
    }

    public static RespOfSearchSug parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9876);
        if (proxy.isSupported) {
            return (RespOfSearchSug) proxy.result;
        }
        // Reads the whole array into a new instance. Malformed bytes surface as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RespOfSearchSug(), data);
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9878);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RespOfSearchSug)) {
            return false;
        }
        RespOfSearchSug respOfSearchSug = (RespOfSearchSug) obj;
        // Each scalar must match in both its presence bit and its value, so an unset errNo_ is not
        // equal to one explicitly set to 0. sugs is compared element by element through
        // InternalNano.equals.
        if ((this.bitField0_ & 1) == (respOfSearchSug.bitField0_ & 1) && this.errNo_ == respOfSearchSug.errNo_ && (this.bitField0_ & 2) == (respOfSearchSug.bitField0_ & 2) && this.errTips_.equals(respOfSearchSug.errTips_) && InternalNano.equals(this.sugs, respOfSearchSug.sugs)) {
            return true;
        }
        return false;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9875).isSupported) {
            // Fields are written in field-number order, and each scalar only when its presence bit
            // is set.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.errNo_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.errTips_);
            }
            Suggestion[] suggestions = this.sugs;
            if (suggestions != null && suggestions.length > 0) {
                int i = 0;
                while (true) {
                    Suggestion[] current = this.sugs;
                    if (i >= current.length) {
                        break;
                    }
                    Suggestion suggestion = current[i];
                    if (suggestion != null) {
                        codedOutputByteBufferNano.writeMessage(3, suggestion);
                    }
                    i++;
                }
            }
            // Base-class output is written after the declared fields.
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public RespOfSearchSug mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9873);
        if (proxy.isSupported) {
            return (RespOfSearchSug) proxy.result;
        }
        while (true) {
            // readTag returns 0 at the end of input, which ends parsing and returns this message.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is field number * 8 + wire type: 8 is field 1 as a varint, 18 is field 2
            // length-delimited, and 26 is field 3 length-delimited.
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 26) {
                        // Any other tag is skipped. parseUnknownField returns false for an
                        // end-group tag, which also stops parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        // append the incoming repeated entries after those already present
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // count is the number of consecutive field-3 entries starting at the
                        // current tag. New entries go after the existing ones, so repeated runs of
                        // field 3 in one input add up.
                        Suggestion[] existing = this.sugs;
                        int length = existing == null ? 0 : existing.length;
                        Suggestion[] merged = new Suggestion[(count + length)];
                        if (length != 0) {
                            System.arraycopy(existing, 0, merged, 0, length);
                        }
                        while (true) {
                            int i = merged.length;
                            // Reads every new entry except the last. Each readMessage is followed
                            // by readTag to consume the next entry's tag, which count guarantees
                            // is another 26. Example: 2 existing and 3 incoming give a length of
                            // 5; this loop fills indexes 2 and 3, and the lines below fill index
                            // 4.
                            if (length >= i - 1) {
                                break;
                            }
                            merged[length] = new Suggestion();
                            input.readMessage(merged[length]);
                            input.readTag();
                            length++;
                        }
                        // The last entry is read without a following readTag, so the outer loop
                        // itself reads whatever tag comes after this run.
                        merged[length] = new Suggestion();
                        input.readMessage(merged[length]);
                        // sugs is replaced only after every new entry has been read, so an
                        // IOException partway through leaves the old array in place.
                        this.sugs = merged;
                    }
                } else {
                    this.errTips_ = input.readString();
                    this.bitField0_ |= 2;
                }
            } else {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }
}
