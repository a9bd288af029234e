/*
 * Holds one exercise as a protobuf nano message. It has scalar fields with presence bits, a
 * repeated list of ExerciseOption messages, an optional nested ExerciseAnswer, and a repeated list
 * of image URL strings. mergeFrom decodes wire tags into these fields and sets the matching bit in
 * bitField0_. writeTo and computeSerializedSize then emit or size only the scalars whose bit is
 * set, plus every non-null array entry and a non-null answer. Setters and clear methods keep
 * values and bits in step, and equals compares both. Several methods first call PatchProxy and,
 * when it reports the call as supported, return its result instead of running their own body.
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

public final class Exercise extends MessageNano {
    /**
     * Shared zero-length array, created on the first emptyArray call. It is volatile so the
     * unlocked first check in emptyArray sees a fully built array.
     */
    private static volatile Exercise[] _emptyArray;
    /**
     * Passed to every PatchProxy.proxy call in this class; it is public and static and is never
     * assigned in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Has no presence bit, unlike the scalar fields, so null means absent and writeTo and
     * computeSerializedSize skip it.
     */
    public ExerciseAnswer answer;
    /**
     * Presence bits: 1 exerciseId, 2 type, 4 withMaterial, 8 seqNo, 16 questionStem, 32
     * materialExerciseId. A set bit makes writeTo include that field even when its value equals
     * the default.
     */
    private int bitField0_;
    private long exerciseId_;
    private long materialExerciseId_;
    /**
     * Repeated field 6. clear sets it to a shared empty array rather than null, and null entries
     * are skipped when writing and sizing.
     */
    public ExerciseOption[] options;
    /**
     * Repeated string field 9. clear starts it as the library's shared empty string array.
     */
    public String[] questionStemImgUrls;
    private String questionStem_;
    private String seqNo_;
    private int type_;
    private boolean withMaterial_;

    public long getExerciseId() {
        return this.exerciseId_;
    }

    public long getMaterialExerciseId() {
        return this.materialExerciseId_;
    }

    public String getQuestionStem() {
        return this.questionStem_;
    }

    public String getSeqNo() {
        return this.seqNo_;
    }

    public int getType() {
        return this.type_;
    }

    public boolean getWithMaterial() {
        return this.withMaterial_;
    }

    public Exercise() {
        // Starts with every field at its default and no presence bits, so the known fields
        // contribute nothing to the encoded output.
        clear();
    }

    public Exercise clearExerciseId() {
        this.exerciseId_ = 0L;
        // -2 is ~1, so only the exerciseId bit drops and hasExerciseId turns false. The other
        // clear methods follow the same pattern: -33 clears 32, -17 clears 16, -9 clears 8, -3
        // clears 2 and -5 clears 4.
        this.bitField0_ &= -2;
        return this;
    }

    public Exercise clearMaterialExerciseId() {
        this.materialExerciseId_ = 0L;
        this.bitField0_ &= -33;
        return this;
    }

    public Exercise clearQuestionStem() {
        this.questionStem_ = "";
        this.bitField0_ &= -17;
        return this;
    }

    public Exercise clearSeqNo() {
        this.seqNo_ = "";
        this.bitField0_ &= -9;
        return this;
    }

    public Exercise clearType() {
        this.type_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public Exercise clearWithMaterial() {
        this.withMaterial_ = false;
        this.bitField0_ &= -5;
        return this;
    }

    public boolean hasExerciseId() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasMaterialExerciseId() {
        return (this.bitField0_ & 32) != 0;
    }

    public boolean hasQuestionStem() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasSeqNo() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasType() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasWithMaterial() {
        return (this.bitField0_ & 4) != 0;
    }

    /**
     * Double-checked lazy creation under the library's shared lock; every caller gets the same
     * zero-length array.
     */
    public static Exercise[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Exercise[0];
                }
            }
        }
        return _emptyArray;
    }

    public Exercise clear() {
        // When PatchProxy reports the call as supported, its result is returned and no field below
        // is reset.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9040);
        if (proxy.isSupported) {
            return (Exercise) proxy.result;
        }
        this.bitField0_ = 0;
        this.exerciseId_ = 0L;
        this.type_ = 0;
        this.withMaterial_ = false;
        this.seqNo_ = "";
        this.questionStem_ = "";
        // Arrays are reset to shared empty arrays, not null, so the merge and write loops start
        // from length zero.
        this.options = ExerciseOption.emptyArray();
        this.answer = null;
        this.materialExerciseId_ = 0L;
        this.questionStemImgUrls = WireFormatNano.EMPTY_STRING_ARRAY;
        // Marks the cached serialized size as stale, so the next size lookup recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9034);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Exercise)) {
            return false;
        }
        Exercise exercise = (Exercise) obj;
        // Each scalar must match in both presence bit and value, so an explicitly set 0 differs
        // from an unset field even though both read 0. Arrays are compared element by element
        // through InternalNano.
        if ((this.bitField0_ & 1) == (exercise.bitField0_ & 1) && this.exerciseId_ == exercise.exerciseId_ && (this.bitField0_ & 2) == (exercise.bitField0_ & 2) && this.type_ == exercise.type_ && (this.bitField0_ & 4) == (exercise.bitField0_ & 4) && this.withMaterial_ == exercise.withMaterial_ && (this.bitField0_ & 8) == (exercise.bitField0_ & 8) && this.seqNo_.equals(exercise.seqNo_) && (this.bitField0_ & 16) == (exercise.bitField0_ & 16) && this.questionStem_.equals(exercise.questionStem_) && InternalNano.equals(this.options, exercise.options)) {
            // With no presence bit for answer, equality means both are null or the nested equals
            // holds.
            ExerciseAnswer exerciseAnswer = this.answer;
            if (exerciseAnswer == null) {
                if (exercise.answer != null) {
                    return false;
                }
            } else if (!exerciseAnswer.equals(exercise.answer)) {
                return false;
            }
            return (this.bitField0_ & 32) == (exercise.bitField0_ & 32) && this.materialExerciseId_ == exercise.materialExerciseId_ && InternalNano.equals(this.questionStemImgUrls, exercise.questionStemImgUrls);
        }
        return false;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9032);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Folds the class name and each field in equals order with the multiplier 31. Longs fold
        // as high XOR low 32 bits, and booleans as 1231 or 1237. Presence bits are left out, which
        // still gives equal messages equal hashes.
        int hashCode = (((((((((((((527 + getClass().getName().hashCode()) * 31) + ((int) (this.exerciseId_ ^ (this.exerciseId_ >>> 32)))) * 31) + this.type_) * 31) + (this.withMaterial_ ? 1231 : 1237)) * 31) + this.seqNo_.hashCode()) * 31) + this.questionStem_.hashCode()) * 31) + InternalNano.hashCode((Object[]) this.options)) * 31;
        ExerciseAnswer exerciseAnswer = this.answer;
        return ((((hashCode + (exerciseAnswer == null ? 0 : exerciseAnswer.hashCode())) * 31) + ((int) (this.materialExerciseId_ ^ (this.materialExerciseId_ >>> 32)))) * 31) + InternalNano.hashCode(this.questionStemImgUrls);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public Exercise mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 9041);
        if (proxy.isSupported) {
            return (Exercise) proxy.result;
        }
        while (true) {
            // Loops until tag 0 (end of input) or until parseUnknownField declines a tag. A tag is
            // field number times 8 plus wire type, so 8 is field 1 as a varint and 34 is field 4
            // length-delimited.
            int tag = codedInputByteBufferNano.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.exerciseId_ = codedInputByteBufferNano.readInt64();
                this.bitField0_ |= 1;
            } else if (tag == 16) {
                // The value is read from the stream before the check, so a rejected number is
                // consumed and dropped, and type_ and its bit stay as they were.
                int typeValue = codedInputByteBufferNano.readInt32();
                // only known enum values are accepted
                if (typeValue == 0 || typeValue == 1 || typeValue == 2 || typeValue == 3 || typeValue == 4 || typeValue == 5) {
                    this.type_ = typeValue;
                    this.bitField0_ |= 2;
                }
            } else if (tag == 24) {
                this.withMaterial_ = codedInputByteBufferNano.readBool();
                this.bitField0_ |= 4;
            } else if (tag == 34) {
                this.seqNo_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 8;
            } else if (tag == 42) {
                this.questionStem_ = codedInputByteBufferNano.readString();
                this.bitField0_ |= 16;
            } else if (tag == 50) {
                // Counts this entry plus the directly following entries with the same tag, then
                // leaves the stream at this entry. The whole run can then be read in one pass and
                // appended after the options already held.
                int repeatedCount = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 50);
                ExerciseOption[] oldOptions = this.options;
                int length = oldOptions == null ? 0 : oldOptions.length;
                int i = repeatedCount + length;
                ExerciseOption[] newOptions = new ExerciseOption[i];
                if (length != 0) {
                    System.arraycopy(oldOptions, 0, newOptions, 0, length);
                }
                // Every entry but the last is followed by readTag to consume the next, identical
                // tag; the last is not, so the outer loop reads the tag after the run. Example: 2
                // existing options and 3 incoming give an array of 5, with indices 2 and 3 filled
                // here and index 4 below.
                while (length < i - 1) {
                    newOptions[length] = new ExerciseOption();
                    codedInputByteBufferNano.readMessage(newOptions[length]);
                    codedInputByteBufferNano.readTag();
                    length++;
                }
                newOptions[length] = new ExerciseOption();
                codedInputByteBufferNano.readMessage(newOptions[length]);
                this.options = newOptions;
            } else if (tag == 58) {
                // Repeated occurrences of field 7 merge into the same answer object instead of
                // replacing it.
                if (this.answer == null) {
                    this.answer = new ExerciseAnswer();
                }
                codedInputByteBufferNano.readMessage(this.answer);
            } else if (tag == 64) {
                this.materialExerciseId_ = codedInputByteBufferNano.readInt64();
                this.bitField0_ |= 32;
            } else if (tag == 74) {
                // Uses the same count, grow, copy and append scheme as the options, here for
                // string field 9 with tag 74.
                int urlCount = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 74);
                String[] oldUrls = this.questionStemImgUrls;
                int length2 = oldUrls == null ? 0 : oldUrls.length;
                int i2 = urlCount + length2;
                String[] newUrls = new String[i2];
                if (length2 != 0) {
                    System.arraycopy(oldUrls, 0, newUrls, 0, length2);
                }
                while (length2 < i2 - 1) {
                    newUrls[length2] = codedInputByteBufferNano.readString();
                    codedInputByteBufferNano.readTag();
                    length2++;
                }
                newUrls[length2] = codedInputByteBufferNano.readString();
                this.questionStemImgUrls = newUrls;
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                return this;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9033).isSupported) {
            return;
        }
        // Fields are written in field-number order, and each scalar only when its presence bit is
        // set.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeInt64(1, this.exerciseId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeInt32(2, this.type_);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeBool(3, this.withMaterial_);
        }
        if ((this.bitField0_ & 8) != 0) {
            codedOutputByteBufferNano.writeString(4, this.seqNo_);
        }
        if ((this.bitField0_ & 16) != 0) {
            codedOutputByteBufferNano.writeString(5, this.questionStem_);
        }
        ExerciseOption[] optionsArray = this.options;
        if (optionsArray != null && optionsArray.length > 0) {
            int i = 0;
            while (true) {
                // The array is re-read from the field on each step. Null entries are skipped, so
                // they are absent after a round trip.
                ExerciseOption[] currentOptions = this.options;
                if (i >= currentOptions.length) {
                    break;
                }
                ExerciseOption exerciseOption = currentOptions[i];
                if (exerciseOption != null) {
                    codedOutputByteBufferNano.writeMessage(6, exerciseOption);
                }
                i++;
            }
        }
        // answer is written whenever it is non-null, even if none of its own fields is set.
        ExerciseAnswer exerciseAnswer = this.answer;
        if (exerciseAnswer != null) {
            codedOutputByteBufferNano.writeMessage(7, exerciseAnswer);
        }
        if ((this.bitField0_ & 32) != 0) {
            codedOutputByteBufferNano.writeInt64(8, this.materialExerciseId_);
        }
        String[] urls = this.questionStemImgUrls;
        if (urls != null && urls.length > 0) {
            int i2 = 0;
            while (true) {
                String[] currentUrls = this.questionStemImgUrls;
                if (i2 >= currentUrls.length) {
                    break;
                }
                String url = currentUrls[i2];
                if (url != null) {
                    codedOutputByteBufferNano.writeString(9, url);
                }
                i2++;
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9035);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Mirrors writeTo field by field. A field added to one must be added to the other, or the
        // computed size will not match the bytes written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.exerciseId_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.type_);
        }
        if ((this.bitField0_ & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(3, this.withMaterial_);
        }
        if ((this.bitField0_ & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.seqNo_);
        }
        if ((this.bitField0_ & 16) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.questionStem_);
        }
        // Each non-null option adds its tag, a length prefix and its own serialized size through
        // computeMessageSize.
        ExerciseOption[] optionsArray = this.options;
        if (optionsArray != null && optionsArray.length > 0) {
            int i = 0;
            while (true) {
                ExerciseOption[] currentOptions = this.options;
                if (i >= currentOptions.length) {
                    break;
                }
                ExerciseOption exerciseOption = currentOptions[i];
                if (exerciseOption != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, exerciseOption);
                }
                i++;
            }
        }
        ExerciseAnswer exerciseAnswer = this.answer;
        if (exerciseAnswer != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(7, exerciseAnswer);
        }
        if ((this.bitField0_ & 32) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(8, this.materialExerciseId_);
        }
        String[] urls = this.questionStemImgUrls;
        if (urls == null || urls.length <= 0) {
            return computeSerializedSize;
        }
        // Example: two non-null URLs of 10 and 20 ASCII characters add 11 and 21 bytes through
        // computeStringSizeNoTag (length prefix plus text), and 2 tag bytes, 34 in all.
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        // string payload sizes plus one tag byte per non-null entry
        while (true) {
            String[] currentUrls = this.questionStemImgUrls;
            if (i2 >= currentUrls.length) {
                return computeSerializedSize + i3 + (i4 * 1);
            }
            String url = currentUrls[i2];
            if (url != null) {
                i4++;
                i3 += CodedOutputByteBufferNano.computeStringSizeNoTag(url);
            }
            i2++;
        }
    }

    public static Exercise parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9037);
        // Decodes a whole byte array into a new message; malformed input raises
        // InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (Exercise) proxy.result : MessageNano.mergeFrom(new Exercise(), bytes);
    }

    public static Exercise parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 9039);
        // Reads from the stream into a new message until a zero tag or a tag the parser declines.
        return proxy.isSupported ? (Exercise) proxy.result : new Exercise().mergeFrom(codedInputByteBufferNano);
    }

    public Exercise setExerciseId(long exerciseId) {
        this.exerciseId_ = exerciseId;
        this.bitField0_ |= 1;
        return this;
    }

    /**
     * Stores any int and sets the bit; the 0 to 5 check exists only in mergeFrom, so writeTo emits
     * whatever value is set here.
     */
    public Exercise setType(int type) {
        this.type_ = type;
        this.bitField0_ |= 2;
        return this;
    }

    public Exercise setWithMaterial(boolean withMaterial) {
        this.withMaterial_ = withMaterial;
        this.bitField0_ |= 4;
        return this;
    }

    public Exercise setSeqNo(String seqNo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{seqNo}, this, changeQuickRedirect, false, 9038);
        if (proxy.isSupported) {
            return (Exercise) proxy.result;
        }
        // Null is rejected before any state changes, because equals, hashCode and writeTo call
        // methods on seqNo_.
        Objects.requireNonNull(seqNo);
        this.seqNo_ = seqNo;
        this.bitField0_ |= 8;
        return this;
    }

    public Exercise setQuestionStem(String questionStem) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{questionStem}, this, changeQuickRedirect, false, 9036);
        if (proxy.isSupported) {
            return (Exercise) proxy.result;
        }
        // Same null rejection as setSeqNo, for the same reason: questionStem_ is dereferenced in
        // equals, hashCode and writeTo.
        Objects.requireNonNull(questionStem);
        this.questionStem_ = questionStem;
        this.bitField0_ |= 16;
        return this;
    }

    public Exercise setMaterialExerciseId(long materialExerciseId) {
        // Bit 32 makes writeTo emit field 8, even for 0.
        this.materialExerciseId_ = materialExerciseId;
        this.bitField0_ |= 32;
        return this;
    }
}
