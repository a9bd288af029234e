/*
 * Gathers dialog settings in package-visible fields through chained setters and turns them into a
 * CJPayCommonDialog in buildDialog. buildDialog inflates the language-specific layout from the
 * weakly held Activity and lets CJPayCommonDialogBuilderImpl build a dialog around that view with
 * only width and cancel settings. It then binds titles, content, buttons and listeners itself,
 * under its own rules: -1 colors keep the layout's color, a custom title style draws a stroke
 * instead of bold, and a spannable replaces the subtitle. bindButtonInfo maps a CJPayButtonInfo
 * onto the same fields and must run before buildDialog.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.ui.R;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.utils.TextStrokeUtils;

import java.lang.ref.WeakReference;

public class CJPayCommonDialogConfigBuilder {
    /**
     * Design-unit width handed to CJPayCommonDialog.setWidth, which clamps it and scales it to the
     * screen. If it is left at 0, the dialog gets no width params.
     */
    int dialogWidth;
    int cancelColor;
    /**
     * -1 keeps the layout's own background; bindButtonInfo sets a drawable for some button types.
     */
    int backgroundResId = -1;
    int confirmColor;
    int singleColor;
    /**
     * -1 means keep the layout's color. Opaque white also has the ARGB int value -1, so it cannot
     * be chosen for the title, subtitle or content.
     */
    int subTitleColor = -1;
    int titleColor = -1;
    int contentColor = -1;
    int themeStyle;
    int extraOffset;

    String cancelText;
    String confirmText;
    String singleText;
    String titleText;
    String subTitleText;
    String contentText;

    /**
     * Sizes of zero or less keep the layout's size; positive values go to TextView.setTextSize,
     * which reads them as sp.
     */
    float cancelTextSize;
    float confirmTextSize;
    float singleTextSize;

    boolean cancelBold;
    boolean confirmBold;
    boolean singleBold;
    boolean titleBold;

    /**
     * When non-empty, this replaces the subtitle text with clickable spans, and it shows the
     * subtitle even if subTitleText is empty.
     */
    SpannableString contentSpannable;

    View.OnClickListener cancelClickListener;
    View.OnClickListener confirmClickListener;
    View.OnClickListener singleClickListener;

    boolean useCustomTitleStyle = false;
    /**
     * Held weakly so that a pending builder does not keep the Activity alive. buildDialog returns
     * null once the Activity has been collected.
     */
    WeakReference<Activity> activityRef;
    CJPayButtonInfo buttonInfo;
    boolean alignContentLeft = false;


    public CJPayCommonDialog buildDialog() {
        // Returns null when setActivity was never called or the Activity is gone.
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        Activity activity = activityRef.get();
        String languageTypeStr = CJPayHostInfo.languageTypeStr;
        int layoutId = R.layout.cj_pay_view_common_dialog_layout;
        if ("en".equals(languageTypeStr)) {
            layoutId = R.layout.cj_pay_view_common_en_dialog_layout;
        }
        View contentView = activity.getLayoutInflater().inflate(layoutId, null);
        // The Impl receives none of the texts, so setupDialog first hides every text and button.
        // The bindings below then set them again on the same view.
        CJPayCommonDialog commonDialog = new CJPayCommonDialog.CJPayCommonDialogBuilderImpl(activity, themeStyle)
                .setContentView(contentView)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setWidth(dialogWidth)
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .build();
        // Applied after build, on the view the dialog already holds as its content.
        if(backgroundResId != -1){
            contentView.setBackgroundResource(backgroundResId);
        }
        TextView titleView = contentView.findViewById(R.id.cj_pay_common_dialog_title_view);
        TextView subTitleView = contentView.findViewById(R.id.cj_pay_common_dialog_sub_title_view);
        TextView contentTextView = contentView.findViewById(R.id.cj_pay_common_dialog_content_view);
        TextView confirmBtn = contentView.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view);
        TextView cancelBtn = contentView.findViewById(R.id.cj_pay_common_dialog_cancel_btn_view);
        TextView singleBtn = contentView.findViewById(R.id.cj_pay_common_dialog_single_btn_view);
        View verticalDivider = contentView.findViewById(R.id.cj_pay_common_dialog_vertical_divider);

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
            // With the custom style, a bold title gets the stroke from TextStrokeUtils and its
            // typeface is left as the layout set it.
            if (titleBold) {
                if (useCustomTitleStyle) {
                    TextStrokeUtils.addStroke(titleView);
                } else {
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            } else {
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (titleColor != -1) {
                titleView.setTextColor(titleColor);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subTitleText)) {
            subTitleView.setText(subTitleText);
            subTitleView.setVisibility(View.VISIBLE);
            if (subTitleColor != -1) {
                subTitleView.setTextColor(subTitleColor);
            }
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(contentText)) {
            contentTextView.setText(contentText);
            contentTextView.setVisibility(View.VISIBLE);
            if (contentColor != -1) {
                contentTextView.setTextColor(contentColor);
            }
            // Only switches to LEFT; false leaves the layout's gravity as it is rather than
            // forcing center.
            if (alignContentLeft) {
                contentTextView.setGravity(Gravity.LEFT);
            }
        } else {
            contentTextView.setVisibility(View.GONE);
        }

        // The spannable is applied after the subtitle binding, so it wins over subTitleText.
        // LinkMovementMethod lets the click spans in it respond to taps.
        if (contentSpannable != null && !TextUtils.isEmpty(contentSpannable.toString())) {
            subTitleView.setMovementMethod(LinkMovementMethod.getInstance());
            subTitleView.setHighlightColor(activity.getResources().getColor(R.color.cj_pay_color_trans));
            subTitleView.setText(contentSpannable);
            subTitleView.setVisibility(View.VISIBLE);
        }

        // Unlike in CJPayCommonDialog, textView is not null-checked here, so both layouts must
        // contain every button id.
        bindButton(confirmBtn, confirmText, confirmBold, confirmColor, confirmTextSize);
        bindButton(cancelBtn, cancelText, cancelBold, cancelColor, cancelTextSize);
        bindButton(singleBtn, singleText, singleBold, singleColor, singleTextSize);
        // The divider is shown only for the two-button form, that is, when singleText is empty.
        verticalDivider.setVisibility(TextUtils.isEmpty(singleText) ? View.VISIBLE : View.GONE);

        // Listeners are attached to all three buttons whether or not they are visible; a null
        // listener clears the button's listener.
        confirmBtn.setOnClickListener(confirmClickListener);
        cancelBtn.setOnClickListener(cancelClickListener);
        singleBtn.setOnClickListener(singleClickListener);

        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consume the back key so it does not close the dialog
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }

        });
        return commonDialog;
    }

    public CJPayCommonDialogConfigBuilder setSingleTextSize(float singleTextSize) {
        this.singleTextSize = singleTextSize;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setSingleColor(int singleColor) {
        this.singleColor = singleColor;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    /**
     * Theme resource handed to the dialog's constructor.
     */
    public CJPayCommonDialogConfigBuilder setThemeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setExtraOffset(int extraOffset) {
        this.extraOffset = extraOffset;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setSingleClickListener(View.OnClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setSingleText(String singleText) {
        this.singleText = singleText;
        return this;
    }

    /**
     * Wraps the Activity in a new WeakReference; calling this again replaces the previous
     * reference.
     */
    public CJPayCommonDialogConfigBuilder setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        return this;
    }

    public CJPayCommonDialogConfigBuilder setSubTitleText(String subTitleText) {
        this.subTitleText = subTitleText;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    /**
     * This also affects bold buttons: bindButton strokes them instead of switching to a bold
     * typeface.
     */
    public CJPayCommonDialogConfigBuilder setUseCustomTitleStyle(boolean useCustomTitleStyle) {
        this.useCustomTitleStyle = useCustomTitleStyle;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setSingleBold(boolean singleBold) {
        this.singleBold = singleBold;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setConfirmBold(boolean confirmBold) {
        this.confirmBold = confirmBold;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public CJPayCommonDialogConfigBuilder setCancelBold(boolean cancelBold) {
        this.cancelBold = cancelBold;
        return this;
    }

    /**
     * Copies page_desc to the title, right_button_desc to confirm, left_button_desc to cancel and
     * button_desc to the single button, then keeps only one form. Types "2" and "5" give the
     * two-button form: the single text is cleared, cancel and confirm get fixed colors, confirm
     * and the title are bold, and a specific background drawable is used. Any other type keeps
     * only the single button by clearing cancel and confirm. A null button_type throws
     * NullPointerException from the string switch. A null buttonInfo is stored and nothing else
     * changes.
     */
    public void bindButtonInfo(CJPayButtonInfo buttonInfo) {
        this.buttonInfo = buttonInfo;
        if (buttonInfo != null) {
            setTitleText(buttonInfo.page_desc)
                    .setConfirmText(buttonInfo.right_button_desc)
                    .setCancelText(buttonInfo.left_button_desc)
                    .setSingleText(buttonInfo.button_desc);
            switch (buttonInfo.button_type) {
                case "2":
                case "5":
                    backgroundResId = R.drawable.cj_pay_bg_common_dialog_radius_2;
                    setSingleText("");
                    setCancelColor(0xFF161823);
                    setConfirmColor(0xFF161823);
                    setCancelBold(false);
                    setConfirmBold(true);
                    titleBold = true;
                    break;
                default:
                    setCancelText("");
                    setConfirmText("");
                    break;
            }
        }

    }

    /**
     * The weight is set explicitly either way, so a bold default in the layout is reset to normal
     * when isBold is false.
     */
    private void bindButton(TextView textView, String text, Boolean isBold, int color, float textSize) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            if (isBold) {
                if (useCustomTitleStyle) {
                    TextStrokeUtils.addStroke(textView);
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            textView.setTextColor(color);
            textView.setVisibility(View.VISIBLE);
            if (textSize > 0) {
                textView.setTextSize(textSize);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
