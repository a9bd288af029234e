/*
 * Immutable pair of a ByteBuffer and a Long that can serve as a hash key, with value equality on
 * both parts; either part may be null.
 */
package ms.bd.device;

import java.nio.ByteBuffer;

public final class ObjectPair {
    public final Object first;
    public final Object second;

    /**
     * ByteBuffer equality and hashing depend on its remaining bytes, so changing its content or
     * position after using the pair as a map key changes the key.
     */
    public ObjectPair(ByteBuffer byteBuffer, Long l) {
        this.first = byteBuffer;
        this.second = l;
    }

    public final int hashCode() {
        Object obj = this.first;
        int hashCode;
        if (obj == null) {
            hashCode = 0;
        } else {
            hashCode = obj.hashCode();
        }
        // The result is (31 + hash(first)) * 31 + hash(second), where null hashes to 0. For
        // example, hashes 2 and 5 give 33 * 31 + 5 = 1028.
        hashCode += 31;
        int i = hashCode * 31;
        obj = this.second;
        return i + (obj != null ? obj.hashCode() : 0);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required; because the class is final, this has the same effect
        // as instanceof.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ObjectPair objectPair = (ObjectPair) obj;
        Object obj2 = this.first;
        // A null part equals only another null part; otherwise each part's own equals decides.
        if (obj2 == null) {
            if (objectPair.first != null) {
                return false;
            }
        } else if (!obj2.equals(objectPair.first)) {
            return false;
        }
        Object obj3 = this.second;
        obj2 = objectPair.second;
        if (obj3 == null) {
            if (obj2 != null) {
                return false;
            }
        } else if (!obj3.equals(obj2)) {
            return false;
        }
        return true;
    }
}
