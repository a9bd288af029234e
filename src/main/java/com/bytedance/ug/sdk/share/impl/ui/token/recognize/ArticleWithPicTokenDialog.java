/*
 * Token dialog for an article with a cover. The layout depends on whether the token carries sharer
 * info, the title is capped at two lines, and the first picture is loaded into the cover view,
 * which also reports a detail click. setTokenInfo must run before the dialog is created, since
 * getLayoutId reads the flag it sets.
 */
package com.bytedance.ug.sdk.share.impl.ui.token.recognize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.callback.ImageLoadCallback;
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.api.ui.HintTextHelper;
import com.bytedance.ug.sdk.share.impl.config.AccountLogHelper;

public class ArticleWithPicTokenDialog extends AbsTokenDialog {

    private ImageView coverImage;
    /**
     * Set in setTokenInfo. It keeps its previous value, false at first, when null info is passed.
     */
    private boolean hasShareUserInfo;

    public ArticleWithPicTokenDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        // Checks only that sharer info exists, not that its name is non-empty, so the logged-in
        // layout can still have its sharer row hidden by bindUserInfo.
        return hasShareUserInfo ? R.layout.share_sdk_article_withpic_login_token_dialog :
                R.layout.share_sdk_article_withpic_unlogin_token_dialog;
    }

    @Override
    public void bindListeners() {
        if (coverImage == null) {
            return;
        }

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDetailClick();
            }
        });
    }

    @Override
    public void bindContent() {
        if (titleView != null) {
            titleView.setMaxLines(2);
        }

        //封面图
        coverImage = (ImageView) findViewById(R.id.cover_img);

        //配置裸露的ImageView，这个ID注意一下是否跟布局里面一致
        if (tokenInfo.getPics() != null && tokenInfo.getPics().size() > 0) {
            // Only the first picture is used; a null or empty list leaves the cover as laid out.
            String imageUrl = tokenInfo.getPics().get(0).getUrl();
            AccountLogHelper.getInstance().loadBitmap(imageUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(final Bitmap image) {
                    // The bitmap is applied on the main looper, because this code does not fix the
                    // loader's callback thread. A null or recycled bitmap is skipped.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (coverImage != null && image != null && !image.isRecycled()) {
                                coverImage.setImageBitmap(image);
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    @Override
    public void setTokenInfo(TokenInfoBean tokenInfo, HintTextHelper.Callback callback) {
        super.setTokenInfo(tokenInfo,callback);
        if(tokenInfo != null){
            hasShareUserInfo = tokenInfo.getShareUserInfo() != null;
        }
    }
}
