/*
 * Holds one mutable ExtendableContext reference behind a plain getter and setter, with the field
 * left protected so subclasses can read it directly.
 */
package com.bytedance.webx.core;

public class ExtendableHolder {
    protected com.bytedance.webx.context.ExtendableContext extendableContext;

    public com.bytedance.webx.context.ExtendableContext getExtendableContext() {
        return extendableContext;
    }

    public void setExtendableContext(com.bytedance.webx.context.ExtendableContext extendableContext) {
        this.extendableContext = extendableContext;
    }
}
