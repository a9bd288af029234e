// Part of the retrofit2 stand-in (com.bytedance.retrofit2): the response-body type under the name its callers
// use (mime.g), a TypedInput.
package com.bytedance.retrofit2.mime;

public interface g extends TypedInput {
}
