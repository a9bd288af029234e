package com.bytedance.lighten.core;

/**
 * A view that requests display into (RequestBuilder's target); the loader binds the request to it.
 */
public interface PipelineOptions {
}
