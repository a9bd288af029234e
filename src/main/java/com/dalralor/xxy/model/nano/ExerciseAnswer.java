/*
 * Holds an answer as a protobuf nano message. It has a repeated int32 list of right choices (field
 * 1) and two optional strings, reference (field 2) and answer (field 3). mergeFrom accepts field 1
 * either as separate varint entries or as one packed length-delimited block, and appends both
 * forms to rightChoices. writeTo always emits the unpacked form. Presence bits in bitField0_ track
 * the two strings, and writeTo, computeSerializedSize and equals read them, so setters and clear
 * methods update value and bit together.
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

public final class ExerciseAnswer extends MessageNano {
    /**
     * Shared zero-length array, created lazily by emptyArray under InternalNano.LAZY_INIT_LOCK.
     */
    private static volatile ExerciseAnswer[] _emptyArray;
    /**
     * Passed to each PatchProxy.proxy call here; it is never assigned in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String answer_;
    /**
     * Bit 1 is reference and bit 2 is answer. The repeated field has no bit and is written
     * whenever it is non-empty.
     */
    private int bitField0_;
    private String reference_;
    /**
     * clear starts it as the library's shared empty int array; mergeFrom replaces it with a grown
     * copy.
     */
    public int[] rightChoices;

    public String getAnswer() {
        return this.answer_;
    }

    public String getReference() {
        return this.reference_;
    }

    public ExerciseAnswer() {
        clear();
    }

    public ExerciseAnswer clearAnswer() {
        this.answer_ = "";
        // -3 is ~2, clearing only the answer bit; clearReference uses -2 to clear bit 1.
        this.bitField0_ &= -3;
        return this;
    }

    public ExerciseAnswer clearReference() {
        this.reference_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasAnswer() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasReference() {
        return (this.bitField0_ & 1) != 0;
    }

    public static ExerciseAnswer[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExerciseAnswer[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Has no PatchProxy check, so it always resets the fields. Setting cachedSize to -1 marks the
     * cached size as stale.
     */
    public ExerciseAnswer clear() {
        this.bitField0_ = 0;
        this.rightChoices = WireFormatNano.EMPTY_INT_ARRAY;
        this.reference_ = "";
        this.answer_ = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9046);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExerciseAnswer)) {
            return false;
        }
        ExerciseAnswer exerciseAnswer = (ExerciseAnswer) obj;
        // Choices are compared as ordered arrays, so {1, 2} and {2, 1} differ. Each string must
        // match in presence bit and value.
        return InternalNano.equals(this.rightChoices, exerciseAnswer.rightChoices) && (this.bitField0_ & 1) == (exerciseAnswer.bitField0_ & 1) && this.reference_.equals(exerciseAnswer.reference_) && (this.bitField0_ & 2) == (exerciseAnswer.bitField0_ & 2) && this.answer_.equals(exerciseAnswer.answer_);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9043);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Presence bits are not hashed; equal messages still hash alike, so this agrees with
        // equals.
        return ((((((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.rightChoices)) * 31) + this.reference_.hashCode()) * 31) + this.answer_.hashCode();
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ExerciseAnswer mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 9045);
        if (proxy.isSupported) {
            return (ExerciseAnswer) proxy.result;
        }
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a plain varint and tag 10 is the same field packed; both append
            // after the existing choices.
            if (tag == 8) {
                int repeatedCount = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 8);
                int[] oldChoices = this.rightChoices;
                int length = oldChoices == null ? 0 : oldChoices.length;
                int i = repeatedCount + length;
                int[] newChoices = new int[i];
                if (length != 0) {
                    System.arraycopy(oldChoices, 0, newChoices, 0, length);
                }
                // Example: 1 existing choice and a run of 3 tag-8 entries give an array of 4.
                // Indices 1 and 2 are read here, each followed by readTag for the next tag 8, and
                // index 3 is read below.
                while (length < i - 1) {
                    newChoices[length] = codedInputByteBufferNano.readInt32();
                    codedInputByteBufferNano.readTag();
                    length++;
                }
                newChoices[length] = codedInputByteBufferNano.readInt32();
                this.rightChoices = newChoices;
            } else if (tag == 10) {
                // packed encoding: count the values first, then rewind and read them
                int pushLimit = codedInputByteBufferNano.pushLimit(codedInputByteBufferNano.readRawVarint32());
                int startPosition = codedInputByteBufferNano.getPosition();
                int i2 = 0;
                // Counting pass: each readInt32 consumes one varint until the pushed limit, so i2
                // ends as the number of packed values.
                while (codedInputByteBufferNano.getBytesUntilLimit() > 0) {
                    codedInputByteBufferNano.readInt32();
                    i2++;
                }
                // Rewinding to the saved start lets the second pass read the same values into the
                // grown array.
                codedInputByteBufferNano.rewindToPosition(startPosition);
                int[] oldPackedChoices = this.rightChoices;
                int length2 = oldPackedChoices == null ? 0 : oldPackedChoices.length;
                int i3 = i2 + length2;
                int[] newPackedChoices = new int[i3];
                if (length2 != 0) {
                    System.arraycopy(oldPackedChoices, 0, newPackedChoices, 0, length2);
                }
                while (length2 < i3) {
                    newPackedChoices[length2] = codedInputByteBufferNano.readInt32();
                    length2++;
                }
                this.rightChoices = newPackedChoices;
                // Restores the outer limit, so parsing resumes after the packed block.
                codedInputByteBufferNano.popLimit(pushLimit);
            } else if (tag == 18) {
                this.reference_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 1;
            } else if (tag == 26) {
                this.answer_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 2;
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                return this;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9044).isSupported) {
            return;
        }
        // Each choice is written as its own tag-8 entry and never packed, so a packed input comes
        // back unpacked after a round trip.
        int[] choices = this.rightChoices;
        if (choices != null && choices.length > 0) {
            int i = 0;
            while (true) {
                int[] currentChoices = this.rightChoices;
                if (i >= currentChoices.length) {
                    break;
                }
                codedOutputByteBufferNano.writeInt32(1, currentChoices[i]);
                i++;
            }
        }
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(2, this.reference_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeString(3, this.answer_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9047);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        int[] choices = this.rightChoices;
        if (choices != null && choices.length > 0) {
            int i = 0;
            int i3 = 0;
            int[] currentChoices;
            while (true) {
                currentChoices = this.rightChoices;
                if (i >= currentChoices.length) {
                    break;
                }
                i3 += CodedOutputByteBufferNano.computeInt32SizeNoTag(currentChoices[i]);
                i++;
            }
            // Field 1's tag 8 takes one byte, so one byte per element is added to the summed
            // varint sizes. Example: choices {1, 300} give 1 + 2 payload bytes plus 2 tag bytes, 5
            // in all.
            computeSerializedSize = computeSerializedSize + i3 + (currentChoices.length * 1);
        }
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.reference_);
        }
        // Must stay in step with writeTo, which emits the same two strings under the same bits.
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(3, this.answer_) : computeSerializedSize;
    }

    public static ExerciseAnswer parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9042);
        // Decodes a whole byte array into a new message; malformed input raises
        // InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (ExerciseAnswer) proxy.result : MessageNano.mergeFrom(new ExerciseAnswer(), bytes);
    }

    public static ExerciseAnswer parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 9050);
        return proxy.isSupported ? (ExerciseAnswer) proxy.result : new ExerciseAnswer().mergeFrom(codedInputByteBufferNano);
    }

    public ExerciseAnswer setReference(String reference) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reference}, this, changeQuickRedirect, false, 9048);
        if (proxy.isSupported) {
            return (ExerciseAnswer) proxy.result;
        }
        // Null is rejected before assigning, because equals, hashCode and writeTo dereference
        // reference_.
        Objects.requireNonNull(reference);
        this.reference_ = reference;
        this.bitField0_ |= 1;
        return this;
    }

    public ExerciseAnswer setAnswer(String answer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{answer}, this, changeQuickRedirect, false, 9049);
        if (proxy.isSupported) {
            return (ExerciseAnswer) proxy.result;
        }
        // Same null rejection as setReference, since answer_ is dereferenced in equals, hashCode
        // and writeTo.
        Objects.requireNonNull(answer);
        this.answer_ = answer;
        this.bitField0_ |= 2;
        return this;
    }
}
