package ms.bd.device;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

/**
 * Utility to get the current screen resolution.
 */
public abstract class ScreenSize {

    public static int screenWidth;
    public static int screenHeight;

    public static String getScreenResolution(Context context) {
        try {
            Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 17) {
                defaultDisplay.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else if (sdkInt < 13) {
                screenWidth = defaultDisplay.getWidth();
                screenHeight = defaultDisplay.getHeight();
            } else {
                defaultDisplay.getSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
        } catch (Throwable ignored) {
        }
        return screenWidth + "*" + screenHeight;
    }
}
