/*
 * Stand-in for the crash SDK's CrashType (not served by any registry): the kinds of crash a host's
 * user data is attached to.
 */
package com.bytedance.crash;

public enum CrashType {
    JAVA,
    NATIVE,
    ANR,
    ALL
}
