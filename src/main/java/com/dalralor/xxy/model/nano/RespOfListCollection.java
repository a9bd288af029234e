/*
 * Holds a protobuf-nano response with an int32 error number (field 1), an error-tips string (field
 * 2), a repeated Collection message list (field 3) and a hasMore flag (field 4), and converts it
 * to and from the wire format. Bits 1, 2 and 4 of bitField0_ mark presence of errNo, errTips and
 * hasMore; the list has no bit and is emitted per non-null element. mergeFrom appends each run of
 * field-3 entries to the existing array rather than replacing it. Several methods, clear among
 * them, defer to PatchProxy first and return its result when it reports isSupported.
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

public final class RespOfListCollection extends MessageNano {

    // Bit flags marking which optional fields are set
    private int bitField0_;
    private int errNo_;
    private java.lang.String errTips_;
    /**
     * Starts as the shared array from Collection.emptyArray() after clear. Null slots are allowed
     * and are skipped by size and write.
     */
    public Collection[] list;
    /**
     * Presence is held by bit 4 (0x4), so false set explicitly differs from never set in equals
     * and on the wire.
     */
    private boolean hasMore_;
    private static volatile RespOfListCollection[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getErrNo() {
        return errNo_;
    }

    public java.lang.String getErrTips() {
        return errTips_;
    }

    public boolean getHasMore() {
        return hasMore_;
    }

    public RespOfListCollection() {
        clear();
    }

    public RespOfListCollection clearErrNo() {
        errNo_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
    }

    public RespOfListCollection clearErrTips() {
        errTips_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
    }

    public RespOfListCollection clearHasMore() {
        hasMore_ = false;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
    }

    public boolean hasErrNo() {
        return (bitField0_ & 0x00000001) != 0;
    }

    public boolean hasErrTips() {
        return (bitField0_ & 0x00000002) != 0;
    }

    public boolean hasHasMore() {
        return (bitField0_ & 0x00000004) != 0;
    }

    public static RespOfListCollection[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfListCollection[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespOfListCollection clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9778);
        if (proxy.isSupported) {
            return (RespOfListCollection) proxy.result;
        }
        bitField0_ = 0;
        errNo_ = 0;
        errTips_ = "";
        // Using the shared empty array keeps list non-null after a reset, and its zero length
        // makes size and write skip field 3.
        list = Collection.emptyArray();
        hasMore_ = false;
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9777);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, errNo_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, errTips_);
        }
        // Each non-null element adds its own tag, length prefix and body. A list of three with one
        // null slot therefore contributes two entries.
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i ++) {
                Collection element = list[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if ((bitField0_ & 0x00000004) != 0) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, hasMore_);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9774);
        if (proxy.isSupported) {
            return;
        }
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeInt32(1, errNo_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            output.writeString(2, errTips_);
        }
        // Must visit elements in the same order and with the same null test as
        // computeSerializedSize, or a length prefix computed for this message would mismatch the
        // bytes written.
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i ++) {
                Collection element = list[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if ((bitField0_ & 0x00000004) != 0) {
            output.writeBool(4, hasMore_);
        }
        super.writeTo(output);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9776);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof RespOfListCollection)) {
            return false;
        }
        RespOfListCollection other = (RespOfListCollection) o;
        if ((bitField0_ & 0x00000001) != (other.bitField0_ & 0x00000001)) {
            return false;
        }
        if (errNo_ != other.errNo_) {
            return false;
        }
        if ((bitField0_ & 0x00000002) != (other.bitField0_ & 0x00000002)) {
            return false;
        }
        if (!errTips_.equals(other.errTips_)) {
            return false;
        }
        // Compares the arrays element by element through the nano helper.
        if (!InternalNano.equals(list, other.list)) {
            return false;
        }
        if ((bitField0_ & 0x00000004) != (other.bitField0_ & 0x00000004)) {
            return false;
        }
        if (hasMore_ != other.hasMore_) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9773);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        int result = 17;
        result = 31 * result + getClass().getName().hashCode();
        result = 31 * result + errNo_;
        result = 31 * result + errTips_.hashCode();
        result = 31 * result + InternalNano.hashCode(list);
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = 31 * result + (hasMore_ ? 1231 : 1237);
        return result;
    }

    public RespOfListCollection setErrNo(int value) {
        errNo_ = value;
        bitField0_ |= 0x00000001;
        return this;
    }

    public RespOfListCollection setErrTips(java.lang.String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9781);
        if (proxy.isSupported) {
            return (RespOfListCollection) proxy.result;
        }
        if (value == null) {
            throw new NullPointerException();
        }
        errTips_ = value;
        bitField0_ |= 0x00000002;
        return this;
    }

    /**
     * Sets bit 4 even for false, so the flag is then written as field 4 with value 0.
     */
    public RespOfListCollection setHasMore(boolean value) {
        hasMore_ = value;
        bitField0_ |= 0x00000004;
        return this;
    }

    @Override
    public RespOfListCollection mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9775);
        if (proxy.isSupported) {
            return (RespOfListCollection) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    errNo_ = input.readInt32();
                    bitField0_ |= 0x00000001;
                    break;
                }
                case 18: {
                    errTips_ = input.readString();
                    bitField0_ |= 0x00000002;
                    break;
                }
                case 26: {
                    // Grow the repeated field by the run of consecutive entries with this tag
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // New entries are appended after any already parsed, so field-3 entries split
                    // across the input accumulate into one list.
                    int i = list == null ? 0 : list.length;
                    // Example: with 2 existing entries and a run of 3, arrayLength is 3 and
                    // newArray has 5 slots. Indexes 0 and 1 are copied, 2 and 3 are read in the
                    // loop and 4 is read below.
                    Collection[] newArray = new Collection[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(list, 0, newArray, 0, i);
                    }
                    // Every entry except the last is followed by readTag, which consumes the next
                    // tag 26 of the run so the stream is positioned at that entry's body.
                    for (; i < newArray.length - 1; i ++) {
                        newArray[i] = new Collection();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last entry is read without consuming a tag, so the outer loop's readTag
                    // sees whatever follows the run.
                    newArray[i] = new Collection();
                    input.readMessage(newArray[i]);
                    list = newArray;
                    break;
                }
                // Tag 32 is field 4 as a varint, which is how the boolean is encoded.
                case 32: {
                    hasMore_ = input.readBool();
                    bitField0_ |= 0x00000004;
                    break;
                }
                default: {
                    // A false result from the unknown-field skip ends parsing and returns the
                    // fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Parses the whole array into a fresh instance. Its list starts empty, so only parsed entries
     * end up in it.
     */
    public static RespOfListCollection parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9780);
        if (proxy.isSupported) {
            return (RespOfListCollection) proxy.result;
        }
        return MessageNano.mergeFrom(new RespOfListCollection(), data);
    }

    public static RespOfListCollection parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9779);
        if (proxy.isSupported) {
            return (RespOfListCollection) proxy.result;
        }
        return new RespOfListCollection().mergeFrom(input);
    }

}
