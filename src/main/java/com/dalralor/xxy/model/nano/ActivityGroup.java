/*
 * Holds a repeated list of Activity messages as protobuf nano field 1 and converts it to and from
 * the wire format. clear resets the list to the shared empty Activity array and cachedSize to -1.
 * computeSerializedSize and writeTo walk the same array and skip the same null slots, so the
 * computed size matches the bytes written. mergeFrom appends parsed Activity entries to whatever
 * list is already present, and both parseFrom overloads run it on a freshly cleared instance.
 * Every method except the constructor and emptyArray first asks PatchProxy, and when it reports
 * isSupported defers to its result instead of running the body.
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

public final class ActivityGroup extends MessageNano {
    /**
     * Lazily created zero-length array shared by all callers of emptyArray; the volatile field
     * plus the second null check under InternalNano.LAZY_INIT_LOCK lets concurrent callers see one
     * fully built instance.
     */
    private static volatile ActivityGroup[] _emptyArray;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * clear sets this to the shared empty Activity array, but the size, write and parse code below
     * also accepts null and skips null elements.
     */
    public Activity[] activityList;

    public ActivityGroup() {
        clear();
    }

    public static ActivityGroup[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ActivityGroup[0];
                }
            }
        }
        return _emptyArray;
    }

    public ActivityGroup clear() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8819);
        if (proxy.isSupported) {
            return (ActivityGroup) proxy.result;
        }
        this.activityList = Activity.emptyArray();
        // -1 marks the cached size as stale, so the next size query recomputes it instead of
        // reusing a value from before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8817);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Starts from the base MessageNano size; each non-null Activity then adds its tag, length
        // prefix and body through computeMessageSize.
        int computeSerializedSize = super.computeSerializedSize();
        Activity[] activities = this.activityList;
        if (activities != null && activities.length > 0) {
            int i = 0;
            while (true) {
                Activity[] currentActivities = this.activityList;
                if (i >= currentActivities.length) {
                    break;
                }
                Activity activity = currentActivities[i];
                if (activity != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, activity);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    @Override // java.lang.Object
    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8813);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // 527 is 17 * 31, so this is the usual 17/31 hash seeded with the class name: (nameHash +
        // 527) * 31 plus the list hash from InternalNano.
        return ((getClass().getName().hashCode() + 527) * 31) + InternalNano.hashCode(this.activityList);
    }

    public static ActivityGroup parseFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 8815);
        return proxy.isSupported ? (ActivityGroup) proxy.result : new ActivityGroup().mergeFrom(input);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 8816);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ActivityGroup)) {
            return false;
        }
        ActivityGroup activityGroup = (ActivityGroup) obj;
        // The lists are compared through InternalNano.equals rather than by reference, so
        // separately built groups holding equal activities compare equal.
        if (!InternalNano.equals(this.activityList, activityGroup.activityList)) {
            return false;
        }
        return true;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (!PatchProxy.proxy(new Object[]{codedOutputByteBufferNano}, this, changeQuickRedirect, false, 8814).isSupported) {
            Activity[] activities = this.activityList;
            if (activities != null && activities.length > 0) {
                int i = 0;
                while (true) {
                    Activity[] currentActivities = this.activityList;
                    if (i >= currentActivities.length) {
                        break;
                    }
                    Activity activity = currentActivities[i];
                    if (activity != null) {
                        // Each element goes out as its own field-1 record, the layout mergeFrom
                        // reads back as a run of tag 10.
                        codedOutputByteBufferNano.writeMessage(1, activity);
                    }
                    i++;
                }
            }
            super.writeTo(codedOutputByteBufferNano);
        }
    }

    public static ActivityGroup parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 8812);
        return proxy.isSupported ? (ActivityGroup) proxy.result : MessageNano.mergeFrom(new ActivityGroup(), data);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ActivityGroup mergeFrom(CodedInputByteBufferNano input) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8818);
        if (proxy.isSupported) {
            return (ActivityGroup) proxy.result;
        }
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with wire type 2 ((1 << 3) | 2), the length-delimited form each
            // Activity uses. Any other tag goes to WireFormatNano.parseUnknownField, and a false result ends the
            // parse with what was read so far.
            if (tag != 10) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Counts how many consecutive tag-10 records start here, so the array grows once
                // per run instead of once per element. Example: an existing list of 2 and a run of
                // 3 gives i = 5; slots 2 and 3 are filled by the loop below and slot 4 after it.
                int repeatedLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                Activity[] activities = this.activityList;
                int length = activities == null ? 0 : activities.length;
                int i = repeatedLength + length;
                Activity[] mergedActivities = new Activity[i];
                if (length != 0) {
                    System.arraycopy(activities, 0, mergedActivities, 0, length);
                }
                // every element but the last is followed by its repeated tag
                while (length < i - 1) {
                    mergedActivities[length] = new Activity();
                    input.readMessage(mergedActivities[length]);
                    input.readTag();
                    length++;
                }
                // The last element is read without consuming the tag after it, so the outer loop's
                // readTag sees the next field; a later run of tag 10 appends to the list again.
                mergedActivities[length] = new Activity();
                input.readMessage(mergedActivities[length]);
                this.activityList = mergedActivities;
            }
        }
    }
}
