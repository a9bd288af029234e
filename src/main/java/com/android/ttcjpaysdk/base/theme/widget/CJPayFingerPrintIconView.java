/*
 * Shows a fingerprint icon inside a frame, optionally on top of a gray circle background. Each
 * constructor first fixes pixel sizes, 60dp for the icon and 88dp for the circle. The constructors
 * that take attributes then let XML override the circle flag and both sizes. All of them call
 * initView, which inflates the child layout and hands off to updateView. updateView sizes the
 * icon, shows or hides the circle, picks the matching drawable, and paints the icon's background
 * with the theme's fingerprint color when that color parses.
 */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.ttcjpaysdk.base.theme.CJPayThemeHolder;
import com.android.ttcjpaysdk.base.theme.R;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

public class CJPayFingerPrintIconView extends FrameLayout{

    private ImageView iconView;
    private View backgroundView;
    /**
     * Fallback for the icon background. updateView overwrites it only when the theme color parses,
     * so a failed parse reuses the last good value.
     */
    private int iconColor = Color.parseColor("#FE2C55");
    /**
     * Only the XML constructors can turn this on. It decides both whether the circle is visible
     * and which icon drawable is used.
     */
    private boolean withGrayCircleBg = false;
    private int iconSize;
    private int grayCircleSize;

    public CJPayFingerPrintIconView(@NonNull Context context) {
        super(context);
        iconSize = (int) CJPayBasicUtils.dipToPx(getContext(), 60f);
        grayCircleSize = (int) CJPayBasicUtils.dipToPx(getContext(), 88f);
        initView(context,null);
    }


    public CJPayFingerPrintIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iconSize = (int) CJPayBasicUtils.dipToPx(getContext(), 60f);
        grayCircleSize = (int) CJPayBasicUtils.dipToPx(getContext(), 88f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CJPayFingerprintIconView);
        // The fallback icon size depends on the circle flag, so the flag must be read first. It is
        // 60dp without the circle and 54dp with it, and it is used only when CJPayIconSize is
        // absent.
        int defaultICONSize = 60;
        withGrayCircleBg = typedArray.getBoolean(R.styleable.CJPayFingerprintIconView_CJPayWithGrayCircleBg,false);
        // getDimension already returns pixels, so the attribute value is not converted again; the
        // cast drops the fraction.
        grayCircleSize = (int) typedArray.getDimension(R.styleable.CJPayFingerprintIconView_CJPayGrayCircleSize,CJPayBasicUtils.dipToPx(getContext(),88));
        if(withGrayCircleBg){
            defaultICONSize = 54;
        }
        iconSize = (int) typedArray.getDimension(R.styleable.CJPayFingerprintIconView_CJPayIconSize,CJPayBasicUtils.dipToPx(getContext(),defaultICONSize));
        initView(context,attrs);
    }

    public CJPayFingerPrintIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        iconSize = (int) CJPayBasicUtils.dipToPx(getContext(), 60f);
        grayCircleSize = (int) CJPayBasicUtils.dipToPx(getContext(), 88f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CJPayFingerprintIconView);
        int defaultICONSize = 60;
        withGrayCircleBg = typedArray.getBoolean(R.styleable.CJPayFingerprintIconView_CJPayWithGrayCircleBg,false);
        grayCircleSize = (int) typedArray.getDimension(R.styleable.CJPayFingerprintIconView_CJPayGrayCircleSize,CJPayBasicUtils.dipToPx(getContext(),88));
        if(withGrayCircleBg){
            defaultICONSize = 54;
        }
        iconSize = (int) typedArray.getDimension(R.styleable.CJPayFingerprintIconView_CJPayIconSize,CJPayBasicUtils.dipToPx(getContext(),defaultICONSize));
        initView(context,attrs);
    }
    private void initView(@NonNull Context context, @Nullable AttributeSet attrs){
        // Passing this as root attaches the inflated children to this view itself, so the lookups
        // below search this frame.
        View rootView = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_fingerprint_icon_layout,this);
        backgroundView = rootView.findViewById(R.id.cj_pay_fingerprint_icon_bg);
        iconView = rootView.findViewById(R.id.cj_pay_fingerprint_icon);

        updateView();
    }

    private void updateView(){
        int iconActualSize = iconSize;
        // Layout params are changed in place without requestLayout. This relies on running during
        // construction, before the first layout pass.
        iconView.getLayoutParams().width = iconActualSize;
        iconView.getLayoutParams().height = iconActualSize;
        if(withGrayCircleBg){
            backgroundView.setVisibility(VISIBLE);
            backgroundView.getLayoutParams().height = grayCircleSize;
            backgroundView.getLayoutParams().width = grayCircleSize;
            iconView.setImageResource(R.drawable.cj_pay_icon_fingerprint_gray);
        }
        else{
            backgroundView.setVisibility(GONE);
            iconView.setImageResource(R.drawable.cj_pay_icon_fingerprint_white);
        }
        // Any failure on the way to the color, such as a missing theme entry or a string that
        // cannot be parsed, is swallowed and the previous iconColor stays.
        try {
            iconColor = Color.parseColor(CJPayThemeHolder.getInstance().getThemeInfo().fingerprintIconInfo.bgColor);
        }catch (Exception e){}
        iconView.setBackgroundColor(iconColor);
    }
}
