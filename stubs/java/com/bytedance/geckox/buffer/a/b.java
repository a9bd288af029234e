/*
 * Stand-in for the offline package SDK's download buffer (com.bytedance.geckox.buffer.a.b, named as
 * its callers name it; not served by any registry): where a download's bytes are written.
 */
package com.bytedance.geckox.buffer.a;

import java.io.IOException;

public interface b {
    void write(byte[] bytes, int offset, int length) throws IOException;
}
