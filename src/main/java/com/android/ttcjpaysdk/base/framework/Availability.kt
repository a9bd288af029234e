/*
 * Contract for objects that can report whether they are currently available.
 */
package com.android.ttcjpaysdk.base.framework

interface Availability {
    fun isAvailable(): Boolean
}
