/*
 * Named info entry with an int count that can be set only from this package.
 */
package com.welsato.common.camera.sdk.info;

public class IntInfo extends BaseInfo {
    int count;

    public int getCount() {
        return count;
    }
}
