/*
 * Empty type that PostProcessor.process returns; it declares no members.
 */
package com.bytedance.lighten.core.listener;

public interface ProcessResult {
}
