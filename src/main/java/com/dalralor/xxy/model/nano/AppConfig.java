/*
 * Holds one optional boolean, field 1, and records in bit 1 of bitField0_ whether it was set. The
 * setter, the clearers and mergeFrom keep that bit in step with the value. computeSerializedSize
 * and writeTo emit the field only when the bit is set, so an explicitly set false is still sent
 * while an unset field is not. equals compares both the bit and the value.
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

public final class AppConfig extends MessageNano {
    private static volatile AppConfig[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 1 (value 1) means splashAd_ was set or parsed; clear resets the whole word to 0.
     */
    private int bitField0_;
    private boolean splashAd_;

    public boolean getSplashAd() {
        return this.splashAd_;
    }

    public AppConfig() {
        clear();
    }

    public AppConfig clear() {
        this.bitField0_ = 0;
        this.splashAd_ = false;
        this.cachedSize = -1;
        return this;
    }

    public AppConfig clearSplashAd() {
        this.splashAd_ = false;
        // -2 has every bit but the lowest, so only the splashAd presence bit is dropped.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasSplashAd() {
        return (this.bitField0_ & 1) != 0;
    }

    public static AppConfig[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AppConfig[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8831);
        // When present, the field costs computeBoolSize(1, ...) bytes: one tag byte plus one value
        // byte, so 2 in all.
        return proxy.isSupported ? (Integer) proxy.result : (this.bitField0_ & 1) != 0 ? super.computeSerializedSize() + CodedOutputByteBufferNano.computeBoolSize(1, this.splashAd_) : super.computeSerializedSize();
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8828);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // 1231 and 1237 are the values Boolean.hashCode uses. The presence bit is left out, so an
        // unset field and an explicit false hash alike; equals still tells them apart, which the
        // hash contract allows.
        return ((getClass().getName().hashCode() + 527) * 31) + (this.splashAd_ ? 1231 : 1237);
    }

    public AppConfig setSplashAd(boolean splashAd) {
        this.splashAd_ = splashAd;
        this.bitField0_ |= 1;
        return this;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AppConfig)) {
            return false;
        }
        AppConfig appConfig = (AppConfig) obj;
        if ((this.bitField0_ & 1) != (appConfig.bitField0_ & 1) || this.splashAd_ != appConfig.splashAd_) {
            return false;
        }
        return true;
    }

    public static AppConfig parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8830);
        return proxy.isSupported ? (AppConfig) proxy.result : new AppConfig().mergeFrom(input);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public AppConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8827);
        if (proxy.isSupported) {
            return (AppConfig) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Tag 8 is field 1 as a varint; a later occurrence overwrites the earlier value
                // and marks the field present.
                this.splashAd_ = input.readBool();
                this.bitField0_ |= 1;
            }
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8829).isSupported) {
            if ((this.bitField0_ & 1) != 0) {
                codedOutputByteBufferNano.writeBool(1, this.splashAd_);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static AppConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8832);
        return proxy.isSupported ? (AppConfig) proxy.result : MessageNano.mergeFrom(new AppConfig(), data);
    }
}
