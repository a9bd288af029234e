/*
 * Answers the share SDK's image requests by downloading the URL through ImageLoaderUtil. The
 * finished file goes to ShareImageCallback, which decodes it and reports back to the given
 * callback.
 */
package com.dalralor.share

import com.bytedance.ug.sdk.share.api.a.a
import com.dalralor.imageloader.ImageLoadRequest
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2

class ShareImageLoader : com.bytedance.ug.sdk.share.api.b.f {
    override fun a(url: String?, callback: a?) {
        ImageLoaderUtil.downloadFile(ImageLoadRequest(ImageRequestBuilder2(null).setUrl(url).setDownloadListener(ShareImageCallback(callback))))
    }
}
