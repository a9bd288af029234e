// Small working replacement for the utility SDK's view helper (com.bytedance.common.utility.s), under the
// name its callers use: a(TextView, CharSequence) sets a text view's text and shows it only when the text
// is not empty; a(View, int) sets a view's visibility; b(Context, int) turns dp into pixels.
package com.bytedance.common.utility;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public final class s {
    private s() {
    }

    public static void a(TextView textView, CharSequence text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        a(textView, TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void a(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static float b(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
