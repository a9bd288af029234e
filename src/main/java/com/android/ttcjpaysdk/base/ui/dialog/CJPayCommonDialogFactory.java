/*
 * Creates config builders preset with defaults and builds dialogs from them, passing null through
 * at each step.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.android.ttcjpaysdk.base.ui.R;

public class CJPayCommonDialogFactory {

    /**
     * Returns null when the builder is null or when its buildDialog returns null, for example
     * after the Activity is gone.
     */
    public static CJPayCommonDialog build(CJPayCommonDialogConfigBuilder builder) {
        if (builder != null) {
            return builder.buildDialog();
        }
        return null;
    }

    public static CJPayCommonDialogConfigBuilder createBuilder(Activity activity) {
        if (activity == null) {
            return null;
        }
        CJPayCommonDialogConfigBuilder builder = new CJPayCommonDialogConfigBuilder();
        // Every text starts empty, so each part stays hidden until it is set. Buttons default to
        // one color resource and no listener, the width is 272 design units, and -1 sentinels keep
        // the layout's subtitle and content colors. The title color is not set here and keeps its
        // field default of -1.
        builder.setCancelText("")
                .setCancelColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setCancelBold(false)
                .setCancelClickListener(null)
                .setConfirmText("")
                .setConfirmColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setConfirmBold(false)
                .setConfirmClickListener(null)
                .setSingleText("")
                .setSingleColor(ContextCompat.getColor(activity, R.color.cj_pay_color_new_blue))
                .setSingleBold(false)
                .setSingleClickListener(null)
                .setDialogWidth(272)
                .setExtraOffset(0)
                .setThemeStyle(R.style.CJ_Pay_Dialog_With_Layer)
                .setTitleText("")
                .setSubTitleText("")
                .setSubTitleColor(-1)
                .setContentText("")
                .setContentColor(-1)
                .setActivity(activity)
                .setTitleBold(false);

        return builder;
    }

}
