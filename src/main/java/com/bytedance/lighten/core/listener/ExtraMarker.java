/*
 * Empty marker interface; it declares no methods, only a type.
 */
package com.bytedance.lighten.core.listener;

public interface ExtraMarker {
}
