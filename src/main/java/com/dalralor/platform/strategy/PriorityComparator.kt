/*
 * Both items must be PriorityDialog because compare casts them. The swapped arguments make
 * priority 5 sort before 2.
 */
package com.dalralor.platform.strategy

// Orders dialogs by descending priority
class PriorityComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        return compareValues((right as PriorityDialog).priority,(left  as PriorityDialog).priority)
    }
}
