/*
 * Maps long keys to ExerciseRecord messages and carries them as protobuf nano map field 1. The map
 * is null after clear, and computeSerializedSize and writeTo both treat null as absent. When a map
 * is present they hand it to InternalNano with the same field number and type codes, which keeps
 * the computed size and the written bytes in step. mergeFrom adds one entry per tag-10 record into
 * the existing map, so parsing on top of a filled instance merges rather than replaces. Apart from
 * the constructor, clear and emptyArray, the methods first ask PatchProxy and defer to its result
 * when it reports isSupported.
 */
package com.dalralor.xxy.model.nano;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public final class AnswerSheet extends MessageNano {
    private static volatile AnswerSheet[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null means the field is absent; mergeFrom creates the map on the first entry it reads,
     * through the MapFactory.
     */
    public Map<Long, ExerciseRecord> exerciseRecords;

    public AnswerSheet() {
        clear();
    }

    public AnswerSheet clear() {
        this.exerciseRecords = null;
        this.cachedSize = -1;
        return this;
    }

    public static AnswerSheet[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnswerSheet[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8823);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        int computeSerializedSize = super.computeSerializedSize();
        Map<Long, ExerciseRecord> map = this.exerciseRecords;
        // 3 and 11 are the protobuf type codes for int64 keys and message values; each entry is
        // sized as one nested record under field 1.
        return map != null ? computeSerializedSize + InternalNano.computeMapFieldSize(map, 1, 3, 11) : computeSerializedSize;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8820);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Same 17/31 scheme as the other messages, with the map's contribution computed by
        // InternalNano.
        return ((getClass().getName().hashCode() + 527) * 31) + InternalNano.hashCode(this.exerciseRecords);
    }

    public static AnswerSheet parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8826);
        return proxy.isSupported ? (AnswerSheet) proxy.result : new AnswerSheet().mergeFrom(input);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8822);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AnswerSheet)) {
            return false;
        }
        return InternalNano.equals(this.exerciseRecords, ((AnswerSheet) obj).exerciseRecords);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8821).isSupported) {
            Map<Long, ExerciseRecord> map = this.exerciseRecords;
            if (map != null) {
                InternalNano.serializeMapField(codedOutputByteBufferNano, map, 1, 3, 11);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static AnswerSheet parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8825);
        return proxy.isSupported ? (AnswerSheet) proxy.result : MessageNano.mergeFrom(new AnswerSheet(), data);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public AnswerSheet mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8824);
        if (proxy.isSupported) {
            return (AnswerSheet) proxy.result;
        }
        // Fetched once per parse and passed to every mergeMapEntry call that may need to create
        // the map.
        MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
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
                // Each tag-10 record is one entry, with its key under tag 8 (field 1, varint) and
                // its value under tag 18 (field 2, length-delimited). A new ExerciseRecord per
                // call keeps entries from sharing one instance, and a repeated key replaces the
                // earlier value.
                this.exerciseRecords = InternalNano.mergeMapEntry(input, this.exerciseRecords, mapFactory, 3, 11, new ExerciseRecord(), 8, 18);
            }
        }
    }
}
