/*
 * Declares creation of a WebViewContainer from an Android Context and a ContainerConfig, as an
 * extendable API.
 */
package com.bytedance.webx.core.webview;

import android.content.Context;

import com.bytedance.webx.ContainerConfig;
import com.bytedance.webx.ExtendableApi;

public interface ContainerFactory extends ExtendableApi {
    WebViewContainer createContainer(Context context, ContainerConfig config);
}
