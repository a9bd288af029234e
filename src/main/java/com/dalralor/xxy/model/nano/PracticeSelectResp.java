/*
 * Holds a nano protobuf message with two repeated nested-message fields, examCategoryGroups (field
 * 1) and userSelected (field 2), and converts it to and from the wire format. clear sets both to
 * shared zero-length arrays instead of null; writeTo and computeSerializedSize walk both arrays in
 * the same order and skip null elements, and mergeFrom appends parsed elements to whatever the
 * arrays already hold. parseFrom creates a fresh instance and runs mergeFrom on it. clear, the
 * serialization and parsing methods, equals and hashCode first call PatchProxy.proxy and return
 * its result when it reports isSupported.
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

public final class PracticeSelectResp extends MessageNano {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked initialisation in emptyArray publishes a fully built array.
     */
    private static volatile PracticeSelectResp[] _emptyArray;
    /**
     * Public and assignable by callers, so the code below still checks it for null even though
     * clear never leaves it null.
     */
    public ExamCategoryGroup[] examCategoryGroups;
    public ExamCategory[] userSelected;

    public static PracticeSelectResp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PracticeSelectResp[0];
                }
            }
        }
        return _emptyArray;
    }

    public PracticeSelectResp() {
        clear();
    }

    public PracticeSelectResp clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9279);
        if (proxy.isSupported) {
            return (PracticeSelectResp) proxy.result;
        }
        // Shared zero-length arrays avoid allocating a new empty array on every clear.
        this.examCategoryGroups = ExamCategoryGroup.emptyArray();
        this.userSelected = ExamCategory.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!PatchProxy.proxy(new Object[]{output}, this, changeQuickRedirect, false, 9274).isSupported) {
            ExamCategoryGroup[] groups = this.examCategoryGroups;
            // Null or empty arrays contribute nothing to the output.
            if (groups != null && groups.length > 0) {
                int i = 0;
                while (true) {
                    ExamCategoryGroup[] currentGroups = this.examCategoryGroups;
                    if (i >= currentGroups.length) {
                        break;
                    }
                    ExamCategoryGroup element = currentGroups[i];
                    if (element != null) {
                        // Each element goes out as its own length-delimited record tagged with
                        // field 1; null slots are skipped, so a parsed copy can be shorter than
                        // the source array.
                        output.writeMessage(1, element);
                    }
                    i++;
                }
            }
            ExamCategory[] categories = this.userSelected;
            if (categories != null && categories.length > 0) {
                int i2 = 0;
                while (true) {
                    ExamCategory[] currentCategories = this.userSelected;
                    if (i2 >= currentCategories.length) {
                        break;
                    }
                    ExamCategory element2 = currentCategories[i2];
                    if (element2 != null) {
                        output.writeMessage(2, element2);
                    }
                    i2++;
                }
            }
            super.writeTo(output);
        }
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9276);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Walks the arrays exactly as writeTo does, so the computed size matches the bytes
        // written.
        int size = super.computeSerializedSize();
        ExamCategoryGroup[] groups = this.examCategoryGroups;
        if (groups != null && groups.length > 0) {
            int i = 0;
            while (true) {
                ExamCategoryGroup[] currentGroups = this.examCategoryGroups;
                if (i >= currentGroups.length) {
                    break;
                }
                ExamCategoryGroup element = currentGroups[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
                i++;
            }
        }
        ExamCategory[] categories = this.userSelected;
        if (categories != null && categories.length > 0) {
            int i2 = 0;
            while (true) {
                ExamCategory[] currentCategories = this.userSelected;
                if (i2 >= currentCategories.length) {
                    break;
                }
                ExamCategory element2 = currentCategories[i2];
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element2);
                }
                i2++;
            }
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public PracticeSelectResp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 9277);
        if (proxy.isSupported) {
            return (PracticeSelectResp) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 and tag 18 is field 2, both length-delimited; anything else is
            // handed to parseUnknownField.
            if (tag != 10) {
                if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // Counts how many consecutive records with tag 18 follow, starting with the
                    // current one, and restores the read position, so the array grows once per
                    // run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    ExamCategory[] categories = this.userSelected;
                    int i = categories == null ? 0 : categories.length;
                    int length = i + arrayLength;
                    ExamCategory[] newArray = new ExamCategory[length];
                    if (i != 0) {
                        // Earlier elements are copied first, so the new ones are appended rather
                        // than replacing them.
                        System.arraycopy(categories, 0, newArray, 0, i);
                    }
                    // All but the last element are read here, each followed by readTag to consume
                    // the next record's tag in the run; the last is read without it so the outer
                    // loop's readTag picks up the following tag. Example: 2 existing plus a run of
                    // 3 gives length 5, indices 2 and 3 read here, index 4 after.
                    while (i < length - 1) {
                        newArray[i] = new ExamCategory();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new ExamCategory();
                    input.readMessage(newArray[i]);
                    this.userSelected = newArray;
                }
            } else {
                // Same append-by-run logic as above for field 1.
                int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                ExamCategoryGroup[] groups = this.examCategoryGroups;
                int i2 = groups == null ? 0 : groups.length;
                int length2 = i2 + arrayLength2;
                ExamCategoryGroup[] newArray2 = new ExamCategoryGroup[length2];
                if (i2 != 0) {
                    System.arraycopy(groups, 0, newArray2, 0, i2);
                }
                while (i2 < length2 - 1) {
                    newArray2[i2] = new ExamCategoryGroup();
                    input.readMessage(newArray2[i2]);
                    input.readTag();
                    i2++;
                }
                newArray2[i2] = new ExamCategoryGroup();
                input.readMessage(newArray2[i2]);
                this.examCategoryGroups = newArray2;
            }
        }
    }

    /**
     * Parses a whole byte array into a new instance; invalid input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static PracticeSelectResp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 9278);
        if (proxy.isSupported) {
            return (PracticeSelectResp) proxy.result;
        }
        return MessageNano.mergeFrom(new PracticeSelectResp(), data);
    }

    public static PracticeSelectResp parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 9280);
        if (proxy.isSupported) {
            return (PracticeSelectResp) proxy.result;
        }
        return new PracticeSelectResp().mergeFrom(input);
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 9275);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof PracticeSelectResp)) {
            return false;
        }
        PracticeSelectResp other = (PracticeSelectResp) o;
        // InternalNano.equals compares each pair of arrays element by element using the nested
        // messages' equals.
        if (!InternalNano.equals(this.examCategoryGroups, other.examCategoryGroups) || !InternalNano.equals(this.userSelected, other.userSelected)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9273);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Combines a class-name seed with InternalNano's hash of each array, in field order.
        return ((((527 + getClass().getName().hashCode()) * 31) + InternalNano.hashCode(this.examCategoryGroups)) * 31) + InternalNano.hashCode(this.userSelected);
    }
}
