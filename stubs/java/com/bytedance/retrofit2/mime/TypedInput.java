// Part of the retrofit2 stand-in (com.bytedance.retrofit2, handing HTTP to okhttp3): a response body as the
// converters read it.
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

public interface TypedInput {
    String mimeType();

    long length();

    InputStream in() throws IOException;
}
