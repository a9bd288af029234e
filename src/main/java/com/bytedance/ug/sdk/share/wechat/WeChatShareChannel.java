package com.bytedance.ug.sdk.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.bytedance.share_wechat.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.impl.channel.base.ShareChannel;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a link to a WeChat chat or to the moments timeline through the WeChat SDK; with WeChat
 * not installed it shows the not-installed toast and reports that result.
 */
public class WeChatShareChannel implements ShareChannel {
    private final Context context;

    public WeChatShareChannel(Context context) {
        this.context = context;
    }

    @Override
    public boolean share(ShareContent content) {
        // With no type set, the share goes to a chat.
        ShareChannelType type = content.getShareChanelType() != null ? content.getShareChanelType() : ShareChannelType.WX;
        String appId = ShareConfigManager.getInstance().getChannelKey("wechat");
        // True asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            ShareConfigManager.getInstance().showToast(context, 0, R.string.share_sdk_wechat_not_installed);
            if (content.getEventCallBack() != null) {
                content.getEventCallBack().onShareResultEvent(new ShareResult(ShareResult.NOT_INSTALLED, type));
            }
            // False here means WeChat is missing; the callback has already been told.
            return false;
        }
        // The app has to be registered before sendReq.
        api.registerApp(appId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getTargetUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = content.getTitle();
        message.description = content.getText();
        Bitmap image = content.getImage();
        // A recycled bitmap is skipped because scaling it would throw.
        if (image != null && !image.isRecycled()) {
            // Scaled to exactly 120 by 120, so the aspect ratio is not kept.
            message.setThumbImage(Bitmap.createScaledBitmap(image, 120, 120, true));
        }
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The timestamp suffix tells this request's response apart from others.
        request.transaction = "webpage" + System.currentTimeMillis();
        request.message = message;
        // Only WX_TIMELINE posts to moments; any other type goes to a chat.
        request.scene = type == ShareChannelType.WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // True only means the request reached WeChat, not that the user shared.
        return api.sendReq(request);
    }
}
