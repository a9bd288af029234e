// Part of the retrofit2 stand-in (com.bytedance.retrofit2): a UTF-8 text body (mime.i, as its callers name it).
package com.bytedance.retrofit2.mime;

import java.nio.charset.StandardCharsets;

public class i extends f {
    public i(String text) {
        super("text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
