// Part of the retrofit2 stand-in (com.bytedance.retrofit2): the converter type under the name its callers use
// (b_2), from a response body or to a request body.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

public interface b_2 extends Converter<TypedInput, TypedOutput> {
}
