/*
 * Holds a protobuf-nano message whose only field, number 1, is a repeated list of Point
 * sub-messages, and converts it to and from the wire format. parseFrom builds a fresh instance and
 * hands the input to mergeFrom, which appends each decoded Point to whatever the array already
 * holds. writeTo and computeSerializedSize walk the same array in order and skip null slots, so
 * the size they report matches the bytes written. Every method other than emptyArray and the
 * constructor first calls PatchProxy.proxy, and when the returned result reports isSupported, that
 * result is used and the body below it is skipped.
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

public final class Box extends MessageNano {
    /**
     * Shared zero-length array, created on first use; volatile so the double-checked read in
     * emptyArray sees a fully built array.
     */
    private static volatile Box[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    public Point[] points;

    /**
     * Double-checked lazy init under the library's shared lock: the unlocked null test avoids
     * locking once the array exists, and the second test inside the lock stops two threads from
     * each creating one.
     */
    public static Box[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Box[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Resets points to the shared empty array, so after construction the field is non-null until a
     * caller assigns it.
     */
    public final Box clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8879);
        if (proxy.isSupported) {
            return (Box) proxy.result;
        }
        this.points = Point.emptyArray();
        // -1 marks the cached size as not yet computed, so the next size query recomputes it
        // rather than reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    public final int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8878);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Starts from the base class's size, then adds one length-delimited field 1 entry per
        // non-null Point.
        int computeSerializedSize = super.computeSerializedSize();
        Point[] pointArr = this.points;
        if (pointArr != null && pointArr.length > 0) {
            int i = 0;
            while (true) {
                Point[] pointArr2 = this.points;
                if (i >= pointArr2.length) {
                    break;
                }
                Point point = pointArr2[i];
                // Null slots are skipped here and in writeTo alike, so a null element adds no
                // bytes and the two stay in step.
                if (point != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, point);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    public final int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8875);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // 527 is 17 * 31; the class name is mixed in so a Box and another message type with equal
        // arrays tend to hash apart.
        return ((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.points);
    }

    public static Box parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, null, changeQuickRedirect, true, 8880);
        // Parses into a new Box, so no earlier points are kept.
        return proxy.isSupported ? (Box) proxy.result : new Box().mergeFrom(codedInputByteBufferNano);
    }

    public final boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8877);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Box)) {
            return false;
        }
        // Equality depends only on the points arrays, compared through InternalNano.
        if (InternalNano.equals(this.points, ((Box) obj).points)) {
            return true;
        }
        return false;
    }

    public final void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        Object[] objArr = {codedOutputByteBufferNano};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 8876).isSupported) {
            Point[] pointArr = this.points;
            if (pointArr != null && pointArr.length > 0) {
                int i = 0;
                while (true) {
                    Point[] pointArr2 = this.points;
                    if (i >= pointArr2.length) {
                        break;
                    }
                    Point point = pointArr2[i];
                    if (point != null) {
                        codedOutputByteBufferNano.writeMessage(1, point);
                    }
                    i++;
                }
            }
            // Writes the fields first and then calls the base writeTo, the same order as the size
            // sum above.
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static Box parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bArr}, null, changeQuickRedirect, true, 8882);
        // Byte-array form; errors surface as InvalidProtocolBufferNanoException.
        return proxy.isSupported ? (Box) proxy.result : MessageNano.mergeFrom(new Box(), bArr);
    }

    public final Box mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codedInputByteBufferNano}, this, changeQuickRedirect, false, 8881);
        if (proxy.isSupported) {
            return (Box) proxy.result;
        }
        while (true) {
            int tag = codedInputByteBufferNano.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with wire type 2 (length-delimited). Any other tag goes to
            // WireFormatNano.parseUnknownField, and a false result stops parsing.
            if (tag != 10) {
                if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, tag)) {
                    return this;
                }
            } else {
                // For example, with 2 existing points and 3 consecutive tag-10 entries ahead, b is
                // 3, length 2 and i 5: both old points are copied, the loop fills slots 2 and 3
                // and reads each following tag, and slot 4 is read last without consuming a tag,
                // so the outer loop reads the next one.
                int b = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 10);
                Point[] pointArr = this.points;
                int length = pointArr == null ? 0 : pointArr.length;
                int i = b + length;
                Point[] pointArr2 = new Point[i];
                if (length != 0) {
                    System.arraycopy(pointArr, 0, pointArr2, 0, length);
                }
                // Stops one short of the end because the last element is not followed by a tag of
                // this run.
                while (length < i - 1) {
                    pointArr2[length] = new Point();
                    codedInputByteBufferNano.readMessage(pointArr2[length]);
                    codedInputByteBufferNano.readTag();
                    length++;
                }
                pointArr2[length] = new Point();
                codedInputByteBufferNano.readMessage(pointArr2[length]);
                this.points = pointArr2;
            }
        }
    }

    /**
     * Calls clear so points starts as the empty array and the cached size as unset.
     */
    public Box() {
        clear();
    }
}
