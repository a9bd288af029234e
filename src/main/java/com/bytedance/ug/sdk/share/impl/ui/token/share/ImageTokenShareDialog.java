/*
 * Shows a token as an image while sharing. setShareContent stores the token text, the bitmap and
 * an AccountCache.Callback, and onCreate inflates a fixed layout and binds them once. A tall
 * bitmap goes into a scrolling long-image view, scaled by LynxMediaRegistry.scaleBitmap and
 * optionally shifted up; other bitmaps go into the plain image view. The save button reports
 * onSave(true), and the close icon dismisses, which reports onDismiss. setShareContent must be
 * called before the dialog is shown.
 */
package com.bytedance.ug.sdk.share.impl.ui.token.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.TokenShareInfo;
import com.bytedance.ug.sdk.share.api.ui.AccountCache;
import com.bytedance.ug.sdk.share.impl.config.AccountLogHelper;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;
import com.bytedance.ug.sdk.share.impl.ui.utils.AccountManager;
import com.bytedance.ug.sdk.share.impl.utils.LynxMediaRegistry;

public class ImageTokenShareDialog extends SSDialog implements AccountCache {
    //保存至本地Button
    private Button saveShareButton;

    private TextView titleView;
    private TextView contentView;
    //关闭Icon
    private ImageView closeIcon;

    //主要展示内容
    private ImageView tokenImage;

    //长图
    private ScrollView longImageContainer;
    private ImageView longImageView;

    /**
     * Unchanged by setShareContent when ShareContent is null. While it is null, the title and
     * content keep the layout's text.
     */
    private TokenShareInfo tokenShareInfo;

    //口令图
    private Bitmap tokenBitmap;

    //回调
    private AccountCache.Callback callback;

    @Override
    public void setShareContent(ShareContent shareContent, Bitmap bitmap, AccountCache.Callback callback) {
        if (shareContent != null) {
            this.tokenShareInfo = shareContent.getTokenShareInfo();
        }
        // Stored even when null; a null bitmap leaves both image views at their layout visibility.
        this.tokenBitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    public ImageTokenShareDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sdk_image_token_share_dialog);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        bindViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    private void bindViews() {
        //点击事件
        closeIcon = (ImageView) findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so the callback also gets onDismiss.
                dismiss();
            }
        });

        saveShareButton = (Button) findViewById(R.id.to_save_and_share_btn);

        //保存到本地
        saveShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Reports the save request only; the dialog is not dismissed here.
                    callback.onSave(true);
                }
            }
        });

        tokenImage = (ImageView) findViewById(R.id.token_image);
        longImageContainer = (ScrollView) findViewById(R.id.token_long_image_container);
        longImageView = (ImageView) findViewById(R.id.token_long_imageview);
        //尝试设置长图
        if (tokenBitmap != null) {

            // The image counts as long when height/width exceeds 1.5 times
            // dpToPx(274)/dpToPx(220). If dpToPx returned its input, a 1000×2000 bitmap compares
            // 2000·220 = 440000 against 1000·1.5·274 = 411000 and scrolls. At 1000×1800, 396000
            // stays below the threshold and the bitmap is shown plainly.
            boolean shouldFullScreen =
                    (float) tokenBitmap.getHeight() * AccountManager.dpToPx(getContext(), 220f) > (float) tokenBitmap.getWidth() * 1.5f * AccountManager.dpToPx(getContext(), 274f);

            if (shouldFullScreen) {
                longImageContainer.setVisibility(View.VISIBLE);
                longImageView.setImageBitmap(LynxMediaRegistry.scaleBitmap(tokenBitmap));
                //如果配置了偏移量，调整位置
                if (AccountLogHelper.getInstance().getTranslationOffset() != 0) {
                    // A positive offset moves the long image up by that many pixels; zero skips
                    // the call.
                    longImageView.setTranslationY(-AccountLogHelper.getInstance().getTranslationOffset());
                }

                tokenImage.setVisibility(View.GONE);
            } else {
                tokenImage.setVisibility(View.VISIBLE);
                tokenImage.setImageBitmap(tokenBitmap);
                longImageContainer.setVisibility(View.GONE);
            }
        }

        //TITLE 和 CONTENT
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.token_content);

        if (tokenShareInfo != null) {
            String title = tokenShareInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            String tips = tokenShareInfo.getTips();
            // An empty tip hides the content view completely, whereas an empty title keeps the
            // layout's title.
            if (!TextUtils.isEmpty(tips)) {
                contentView.setText(tips);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        //针对按钮进行颜色配置
        //根据外面配置的特征来挂载，避免按钮颜色不一致
        GradientDrawable drawable = (GradientDrawable) saveShareButton.getBackground();
        int buttonBgColor = AccountLogHelper.getInstance().getButtonBackgroundColor();
        // This colouring needs the save button's background to be a GradientDrawable.
        drawable.setColor(buttonBgColor);
        int buttonTextColor = AccountLogHelper.getInstance().getButtonTextColor();

        saveShareButton.setTextColor(buttonTextColor);


    }


}
