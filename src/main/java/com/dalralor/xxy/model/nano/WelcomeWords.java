/*
 * Carries two optional strings as a protobuf nano message and converts them to and from wire
 * bytes: welcomeTitle_ is field 1 and welcomeContent_ is field 2. Presence lives in bitField0_.
 * Setters reject null, store the value and raise the bit, and the clear methods restore "" and
 * lower it. mergeFrom raises bits as it reads, and writeTo and computeSerializedSize emit only
 * flagged fields. Each method that calls PatchProxy.proxy returns that result instead of running
 * its own body when isSupported is true.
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

public final class WelcomeWords extends MessageNano {
    private static volatile WelcomeWords[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 1 marks welcomeTitle_ and bit 2 marks welcomeContent_. A field reads as "" whether or
     * not its bit is set, so only has* tells the difference.
     */
    private int bitField0_;
    private String welcomeContent_;
    private String welcomeTitle_;

    public String getWelcomeContent() {
        return this.welcomeContent_;
    }

    public String getWelcomeTitle() {
        return this.welcomeTitle_;
    }

    public WelcomeWords() {
        clear();
    }

    public WelcomeWords clear() {
        this.bitField0_ = 0;
        this.welcomeTitle_ = "";
        this.welcomeContent_ = "";
        // -1 marks the cached serialized size stale so it will be recomputed.
        this.cachedSize = -1;
        return this;
    }

    public WelcomeWords clearWelcomeContent() {
        this.welcomeContent_ = "";
        // -3 is ~2, dropping only the content bit. clearWelcomeTitle's -2 is ~1, dropping only the
        // title bit.
        this.bitField0_ &= -3;
        return this;
    }

    public WelcomeWords clearWelcomeTitle() {
        this.welcomeTitle_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasWelcomeContent() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasWelcomeTitle() {
        return (this.bitField0_ & 1) != 0;
    }

    public static WelcomeWords[] emptyArray() {
        // Double-checked locking on a volatile field builds the shared zero-length array once,
        // even when threads race here.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new WelcomeWords[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10009);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Counts exactly the fields writeTo emits, under the same bit tests. Example:
        // welcomeTitle_ "Hi" and welcomeContent_ "abc" give (1 + 1 + 2) + (1 + 1 + 3) = 9 bytes,
        // plus whatever the base class counts.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.welcomeTitle_);
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.welcomeContent_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10006);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Hashes only the values, so it stays consistent with equals, which additionally checks
        // the presence bits.
        return ((((getClass().getName().hashCode() + 527) * 31) + this.welcomeTitle_.hashCode()) * 31) + this.welcomeContent_.hashCode();
    }

    public static WelcomeWords parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 10010);
        // A fresh instance is filled, so no prior state leaks into the result.
        return proxy.isSupported ? (WelcomeWords) proxy.result : new WelcomeWords().mergeFrom(input);
    }

    public WelcomeWords setWelcomeContent(String welcomeContent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{welcomeContent}, this, changeQuickRedirect, false, 10013);
        if (proxy.isSupported) {
            return (WelcomeWords) proxy.result;
        }
        // Null is rejected so the fields stay non-null for the .equals and .hashCode calls made on
        // them.
        Objects.requireNonNull(welcomeContent);
        this.welcomeContent_ = welcomeContent;
        this.bitField0_ |= 2;
        return this;
    }

    public WelcomeWords setWelcomeTitle(String welcomeTitle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{welcomeTitle}, this, changeQuickRedirect, false, 10012);
        if (proxy.isSupported) {
            return (WelcomeWords) proxy.result;
        }
        Objects.requireNonNull(welcomeTitle);
        this.welcomeTitle_ = welcomeTitle;
        this.bitField0_ |= 1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 10007).isSupported) {
            // Title before content, matching field order. Unflagged fields are not written at all,
            // even when they hold text.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeString(1, this.welcomeTitle_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.welcomeContent_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static WelcomeWords parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 10005);
        // Reads the whole array into a new instance. Malformed input raises
        // InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (WelcomeWords) proxy.result : MessageNano.mergeFrom(new WelcomeWords(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 10008);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WelcomeWords)) {
            return false;
        }
        WelcomeWords welcomeWords = (WelcomeWords) obj;
        // Requires matching presence bits as well as equal text: an instance whose title was
        // explicitly set to "" is unequal to one that never set it.
        if ((this.bitField0_ & 1) == (welcomeWords.bitField0_ & 1) && this.welcomeTitle_.equals(welcomeWords.welcomeTitle_) && (this.bitField0_ & 2) == (welcomeWords.bitField0_ & 2) && this.welcomeContent_.equals(welcomeWords.welcomeContent_)) {
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public WelcomeWords mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 10011);
        if (proxy.isSupported) {
            return (WelcomeWords) proxy.result;
        }
        while (true) {
            // 10 is field 1 and 18 is field 2, each with wire type 2 (length-delimited). A tag of
            // 0 means the input is exhausted.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // A later occurrence overwrites the earlier one. Fields not in the input keep
                // their current values, since nothing is cleared before merging.
                this.welcomeTitle_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag != 18) {
                // Other tags go to parseUnknownField, and a false return stops parsing with the
                // fields gathered so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.welcomeContent_ = input.readString();
                this.bitField0_ |= 2;
            }
        }
    }
}
