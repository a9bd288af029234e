// Share SDK stand-in (the UG share core, not served by any registry): the factory of recognised-token dialogs (a() the instance, a(activity, bean) a dialog showing the token).
package com.bytedance.ug.sdk.share.impl.ui.token;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.c.d;
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.impl.ui.token.recognize.ArticleNoPicTokenDialog;

public class a {
    public static a a() {
        return new a();
    }

    public d a(Activity activity, TokenInfoBean bean) {
        ArticleNoPicTokenDialog dialog = new ArticleNoPicTokenDialog(activity);
        dialog.setTokenInfo(bean, null);
        return dialog;
    }
}
