/*
 * Base for dialogs that show a recognised share token. Callers pass a TokenInfoBean and a
 * HintTextHelper.Callback through setTokenInfo. onCreate then inflates the subclass's layout,
 * fills the shared title, button and sharer row, and calls bindContent and then bindListeners.
 * Taps are reported to the callback with a RecognizeDialogClickType and the token info, and
 * dismisses are reported as onDismiss. setTokenInfo must run before the dialog is first shown,
 * because onCreate reads tokenInfo without a null check.
 */
package com.bytedance.ug.sdk.share.impl.ui.token.recognize;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.entity.RecognizeDialogClickType;
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.api.ui.HintTextHelper;
import com.bytedance.ug.sdk.share.impl.config.AccountLogHelper;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;
import com.bytedance.ug.sdk.share.impl.ui.utils.AccountManager;

/**
 * Token弹窗，子类各自提供布局和内容
 */
public abstract class AbsTokenDialog extends SSDialog implements HintTextHelper {
    /**
     * Prepended to the sharer's name in bindUserInfo, with no separator.
     */
    protected final String sharePrefix = "此分享来自";
    protected Activity activity;

    /**
     * Receives all click and dismiss reports; each report is skipped while it is null.
     */
    private HintTextHelper.Callback callback;

    protected Dialog dialog;
    //通用区域的TitleView，用来设置首屏展示内容
    protected TextView titleView;

    //口令和点击的按钮
    private ImageView closeIcon;
    private Button tokenButton;

    protected TokenInfoBean tokenInfo;

    /**
     * Only reports the close tap; the dialog stays open unless the callback dismisses it.
     */
    protected void notifyCloseClick() {
        if (callback != null) {
            callback.onClick(true, RecognizeDialogClickType.CLICK_TYPE_CLOSE, tokenInfo);
        }
    }

    @Override
    public void dismiss() {
        // Any call to dismiss is reported as onDismiss after the dialog has closed, including
        // calls made by the callback itself.
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * Shared by the token button, the title and the subclasses' cover images, so all of them
     * report CLICK_TYPE_DETAIL.
     */
    protected void notifyDetailClick() {
        if (callback != null) {
            callback.onClick(true,
                    RecognizeDialogClickType.CLICK_TYPE_DETAIL, tokenInfo);
        }
    }

    public abstract void bindListeners();

    public abstract void bindContent();

    public abstract int getLayoutId();

    /**
     * 单纯处理分享用户信息的方法，主要是Title
     */
    protected void bindUserInfo() {
        TextView title = (TextView) findViewById(R.id.share_user_info);
        View userInfoLayout = findViewById(R.id.share_user_info_layout);
        // A null sharer or an empty name hides the whole row, so the prefix is never shown alone.
        if (tokenInfo.getShareUserInfo() == null
                || TextUtils.isEmpty(tokenInfo.getShareUserInfo().getName())) {
            AccountManager.setViewVisibility(userInfoLayout, View.GONE);
        } else {
            // Only the text view is made visible; the row keeps its layout visibility.
            AccountManager.setViewVisibility(title, View.VISIBLE);
            title.setText(sharePrefix + tokenInfo.getShareUserInfo().getName());

            userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClick(true, RecognizeDialogClickType.CLICK_TYPE_USER_DETAIL, tokenInfo);
                    }
                }
            });
        }
    }

    public AbsTokenDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
        this.activity = activity;
        dialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById. Subclasses may pick the layout from state set in
        // setTokenInfo.
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        //各种VIEW的bind过程
        titleView = (TextView) findViewById(R.id.title);
        closeIcon = (ImageView) findViewById(R.id.close_icon);
        tokenButton = (Button) findViewById(R.id.token_btn);

        // A null or empty button text keeps the label from the layout.
        if (!TextUtils.isEmpty(tokenInfo.getButtonText())) {
            tokenButton.setText(tokenInfo.getButtonText());
        }

        titleView.setText(tokenInfo.getTitle());

        //点击事件
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCloseClick();
            }
        });

        tokenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDetailClick();
            }
        });

        //根据外面配置的特征来挂载，避免按钮颜色不一致
        GradientDrawable drawable = (GradientDrawable) tokenButton.getBackground();
        int buttonBgColor = AccountLogHelper.getInstance().getButtonBackgroundColor();
        // Recolouring assumes each subclass layout gives the token button a GradientDrawable
        // background; any other drawable fails the cast.
        drawable.setColor(buttonBgColor);

        int buttonTextColor = AccountLogHelper.getInstance().getButtonTextColor();
        tokenButton.setTextColor(buttonTextColor);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDetailClick();
            }
        });

        //共同的，设置用户信息，如果没有分享用户，则不需要展示这个
        bindUserInfo();

        //共同的，bind content
        bindContent();

        // Runs after bindContent, because subclasses look up their cover image there and skip
        // wiring while that view is null.
        bindListeners();
    }

    @Override
    public void setTokenInfo(TokenInfoBean info, HintTextHelper.Callback callback) {
        // Only stores the values. Views are bound once in onCreate, so a later call does not
        // refresh them.
        this.tokenInfo = info;
        this.callback = callback;
    }
}
