/*
 * Holds a protobuf-nano request message with an optional ImageReq at field 1 and a string trace id
 * at field 2, and encodes, decodes, compares and hashes it. Whether the trace id is present is
 * tracked by bit 0 of bitField0_ rather than by the string's value, so writeTo,
 * computeSerializedSize and equals all check that bit, while queryImg counts as present whenever
 * it is non-null. Each serialization, equality and parsing method first asks PatchProxy.proxy for
 * a replacement result, returns it when isSupported is true, and otherwise runs its own body.
 * parseFrom builds a fresh instance and merges the input into it.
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

public final class ReqOfQuestionDetection extends MessageNano {
    private static volatile ReqOfQuestionDetection[] _emptyArray;
    /**
     * Handed to each PatchProxy.proxy call below, together with a numeric argument that differs
     * per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bit 0 records whether the trace id was set or parsed, and it is the only bit used.
     */
    private int bitField0_;
    public ImageReq queryImg;
    /**
     * Never null: clear and clearTraceId reset it to "", and setTraceId rejects null.
     */
    private String traceId_;

    public String getTraceId() {
        return this.traceId_;
    }

    public ReqOfQuestionDetection() {
        clear();
    }

    public ReqOfQuestionDetection clear() {
        this.bitField0_ = 0;
        this.queryImg = null;
        this.traceId_ = "";
        // -1 marks the cached size as stale, so the next size query recomputes it from the cleared
        // fields.
        this.cachedSize = -1;
        return this;
    }

    public ReqOfQuestionDetection clearTraceId() {
        this.traceId_ = "";
        this.bitField0_ &= ~1;
        return this;
    }

    public boolean hasTraceId() {
        return (this.bitField0_ & 1) != 0;
    }

    public static ReqOfQuestionDetection[] emptyArray() {
        // Double-checked lazy creation: the volatile field lets the unlocked read see a fully
        // built array, and the shared library lock ensures only one instance is ever stored.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfQuestionDetection[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9530);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        ImageReq imageReq = this.queryImg;
        if (imageReq != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, imageReq);
        }
        // Example: with queryImg null and traceId "abc" set, the string costs 1 tag byte, 1 length
        // byte and 3 data bytes, so 5 is added to the base size. A trace id explicitly set to ""
        // still adds 2.
        return (this.bitField0_ & 1) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.traceId_) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9526);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Mixes in the class name, then queryImg (0 when null), then the trace id. The presence
        // bit is left out, which stays consistent with equals because equal objects also have
        // equal trace id strings.
        int hashCode = (527 + getClass().getName().hashCode()) * 31;
        ImageReq imageReq = this.queryImg;
        return ((hashCode + (imageReq != null ? imageReq.hashCode() : 0)) * 31) + this.traceId_.hashCode();
    }

    public static ReqOfQuestionDetection parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9528);
        if (proxy.isSupported) {
            return (ReqOfQuestionDetection) proxy.result;
        }
        return new ReqOfQuestionDetection().mergeFrom(input);
    }

    public ReqOfQuestionDetection setTraceId(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 9533);
        if (proxy.isSupported) {
            return (ReqOfQuestionDetection) proxy.result;
        }
        // Null is rejected before any state changes, so a failed call keeps the previous value and
        // presence bit.
        Objects.requireNonNull(str);
        this.traceId_ = str;
        this.bitField0_ |= 1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9527).isSupported) {
            return;
        }
        ImageReq imageReq = this.queryImg;
        if (imageReq != null) {
            codedOutputByteBufferNano.writeMessage(1, imageReq);
        }
        // Fields go out in ascending field-number order, and the trace id only when its bit is
        // set, matching computeSerializedSize so the precomputed size fits the bytes written.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(2, this.traceId_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public static ReqOfQuestionDetection parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9531);
        // Parse failures surface as InvalidProtocolBufferNanoException, as the signature declares.
        return proxy.isSupported ? (ReqOfQuestionDetection) proxy.result : MessageNano.mergeFrom(new ReqOfQuestionDetection(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9529);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReqOfQuestionDetection)) {
            return false;
        }
        ReqOfQuestionDetection reqOfQuestionDetection = (ReqOfQuestionDetection) obj;
        ImageReq imageReq = this.queryImg;
        if (imageReq == null) {
            if (reqOfQuestionDetection.queryImg != null) {
                return false;
            }
        } else if (!imageReq.equals(reqOfQuestionDetection.queryImg)) {
            return false;
        }
        // Two messages with the same trace id text still differ when only one marks it present,
        // for example one set to "" through setTraceId and one freshly built.
        return (this.bitField0_ & 1) == (reqOfQuestionDetection.bitField0_ & 1) && this.traceId_.equals(reqOfQuestionDetection.traceId_);
    }

    @Override
    public ReqOfQuestionDetection mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9532);
        if (proxy.isSupported) {
            return (ReqOfQuestionDetection) proxy.result;
        }
        while (true) {
            // A tag combines the field number and the wire type: 10 is field 1 length-delimited,
            // 18 is field 2 length-delimited, and 0 means the input is exhausted.
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            if (readTag == 10) {
                // An existing queryImg is reused, so repeated occurrences of field 1 merge into
                // one message instead of replacing it.
                if (this.queryImg == null) {
                    this.queryImg = new ImageReq();
                }
                input.readMessage(this.queryImg);
            } else if (readTag != 18) {
                // Unknown fields are skipped; a false result (an end-group tag) stops parsing and
                // returns what has been read so far.
                if (!WireFormatNano.parseUnknownField(input, readTag)) {
                    return this;
                }
            } else {
                // A later field 2 overwrites an earlier one.
                this.traceId_ = input.readString();
                this.bitField0_ |= 1;
            }
        }
    }
}
