/*
 * Holds two optional strings as a protobuf nano message and converts them to and from the protobuf
 * wire format: nickname_ is field 1 and avatarUrl_ is field 2. Presence is tracked in bitField0_.
 * Setters store a value and raise its bit, and the clear methods reset it to "" and drop the bit.
 * writeTo and computeSerializedSize emit only flagged fields, and mergeFrom raises bits as it
 * reads. Each method that calls PatchProxy.proxy returns that call's result, and skips its own
 * body, when isSupported is true.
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

public final class UserOpen extends MessageNano {
    private static volatile UserOpen[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String avatarUrl_;
    /**
     * Presence bits: 1 marks nickname_ and 2 marks avatarUrl_. The getters ignore them, so an
     * unset field reads as "".
     */
    private int bitField0_;
    private String nickname_;

    public String getAvatarUrl() {
        return this.avatarUrl_;
    }

    public String getNickname() {
        return this.nickname_;
    }

    public UserOpen() {
        clear();
    }

    public UserOpen clear() {
        this.bitField0_ = 0;
        this.nickname_ = "";
        this.avatarUrl_ = "";
        // -1 marks the cached serialized size as stale, so the next size query recomputes it from
        // the current fields.
        this.cachedSize = -1;
        return this;
    }

    public UserOpen clearAvatarUrl() {
        this.avatarUrl_ = "";
        // -3 is ~2, so only avatarUrl_'s bit drops and nickname_'s bit 1 is untouched.
        this.bitField0_ &= -3;
        return this;
    }

    public UserOpen clearNickname() {
        this.nickname_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasAvatarUrl() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasNickname() {
        return (this.bitField0_ & 1) != 0;
    }

    public static UserOpen[] emptyArray() {
        // Double-checked lazy init. The volatile field lets the unlocked first read see a fully
        // built array, and the second check under the lock stops two threads from each creating
        // one. All callers then share one zero-length array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserOpen[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9994);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds each field under the same bit tests writeTo uses, so the size matches the bytes
        // actually written. Example: nickname_ "ab" set alone adds 1 tag byte, 1 length byte and 2
        // data bytes, giving 4.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.nickname_);
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.avatarUrl_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9991);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Built from the values only, not the presence bits. Objects that equals accepts therefore
        // still share a hash, even though unset and "" hash alike.
        return ((((getClass().getName().hashCode() + 527) * 31) + this.nickname_.hashCode()) * 31) + this.avatarUrl_.hashCode();
    }

    public UserOpen setAvatarUrl(String avatarUrl) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{avatarUrl}, this, changeQuickRedirect, false, 9995);
        if (proxy.isSupported) {
            return (UserOpen) proxy.result;
        }
        // Rejecting null keeps the string fields non-null for the .equals and .hashCode calls that
        // dereference them.
        Objects.requireNonNull(avatarUrl);
        this.avatarUrl_ = avatarUrl;
        this.bitField0_ |= 2;
        return this;
    }

    public UserOpen setNickname(String nickname) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nickname}, this, changeQuickRedirect, false, 9996);
        if (proxy.isSupported) {
            return (UserOpen) proxy.result;
        }
        Objects.requireNonNull(nickname);
        this.nickname_ = nickname;
        this.bitField0_ |= 1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9992).isSupported) {
            // Fields are written in field-number order and only when flagged, so a cleared field
            // is left off the wire entirely.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeString(1, this.nickname_);
            }
            if ((this.bitField0_ & 2) != 0) {
                codedOutputByteBufferNano.writeString(2, this.avatarUrl_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static UserOpen parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9990);
        // Fills a fresh instance from the whole array. Malformed bytes surface as
        // InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (UserOpen) proxy.result : MessageNano.mergeFrom(new UserOpen(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9993);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserOpen)) {
            return false;
        }
        UserOpen userOpen = (UserOpen) obj;
        // Presence bits count as well as values: an instance with nickname_ explicitly set to ""
        // is unequal to one that never set it, though both hold "".
        if ((this.bitField0_ & 1) != (userOpen.bitField0_ & 1) || !this.nickname_.equals(userOpen.nickname_) || (this.bitField0_ & 2) != (userOpen.bitField0_ & 2) || !this.avatarUrl_.equals(userOpen.avatarUrl_)) {
            return false;
        }
        return true;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public UserOpen mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9997);
        if (proxy.isSupported) {
            return (UserOpen) proxy.result;
        }
        while (true) {
            // A tag is the field number shifted left 3 plus the wire type, so 10 is field 1 and 18
            // is field 2, both length-delimited. readTag gives 0 at end of input.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // A repeated field overwrites the earlier value. Nothing is cleared first, so
                // fields absent from the input keep what this instance already held.
                this.nickname_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag != 18) {
                // Any other tag is handed to parseUnknownField, and a false return ends parsing
                // with the fields read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.avatarUrl_ = input.readString();
                this.bitField0_ |= 2;
            }
        }
    }

    public static UserOpen parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9998);
        // Parsing into a new instance means no earlier state is merged in.
        return proxy.isSupported ? (UserOpen) proxy.result : new UserOpen().mergeFrom(input);
    }
}
