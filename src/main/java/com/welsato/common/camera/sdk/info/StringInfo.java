/*
 * Named info entry with a string value that can be set only from this package.
 */
package com.welsato.common.camera.sdk.info;

public class StringInfo extends BaseInfo {
    String value;

    public String getValue() {
        return value;
    }
}
