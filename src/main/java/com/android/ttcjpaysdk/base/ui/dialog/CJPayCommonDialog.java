/*
 * A fade-animated dialog with a title, a subtitle, a content line, and either a cancel/confirm
 * pair or a single button. CJPayCommonDialogBuilderImpl creates the dialog up front and writes
 * each setting straight into its private fields. build() then runs setupDialog, which turns those
 * fields into views. setupDialog takes the view given to setContentView, or inflates one from an
 * Activity context. It binds every text and button (hiding the empty ones), applies the cancel
 * settings, swallows the back key and sets a width scaled to the screen. If no view is available,
 * build returns the dialog without content.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.ui.R;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

public class CJPayCommonDialog extends CJPayFadeAnimationDialog {

    private View dialogView;
    private DialogInterface.OnCancelListener cancelListener;
    private String titleText;
    private String subTitleText;
    private String contentText;
    private String cancelText;
    private String confirmText;
    private String singleText;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener singleClickListener;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    private boolean cancelBold = false;
    private boolean confirmBold = false;
    private boolean singleBold = false;
    private boolean titleBold = false;
    private boolean subTitleBold = false;
    private boolean contentBold = false;

    /**
     * Width in design units measured against a 375-wide reference. applyDialogWidth clamps it and
     * scaleToScreen converts it to pixels.
     */
    private int dialogWidth = 270;
    private int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Text colors are loaded from color resources in the constructor. Of these, the builder has
     * setters only for cancelColor and confirmColor.
     */
    private int singleColor;
    private int cancelColor;
    private int confirmColor;
    private int subTitleColor;
    private int titleColor;
    private int contentColor;

    /**
     * The cancelable argument goes to the superclass. setupDialog later applies the cancelable
     * field, which starts false, so the value given to the builder's setCancelable is what takes
     * effect.
     */
    public CJPayCommonDialog(@NonNull Context context, int theme, boolean cancelable) {
        super(context, theme,cancelable);
        singleColor = context.getResources().getColor(R.color.cj_pay_color_new_blue);
        cancelColor = context.getResources().getColor(R.color.cj_pay_color_new_blue);
        confirmColor = context.getResources().getColor(R.color.cj_pay_color_new_blue);
        subTitleColor = context.getResources().getColor(R.color.cj_pay_color_black_34);
        titleColor = context.getResources().getColor(R.color.cj_pay_color_black_34);
        contentColor = context.getResources().getColor(R.color.cj_pay_color_black_161823);
    }

    public View createDialogView(Activity activity){
        String languageTypeStr = CJPayHostInfo.languageTypeStr;
        int layoutId = R.layout.cj_pay_view_common_dialog_layout;
        // Any language value other than exactly "en", including null, gets the default layout.
        if ("en".equals(languageTypeStr)) {
            layoutId = R.layout.cj_pay_view_common_en_dialog_layout;
        }
        // Inflating with a null parent drops the root's XML layout params; applyDialogWidth
        // supplies new ones.
        return activity.getLayoutInflater().inflate(layoutId, null);
    }

    /**
     * Keeps a view supplied by the builder's setContentView. Otherwise it inflates one only from an Activity
     * context; any other context leaves the dialog unset up.
     */
    private boolean ensureDialogView(Context context) {
        if (dialogView == null && context instanceof Activity) {
            dialogView = createDialogView((Activity) context);
        }
        return dialogView != null;
    }

    private void setupDialog(Context context) {
        // Without a view, nothing is bound and no content view is set, so the dialog stays without
        // content.
        if (!ensureDialogView(context)) {
            return;
        }

        // findViewById returns null for an id the layout lacks. The bind helpers skip null views,
        // so the remaining parts are still bound.
        TextView titleView = dialogView.findViewById(R.id.cj_pay_common_dialog_title_view);
        TextView subTitleView = this.dialogView.findViewById(R.id.cj_pay_common_dialog_sub_title_view);
        TextView contentView = this.dialogView.findViewById(R.id.cj_pay_common_dialog_content_view);
        TextView confirmView = this.dialogView.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view);
        TextView cancelView = this.dialogView.findViewById(R.id.cj_pay_common_dialog_cancel_btn_view);
        TextView singleView = this.dialogView.findViewById(R.id.cj_pay_common_dialog_single_btn_view);
        View verticalDivider = this.dialogView.findViewById(R.id.cj_pay_common_dialog_vertical_divider);
        // Empty or null text hides the matching view, so only the parts that were set take up
        // space.
        bindText(titleView, this.titleText, titleColor, titleBold);
        bindText(subTitleView, this.subTitleText, subTitleColor, subTitleBold);
        bindText(contentView, this.contentText, contentColor, contentBold);
        bindButton(cancelView, this.cancelText, this.cancelColor, this.cancelBold, this.cancelClickListener);
        bindButton(confirmView, this.confirmText, this.confirmColor, this.confirmBold, this.confirmClickListener);
        bindButton(singleView, this.singleText, this.singleColor, this.singleBold, this.singleClickListener);
        updateDividerVisibility(verticalDivider);
        this.setContentView(this.dialogView);
        // These read the builder-set fields once, here. Setters called after build() change the
        // fields but not the live dialog.
        this.setCancelable(this.cancelable);
        this.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        this.setOnCancelListener(this.cancelListener);
        // A single back press has repeat count 0 on both its down and up events, so both are
        // consumed and only auto-repeat events fall through. A normal back press therefore does
        // not cancel the dialog, even when cancelable is true.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consume the back key so it does not close the dialog
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }

        });
        applyDialogWidth(context, dialogWidth, this.dialogView);
    }

    /**
     * The vertical divider separates the cancel/confirm pair, so it is hidden whenever
     * single-button text is present.
     */
    private void updateDividerVisibility(View verticalDivider) {
        if (verticalDivider == null) {
            return;
        }
        if (!TextUtils.isEmpty(singleText)) {
            verticalDivider.setVisibility(View.GONE);
        } else {
            verticalDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-positive widths pass through unchanged. Otherwise the result is the ratio of the
     * converted width to the converted 375 reference, times the screen width in pixels. If both
     * values convert at the same density, 270 gives 0.72, which on a 1080-pixel screen truncates
     * to 777.
     */
    private int scaleToScreen(Context context, int width) {
        if (width <= 0) {
            return width;
        }
        float screenWidth = CJPayBasicUtils.getScreenWidth(context);
        return (int) ((CJPayBasicUtils.dipToPx(context, width) /
                CJPayBasicUtils.dipToPx(context, 375)) * screenWidth);
    }

    private void applyDialogWidth(Context context, int width, View contentView) {
        // Widths above 375 or below zero fall back to 272 before scaling, so 400 becomes 272. A
        // width of 0 is kept, scales to 0 and returns below, leaving the view's params unset.
        int finalWidth = scaleToScreen(context, (width > 375 || width < 0 ? 272 : width));
        if (finalWidth <= 0) {
            return;
        }
        // The MATCH_PARENT values are overwritten at once; the final params are the scaled width
        // and a wrap-content height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.width = finalWidth;
        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(params);
    }

    private void bindText(TextView textView, String text, int color, boolean bold) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(color);
            if (bold) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike bindText, this also attaches the click listener, and only when the text is non-empty;
     * a hidden button keeps whatever listener it already had.
     */
    private void bindButton(TextView textView, String text, int color, boolean bold, View.OnClickListener clickListener) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setTextColor(color);
            if (bold) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            textView.setOnClickListener(clickListener);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    /**
     * Abstract chaining surface for the dialog. setTitleText and setContentView are declared only
     * on CJPayCommonDialogBuilderImpl, so they are unreachable once a chain returns this type.
     */
    public static abstract class CJPayCommonDialogBuilder{
        public abstract CJPayCommonDialogBuilder setConfirmBold(boolean confirmBold);

        public abstract CJPayCommonDialogBuilder setTitleBold(boolean titleBold);

        public abstract CJPayCommonDialogBuilder setWidth(int dialogWidth);

        public abstract CJPayCommonDialogBuilder setCancelable(Boolean cancelable);

        public abstract CJPayCommonDialogBuilder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside);

        public abstract CJPayCommonDialogBuilder setCancelText(String text);

        public abstract CJPayCommonDialogBuilder setConfirmText(String text);

        public abstract CJPayCommonDialogBuilder setCancelColor(int color);

        public abstract CJPayCommonDialogBuilder setConfirmColor(int color);

        public abstract CJPayCommonDialogBuilder setCancelListener(DialogInterface.OnCancelListener cancelListener);

        public abstract CJPayCommonDialogBuilder setConfirmClickListener(View.OnClickListener confirmClickListener);

        public abstract CJPayCommonDialogBuilder setCancelClickListener(View.OnClickListener cancelClickListener);

        public abstract CJPayCommonDialog build();

    }


    /**
     * Each setter writes directly into the held dialog's private fields, which the nested class
     * may access. Nothing reaches the views until build().
     */
    public static class CJPayCommonDialogBuilderImpl extends CJPayCommonDialogBuilder{
        private CJPayCommonDialog dialog;
        private Context context;

        /**
         * The dialog is created immediately with cancelable true for the superclass. The
         * cancelable field itself still starts false until setCancelable is called.
         */
        public CJPayCommonDialogBuilderImpl(Context context, int themeResId){
            this.context = context;
            this.dialog = new CJPayCommonDialog(this.context, themeResId,true);
        }

        public CJPayCommonDialogBuilderImpl(Context context, int themeResId, boolean cancelable){
            this.context = context;
            this.dialog = new CJPayCommonDialog(this.context, themeResId, cancelable);
        }

        /**
         * The supplied view is used as is, so ensureDialogView skips inflation and setupDialog
         * binds into this view's ids.
         */
        public CJPayCommonDialogBuilder setContentView(View contentView) {
           this.dialog.dialogView = contentView;
           return this;
        }

        public CJPayCommonDialogBuilder setTitleText(String titleText) {
            this.dialog.titleText = titleText;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setTitleBold(boolean titleBold) {
            this.dialog.titleBold = titleBold;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setWidth(int dialogWidth) {
            this.dialog.dialogWidth = dialogWidth;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setCancelable(Boolean cancelable) {
            // Because of auto-unboxing, passing a null Boolean throws NullPointerException.
            this.dialog.cancelable = cancelable;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            this.dialog.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setCancelText(String text) {
            this.dialog.cancelText = text;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setConfirmText(String text) {
            this.dialog.confirmText = text;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setCancelColor(int color) {
            this.dialog.cancelColor = color;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setConfirmColor(int color) {
            this.dialog.confirmColor = color;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.dialog.cancelListener = cancelListener;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setConfirmBold(boolean confirmBold) {
            this.dialog.confirmBold = confirmBold;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setConfirmClickListener(View.OnClickListener confirmClickListener) {
            this.dialog.confirmClickListener = confirmClickListener;
            return this;
        }

        @Override
        public CJPayCommonDialogBuilder setCancelClickListener(View.OnClickListener cancelClickListener) {
            this.dialog.cancelClickListener = cancelClickListener;
            return this;
        }

        @Override
        public CJPayCommonDialog build() {
            this.dialog.setupDialog(this.context);
            return this.dialog;
        }
    }

}
