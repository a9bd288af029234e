/*
 * Wraps a repeated list of HotItem messages, stored as a plain array under field 1. clear starts
 * the list as HotItem's shared empty array, writeTo and computeSerializedSize walk the array
 * skipping null slots, and mergeFrom appends each run of parsed items after whatever the array
 * already holds. equals and hashCode hand the array comparison and hashing to InternalNano. Every
 * method except emptyArray and the constructor first asks PatchProxy whether a replacement handles
 * the call, and returns its result if one does.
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

public final class HotsResp extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile HotsResp[] _emptyArray;
    /**
     * Public and directly assignable. Callers may set it to null or to an array with null slots,
     * and both cases are tolerated when writing and sizing.
     */
    public HotItem[] hotItems;

    public HotsResp clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9177);
        if (proxy.isSupported) {
            return (HotsResp) proxy.result;
        }
        // Shares HotItem's zero-length array instead of allocating a new one for each message.
        this.hotItems = HotItem.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public static HotsResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new HotsResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public HotsResp() {
        clear();
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9180).isSupported) {
            return;
        }
        HotItem[] hotItemArr = this.hotItems;
        // A null or empty array writes nothing for field 1.
        if (hotItemArr != null && hotItemArr.length > 0) {
            int i = 0;
            while (true) {
                HotItem[] hotItemArr2 = this.hotItems;
                if (i >= hotItemArr2.length) {
                    break;
                }
                HotItem hotItem = hotItemArr2[i];
                // Null slots are skipped, so they leave no trace in the output and do not count
                // toward the size.
                if (hotItem != null) {
                    codedOutputByteBufferNano.writeMessage(1, hotItem);
                }
                i++;
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9182);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        HotItem[] hotItemArr = this.hotItems;
        if (hotItemArr != null && hotItemArr.length > 0) {
            int i = 0;
            while (true) {
                HotItem[] hotItemArr2 = this.hotItems;
                if (i >= hotItemArr2.length) {
                    break;
                }
                HotItem hotItem = hotItemArr2[i];
                if (hotItem != null) {
                    // Each item adds its own tag, length prefix and body. This mirrors writeTo so
                    // that the totals match.
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, hotItem);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public HotsResp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 9178);
        if (proxy.isSupported) {
            return (HotsResp) proxy.result;
        }
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            if (tag == 0) {
                return this;
            }
            // Only tag 10 (field 1, length-delimited) is known here. Any other tag is skipped, or
            // parsing stops when the skip returns false.
            if (tag != 10) {
                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                    return this;
                }
            } else {
                // Counts how many tag-10 entries follow in a row, starting with the one just read,
                // so the array grows once per run rather than once per item.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 10);
                HotItem[] hotItemArr = this.hotItems;
                int length = hotItemArr == null ? 0 : hotItemArr.length;
                // New items are appended after the existing ones. For example, with 2 items
                // already held and a run of 3, the new array has 5 slots and indexes 2 to 4 are
                // filled.
                HotItem[] hotItemArr2 = new HotItem[(arrayLength + length)];
                if (length != 0) {
                    System.arraycopy(hotItemArr, 0, hotItemArr2, 0, length);
                }
                // Every item except the last is followed by reading the next tag, which belongs to
                // the same run of field 1.
                while (length < hotItemArr2.length - 1) {
                    hotItemArr2[length] = new HotItem();
                    codedInputByteBufferNano.readMessage(hotItemArr2[length]);
                    codedInputByteBufferNano.readTag();
                    length++;
                }
                // the last element is read without consuming the following tag
                hotItemArr2[length] = new HotItem();
                codedInputByteBufferNano.readMessage(hotItemArr2[length]);
                // The field is replaced only after the whole run has been read into the new array.
                this.hotItems = hotItemArr2;
            }
        }
    }

    public static HotsResp parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 9184);
        return proxy.isSupported ? (HotsResp) proxy.result : MessageNano.mergeFrom(new HotsResp(), bArr);
    }

    public static HotsResp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 9183);
        return proxy.isSupported ? (HotsResp) proxy.result : new HotsResp().mergeFrom(codedInputByteBufferNano);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9181);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HotsResp)) {
            return false;
        }
        // Arrays are compared element by element through InternalNano.equals rather than by
        // reference.
        return InternalNano.equals(this.hotItems, ((HotsResp) obj).hotItems);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9179);
        // Mixes the class name hash with InternalNano's hash of the array, using the same 527 and
        // 31 scheme as HotItem.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.hotItems);
    }
}
