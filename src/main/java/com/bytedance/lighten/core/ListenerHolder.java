/*
 * Holds a list of bitmap post-processors and hands it out through its getter.
 */
package com.bytedance.lighten.core;

import com.bytedance.lighten.core.listener.PostProcessor;

import java.util.List;

public class ListenerHolder {
    private List<PostProcessor> listeners;

    public List<PostProcessor> getListeners() {
        return this.listeners;
    }

}
