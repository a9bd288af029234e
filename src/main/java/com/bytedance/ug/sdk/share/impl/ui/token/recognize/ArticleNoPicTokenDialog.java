/*
 * Text-only token dialog with a fixed layout and no cover image; the title may run to three lines
 * and no listeners are added beyond the base class.
 */
package com.bytedance.ug.sdk.share.impl.ui.token.recognize;

import android.app.Activity;

import com.bytedance.share_ui.R;

public class ArticleNoPicTokenDialog extends AbsTokenDialog {

    public ArticleNoPicTokenDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_sdk_article_nopic_login_token_dialog;
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void bindContent() {
        if (titleView != null) {
            titleView.setMaxLines(3);
        }
    }
}
