/*
 * Holds a nano protobuf message with four optional scalar fields and an optional nested
 * AnswerSheet, and converts it to and from the wire format. Setters and mergeFrom record presence
 * in bitField0_ (1 current, 2 total, 4 durationS, 8 isFinal), and writeTo, computeSerializedSize
 * and equals consult those bits; answerSheet has no bit and counts as present whenever it is
 * non-null. parseFrom builds a fresh instance and fills it through mergeFrom. The serialization,
 * parsing, equals and hashCode methods first call PatchProxy.proxy and return the proxied result
 * instead of running their own body when it reports isSupported.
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

public final class PracticeProgress extends MessageNano {
    /**
     * Passed to every PatchProxy.proxy call below; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked lazy initialisation in emptyArray publishes the shared
     * array to other threads fully built.
     */
    private static volatile PracticeProgress[] _emptyArray;
    public AnswerSheet answerSheet;
    /**
     * Presence bits for the four scalar fields, letting an explicit 0 or false be told apart from
     * a field that was never set.
     */
    private int bitField0_;
    private int current_;
    private int durationS_;
    private boolean isFinal_;
    private int total_;

    public int getCurrent() {
        return this.current_;
    }

    public int getDurationS() {
        return this.durationS_;
    }

    public boolean getIsFinal() {
        return this.isFinal_;
    }

    public int getTotal() {
        return this.total_;
    }

    /**
     * Returns one shared zero-length array, created on first use under the library's lazy-init
     * lock and reused afterwards.
     */
    public static PracticeProgress[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PracticeProgress[0];
                }
            }
        }
        return _emptyArray;
    }

    public PracticeProgress() {
        clear();
    }

    /**
     * Resets every field and presence bit; cachedSize -1 marks the cached serialized size as stale
     * so the next size query recomputes it.
     */
    public PracticeProgress clear() {
        this.bitField0_ = 0;
        this.current_ = 0;
        this.total_ = 0;
        this.durationS_ = 0;
        this.answerSheet = null;
        this.isFinal_ = false;
        this.cachedSize = -1;
        return this;
    }

    public PracticeProgress clearCurrent() {
        this.current_ = 0;
        // -2 is ~1 in two's complement, so only the current bit is cleared and the other presence
        // bits are kept.
        this.bitField0_ &= -2;
        return this;
    }

    /**
     * After setCurrent(0), getCurrent() is 0 and hasCurrent() is true; after clearCurrent() the
     * value is still 0 but this returns false.
     */
    public boolean hasCurrent() {
        return (this.bitField0_ & 1) != 0;
    }

    public PracticeProgress clearTotal() {
        this.total_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public boolean hasTotal() {
        return (this.bitField0_ & 2) != 0;
    }

    public PracticeProgress clearDurationS() {
        this.durationS_ = 0;
        this.bitField0_ &= -5;
        return this;
    }

    public boolean hasDurationS() {
        return (this.bitField0_ & 4) != 0;
    }

    public PracticeProgress clearIsFinal() {
        this.isFinal_ = false;
        this.bitField0_ &= -9;
        return this;
    }

    public boolean hasIsFinal() {
        return (this.bitField0_ & 8) != 0;
    }

    /**
     * Writes the present fields in field-number order 1 to 5, then lets the superclass write
     * anything it holds.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9268).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(1, this.current_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeInt32(2, this.total_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeInt32(3, this.durationS_);
            }
            // A null sheet means the field is absent, so nothing is written for field 4.
            AnswerSheet sheet = this.answerSheet;
            if (sheet != null) {
                output.writeMessage(4, sheet);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeBool(5, this.isFinal_);
            }
            super.writeTo(output);
        }
    }

    /**
     * Must add up exactly what writeTo emits, field for field. Example: only current set to 5
     * gives one tag byte plus one varint byte, so 2; a negative int32 costs 10 varint bytes plus
     * the tag, so 11.
     */
    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9270);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.current_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.total_);
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.durationS_);
        }
        AnswerSheet sheet = this.answerSheet;
        if (sheet != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, sheet);
        }
        if ((this.bitField0_ & 8) != 0) {
            return size + CodedOutputByteBufferNano.computeBoolSize(5, this.isFinal_);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public PracticeProgress mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9272);
        if (proxy.isSupported) {
            return (PracticeProgress) proxy.result;
        }
        // Each tag is fieldNumber << 3 | wireType: 8, 16, 24 and 40 are fields 1, 2, 3 and 5 as
        // varints, 34 is field 4 length-delimited, and 0 marks the end of input.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 16) {
                    if (tag != 24) {
                        if (tag != 34) {
                            if (tag != 40) {
                                // Other tags are skipped; parseUnknownField returns false on an
                                // end-group tag, which ends this message's parse.
                                if (!WireFormatNano.parseUnknownField(input, tag)) {
                                    return this;
                                }
                            } else {
                                this.isFinal_ = input.readBool();
                                this.bitField0_ |= 8;
                            }
                        } else {
                            // An existing sheet is reused, so readMessage merges into it and a
                            // repeated field 4 accumulates instead of replacing the earlier one.
                            if (this.answerSheet == null) {
                                this.answerSheet = new AnswerSheet();
                            }
                            input.readMessage(this.answerSheet);
                        }
                    } else {
                        this.durationS_ = input.readInt32();
                        this.bitField0_ |= 4;
                    }
                } else {
                    this.total_ = input.readInt32();
                    this.bitField0_ |= 2;
                }
            } else {
                this.current_ = input.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }

    /**
     * Parses a whole byte array into a new instance; invalid input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static PracticeProgress parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9266);
        if (proxy.isSupported) {
            return (PracticeProgress) proxy.result;
        }
        return MessageNano.mergeFrom(new PracticeProgress(), data);
    }

    public static PracticeProgress parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9271);
        if (proxy.isSupported) {
            return (PracticeProgress) proxy.result;
        }
        return new PracticeProgress().mergeFrom(input);
    }

    /**
     * Each setter stores the value, marks its presence bit and returns this so calls can be
     * chained.
     */
    public PracticeProgress setCurrent(int value) {
        this.current_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public PracticeProgress setTotal(int value) {
        this.total_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public PracticeProgress setDurationS(int value) {
        this.durationS_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public PracticeProgress setIsFinal(boolean value) {
        this.isFinal_ = value;
        this.bitField0_ |= 8;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9269);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof PracticeProgress)) {
            return false;
        }
        PracticeProgress other = (PracticeProgress) o;
        // Presence bits are compared along with values, so a field set to 0 is not equal to one
        // never set, even though both read as 0.
        if ((this.bitField0_ & 1) != (other.bitField0_ & 1) || this.current_ != other.current_ || (this.bitField0_ & 2) != (other.bitField0_ & 2) || this.total_ != other.total_ || (this.bitField0_ & 4) != (other.bitField0_ & 4) || this.durationS_ != other.durationS_) {
            return false;
        }
        AnswerSheet sheet = this.answerSheet;
        if (sheet == null) {
            if (other.answerSheet != null) {
                return false;
            }
        } else if (!sheet.equals(other.answerSheet)) {
            return false;
        }
        // isFinal is checked last, after the nested sheet, following field-number order.
        if ((this.bitField0_ & 8) != (other.bitField0_ & 8) || this.isFinal_ != other.isFinal_) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9267);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Seeds the hash with the class name; presence bits are left out, which still agrees with
        // equals because equal objects hold equal values.
        int result = ((((((((527 + getClass().getName().hashCode()) * 31) + this.current_) * 31) + this.total_) * 31) + this.durationS_) * 31);
        AnswerSheet sheet = this.answerSheet;
        result = (result + (sheet != null ? sheet.hashCode() : 0)) * 31;
        // 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
        if (this.isFinal_) {
            return result + 1231;
        }
        return result + 1237;
    }
}
