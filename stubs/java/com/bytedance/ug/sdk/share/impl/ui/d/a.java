// Share SDK stand-in (the UG share core, not served by any registry): the toast with an icon (a(context, iconId, textId)).
package com.bytedance.ug.sdk.share.impl.ui.d;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

public class a {
    public static boolean a(Context context, int iconId, int textId) {
        if (context == null) {
            return false;
        }
        Toast toast = Toast.makeText(context, textId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return true;
    }
}
