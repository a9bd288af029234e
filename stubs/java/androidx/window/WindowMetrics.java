// Stand-in for the alpha Jetpack WindowManager's window metrics (androidx.window, not served on Maven
// Central): the window's bounds.
package androidx.window;

import android.graphics.Rect;

public class WindowMetrics {
    private final Rect bounds;

    public WindowMetrics(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }
}
