/*
 * Drives a share panel. The constructor builds the item groups, prepares the share content and
 * hands both to the panel with a callback. show opens the panel and, when enabled, requests server
 * share info; a click made while that request is pending is held behind a progress view and
 * replayed once it succeeds or fails. Handling a click clones the content, merges matching share
 * info and tokens, lets the panel action callback intercept, runs the item's own click, reports
 * events and can dismiss the panel.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.ug.sdk.share.api.callback.GetShareInfoCallback;
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.api.panel.IPanelItemType;
import com.bytedance.ug.sdk.share.api.panel.PanelContent;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;
import com.bytedance.ug.sdk.share.impl.event.ShareEventHelper;
import com.bytedance.ug.sdk.share.impl.event.ShareMonitor;
import com.bytedance.ug.sdk.share.impl.manager.SharePanelManager;
import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel.ISharePanelCallback;
import com.bytedance.ug.sdk.share.impl.utils.ShareUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板控制（调配）器
 */
public class SharePanelController {

    protected ShareContent shareContent;
    /**
     * Weak, so the controller does not keep the activity alive; once it is cleared, show returns
     * false, dismiss returns early and performItemClick skips the item.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * Filled by successful share info responses and read by the apply methods; it starts empty, so
     * clicks before any response use the content unchanged.
     */
    private List<ShareInfo> shareInfos;

    protected PanelContent panelContent;
    private ISharePanel panel;

    private boolean itemClicked;
    /**
     * The view and item of the click held while a request is pending; a newer click replaces them.
     */
    private View pendingView;
    private IPanelItem pendingItem;

    private ISharePanelCallback panelCallback;

    /**
     * Volatile so values set by the response callback are visible to the click handler on any
     * thread.
     */
    private volatile boolean requesting = false;
    private volatile boolean pendingClick = false;

    /**
     * requesting is set before the request starts, so an answer that arrives at once clears it.
     */
    private void requestShareInfo() {
        requesting = true;
        SharePanelManager.getInstance().requestShareInfo(panelContent.getPanelId(),
                panelContent.getResourceId(),
                shareContent.getShareToken(),
                shareContent,
                panelContent.getRequestData(),
                new GetShareInfoCallback() {
                    @Override
                    public void onFailed() {
                        requesting = false;
                        // A failed request still replays the held click, with the content as it
                        // stands, and always with dismissAfter true.
                        if (pendingClick) {
                            if (panel != null) {
                                panel.hideProgress();
                            }
                            handleItemClick(pendingView, true, pendingItem);
                            pendingClick = false;
                        }
                    }

                    @Override
                    public void onSuccess(List<ShareInfo> list) {
                        requesting = false;
                        if (list != null) {
                            // Null entries are skipped, and results are appended, so a second show
                            // adds to the results of earlier ones.
                            for (ShareInfo info : list) {
                                if (info != null) {
                                    shareInfos.add(info);
                                }
                            }
                        }

                        if (pendingClick) {
                            if (panel != null) {
                                panel.hideProgress();
                            }
                            handleItemClick(pendingView, true, pendingItem);
                            pendingClick = false;
                        }
                    }
                });
    }

    /**
     * Each call starts a new share info request when enabled, so repeated shows append more
     * results to shareInfos.
     */
    public boolean show() {
        Activity activity = activityRef.get();

        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (panel != null) {
            panel.show();
        }

        if (panelContent.getOnPanelActionCallback() != null) {
            panelContent.getOnPanelActionCallback().onPanelShow();
        }

        // The request needs the global switch on and the panel not opting out.
        if (ShareConfigManager.getInstance().isGetShareInfoEnabled() && !panelContent.isDisableGetShareInfo()) {
            requestShareInfo();
        }

        ShareEventHelper.sendPanelShowEvent(shareContent);

        return true;
    }

