/*
 * Stand-in for the crash SDK's AttachUserData (not served by any registry): what a host registers
 * with Npth.addAttachUserData to add its own key/value pairs to a crash report of a type.
 */
package com.bytedance.crash;

import java.util.Map;

public interface AttachUserData {
    Map<String, String> getUserData(CrashType crashType);
}
