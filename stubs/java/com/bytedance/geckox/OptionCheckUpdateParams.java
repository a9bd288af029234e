/*
 * Stand-in for the offline package SDK's OptionCheckUpdateParams (not served by any registry): the
 * listener of one check.
 */
package com.bytedance.geckox;

public class OptionCheckUpdateParams {
    private com.bytedance.geckox.c.a listener;

    public OptionCheckUpdateParams setListener(com.bytedance.geckox.c.a listener) {
        this.listener = listener;
        return this;
    }

    public com.bytedance.geckox.c.a getListener() {
        return listener;
    }
}
