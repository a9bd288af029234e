/*
 * Holds a repeated list of ExamTagGroup messages as field 1 and converts it to and from the
 * protobuf nano wire format. writeTo and computeSerializedSize walk tagGroups in the same order
 * and skip the same null entries, so the size they report matches the bytes written. mergeFrom
 * appends parsed groups to whatever the array already holds rather than replacing it. Every method
 * other than emptyArray and the constructor first asks PatchProxy.proxy for a result, and when
 * isSupported is true it returns that result without running its own body.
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

public final class ExamFilterResp extends MessageNano {
    /**
     * Passed to every PatchProxy.proxy call in this class. Each call also passes its own integer
     * id and a flag that is true only for the static parseFrom methods, which pass null in place
     * of this.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ExamFilterResp[] _emptyArray;
    /**
     * After construction this is the shared empty array rather than null, because clear assigns
     * it. writeTo and computeSerializedSize still accept a null array and null elements.
     */
    public ExamTagGroup[] tagGroups;

    /**
     * Builds one shared zero-length array the first time it is asked for. Double-checked locking
     * on InternalNano.LAZY_INIT_LOCK with a volatile field means every caller gets the same fully built instance.
     */
    public static ExamFilterResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExamFilterResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExamFilterResp() {
        clear();
    }

    public ExamFilterResp clear() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8997);
        if (proxyResult.isSupported) {
            return (ExamFilterResp) proxyResult.result;
        }
        this.tagGroups = ExamTagGroup.emptyArray();
        // A cachedSize of -1 marks the size as not yet computed, so the next getSerializedSize
        // call runs computeSerializedSize again instead of returning a stale count.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 8993);
        if (proxyResult.isSupported) {
            return;
        }
        ExamTagGroup[] examTagGroupArr = this.tagGroups;
        // A null or zero-length array writes nothing for field 1. For example, an array of three
        // groups with a null in the middle writes two length-delimited field-1 records.
        if (examTagGroupArr != null && examTagGroupArr.length > 0) {
            int i = 0;
            while (true) {
                ExamTagGroup[] examTagGroupArr2 = this.tagGroups;
                if (i >= examTagGroupArr2.length) {
                    break;
                }
                ExamTagGroup examTagGroup = examTagGroupArr2[i];
                if (examTagGroup != null) {
                    output.writeMessage(1, examTagGroup);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8995);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // This must visit exactly the elements writeTo writes, under the same field number, or the
        // size used for length prefixes will not match the bytes.
        int size = super.computeSerializedSize();
        ExamTagGroup[] examTagGroupArr = this.tagGroups;
        if (examTagGroupArr != null && examTagGroupArr.length > 0) {
            int i = 0;
            while (true) {
                ExamTagGroup[] examTagGroupArr2 = this.tagGroups;
                if (i >= examTagGroupArr2.length) {
                    break;
                }
                ExamTagGroup examTagGroup = examTagGroupArr2[i];
                if (examTagGroup != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, examTagGroup);
                }
                i++;
            }
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ExamFilterResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8990);
        if (proxyResult.isSupported) {
            return (ExamFilterResp) proxyResult.result;
        }
        while (true) {
            // readTag returns 0 at end of input, which ends the loop with the message as parsed so
            // far.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field number 1 shifted left three bits plus wire type 2
            // (length-delimited): (1 << 3) | 2 = 10.
            if (tag == 10) {
                // Looks ahead to count the run of consecutive tag-10 records, starting with the
                // one just read, then returns to the current position so the first group is still
                // next to read. Three groups in a row give 3.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                ExamTagGroup[] examTagGroupArr = this.tagGroups;
                int i = 0;
                if (examTagGroupArr == null) {
                    i = 0;
                } else {
                    i = examTagGroupArr.length;
                }
                // Parsed groups are appended. With 2 groups already held and a run of 3, newArray
                // has length 5: indexes 0-1 are copied and 2-4 are filled below.
                ExamTagGroup[] newArray = new ExamTagGroup[(arrayLength + i)];
                if (i != 0) {
                    System.arraycopy(this.tagGroups, 0, newArray, 0, i);
                }
                // Between elements the loop makes one more input.readTag() call and drops its result.
                // The last element skips that call, so the call at the top of the outer loop
                // supplies the next tag.
                while (i < newArray.length - 1) {
                    newArray[i] = new ExamTagGroup();
                    input.readMessage(newArray[i]);
                    input.readTag();
                    i++;
                }
                // The run always includes the tag just read, so arrayLength is at least 1 and
                // index i is in range here even when nothing was held before.
                newArray[i] = new ExamTagGroup();
                input.readMessage(newArray[i]);
                this.tagGroups = newArray;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static ExamFilterResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8991);
        if (proxyResult.isSupported) {
            return (ExamFilterResp) proxyResult.result;
        }
        // MessageNano.mergeFrom reads the whole byte array and raises
        // InvalidProtocolBufferNanoException on malformed input.
        return MessageNano.mergeFrom(new ExamFilterResp(), data);
    }

    public static ExamFilterResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8996);
        if (proxyResult.isSupported) {
            return (ExamFilterResp) proxyResult.result;
        }
        return new ExamFilterResp().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 8994);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExamFilterResp)) {
            return false;
        }
        ExamFilterResp other = (ExamFilterResp) o;
        // Compares the two tagGroups arrays through each ExamTagGroup's equals.
        if (!InternalNano.equals(this.tagGroups, other.tagGroups)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8992);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // 527 is 17 * 31. Mixing in the class-name hash keeps a message of another type with an
        // equal array from hashing the same way.
        return ((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.tagGroups);
    }
}
