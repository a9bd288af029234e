/*
 * Listens for display additions and removals and each time re-reads every current display into the
 * shared, lazily created DisplayInfo instance. It records the display count, the id and info
 * strings, epoch-second timestamps and a sessionId. Additions stamp createTime and removals stamp
 * updateTime; otherwise the two callbacks behave the same, and any exception is swallowed so the
 * listener never throws. Changes to an existing display are not tracked.
 */
package ms.bd.device;

import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.view.Display;

public final class DisplayWatcher implements DisplayManager.DisplayListener {
    public final DisplayManager displayManager;

    public DisplayWatcher(DisplayManager displayManager) {
        this.displayManager = displayManager;
    }

    public final void onDisplayAdded(int i) {
        Display[] displays;
        try {
            displays = this.displayManager.getDisplays();
            int length = displays.length;
            // With zero displays nothing is recorded, so the earlier values stay in place.
            if (length > 0) {
                // The first callback creates the instance, and both callbacks then write to it.
                if (DisplayInfo.instance == null) {
                    DisplayInfo.instance = new DisplayInfo();
                }
                DisplayInfo displayInfo = DisplayInfo.instance;
                displayInfo.getClass();
                String collectDisplayIds = DisplayInfo.collectDisplayIds(displays);
                String collectDisplayInfo = DisplayInfo.collectDisplayInfo(displays);
                // changeTime is stamped only when the count differs from the last recorded count.
                // For example, going from 1 to 2 displays stamps it, while 2 to 2 does not.
                // Integer division by 1000 turns milliseconds into whole seconds.
                if (displayInfo.displayCount != length) {
                    displayInfo.changeTime = System.currentTimeMillis() / 1000;
                }
                displayInfo.displayCount = length;
                // An empty collected string keeps the previous value instead of clearing it.
                if (!TextUtils.isEmpty(collectDisplayIds)) {
                    displayInfo.displayIds = collectDisplayIds;
                }
                if (!TextUtils.isEmpty(collectDisplayInfo)) {
                    displayInfo.displayInfo = collectDisplayInfo;
                }
                displayInfo.createTime = System.currentTimeMillis() / 1000;
                // sessionId is replaced on every recorded event with whatever NativeProxy.decode
                // returns.
                displayInfo.sessionId = (String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{});
            }
        } catch (Exception e) {
        }
    }

    public final void onDisplayRemoved(int i) {
        Display[] displays;
        try {
            displays = this.displayManager.getDisplays();
            int length = displays.length;
            if (length > 0) {
                if (DisplayInfo.instance == null) {
                    DisplayInfo.instance = new DisplayInfo();
                }
                DisplayInfo displayInfo = DisplayInfo.instance;
                displayInfo.getClass();
                String collectDisplayIds = DisplayInfo.collectDisplayIds(displays);
                String collectDisplayInfo = DisplayInfo.collectDisplayInfo(displays);
                if (displayInfo.displayCount != length) {
                    displayInfo.changeTime = System.currentTimeMillis() / 1000;
                }
                displayInfo.displayCount = length;
                if (!TextUtils.isEmpty(collectDisplayIds)) {
                    displayInfo.displayIds = collectDisplayIds;
                }
                if (!TextUtils.isEmpty(collectDisplayInfo)) {
                    displayInfo.displayInfo = collectDisplayInfo;
                }
                // Removal stamps updateTime where an addition would stamp createTime.
                displayInfo.updateTime = System.currentTimeMillis() / 1000;
                displayInfo.sessionId = (String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Changes to an existing display leave DisplayInfo untouched.
     */
    public final void onDisplayChanged(int i) {
    }
}
