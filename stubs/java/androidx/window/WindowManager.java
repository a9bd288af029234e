// Stand-in for the alpha Jetpack WindowManager (androidx.window's WindowManager(Context), not served on
// Maven Central): the current window metrics are the bounds of the context's display.
package androidx.window;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class WindowManager {
    private final Context context;

    public WindowManager(Context context) {
        this.context = context;
    }

    public WindowMetrics getCurrentWindowMetrics() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new WindowMetrics(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels));
    }
}
