/*
 * Wraps two optional nested messages, an ExamDetails as protobuf field 1 and a PracticeProgress as
 * field 2, and converts the pair to and from the nano wire format. Presence is the reference
 * itself: null means absent, so sizing, writing, hashing and equals each branch on null. mergeFrom
 * creates a child only when that child's tag first appears. The sizing, hashing, writing, equality
 * and parsing methods first call PatchProxy with a numeric id, and they return its result instead
 * of running their body when it reports isSupported.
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

public final class PracticeExamDetailsResp extends MessageNano {
    private static volatile PracticeExamDetailsResp[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and nullable; when null, field 1 is left out of the encoding and adds 0 to the hash.
     */
    public ExamDetails details;
    public PracticeProgress progress;

    public PracticeExamDetailsResp() {
        clear();
    }

    public PracticeExamDetailsResp clear() {
        this.details = null;
        this.progress = null;
        // Drops the cached size so the next size query is recomputed without the removed children.
        this.cachedSize = -1;
        return this;
    }

    public static PracticeExamDetailsResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PracticeExamDetailsResp[0];
                }
            }
        }
        return _emptyArray;
    }

    @Override
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9256);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int computeSerializedSize = super.computeSerializedSize();
        ExamDetails examDetails = this.details;
        if (examDetails != null) {
            // computeMessageSize counts the tag, the length prefix and the child's own serialized
            // size.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, examDetails);
        }
        PracticeProgress practiceProgress = this.progress;
        // Field 2 is added only when progress is non-null; otherwise the running total is returned
        // unchanged.
        return practiceProgress != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(2, practiceProgress) : computeSerializedSize;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9253);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int hashCode = (527 + getClass().getName().hashCode()) * 31;
        ExamDetails examDetails = this.details;
        int i = 0;
        // A null child adds 0, so a message with no details hashes the same as one whose details
        // hash to 0.
        int detailsHash = (hashCode + (examDetails == null ? 0 : examDetails.hashCode())) * 31;
        PracticeProgress practiceProgress = this.progress;
        if (practiceProgress != null) {
            i = practiceProgress.hashCode();
        }
        return detailsHash + i;
    }

    public static PracticeExamDetailsResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9252);
        return proxy.isSupported ? (PracticeExamDetailsResp) proxy.result : new PracticeExamDetailsResp().mergeFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // When the proxy handles the call, nothing is written here.
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 9254).isSupported) {
            ExamDetails examDetails = this.details;
            if (examDetails != null) {
                // writeMessage writes tag 10 and a length prefix before the child's bytes, the
                // layout that mergeFrom below reads back.
                codedOutputByteBufferNano.writeMessage(1, examDetails);
            }
            PracticeProgress practiceProgress = this.progress;
            if (practiceProgress != null) {
                codedOutputByteBufferNano.writeMessage(2, practiceProgress);
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static PracticeExamDetailsResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9251);
        return proxy.isSupported ? (PracticeExamDetailsResp) proxy.result : MessageNano.mergeFrom(new PracticeExamDetailsResp(), data);
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 9255);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PracticeExamDetailsResp)) {
            return false;
        }
        PracticeExamDetailsResp practiceExamDetailsResp = (PracticeExamDetailsResp) obj;
        ExamDetails examDetails = this.details;
        // Null on both sides counts as equal, but null on only one side does not.
        if (examDetails == null) {
            if (practiceExamDetailsResp.details != null) {
                return false;
            }
        } else if (!examDetails.equals(practiceExamDetailsResp.details)) {
            return false;
        }
        PracticeProgress practiceProgress = this.progress;
        if (practiceProgress == null) {
            if (practiceExamDetailsResp.progress != null) {
                return false;
            }
        } else if (!practiceProgress.equals(practiceExamDetailsResp.progress)) {
            return false;
        }
        return true;
    }

    @Override
    public PracticeExamDetailsResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9257);
        if (proxy.isSupported) {
            return (PracticeExamDetailsResp) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            // tag 0 marks the end of the input
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with length-delimited wire type (1<<3 | 2), and tag 18 below is
            // field 2 (2<<3 | 2).
            if (tag == 10) {
                // A second occurrence of field 1 merges into the existing ExamDetails rather than
                // replacing it, which is protobuf's merge rule for embedded messages.
                if (this.details == null) {
                    this.details = new ExamDetails();
                }
                input.readMessage(this.details);
            } else if (tag != 18) {
                // Unknown fields are skipped; a false result ends parsing early and returns the
                // fields read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                if (this.progress == null) {
                    this.progress = new PracticeProgress();
                }
                input.readMessage(this.progress);
            }
        }
    }
}
