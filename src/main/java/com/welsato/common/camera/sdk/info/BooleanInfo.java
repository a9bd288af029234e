/*
 * Named info entry with a flag that can be set only from this package.
 */
package com.welsato.common.camera.sdk.info;

public class BooleanInfo extends BaseInfo {
    boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
