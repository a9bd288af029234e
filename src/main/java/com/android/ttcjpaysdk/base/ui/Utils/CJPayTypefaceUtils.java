/*
 * Lazily loads three bundled font assets and applies them to text views or paints. Each typeface
 * is cached in a static field after its first successful load. A failed load is swallowed and
 * leaves the field null, so this call applies a null typeface and the next call retries. Both
 * setDinMediumTypeface overloads share one cache.
 */
package com.android.ttcjpaysdk.base.ui.Utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.settings.SettingsManager;

public class CJPayTypefaceUtils {
    private static Typeface dinBoldTypeface;
    private static Typeface dinMediumTypeface;
    private static Typeface noiseReductionTypeface;

    /**
     * Returns null when the asset could not be loaded.
     */
    public static Typeface getDinBoldTypeface(Context context) {
        try {
            if (dinBoldTypeface == null) {
                AssetManager mgr = context.getAssets();
                dinBoldTypeface = Typeface.createFromAsset(mgr, "font/cj_pay_din_bold.ttf");
            }
        } catch (Throwable t) {
        }

        return dinBoldTypeface;
    }

    public static void setDinMediumTypeface(Context context, TextView textView) {
        try {
            if (dinMediumTypeface == null) {
                AssetManager mgr = context.getAssets();
                dinMediumTypeface = Typeface.createFromAsset(mgr, "font/cj_pay_number_din_pro_medium.ttf");
            }
        } catch (Throwable t) {
        }

        textView.setTypeface(dinMediumTypeface);
    }

    public static void setDinMediumTypeface(Context context, Paint paint) {
        // Unlike the TextView overload, this one returns early on a null context or paint.
        if(context == null || paint == null){
            return;
        }
        try {
            if (dinMediumTypeface == null) {
                AssetManager mgr = context.getAssets();
                dinMediumTypeface = Typeface.createFromAsset(mgr, "font/cj_pay_number_din_pro_medium.ttf");
            }
        } catch (Throwable t) {
        }

        paint.setTypeface(dinMediumTypeface);
    }

    public static void applyNoiseReductionTypeface(Context context, TextView textView) {
        // Does nothing unless the settings value is exactly the string "true". Any other value,
        // including null, leaves the text view's typeface untouched.
        if(textView == null || !"true".equals(SettingsManager.getInstance().getSettingValue("cjpay_DINNextLTPro_font_show"))) {
            return;
        }
        try {
            if (noiseReductionTypeface == null) {
                AssetManager mgr = context.getAssets();
                noiseReductionTypeface = Typeface.createFromAsset(mgr, "font/cj_pay_number_noise_reduction.ttf");
            }
        } catch (Throwable t) {
        }

        textView.setTypeface(noiseReductionTypeface);
    }
}
