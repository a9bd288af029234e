// Part of the retrofit2 stand-in (com.bytedance.retrofit2): the request-body type under the name its callers
// use (mime.h), a TypedOutput.
package com.bytedance.retrofit2.mime;

public interface h extends TypedOutput {
}
