/*
 * Represents one option of a FeedbackSystem as a protobuf nano message with a label (field 1),
 * repeated sub-label strings (field 2), an acceptInput flag (field 3) and an inputHint string
 * (field 4). The three singular fields carry presence bits 1, 2 and 4 in bitField0_, and these
 * decide whether writeTo and computeSerializedSize emit them; sub-labels are emitted once per
 * non-null entry. mergeFrom reads tags until the input ends and appends sub-label runs to the
 * current array. FeedbackSystem.mergeFrom builds instances of this class and fills them through
 * readMessage.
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

public final class FeedbackSystemOption extends MessageNano {
    /**
     * A shared zero-length array, built lazily by emptyArray. FeedbackSystem.clear uses it, so
     * every cleared FeedbackSystem points at this one instance.
     */
    private static volatile FeedbackSystemOption[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean acceptInput_;
    /**
     * Presence bits: 1 is label_, 2 is acceptInput_ and 4 is inputHint_. subLabels has no bit; an
     * empty array means absent.
     */
    private int bitField0_;
    private String inputHint_;
    private String label_;
    /**
     * This field is public and may be assigned directly. Null entries are neither sized nor
     * written.
     */
    public String[] subLabels;

    public boolean getAcceptInput() {
        return this.acceptInput_;
    }

    public String getInputHint() {
        return this.inputHint_;
    }

    public String getLabel() {
        return this.label_;
    }

    public FeedbackSystemOption() {
        clear();
    }

    public FeedbackSystemOption clearAcceptInput() {
        this.acceptInput_ = false;
        // -3 is ~2, so only the acceptInput bit is cleared; for example, 7 becomes 5.
        this.bitField0_ &= -3;
        return this;
    }

    public FeedbackSystemOption clearInputHint() {
        this.inputHint_ = "";
        // -5 is ~4, so only the inputHint bit is cleared; for example, 7 becomes 3.
        this.bitField0_ &= -5;
        return this;
    }

    public FeedbackSystemOption clearLabel() {
        this.label_ = "";
        // -2 is ~1, so only the label bit is cleared; for example, 7 becomes 6.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasAcceptInput() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasInputHint() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasLabel() {
        return (this.bitField0_ & 1) != 0;
    }

    public static FeedbackSystemOption[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FeedbackSystemOption[0];
                }
            }
        }
        return _emptyArray;
    }

    public FeedbackSystemOption clear() {
        this.bitField0_ = 0;
        this.label_ = "";
        // Resets to the library's shared empty string array instead of allocating a new one.
        this.subLabels = WireFormatNano.EMPTY_STRING_ARRAY;
        this.acceptInput_ = false;
        this.inputHint_ = "";
        // -1 marks the cached size as not computed, so it is recomputed on the next request.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9090);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            // The remaining fields are counted in the same order and under the same conditions
            // that writeTo writes them.
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.label_);
        }
        String[] strArr = this.subLabels;
        if (strArr != null && strArr.length > 0) {
            int i2 = 0;
            int i3 = 0;
            int i4 = 0;
            while (true) {
                String[] strArr2 = this.subLabels;
                if (i2 >= strArr2.length) {
                    break;
                }
                String str = strArr2[i2];
                // Only non-null entries count: i4 counts them, and i3 adds each one's length
                // prefix and bytes.
                if (str != null) {
                    i4++;
                    i3 += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
                }
                i2++;
            }
            // Each counted entry adds one tag byte, because tag 18 fits in a single varint byte.
            // For example, {"ab", null, "c"} gives 3 + 2 = 5 data bytes and 2 tag bytes, 7 in
            // total.
            computeSerializedSize = computeSerializedSize + i3 + (i4 * 1);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(3, this.acceptInput_);
        }
        // inputHint counts only when bit 4 is set; a hint that was never set adds nothing even
        // though inputHint_ holds the empty string.
        return (this.bitField0_ & 4) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(4, this.inputHint_) : computeSerializedSize;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9086);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Chains the four values with multiplier 31; 1231 and 1237 are Boolean.hashCode's values
        // for true and false. Presence bits are not part of the hash.
        return (((((((((getClass().getName().hashCode() + 527) * 31) + this.label_.hashCode()) * 31) + InternalNano.hashCode(this.subLabels)) * 31) + (this.acceptInput_ ? 1231 : 1237)) * 31) + this.inputHint_.hashCode());
    }

    public FeedbackSystemOption setAcceptInput(boolean value) {
        this.acceptInput_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public static FeedbackSystemOption parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9088);
        if (proxy.isSupported) {
            return (FeedbackSystemOption) proxy.result;
        }
        return new FeedbackSystemOption().mergeFrom(input);
    }

    public FeedbackSystemOption setInputHint(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9092);
        if (proxy.isSupported) {
            return (FeedbackSystemOption) proxy.result;
        }
        // Rejecting null keeps inputHint_ non-null for hashCode and equals, which call methods on
        // it directly.
        Objects.requireNonNull(str);
        this.inputHint_ = str;
        this.bitField0_ |= 4;
        return this;
    }

    public FeedbackSystemOption setLabel(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9084);
        if (proxy.isSupported) {
            return (FeedbackSystemOption) proxy.result;
        }
        // Rejecting null keeps label_ non-null, which hashCode and equals depend on.
        Objects.requireNonNull(str);
        this.label_ = str;
        this.bitField0_ |= 1;
        return this;
    }

    public static FeedbackSystemOption parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9085);
        if (proxy.isSupported) {
            return (FeedbackSystemOption) proxy.result;
        }
        // Parses the whole array into a new instance; malformed bytes come back as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new FeedbackSystemOption(), data);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9089);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FeedbackSystemOption)) {
            return false;
        }
        FeedbackSystemOption feedbackSystemOption = (FeedbackSystemOption) obj;
        // Compares each presence bit together with its value, so a field that is set and one left
        // at the same default value are not equal.
        if ((this.bitField0_ & 1) == (feedbackSystemOption.bitField0_ & 1) && this.label_.equals(feedbackSystemOption.label_) && InternalNano.equals(this.subLabels, feedbackSystemOption.subLabels) && (this.bitField0_ & 2) == (feedbackSystemOption.bitField0_ & 2) && this.acceptInput_ == feedbackSystemOption.acceptInput_ && (this.bitField0_ & 4) == (feedbackSystemOption.bitField0_ & 4) && this.inputHint_.equals(feedbackSystemOption.inputHint_)) {
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9087).isSupported) {
            return;
        }
        // Writes in field-number order: label, each non-null sub-label, acceptInput, inputHint.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.label_);
        }
        String[] strArr = this.subLabels;
        if (strArr != null && strArr.length > 0) {
            int i = 0;
            while (true) {
                String[] strArr2 = this.subLabels;
                if (i >= strArr2.length) {
                    break;
                }
                String str = strArr2[i];
                if (str != null) {
                    codedOutputByteBufferNano.writeString(2, str);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeBool(3, this.acceptInput_);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutputByteBufferNano.writeString(4, this.inputHint_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public FeedbackSystemOption mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9091);
        if (proxy.isSupported) {
            return (FeedbackSystemOption) proxy.result;
        }
        while (true) {
            // Tag 10 is field 1, 18 is field 2 and 34 is field 4, all length-delimited; 24 is
            // field 3 as a varint. 0 ends the input.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.label_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                // Counts the unbroken run of field-2 strings ahead without consuming them, so the
                // array grows once per run.
                int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                String[] strArr = this.subLabels;
                int length = strArr == null ? 0 : strArr.length;
                // Appends to what is already there. For example, with subLabels {"a"} and a run of
                // 2 strings, the new array has 3 slots and "a" stays at index 0.
                int i = count + length;
                String[] strArr2 = new String[i];
                if (length != 0) {
                    System.arraycopy(strArr, 0, strArr2, 0, length);
                }
                // Each string except the last is followed by reading the next tag, which is the
                // counted field-2 tag of the next string.
                while (length < i - 1) {
                    strArr2[length] = input.readString();
                    input.readTag();
                    length++;
                }
                // The last string of the run is read without fetching the following tag, so the
                // outer loop's readTag picks up whatever comes after the run.
                strArr2[length] = input.readString();
                this.subLabels = strArr2;
            } else if (tag == 24) {
                this.acceptInput_ = input.readBool();
                this.bitField0_ |= 2;
            } else if (tag != 34) {
                // Any other tag has its data skipped and discarded; a false return, meaning an
                // end-group tag, stops parsing.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.inputHint_ = input.readString();
                this.bitField0_ |= 4;
            }
        }
    }
}
