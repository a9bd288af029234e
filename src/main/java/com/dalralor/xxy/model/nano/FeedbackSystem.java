/*
 * Holds a protobuf nano message with a title string (field 1), repeated FeedbackSystemOption
 * messages (field 2) and a radio boolean (field 3), and converts it to and from the protobuf wire
 * format. The setters set presence bits in bitField0_. writeTo and computeSerializedSize emit
 * title and radio only when those bits are set, and emit options once per non-null element.
 * mergeFrom reads tags until the input ends and appends runs of options to the existing array;
 * both parseFrom overloads feed a fresh instance through it. Each method that calls
 * PatchProxy.proxy returns the proxy's result, or skips its body, when that call reports
 * isSupported.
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

public final class FeedbackSystem extends MessageNano {
    /**
     * A shared zero-length array, built lazily by emptyArray. It is volatile so that a thread
     * reading it as non-null outside the lock also sees the finished array.
     */
    private static volatile FeedbackSystem[] _emptyArray;
    /**
     * Passed to every PatchProxy.proxy call in this class; only the isSupported flag of each
     * call's result decides whether the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 marks title_ as set and 2 marks radio_ as set. options has no bit; a null
     * or empty array means no entries.
     */
    private int bitField0_;
    /**
     * This field is public, so callers may assign it directly. Serialization skips null elements,
     * and clear() resets it to the shared empty array from FeedbackSystemOption.emptyArray.
     */
    public FeedbackSystemOption[] options;
    private boolean radio_;
    private String title_;

    public boolean getRadio() {
        return this.radio_;
    }

    public String getTitle() {
        return this.title_;
    }

    public FeedbackSystem() {
        clear();
    }

    public FeedbackSystem clearRadio() {
        this.radio_ = false;
        // -3 is ~2 in two's complement, so only the radio bit is cleared; for example, bitField0_
        // 3 becomes 1.
        this.bitField0_ &= -3;
        return this;
    }

    public FeedbackSystem clearTitle() {
        this.title_ = "";
        // -2 is ~1, so only the title bit is cleared; for example, bitField0_ 3 becomes 2.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasRadio() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasTitle() {
        return (this.bitField0_ & 1) != 0;
    }

    public static FeedbackSystem[] emptyArray() {
        // Double-checked locking: the unlocked check avoids taking the lock once the array exists,
        // and the second check under the lock stops two threads from each creating one.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FeedbackSystem[0];
                }
            }
        }
        return _emptyArray;
    }

    public FeedbackSystem clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9080);
        if (proxy.isSupported) {
            return (FeedbackSystem) proxy.result;
        }
        this.bitField0_ = 0;
        this.title_ = "";
        this.options = FeedbackSystemOption.emptyArray();
        this.radio_ = false;
        // -1 marks the cached size as not computed, so MessageNano recomputes it on the next
        // request instead of reusing a value from before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9079);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Sizes are added in the same field order and under the same conditions that writeTo
        // writes them, because the two must agree byte for byte.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.title_);
        }
        FeedbackSystemOption[] feedbackSystemOptionArr = this.options;
        if (feedbackSystemOptionArr != null && feedbackSystemOptionArr.length > 0) {
            int i = 0;
            while (true) {
                FeedbackSystemOption[] feedbackSystemOptionArr2 = this.options;
                if (i >= feedbackSystemOptionArr2.length) {
                    break;
                }
                FeedbackSystemOption feedbackSystemOption = feedbackSystemOptionArr2[i];
                // Null elements are skipped here just as writeTo skips them, so they add no bytes.
                if (feedbackSystemOption != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, feedbackSystemOption);
                }
                i++;
            }
        }
        // radio counts only when bit 2 is set, so a false value that was never set adds nothing,
        // while an explicit setRadio(false) still adds its tag and value.
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(3, this.radio_) : computeSerializedSize;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9076);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Uses the usual multiply-by-31 chain; 1231 and 1237 are the values Boolean.hashCode gives
        // for true and false. Presence bits are not hashed, so two messages that differ only in a
        // bit share a hash, but equals still tells them apart.
        return ((((((getClass().getName().hashCode() + 527) * 31) + this.title_.hashCode()) * 31) + InternalNano.hashCode(this.options)) * 31) + (this.radio_ ? 1231 : 1237);
    }

    public FeedbackSystem setRadio(boolean value) {
        this.radio_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public static FeedbackSystem parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9081);
        if (proxy.isSupported) {
            return (FeedbackSystem) proxy.result;
        }
        return new FeedbackSystem().mergeFrom(input);
    }

    public FeedbackSystem setTitle(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9083);
        if (proxy.isSupported) {
            return (FeedbackSystem) proxy.result;
        }
        // Rejecting null keeps title_ non-null, which hashCode and equals rely on because they
        // call methods on it without a check.
        Objects.requireNonNull(str);
        this.title_ = str;
        this.bitField0_ |= 1;
        return this;
    }

    public static FeedbackSystem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9075);
        if (proxy.isSupported) {
            return (FeedbackSystem) proxy.result;
        }
        // Parses the whole array into a new instance; malformed bytes come back as
        // InvalidProtocolBufferNanoException rather than a plain IOException.
        return MessageNano.mergeFrom(new FeedbackSystem(), data);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9078);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FeedbackSystem)) {
            return false;
        }
        FeedbackSystem feedbackSystem = (FeedbackSystem) obj;
        // Two messages are equal only when both the presence bits and the values match, so an
        // unset title and an explicitly set empty title are not equal.
        if ((this.bitField0_ & 1) == (feedbackSystem.bitField0_ & 1) && this.title_.equals(feedbackSystem.title_) && InternalNano.equals(this.options, feedbackSystem.options) && (this.bitField0_ & 2) == (feedbackSystem.bitField0_ & 2) && this.radio_ == feedbackSystem.radio_) {
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9077).isSupported) {
            return;
        }
        // Fields go out in field-number order: title, then each option, then radio.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.title_);
        }
        FeedbackSystemOption[] feedbackSystemOptionArr = this.options;
        if (feedbackSystemOptionArr != null && feedbackSystemOptionArr.length > 0) {
            int i = 0;
            while (true) {
                FeedbackSystemOption[] feedbackSystemOptionArr2 = this.options;
                if (i >= feedbackSystemOptionArr2.length) {
                    break;
                }
                FeedbackSystemOption feedbackSystemOption = feedbackSystemOptionArr2[i];
                if (feedbackSystemOption != null) {
                    codedOutputByteBufferNano.writeMessage(2, feedbackSystemOption);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeBool(3, this.radio_);
        }
        // This runs after the declared fields, so anything the base class writes comes last.
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public FeedbackSystem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9082);
        if (proxy.isSupported) {
            return (FeedbackSystem) proxy.result;
        }
        while (true) {
            // A tag is the field number shifted left three bits, ORed with the wire type. 10 is
            // field 1 length-delimited, 18 is field 2 length-delimited, 24 is field 3 varint, and
            // 0 means the input has ended.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                this.title_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag != 18) {
                if (tag != 24) {
                    // Any other tag has its data skipped and not kept. A false return, which means
                    // an end-group tag, stops parsing here.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.radio_ = input.readBool();
                    this.bitField0_ |= 2;
                }
            } else {
                // Counts how many field-2 entries follow in an unbroken run without consuming
                // them, so the array is reallocated once per run rather than once per element.
                int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                FeedbackSystemOption[] feedbackSystemOptionArr = this.options;
                int length = feedbackSystemOptionArr == null ? 0 : feedbackSystemOptionArr.length;
                // New entries are appended after the existing ones. For example, 2 existing
                // options plus a run of 3 gives a 5-element array, with the old 2 copied to
                // indexes 0 and 1.
                int i = count + length;
                FeedbackSystemOption[] feedbackSystemOptionArr2 = new FeedbackSystemOption[i];
                if (length != 0) {
                    System.arraycopy(feedbackSystemOptionArr, 0, feedbackSystemOptionArr2, 0, length);
                }
                // Every element of the run except the last reads its message and then the next
                // tag, which is the already-counted field-2 tag of the following element.
                while (length < i - 1) {
                    feedbackSystemOptionArr2[length] = new FeedbackSystemOption();
                    input.readMessage(feedbackSystemOptionArr2[length]);
                    input.readTag();
                    length++;
                }
                // The last element is read without fetching the following tag, so the outer loop's
                // input.readTag() reads the tag that follows this run of field 2.
                feedbackSystemOptionArr2[length] = new FeedbackSystemOption();
                input.readMessage(feedbackSystemOptionArr2[length]);
                this.options = feedbackSystemOptionArr2;
            }
        }
    }
}
