// Share SDK stand-in (the UG share core, not served by any registry): the answer to a share info request.
package com.bytedance.ug.sdk.share.api.callback;

import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;

import java.util.List;

public interface GetShareInfoCallback {
    void onFailed();

    void onSuccess(List<ShareInfo> list);
}
