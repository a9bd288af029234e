// Part of the retrofit2 stand-in (com.bytedance.retrofit2): TypedByteArray, the name some callers give the
// byte body (mime.f); the trailing strings (file names) are not used.
package com.bytedance.retrofit2.mime;

public class TypedByteArray extends f {
    public TypedByteArray(String mimeType, byte[] bytes, String... fileNames) {
        super(mimeType, bytes);
    }
}
