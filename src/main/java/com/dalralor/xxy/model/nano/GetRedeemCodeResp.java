/*
 * Carries one optional RedeemCode sub-message as field 1 and converts it to and from the protobuf
 * wire format. A null redeemCode means absent: computeSerializedSize and writeTo emit nothing for
 * it, equals treats two nulls as equal, and hashCode adds 0. mergeFrom reuses an existing
 * RedeemCode instance, so a field-1 record is read into it instead of a new object.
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

public final class GetRedeemCodeResp extends MessageNano {
    private static volatile GetRedeemCodeResp[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when absent. It is public, so callers set it directly rather than through a setter.
     */
    public RedeemCode redeemCode;

    public GetRedeemCodeResp() {
        clear();
    }

    public GetRedeemCodeResp clear() {
        // Drops only the reference, so a RedeemCode object held elsewhere is left unchanged.
        this.redeemCode = null;
        this.cachedSize = -1;
        return this;
    }

    /**
     * Returns the one shared zero-length array, created lazily under double-checked locking.
     */
    public static GetRedeemCodeResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetRedeemCodeResp[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9121);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        RedeemCode redeemCode = this.redeemCode;
        // An absent sub-message adds 0 bytes. A present one adds its tag, length prefix and its
        // own serialized size.
        return redeemCode != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(1, redeemCode) : computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9118);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Seeds with 527 plus the class-name hash, times 31, then adds the sub-message hash or 0
        // when it is null.
        int hashCode = (527 + getClass().getName().hashCode()) * 31;
        RedeemCode redeemCode = this.redeemCode;
        return hashCode + (redeemCode == null ? 0 : redeemCode.hashCode());
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9119).isSupported) {
            RedeemCode redeemCode = this.redeemCode;
            if (redeemCode != null) {
                output.writeMessage(1, redeemCode);
            }
            super.writeTo(output);
        }
    }

    public static GetRedeemCodeResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9123);
        return proxy.isSupported ? (GetRedeemCodeResp) proxy.result : new GetRedeemCodeResp().mergeFrom(input);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9120);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetRedeemCodeResp)) {
            return false;
        }
        GetRedeemCodeResp getRedeemCodeResp = (GetRedeemCodeResp) obj;
        RedeemCode redeemCode = this.redeemCode;
        // Null-safe comparison: two nulls are equal, one null is not, and otherwise
        // RedeemCode.equals decides.
        if (redeemCode == null) {
            if (getRedeemCodeResp.redeemCode != null) {
                return false;
            }
            return true;
        } else if (redeemCode.equals(getRedeemCodeResp.redeemCode)) {
            return true;
        } else {
            return false;
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public GetRedeemCodeResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9122);
        if (proxy.isSupported) {
            return (GetRedeemCodeResp) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 10) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // A second field-1 record is read into the same object created for the first, not
                // into a fresh one.
                if (this.redeemCode == null) {
                    this.redeemCode = new RedeemCode();
                }
                input.readMessage(this.redeemCode);
            }
        }
    }

    public static GetRedeemCodeResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9124);
        if (proxy.isSupported) {
            return (GetRedeemCodeResp) proxy.result;
        }
        // Builds a fresh instance and decodes the whole buffer into it. Malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new GetRedeemCodeResp(), data);
    }
}
