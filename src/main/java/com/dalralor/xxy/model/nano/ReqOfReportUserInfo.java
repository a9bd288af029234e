/*
 * Encodes and decodes a protobuf-nano message whose only field, number 1, is a map from int32 keys
 * to ItemIDs messages, each of which carries a repeated int32 list at its own field 1. The outer
 * class passes map sizing, writing and entry parsing to InternalNano helpers, giving them the key
 * and value types and the entry's key and value tags, while the nested ItemIDs handles its own
 * varints. ItemIDs writes one tag per value but reads both the packed and unpacked forms,
 * appending to whatever it already holds. Each serialization, equality and parsing method first
 * lets PatchProxy.proxy supply a result and runs its body only when none is supported.
 */
package com.dalralor.xxy.model.nano;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public final class ReqOfReportUserInfo extends MessageNano {
    private static volatile ReqOfReportUserInfo[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null means the field is absent: it is then neither sized nor written, and mergeFrom creates
     * the map on the first entry.
     */
    public Map<Integer, ItemIDs> infos;

    public static final class ItemIDs extends MessageNano {
        private static volatile ItemIDs[] _emptyArray;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Never null after clear, and mergeFrom always assigns a newly built array rather than
         * growing the old one in place.
         */
        public int[] itemIds;

        public ItemIDs() {
            clear();
        }

        public ItemIDs clear() {
            // The shared library empty array avoids an allocation for an empty list, so it must
            // never be written into.
            this.itemIds = WireFormatNano.EMPTY_INT_ARRAY;
            this.cachedSize = -1;
            return this;
        }

        public static ItemIDs[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ItemIDs[0];
                    }
                }
            }
            return _emptyArray;
        }

        @Override
        public int computeSerializedSize() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9537);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            int computeSerializedSize = super.computeSerializedSize();
            int[] itemIds = this.itemIds;
            // A null or empty list contributes nothing, which matches writeTo writing no values in
            // that case.
            if (itemIds == null || itemIds.length <= 0) {
                return computeSerializedSize;
            }
            int i = 0;
            int dataSize = 0;
            while (true) {
                int[] currentItemIds = this.itemIds;
                if (i >= currentItemIds.length) {
                    // one tag byte per element on top of the values
                    return computeSerializedSize + dataSize + (currentItemIds.length * 1);
                }
                // Each value is a varint: 1 byte for 0..127, 2 bytes up to 16383, and 10 bytes for
                // any negative int because int32 is sign-extended. Example: {1, 300} gives 1 + 2 =
                // 3 data bytes plus 2 tag bytes, so 5.
                dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(currentItemIds[i]);
                i++;
            }
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9534);
            // Hashes the array contents through InternalNano, consistent with the content
            // comparison in equals.
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : ((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.itemIds);
        }

        public static ItemIDs parseFrom(CodedInputByteBufferNano input) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9539);
            return proxy.isSupported ? (ItemIDs) proxy.result : new ItemIDs().mergeFrom(input);
        }

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9536);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ItemIDs)) {
                return false;
            }
            return InternalNano.equals(this.itemIds, ((ItemIDs) obj).itemIds);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            Object[] args = new Object[1];
            args[0] = codedOutputByteBufferNano;
            if (!PatchProxy.proxy(args, this, changeQuickRedirect, false, 9535).isSupported) {
                int[] itemIds = this.itemIds;
                if (itemIds != null && itemIds.length > 0) {
                    int i = 0;
                    while (true) {
                        int[] currentItemIds = this.itemIds;
                        if (i >= currentItemIds.length) {
                            break;
                        }
                        // Values are written unpacked, with tag 8 before each one, which is why
                        // the size counts one tag byte per element rather than a length prefix.
                        codedOutputByteBufferNano.writeInt32(1, currentItemIds[i]);
                        i++;
                    }
                }
                super.writeTo(codedOutputByteBufferNano);
            }
        }

        public static ItemIDs parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9538);
            return proxy.isSupported ? (ItemIDs) proxy.result : MessageNano.mergeFrom(new ItemIDs(), data);
        }

        @Override
        public ItemIDs mergeFrom(CodedInputByteBufferNano input) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9540);
            if (proxy.isSupported) {
                return (ItemIDs) proxy.result;
            }
            while (true) {
                int readTag = input.readTag();
                if (readTag == 0) {
                    return this;
                }
                // Tag 8 is field 1 as a single varint, and tag 10 is field 1 as a length-delimited
                // packed block. Both forms are accepted.
                if (readTag != 8) {
                    if (readTag != 10) {
                        if (!WireFormatNano.parseUnknownField(input, readTag)) {
                            return this;
                        }
                    } else {
                        // packed encoding: count the values first, then read them
                        int pushLimit = input.pushLimit(input.readRawVarint32());
                        int position = input.getPosition();
                        int i = 0;
                        // This first pass only counts, because reading each varint is the only way
                        // to learn how many values the block holds. Example: a 3-byte block
                        // holding 1 and 300 yields a count of 2.
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt32();
                            i++;
                        }
                        // Rewinds to the start of the block so the second pass reads the same
                        // values into the correctly sized array.
                        input.rewindToPosition(position);
                        int[] oldItemIds = this.itemIds;
                        int length = oldItemIds == null ? 0 : oldItemIds.length;
                        // New values are appended after the existing ones, so several packed
                        // blocks, or a mix with unpacked values, accumulate rather than replace
                        // each other.
                        int[] newItemIds = new int[(i + length)];
                        if (length != 0) {
                            System.arraycopy(oldItemIds, 0, newItemIds, 0, length);
                        }
                        while (length < newItemIds.length) {
                            newItemIds[length] = input.readInt32();
                            length++;
                        }
                        this.itemIds = newItemIds;
                        input.popLimit(pushLimit);
                    }
                } else {
                    // unpacked encoding: one tag per value
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int[] oldItemIds = this.itemIds;
                    int length = oldItemIds == null ? 0 : oldItemIds.length;
                    int[] newItemIds = new int[(arrayLength + length)];
                    if (length != 0) {
                        System.arraycopy(oldItemIds, 0, newItemIds, 0, length);
                    }
                    // Every value except the last is followed by reading the next tag, which the
                    // count guarantees is another tag 8. The last value is read without a trailing
                    // tag, so the outer loop's readTag sees whatever comes next. Example: three
                    // consecutive entries give arrayLength 3, two value-and-tag rounds, then the
                    // final value.
                    while (length < newItemIds.length - 1) {
                        newItemIds[length] = input.readInt32();
                        input.readTag();
                        length++;
                    }
                    newItemIds[length] = input.readInt32();
                    this.itemIds = newItemIds;
                }
            }
        }
    }

    public ReqOfReportUserInfo() {
        clear();
    }

    public ReqOfReportUserInfo clear() {
        // Unlike ItemIDs, the container is reset to null rather than to an empty one.
        this.infos = null;
        this.cachedSize = -1;
        return this;
    }

    public static ReqOfReportUserInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfReportUserInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9545);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        Map<Integer, ItemIDs> map = this.infos;
        // Arguments are field number 1, key type 5 (int32) and value type 11 (message) in the
        // library's type numbering. writeTo passes the same values, so the size and the output
        // agree.
        return map != null ? computeSerializedSize + InternalNano.computeMapFieldSize(map, 1, 5, 11) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9542);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.infos);
    }

    public static ReqOfReportUserInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9541);
        return proxy.isSupported ? (ReqOfReportUserInfo) proxy.result : new ReqOfReportUserInfo().mergeFrom(input);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9544);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfReportUserInfo)) {
            return false;
        }
        return InternalNano.equals(this.infos, ((ReqOfReportUserInfo) obj).infos);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9543).isSupported) {
            Map<Integer, ItemIDs> map = this.infos;
            if (map != null) {
                // Writes each map entry as its own field-1 message, using the same type codes as
                // computeSerializedSize so the byte counts match.
                InternalNano.serializeMapField(codedOutputByteBufferNano, map, 1, 5, 11);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static ReqOfReportUserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9547);
        return proxy.isSupported ? (ReqOfReportUserInfo) proxy.result : MessageNano.mergeFrom(new ReqOfReportUserInfo(), data);
    }

    @Override
    public ReqOfReportUserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9546);
        if (proxy.isSupported) {
            return (ReqOfReportUserInfo) proxy.result;
        }
        // Obtained once per call and used only when an entry has to create the map.
        MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
        while (true) {
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            // Tag 10 is field 1 length-delimited, that is, one map entry. Anything else is skipped
            // as unknown, and a false result ends the parse.
            if (readTag != 10) {
                if (!WireFormatNano.parseUnknownField(input, readTag)) {
                    return this;
                }
            } else {
                // Reads one entry whose key uses tag 8 and whose value uses tag 18, with a new
                // ItemIDs as the value holder. It returns the map and creates it through
                // mapFactory when it is still null.
                this.infos = InternalNano.mergeMapEntry(input, this.infos, mapFactory, 5, 11, new ItemIDs(), 8, 18);
            }
        }
    }
}
