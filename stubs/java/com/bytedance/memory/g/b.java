/*
 * Stand-in for the memory monitor's callback (com.bytedance.memory.g.b, named as its callers name it;
 * not served by any registry).
 */
package com.bytedance.memory.g;

public interface b {
}
