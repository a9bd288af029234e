// Share SDK stand-in (the UG share core, not served by any registry): the template of a channel that shares through its app's SDK: checks
// the channel is usable, shares by the content's kind, and reports a refused share's error code as the share result.
package com.bytedance.ug.sdk.share.impl.share;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.impl.channel.base.ShareChannel;

public abstract class BaseShareChannel implements ShareChannel {
    protected Context context;
    protected int errorCode;
    private ShareContent sharingContent;

    public BaseShareChannel(Context context) {
        this.context = context;
    }

    public abstract String getPackageName();

    public abstract boolean isAvailable(ShareContent content);

    protected abstract boolean shareImageContent(ShareContent content);

    protected abstract boolean shareImageWithTitle(ShareContent content);

    protected abstract boolean shareSuperGroup(ShareContent content);

    protected abstract boolean shareText(ShareContent content);

    protected abstract boolean shareVideo(ShareContent content);

    protected abstract boolean shareWebpage(ShareContent content);

    @Override
    public boolean share(ShareContent content) {
        if (!isAvailable(content)) {
            return false;
        }
        sharingContent = content;
        errorCode = 0;
        boolean started = shareByKind(content);
        if (!started && errorCode != 0) {
            ShareResult.sendResult(errorCode, content);
        }
        return started;
    }

    /** The content's kind: a super group share, a video, a link, a picture (with its title when it has one), else its title as text. */
    private boolean shareByKind(ShareContent content) {
        if (content.getShareChanelType() == ShareChannelType.WEIBO_SG) {
            return shareSuperGroup(content);
        } else if (!TextUtils.isEmpty(content.getVideoUrl())) {
            return shareVideo(content);
        } else if (!TextUtils.isEmpty(content.getTargetUrl())) {
            return shareWebpage(content);
        } else if (!TextUtils.isEmpty(content.getImageUrl()) || content.getImage() != null) {
            return TextUtils.isEmpty(content.getTitle()) ? shareImageContent(content) : shareImageWithTitle(content);
        }
        return shareText(content);
    }

    /** The message has gone to the channel's app. */
    protected void onShareSent() {
        if (sharingContent != null) {
            ShareResult.sendResult(ShareResult.SUCCESS, sharingContent);
        }
    }
}
