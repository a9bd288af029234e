// Share SDK stand-in (the UG share core, not served by any registry): the panel items callback (may regroup the items, sees the content before and after the share info applies); g.a is the empty adapter.
package com.bytedance.ug.sdk.share.api.a;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import java.util.List;

public interface g {
    void resetPanelItems(ISharePanel panel, List<List<IPanelItem>> itemGroups);

    void beforeApplyShareInfo(ShareContent content);

    void afterApplyShareInfo(ShareContent content);

    abstract class a implements g {
        @Override
        public void resetPanelItems(ISharePanel panel, List<List<IPanelItem>> itemGroups) {
        }

        @Override
        public void beforeApplyShareInfo(ShareContent content) {
        }

        @Override
        public void afterApplyShareInfo(ShareContent content) {
        }
    }
}
