package com.bytedance.lighten.core;

/**
 * A request's decoding options (RequestBuilder's options value); no option is set by this build's callers.
 */
public interface ImageDecoder {
}
