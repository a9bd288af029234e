/*
 * Base for named info entries; the name can be assigned only within this package.
 */
package com.welsato.common.camera.sdk.info;

public abstract class BaseInfo {
    String name;

    public String getName() {
        return name;
    }
}
