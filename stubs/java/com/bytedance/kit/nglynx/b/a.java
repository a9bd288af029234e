/* Stand-in for the Lynx kit's init listener (Lynx is an engine; no engine runs here). */
package com.bytedance.kit.nglynx.b;

/** Told about the Lynx kit's initialisation. */
public interface a {}
