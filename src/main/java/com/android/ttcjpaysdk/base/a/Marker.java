/*
 * Declares an interface with no members, usable only as a type tag.
 */
package com.android.ttcjpaysdk.base.a;

public interface Marker {
}
