/*
 * Carries one optional string as protobuf field 1, with bit 1 of bitField0_ recording whether
 * setLatestVersion or mergeFrom set it. Serialization emits the field only when that bit is set,
 * and computeSerializedSize counts the same bytes that writeTo writes. Both parseFrom methods
 * create a fresh instance and run mergeFrom on it. Several methods first defer to PatchProxy and
 * return its result when isSupported.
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

public final class GlobalReachPrivacyPolicy extends MessageNano {
    /**
     * Lazily created zero-length array shared by all emptyArray callers; volatile for the
     * double-checked lock there.
     */
    private static volatile GlobalReachPrivacyPolicy[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only bit 1 is used, and it marks latestVersion_ as explicitly set.
     */
    private int bitField0_;
    // 隐私政策版本
    private String latestVersion_;

    public String getLatestVersion() {
        return this.latestVersion_;
    }

    public GlobalReachPrivacyPolicy() {
        clear();
    }

    /**
     * Restores the empty-string default and clears the presence bit; -1 in cachedSize forces the
     * size to be recomputed. The constructor uses this to set initial state.
     */
    public GlobalReachPrivacyPolicy clear() {
        this.bitField0_ = 0;
        this.latestVersion_ = "";
        this.cachedSize = -1;
        return this;
    }

    public GlobalReachPrivacyPolicy clearLatestVersion() {
        this.latestVersion_ = "";
        // Clears bit 1 only: (1 ^ 1) & 1 = 0, and when the bit is already 0, (0 ^ 1) & 0 = 0.
        this.bitField0_ = (this.bitField0_ ^ 1) & this.bitField0_;
        return this;
    }

    public boolean hasLatestVersion() {
        return (this.bitField0_ & 1) != 0;
    }

    public static GlobalReachPrivacyPolicy[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // Rechecked under the lock so concurrent first callers end up sharing a single
                // array.
                if (_emptyArray == null) {
                    _emptyArray = new GlobalReachPrivacyPolicy[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9159);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // Adds the tag byte, the length varint and the UTF-8 bytes, and only when the field is
        // set; for "1.2" that is 1 + 1 + 3 = 5 bytes.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(1, this.latestVersion_) : computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9158);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GlobalReachPrivacyPolicy)) {
            return false;
        }
        GlobalReachPrivacyPolicy globalReachPrivacyPolicy = (GlobalReachPrivacyPolicy) obj;
        // An explicitly set empty version and an unset one compare unequal, because their presence
        // bits differ.
        if ((this.bitField0_ & 1) != (globalReachPrivacyPolicy.bitField0_ & 1) || !this.latestVersion_.equals(globalReachPrivacyPolicy.latestVersion_)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9156);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Uses seed 17 * 31 = 527 plus the class-name hash, then one factor-31 step with the
        // string hash. The presence bit is not hashed, which stays consistent with equals.
        return ((getClass().getName().hashCode() + 527) * 31) + this.latestVersion_.hashCode();
    }

    public GlobalReachPrivacyPolicy setLatestVersion(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9154);
        if (proxy.isSupported) {
            return (GlobalReachPrivacyPolicy) proxy.result;
        }
        // requireNonNull throws before the field or the bit changes, keeping latestVersion_
        // non-null for equals and hashCode.
        this.latestVersion_ = Objects.requireNonNull(str);
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public GlobalReachPrivacyPolicy mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9155);
        if (proxy.isSupported) {
            return (GlobalReachPrivacyPolicy) proxy.result;
        }
        // Tag 0 ends the loop. Tag 10 (field 1, length-delimited) replaces the current string and
        // marks it set. Any other tag goes to parseUnknownField, which skips it, or returns false
        // on an end-group tag to stop the merge.
        while (true) {
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            if (readTag != 10) {
                if (!WireFormatNano.parseUnknownField(input, readTag)) {
                    return this;
                }
            } else {
                this.latestVersion_ = input.readString();
                this.bitField0_ |= 1;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9157).isSupported) {
            return;
        }
        // Unset fields are left off the wire, so a reader sees them as absent and falls back to
        // its own default.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.latestVersion_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static GlobalReachPrivacyPolicy parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 9161);
        if (proxy.isSupported) {
            return (GlobalReachPrivacyPolicy) proxy.result;
        }
        // Parses the whole array into a new instance; bad bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new GlobalReachPrivacyPolicy(), bytes);
    }

    public static GlobalReachPrivacyPolicy parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9160);
        if (proxy.isSupported) {
            return (GlobalReachPrivacyPolicy) proxy.result;
        }
        // Consumes the stream up to its current limit or up to an end-group tag.
        return new GlobalReachPrivacyPolicy().mergeFrom(input);
    }
}
