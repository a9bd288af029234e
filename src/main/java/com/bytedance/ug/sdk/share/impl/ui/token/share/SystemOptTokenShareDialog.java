/*
 * Token text share dialog that also carries a list of Uris. setShareContent stores the token info,
 * the Uris and a RecyclerVisibilityHelper.Callback, and onCreate inflates the token share layout
 * and fills title, content and tips from the stored info. The copy button passes the stored Uris
 * to callback.onCopy and leaves copying and dismissal to the callback. The close icon dismisses,
 * and the override reports onDismiss. Values set after onCreate are not bound again.
 */
package com.bytedance.ug.sdk.share.impl.ui.token.share;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.TokenShareInfo;
import com.bytedance.ug.sdk.share.api.ui.RecyclerVisibilityHelper;
import com.bytedance.ug.sdk.share.impl.config.AccountLogHelper;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;
import com.bytedance.ug.sdk.share.impl.ui.utils.AccountManager;

import java.util.ArrayList;

public class SystemOptTokenShareDialog extends SSDialog implements RecyclerVisibilityHelper {

    private Button copyButton;
    private TextView titleView;
    private TextView contentView;
    private TextView tipsView;

    private ImageView closeIcon;

    private RecyclerVisibilityHelper.Callback callback;
    private TokenShareInfo shareInfo;
    /**
     * Handed to onCopy unchanged, so it may be null or empty.
     */
    private ArrayList<Uri> shareUris;

    @Override
    public void setShareContent(ShareContent shareContent, ArrayList<Uri> uris, RecyclerVisibilityHelper.Callback callback) {
        if (shareContent != null) {
            this.shareInfo = shareContent.getTokenShareInfo();
        }
        //设置监听
        this.callback = callback;
        this.shareUris = uris;
    }

    public SystemOptTokenShareDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sdk_token_share_dialog);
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

        //各种VIEW的bind过程
        titleView = (TextView) findViewById(R.id.title);
        closeIcon = (ImageView) findViewById(R.id.close_icon);
        contentView = (TextView) findViewById(R.id.token_content);
        copyButton = (Button) findViewById(R.id.to_copy_btn);
        tipsView = (TextView) findViewById(R.id.tips);

        // With no share info, every text view keeps its layout content, and the tips view stays
        // visible.
        if (shareInfo != null) {
            if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                titleView.setText(shareInfo.getTitle());
            }

            // Null or empty content keeps the layout's text and default spacing. Otherwise line
            // spacing is multiplied by 1.1 with no extra pixels.
            if (!TextUtils.isEmpty(shareInfo.getContent())) {
                contentView.setText(shareInfo.getContent());
                contentView.setLineSpacing(0, 1.1f);
            }

            if (TextUtils.isEmpty(shareInfo.getTips())) {
                // INVISIBLE, not GONE, so the tips slot still takes its space.
                AccountManager.setViewVisibility(tipsView, View.INVISIBLE);
            } else {
                tipsView.setText(shareInfo.getTips());
            }
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the overridden dismiss, so onDismiss still reaches the callback.
                dismiss();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The dialog stays open after this report.
                    callback.onCopy(true, shareUris);
                }

            }
        });


        // Button colours come from AccountLogHelper.getInstance(); the cast requires a
        // GradientDrawable background.
        GradientDrawable drawable = (GradientDrawable) copyButton.getBackground();
        int buttonBgColor = AccountLogHelper.getInstance().getButtonBackgroundColor();
        drawable.setColor(buttonBgColor);
        int buttonTextColor = AccountLogHelper.getInstance().getButtonTextColor();
        copyButton.setTextColor(buttonTextColor);
    }
}
