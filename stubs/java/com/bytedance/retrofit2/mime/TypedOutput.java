// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): a request body as the
// converters write it.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface TypedOutput {
    String fileName();

    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
