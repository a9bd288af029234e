/* Stand-in for a value type of the Lynx kit's view config (Lynx is an engine; no engine runs
 * here): the host hands maps of it to the config, which keeps them. */
package com.bytedance.kit.nglynx.d;

public interface b {}
