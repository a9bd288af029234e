/*
 * Stand-in for the device-install SDK's Level (not served by any registry): how many of the common
 * parameters a request carries; L0 is the basic set.
 */
package com.bytedance.bdinstall;

public enum Level {
    L0,
    L1
}
