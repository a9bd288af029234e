/*
 * Holds a list of label strings (field 1) and one optional text string, userInput (field 2), as a
 * protobuf nano message. Only userInput has a presence bit, bit 1 of bitField0_. That bit decides
 * whether writeTo and computeSerializedSize emit it, while selectedLabels is emitted once per
 * non-null entry. mergeFrom appends runs of field 1 to the existing array and stores field 2, and
 * both parseFrom overloads run it on a new instance.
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

public final class FeedbackUser extends MessageNano {
    /**
     * A shared zero-length array, built lazily under InternalNano.LAZY_INIT_LOCK; volatile makes
     * the finished array visible to the unlocked check in emptyArray.
     */
    private static volatile FeedbackUser[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only bit 1 is used, and it marks userInput_ as set.
     */
    private int bitField0_;
    /**
     * This field is public and may be assigned directly; null entries are skipped when sizing and
     * writing.
     */
    public String[] selectedLabels;
    private String userInput_;

    public String getUserInput() {
        return this.userInput_;
    }

    public FeedbackUser() {
        clear();
    }

    public FeedbackUser clear() {
        this.bitField0_ = 0;
        this.selectedLabels = WireFormatNano.EMPTY_STRING_ARRAY;
        this.userInput_ = "";
        // -1 marks the cached size as not computed, so the next size request recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public FeedbackUser clearUserInput() {
        this.userInput_ = "";
        // -2 is ~1, which clears the only presence bit; for example, 1 becomes 0.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasUserInput() {
        return (this.bitField0_ & 1) != 0;
    }

    public static FeedbackUser[] emptyArray() {
        // Double-checked locking: the second null check under the lock stops two racing threads
        // from each creating an array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FeedbackUser[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9093);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Hashes the class name, the labels and the input with multiplier 31; the presence bit is
        // left out, so equal hashes do not imply equal messages.
        return (((((getClass().getName().hashCode() + 527) * 31) + InternalNano.hashCode(this.selectedLabels)) * 31) + this.userInput_.hashCode());
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9096);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        String[] strArr = this.selectedLabels;
        if (strArr != null && strArr.length > 0) {
            int i = 0;
            int i2 = 0;
            int i3 = 0;
            while (true) {
                String[] strArr2 = this.selectedLabels;
                if (i >= strArr2.length) {
                    break;
                }
                String str = strArr2[i];
                // Only non-null entries are counted: i3 counts them and i2 sums their
                // length-prefixed sizes.
                if (str != null) {
                    i3++;
                    i2 += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
                }
                i++;
            }
            // One tag byte is added per counted entry, because tag 10 fits in one varint byte. For
            // example, {"yes", "no"} gives 4 + 3 = 7 data bytes plus 2 tag bytes, 9 in total.
            computeSerializedSize = computeSerializedSize + i2 + (i3 * 1);
        }
        // userInput counts only when bit 1 is set, matching the check in writeTo.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.userInput_) : computeSerializedSize;
    }

    public static FeedbackUser parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9100);
        if (proxy.isSupported) {
            return (FeedbackUser) proxy.result;
        }
        return new FeedbackUser().mergeFrom(input);
    }

    public FeedbackUser setUserInput(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9099);
        if (proxy.isSupported) {
            return (FeedbackUser) proxy.result;
        }
        // Rejecting null keeps userInput_ non-null, which hashCode and equals call methods on
        // without a check.
        Objects.requireNonNull(str);
        this.userInput_ = str;
        this.bitField0_ |= 1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9094).isSupported) {
            return;
        }
        String[] strArr = this.selectedLabels;
        if (strArr != null && strArr.length > 0) {
            int i = 0;
            while (true) {
                String[] strArr2 = this.selectedLabels;
                if (i >= strArr2.length) {
                    break;
                }
                String str = strArr2[i];
                if (str != null) {
                    // Field 1 is written once per non-null label, before field 2, in the same
                    // order computeSerializedSize counts them.
                    codedOutputByteBufferNano.writeString(1, str);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(2, this.userInput_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static FeedbackUser parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9097);
        if (proxy.isSupported) {
            return (FeedbackUser) proxy.result;
        }
        // Parses the whole array into a new instance; malformed bytes come back as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new FeedbackUser(), data);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9095);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FeedbackUser)) {
            return false;
        }
        FeedbackUser feedbackUser = (FeedbackUser) obj;
        // The presence bit is compared as well as the text, so an unset input and an explicitly
        // set empty input are not equal.
        if (!InternalNano.equals(this.selectedLabels, feedbackUser.selectedLabels) || (this.bitField0_ & 1) != (feedbackUser.bitField0_ & 1) || !this.userInput_.equals(feedbackUser.userInput_)) {
            return false;
        }
        return true;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public FeedbackUser mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9098);
        if (proxy.isSupported) {
            return (FeedbackUser) proxy.result;
        }
        while (true) {
            // Tag 10 is field 1 and 18 is field 2, both length-delimited; 0 means the input has
            // ended.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // Counts the unbroken run of field-1 strings without consuming them, so the array
                // is reallocated once per run.
                int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                String[] strArr = this.selectedLabels;
                int length = strArr == null ? 0 : strArr.length;
                // Appends after the existing labels. For example, 1 existing label plus a run of 2
                // gives a 3-slot array with the old label at index 0.
                int i = count + length;
                String[] strArr2 = new String[i];
                if (length != 0) {
                    System.arraycopy(strArr, 0, strArr2, 0, length);
                }
                // Each string except the last is followed by reading the next tag, which is the
                // counted field-1 tag of the next string.
                while (length < i - 1) {
                    strArr2[length] = input.readString();
                    input.readTag();
                    length++;
                }
                // The final string is read without fetching the next tag, so the outer loop's
                // readTag reads the tag after the run.
                strArr2[length] = input.readString();
                this.selectedLabels = strArr2;
            } else if (tag != 18) {
                // Unrecognised fields are skipped and not kept; a false return, meaning an
                // end-group tag, ends parsing.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.userInput_ = input.readString();
                this.bitField0_ |= 1;
            }
        }
    }
}
