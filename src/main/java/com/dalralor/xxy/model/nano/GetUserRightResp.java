/*
 * Holds a response with two optional nested messages, user and userRight, and an optional int32
 * daily cost, and converts it to and from the protobuf nano wire format. The nested messages count
 * as present when they are non-null, while the int32 uses bit 1 of bitField0_. Sizing, writing,
 * equals and hashing all follow these two rules. mergeFrom merges incoming nested messages into
 * any existing instances instead of replacing them. Most methods ask the patch proxy first and
 * return its result when the proxy reports the call as supported.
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

public final class GetUserRightResp extends MessageNano {
    private static volatile GetUserRightResp[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only bit 1 is used, and it marks joinVipCostPerDay_ as present.
     */
    private int bitField0_;
    private int joinVipCostPerDay_;
    /**
     * Null means absent. Both nested fields are public, so callers may assign them directly.
     */
    public UserOpen user;
    public UserRight userRight;

    public int getJoinVipCostPerDay() {
        return this.joinVipCostPerDay_;
    }

    public GetUserRightResp() {
        clear();
    }

    public static GetUserRightResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserRightResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetUserRightResp clear() {
        // Sets the nested messages to null and resets presence; a cachedSize of -1 forces the size
        // to be computed again. Unlike most methods here, it does not consult the patch proxy.
        this.bitField0_ = 0;
        this.user = null;
        this.userRight = null;
        this.joinVipCostPerDay_ = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9136);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int computeSerializedSize = super.computeSerializedSize();
        UserOpen userOpen = this.user;
        // A null nested message adds nothing, which matches writeTo.
        if (userOpen != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, userOpen);
        }
        UserRight userRight = this.userRight;
        if (userRight != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, userRight);
        }
        // int32 is varint-encoded with sign extension, so a negative cost takes 10 bytes plus the
        // tag.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(3, this.joinVipCostPerDay_) : computeSerializedSize;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9135);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetUserRightResp)) {
            return false;
        }
        GetUserRightResp other = (GetUserRightResp) obj;
        // Nested messages that are both null count as equal; otherwise they are compared with
        // their own equals.
        UserOpen userOpen = this.user;
        if (userOpen == null) {
            if (other.user != null) {
                return false;
            }
        } else if (!userOpen.equals(other.user)) {
            return false;
        }
        UserRight userRight = this.userRight;
        if (userRight == null) {
            if (other.userRight != null) {
                return false;
            }
        } else if (!userRight.equals(other.userRight)) {
            return false;
        }
        // A cost set to 0 differs from an unset one, because the presence bit is compared as well.
        return (this.bitField0_ & 1) == (other.bitField0_ & 1) && this.joinVipCostPerDay_ == other.joinVipCostPerDay_;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9133);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int hashCode = (527 + getClass().getName().hashCode()) * 31;
        UserOpen userOpen = this.user;
        int userRightHash = 0;
        // A null nested message hashes as 0. The presence bit is not mixed in, so objects that are
        // equal still hash alike.
        int hashCode2 = (hashCode + (userOpen == null ? 0 : userOpen.hashCode())) * 31;
        UserRight userRight = this.userRight;
        if (userRight != null) {
            userRightHash = userRight.hashCode();
        }
        return ((hashCode2 + userRightHash) * 31) + this.joinVipCostPerDay_;
    }

    public GetUserRightResp setJoinVipCostPerDay(int joinVipCostPerDay) {
        this.joinVipCostPerDay_ = joinVipCostPerDay;
        this.bitField0_ |= 1;
        return this;
    }

    public GetUserRightResp clearJoinVipCostPerDay() {
        this.joinVipCostPerDay_ = 0;
        // -2 is ~1, which clears the only presence bit.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasJoinVipCostPerDay() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9134).isSupported) {
            // Written in field order 1, 2, 3, the same order computeSerializedSize sums.
            UserOpen userOpen = this.user;
            if (userOpen != null) {
                output.writeMessage(1, userOpen);
            }
            UserRight userRight = this.userRight;
            if (userRight != null) {
                output.writeMessage(2, userRight);
            }
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(3, this.joinVipCostPerDay_);
            }
            super.writeTo(output);
        }
    }

    public static GetUserRightResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9138);
        if (proxyResult.isSupported) {
            return (GetUserRightResp) proxyResult.result;
        }
        // Parses into a fresh instance, so no earlier nested data is merged.
        return new GetUserRightResp().mergeFrom(input);
    }

    public static GetUserRightResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9139);
        if (proxyResult.isSupported) {
            return (GetUserRightResp) proxyResult.result;
        }
        return MessageNano.mergeFrom(new GetUserRightResp(), data);
    }

    @Override
    public GetUserRightResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9137);
        if (proxyResult.isSupported) {
            return (GetUserRightResp) proxyResult.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // Tag 10 is field 1, length-delimited. An existing user is kept and the incoming
                // bytes are merged into it, so its fields that are absent from the input survive.
                if (this.user == null) {
                    this.user = new UserOpen();
                }
                input.readMessage(this.user);
            } else if (tag == 18) {
                // Tag 18 is field 2, length-delimited, and follows the same merge-into-existing
                // rule.
                if (this.userRight == null) {
                    this.userRight = new UserRight();
                }
                input.readMessage(this.userRight);
            } else if (tag == 24) {
                // Tag 24 is field 3 as a varint; when it repeats, the last value wins.
                this.joinVipCostPerDay_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