    public void dismiss() {
        Activity activity = activityRef.get();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (panel != null && panel.isShowing()) {
            try {
                panel.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Applies token fields from the first share info whose channel is WX, WX_TIMELINE, QQ or
     * QZONE, whatever item was tapped; with none, the content is returned unchanged. For infos
     * [SMS, QQ, WX] only the QQ entry is applied.
     */
    private ShareContent applyTokenToContent(ShareContent shareContent) {
        if (shareContent == null) {
            return null;
        }

        for (ShareInfo shareInfo : shareInfos) {
            ShareChannelType channelType = ShareChannelType.getShareItemType(shareInfo.getChannel());

            if (channelType == ShareChannelType.WX || channelType == ShareChannelType.WX_TIMELINE ||
                    channelType == ShareChannelType.QQ || channelType == ShareChannelType.QZONE) {
                shareContent = ShareInfo.applyTokenToShareModel(shareInfo, shareContent);
                break;
            }
        }

        return shareContent;
    }

    /**
     * Merges the first share info for the content's own channel; returns null if the content has
     * no channel type, and the input unchanged if no info matches.
     */
    protected ShareContent applyShareContent(ShareContent shareContent) {
        if (shareContent == null) {
            return null;
        }

        ShareChannelType channelType = shareContent.getShareChanelType();
        if (channelType == null) {
            return null;
        }

        for (ShareInfo shareInfo : shareInfos) {

            ShareChannelType type = ShareChannelType.getShareItemType(shareInfo.getChannel());

            if (type != null && type == channelType) {
                shareContent = ShareInfo.applyToShareModel(shareInfo, shareContent);
                break;
            }
        }

        return shareContent;
    }

    /**
     * With null panel content or share content, construction stops before the panel is set up and
     * before the weak activity reference and the info list are created.
     */
    public SharePanelController(PanelContent panelContent, ISharePanel panel) {
        this.panel = panel;
        this.panelContent = panelContent;

        if (panelContent == null) {
            return;
        }

        shareContent = panelContent.getShareContent();
        if (shareContent == null) {
            return;
        }

        // Panel and resource ids are copied onto the share content so it carries them into later
        // click handling.
        shareContent.setPanelId(this.panelContent.getPanelId());
        shareContent.setResourceId(this.panelContent.getResourceId());

        ShareUtils.initShareContent(shareContent);

        activityRef = new WeakReference<>(panelContent.getActivity());
        shareInfos = new ArrayList<>();

        panelCallback = new ISharePanelCallback() {
            @Override
            public void onDismiss() {
                if (panelContent.getOnPanelActionCallback() != null) {
                    panelContent.getOnPanelActionCallback().onPanelDismiss(itemClicked);
                }
            }

            @Override
            public void onClick(View view, boolean dismissAfter, IPanelItem panelItem) {
                // Start time for the click duration reported in handleItemClick.
                ShareMonitor.panelClickTime = System.currentTimeMillis();

                if (panelContent.getOnPanelActionCallback() != null) {
                    panelContent.getOnPanelActionCallback().onPanelClick(panelItem);
                }

                itemClicked = true;
                pendingView = view;

                // While a request is pending the click is deferred behind a progress view;
                // otherwise it is handled at once with the caller's dismissAfter.
                if (requesting) {
                    if (panel != null) {
                        panel.showProgress();
                    }
                    pendingItem = panelItem;
                    pendingClick = true;
                } else {
                    handleItemClick(view, dismissAfter, panelItem);
                }
            }
        };

        // A single group of the panel's default items; resetPanelItems may change the groups in
        // place before the panel sees them.
        List<IPanelItem> defaultItems = SharePanelManager.getInstance().getPanelItems(this.panelContent.getPanelId());
        List<List<IPanelItem>> itemGroups = new ArrayList<>();
        itemGroups.add(defaultItems);
        if (this.panelContent.getPanelItemsCallback() != null) {
            this.panelContent.getPanelItemsCallback().resetPanelItems(panel, itemGroups);
        }


        this.panel.setup(panelContent, itemGroups, panelCallback);
    }

    private void handleItemClick(View view, boolean dismissAfter, IPanelItem panelItem) {
        if (panelItem == null) {
            return;
        }

        // Each click edits a clone of the base content rather than the base itself.
        ShareContent shareContent = this.shareContent.clone();

        IPanelItemType itemType = panelItem.getItemType();
        // Channel items get share info for their own channel merged before the token; other items
        // get the token first, then a token from any WX, WX_TIMELINE, QQ or QZONE info.
        if (itemType instanceof ShareChannelType) {


            ShareMonitor.reportClickDuration(0, System.currentTimeMillis() - ShareMonitor.panelClickTime);

            shareContent.setShareChannelType((ShareChannelType) itemType);

            // beforeApplyShareInfo sees the content with the channel set but no info merged;
            // afterApplyShareInfo sees the merged result.
            if (panelContent.getPanelItemsCallback() != null) {
                panelContent.getPanelItemsCallback().beforeApplyShareInfo(shareContent);
            }

            ShareContent newContent = applyShareContent(shareContent);

            if (panelContent.getPanelItemsCallback() != null) {
                panelContent.getPanelItemsCallback().afterApplyShareInfo(newContent);
            }

            ShareEventCallback shareCallback = new ShareEventCallback() {
            };
            // The token is applied for every channel except COPY_LINK.
            if (newContent.getShareChanelType() != ShareChannelType.COPY_LINK) {
                ShareUtils.applyShareToken(newContent, newContent.getShareToken());
            }
            // If the panel action callback intercepts the click, the item's own onItemClick is
            // skipped, but the click event is still sent.
            if (panelContent.getOnPanelActionCallback() == null || !panelContent.getOnPanelActionCallback().interceptPanelClick(panelItem, newContent, shareCallback)) {
                performItemClick(panelItem, view, newContent);
            }

            ShareEventHelper.sendChannelClickEvent(newContent, true);
        } else {
            if (panelContent.getPanelItemsCallback() != null) {
                panelContent.getPanelItemsCallback().beforeApplyShareInfo(shareContent);
            }

            if (shareContent.getShareChanelType() != ShareChannelType.COPY_LINK) {
                ShareUtils.applyShareToken(shareContent, shareContent.getShareToken());
            }
            ShareContent newContent = applyTokenToContent(shareContent);

            ShareEventCallback shareCallback = new ShareEventCallback() {
            };
            if (panelContent.getOnPanelActionCallback() == null || !panelContent.getOnPanelActionCallback().interceptPanelClick(panelItem, newContent, shareCallback)) {
                performItemClick(panelItem, view, newContent);
            }
            // Only non-channel items notify onItemActionDone.
            SharePanelManager.getInstance().onItemActionDone();

            ShareEventHelper.sendItemClickEvent(newContent, false, panelItem.getTextStr());
        }

        if (dismissAfter) {
            dismiss();
        }
    }

    protected void performItemClick(IPanelItem panelItem, View view, ShareContent shareContent) {
        Context context = this.activityRef.get();
        if (context != null) {
            panelItem.onItemClick(context, view, shareContent);
        }
    }
}
