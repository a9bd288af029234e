/*
 * Empty type that PostProcessor.process receives as its processing context.
 */
package com.bytedance.lighten.core.listener;

public interface ProcessContext {
}
