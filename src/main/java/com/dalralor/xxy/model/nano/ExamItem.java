/*
 * Pairs an optional ExamMeta (field 1) with an optional PracticeProgress (field 2) and moves them
 * to and from the protobuf nano wire format. A null reference means the field is absent: writeTo
 * and computeSerializedSize skip it, equals treats two nulls as equal, and hashCode counts it as
 * 0. mergeFrom creates a nested object only when its tag first appears and otherwise merges into
 * the one already held. Apart from emptyArray, clear and the constructor, each method first lets
 * PatchProxy.proxy supply a result and returns that result when isSupported is true.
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

public final class ExamItem extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ExamItem[] _emptyArray;
    /**
     * Both nested messages start as null, and clear sets them back to null rather than to empty
     * objects.
     */
    public ExamMeta meta = null;
    public PracticeProgress progress = null;

    /**
     * Builds one shared zero-length array, once, under double-checked locking on InternalNano.LAZY_INIT_LOCK.
     */
    public static ExamItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExamItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExamItem() {
        clear();
    }

    public ExamItem clear() {
        this.meta = null;
        this.progress = null;
        // A cachedSize of -1 makes the next size request recompute instead of reusing an old
        // count.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 8999);
        if (proxyResult.isSupported) {
            return;
        }
        ExamMeta examMeta = this.meta;
        if (examMeta != null) {
            // Field 1 is written before field 2. writeMessage prefixes each nested message with
            // its own byte length.
            output.writeMessage(1, examMeta);
        }
        PracticeProgress practiceProgress = this.progress;
        if (practiceProgress != null) {
            output.writeMessage(2, practiceProgress);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9002);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Mirrors writeTo: each present nested message adds its tag, its length prefix and its
        // body size. An item with both fields null yields just the size from super.
        int size = super.computeSerializedSize();
        ExamMeta examMeta = this.meta;
        if (examMeta != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, examMeta);
        }
        PracticeProgress practiceProgress = this.progress;
        if (practiceProgress != null) {
            return size + CodedOutputByteBufferNano.computeMessageSize(2, practiceProgress);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ExamItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9000);
        if (proxyResult.isSupported) {
            return (ExamItem) proxyResult.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 and tag 18 is field 2, both with wire type 2: (2 << 3) | 2 = 18.
            if (tag != 10) {
                if (tag != 18) {
                    // Unrecognised tags go to WireFormatNano.parseUnknownField. A false result stops parsing and returns the
                    // partly filled message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // An existing progress object is kept and passed to input.readMessage again, so a
                    // repeated field 2 feeds the same instance instead of a fresh one. meta below
                    // is handled the same way.
                    if (this.progress == null) {
                        this.progress = new PracticeProgress();
                    }
                    input.readMessage(this.progress);
                }
            } else {
                // A second field-1 record merges into the existing meta. For example, a later
                // examId in that record overwrites an earlier one through ExamMeta.mergeFrom.
                if (this.meta == null) {
                    this.meta = new ExamMeta();
                }
                input.readMessage(this.meta);
            }
        }
    }

    public static ExamItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9003);
        if (proxyResult.isSupported) {
            return (ExamItem) proxyResult.result;
        }
        // Malformed bytes raise InvalidProtocolBufferNanoException instead of returning a partly
        // filled item.
        return MessageNano.mergeFrom(new ExamItem(), data);
    }

    public static ExamItem parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9004);
        if (proxyResult.isSupported) {
            return (ExamItem) proxyResult.result;
        }
        return new ExamItem().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9001);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExamItem)) {
            return false;
        }
        ExamItem other = (ExamItem) o;
        // Each nested field is compared null-aware: null equals only null, and otherwise the
        // nested message's equals decides.
        ExamMeta examMeta = this.meta;
        if (examMeta == null) {
            if (other.meta != null) {
                return false;
            }
        } else if (!examMeta.equals(other.meta)) {
            return false;
        }
        PracticeProgress practiceProgress = this.progress;
        if (practiceProgress == null) {
            if (other.progress != null) {
                return false;
            }
        } else if (!practiceProgress.equals(other.progress)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8998);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int hashCode = (527 + getClass().getName().hashCode()) * 31;
        int i = 0;
        ExamMeta examMeta = this.meta;
        // An absent meta or progress adds 0, so an item with both fields null hashes to (527 +
        // class-name hash) * 31 * 31.
        int result = (hashCode + (examMeta == null ? 0 : examMeta.hashCode())) * 31;
        PracticeProgress practiceProgress2 = this.progress;
        if (practiceProgress2 != null) {
            i = practiceProgress2.hashCode();
        }
        return result + i;
    }
}
