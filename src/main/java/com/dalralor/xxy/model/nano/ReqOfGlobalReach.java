/*
 * Models a request with one optional int32 field, scene, stored as field number 1, whose presence
 * lives in bit 1 of bitField0_. setScene and mergeFrom set the bit, while clear and clearScene
 * drop it and reset the value to 0. writeTo and computeSerializedSize emit the field only while
 * the bit is set. mergeFrom stores any int32 read from the wire without a range check. The parse,
 * size, hash and write paths first ask the hotfix proxy and return its result when it is marked
 * supported.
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

public final class ReqOfGlobalReach extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ReqOfGlobalReach[] _emptyArray;
    /**
     * Bit 0x1 marks scene as present, so an explicit 0 can be told apart from an unset field.
     */
    private int bitField0_;
    private int scene_;

    public int getScene() {
        return this.scene_;
    }

    /**
     * Returns one shared zero-length array, created lazily under the nano library lock.
     */
    public static ReqOfGlobalReach[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfGlobalReach[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfGlobalReach() {
        clear();
    }

    public ReqOfGlobalReach clear() {
        this.bitField0_ = 0;
        this.scene_ = 0;
        this.cachedSize = -1;
        return this;
    }

    public ReqOfGlobalReach clearScene() {
        this.scene_ = 0;
        this.bitField0_ &= ~1;
        return this;
    }

    public boolean hasScene() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9449);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        // Sized only while present; for example scene 300 adds 1 tag byte and a 2-byte varint, 3
        // bytes in all.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(1, this.scene_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9446);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds the raw scene value to the class-name seed; the presence bit is left out, so an
        // unset scene and an explicit 0 hash alike.
        return ((527 + getClass().getName().hashCode()) * 31) + this.scene_;
    }

    public ReqOfGlobalReach setScene(int scene) {
        this.scene_ = scene;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfGlobalReach)) {
            return false;
        }
        ReqOfGlobalReach reqOfGlobalReach = (ReqOfGlobalReach) obj;
        // Requires matching presence bits as well as equal values.
        if ((this.bitField0_ & 1) != (reqOfGlobalReach.bitField0_ & 1) || this.scene_ != reqOfGlobalReach.scene_) {
            return false;
        }
        return true;
    }

    public static ReqOfGlobalReach parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, (Object) null, changeQuickRedirect, true, 9450);
        return proxy.isSupported ? (ReqOfGlobalReach) proxy.result : new ReqOfGlobalReach().mergeFrom(input);
    }

    @Override
    public ReqOfGlobalReach mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9451);
        if (proxy.isSupported) {
            return (ReqOfGlobalReach) proxy.result;
        }
        while (true) {
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            // Tag 8 is field 1 with the varint wire type; other tags are skipped, and parsing
            // stops at tag 0 or when parseUnknownField returns false.
            if (readTag != 8) {
                if (!WireFormatNano.parseUnknownField(input, readTag)) {
                    return this;
                }
            } else {
                // A later occurrence of field 1 overwrites an earlier one.
                this.scene_ = input.readInt32();
                this.bitField0_ |= 1;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9447).isSupported) {
            // An unset scene is omitted entirely, keeping the written bytes in step with
            // computeSerializedSize, which MessageNano uses to size the output array.
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeInt32(1, this.scene_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static ReqOfGlobalReach parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, (Object) null, changeQuickRedirect, true, 9448);
        return proxy.isSupported ? (ReqOfGlobalReach) proxy.result : MessageNano.mergeFrom(new ReqOfGlobalReach(), data);
    }
}
