/*
 * Holds one protobuf nano message with three optional fields, an int type, a key string and an md5
 * string, and converts it to and from the protobuf wire format. Each setter stores a value and
 * sets a presence bit in bitField0_. writeTo and computeSerializedSize emit only the fields whose
 * bit is set, and mergeFrom sets the same bits while reading, so presence survives a round trip.
 * Several methods first call the PatchProxy hook, and when it reports isSupported its result is
 * returned in place of the method body.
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

public final class FileKey extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray(). It is created lazily under
     * double-checked locking, and volatile lets other threads see it once it is published.
     */
    private static volatile FileKey[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Presence bits: 1 marks type_, 2 marks key_ and 4 marks md5_. The has* methods, equals,
     * writeTo and computeSerializedSize all read these bits.
     */
    private int bitField0_;
    private String key_;
    private String md5_;
    private int type_;

    public String getKey() {
        return this.key_;
    }

    public String getMd5() {
        return this.md5_;
    }

    public int getType() {
        return this.type_;
    }

    public FileKey() {
        clear();
    }

    /**
     * Resets every field to its default and drops all presence bits. A cachedSize of -1 marks the
     * stored serialized size as unknown, so it is recomputed on next use.
     */
    public FileKey clear() {
        this.bitField0_ = 0;
        this.type_ = 0;
        this.key_ = "";
        this.md5_ = "";
        this.cachedSize = -1;
        return this;
    }

    public FileKey clearKey() {
        this.key_ = "";
        // -3 is ~2 in two's complement, so this clears only the key bit: for example 7 & -3 = 5,
        // which leaves type and md5 still marked.
        this.bitField0_ &= -3;
        return this;
    }

    public FileKey clearMd5() {
        this.md5_ = "";
        // -5 is ~4, so only the md5 bit is cleared: 7 & -5 = 3.
        this.bitField0_ &= -5;
        return this;
    }

    public FileKey clearType() {
        this.type_ = 0;
        // -2 is ~1, so only the type bit is cleared: 7 & -2 = 6.
        this.bitField0_ &= -2;
        return this;
    }

    public boolean hasKey() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasMd5() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }

    public static FileKey[] emptyArray() {
        // The second null check inside the lock stops two racing threads from each creating and
        // publishing their own array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FileKey[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int hashCode() {
        // When the hook reports isSupported, its result replaces the computed value. The other
        // proxied methods follow the same pattern.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9102);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Folds the class name, type_, key_ and md5_ into one value, starting from 527 (17*31) and
        // multiplying by 31 between steps. Presence bits are left out, but equals also requires
        // equal values, so equal messages still hash alike.
        return (((((527 + getClass().getName().hashCode()) * 31) + this.type_) * 31) + this.key_.hashCode()) * 31 + this.md5_.hashCode();
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9105);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Adds each present field's tag, length and payload to the base size. Field numbers and
        // presence checks must match writeTo, or the size will disagree with the bytes actually
        // written.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.type_);
        }
        if ((this.bitField0_ & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.key_);
        }
        return (this.bitField0_ & 4) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(3, this.md5_) : computeSerializedSize;
    }

    /**
     * Stores any int without a range check and sets presence bit 1. Unlike setKey and setMd5, it
     * is not routed through PatchProxy.
     */
    public FileKey setType(int type) {
        this.type_ = type;
        this.bitField0_ |= 1;
        return this;
    }

    public static FileKey parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9101);
        return proxy.isSupported ? (FileKey) proxy.result : new FileKey().mergeFrom(input);
    }

    public FileKey setKey(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 9109);
        if (proxy.isSupported) {
            return (FileKey) proxy.result;
        }
        // A null argument throws NullPointerException here, before key_ or the presence bit
        // change.
        Objects.requireNonNull(key);
        this.key_ = key;
        this.bitField0_ |= 2;
        return this;
    }

    public FileKey setMd5(String md5) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{md5}, this, changeQuickRedirect, false, 9108);
        if (proxy.isSupported) {
            return (FileKey) proxy.result;
        }
        // A null argument throws NullPointerException here, before md5_ or its bit change.
        Objects.requireNonNull(md5);
        this.md5_ = md5;
        this.bitField0_ |= 4;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9103).isSupported) {
            // Writes fields in field-number order 1, 2, 3, each only if its presence bit is set.
            // The base class's writeTo runs last.
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(1, this.type_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeString(2, this.key_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeString(3, this.md5_);
            }
            super.writeTo(output);
        }
    }

    public static FileKey parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9106);
        // Decodes a complete byte array into a fresh instance. Malformed input raises
        // InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (FileKey) proxy.result : MessageNano.mergeFrom(new FileKey(), data);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9104);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FileKey)) {
            return false;
        }
        FileKey fileKey = (FileKey) obj;
        int bits = this.bitField0_;
        // Messages are equal only when every presence bit and every value match. A field left
        // unset and one explicitly set to its default therefore compare unequal.
        if ((bits & 1) == (fileKey.bitField0_ & 1) && this.type_ == fileKey.type_ && (bits & 2) == (fileKey.bitField0_ & 2) && this.key_.equals(fileKey.key_) && (this.bitField0_ & 4) == (fileKey.bitField0_ & 4) && this.md5_.equals(fileKey.md5_)) {
            return true;
        }
        return false;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public FileKey mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9107);
        if (proxy.isSupported) {
            return (FileKey) proxy.result;
        }
        while (true) {
            // Tag 0 means end of input. Each other tag packs the field number and wire type as
            // number*8 + type.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 8 is field 1 with wire type 0 (varint): 1*8+0.
            if (tag == 8) {
                // Any other value, such as 5, is read and discarded, which leaves type_ and its
                // presence bit as they were.
                int value = input.readInt32();
                // only the known type values 0..2 are accepted
                if (value == 0 || value == 1 || value == 2) {
                    this.type_ = value;
                    this.bitField0_ |= 1;
                }
            } else if (tag == 18) {
                // Tag 18 is field 2, length-delimited (2*8+2). A repeated occurrence overwrites
                // the earlier key.
                this.key_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                // Tag 26 is field 3, length-delimited (3*8+2).
                this.md5_ = input.readString();
                this.bitField0_ |= 4;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                // parseUnknownField skips fields this message does not know. A false result, such
                // as for an end-group tag, stops parsing and returns what was read so far.
                return this;
            }
        }
    }
}
