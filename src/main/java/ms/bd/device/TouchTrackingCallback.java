package ms.bd.device;

import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

import java.util.ArrayList;

public final class TouchTrackingCallback extends WindowCallbackWrapper {

    public int eventCount;


    public TouchTrackingCallback(final Window.Callback callback) {
        super(callback);
    }

    @Override
    public final boolean dispatchTouchEvent(final MotionEvent ev) {
        int count = this.eventCount;
        int tail = 4;

        int num = (count % tail);
        if (num == 0) {

            TouchPoint tmpPoint = new TouchPoint(ev.getDeviceId(), (int) ev.getX(), (int) ev.getY());

            ArrayList target = StringTables.pending;
            int listSize = 300;

            // 最新的数据放在列表的0
            if (target.size() == listSize) {
                target.remove(listSize - 1);
            }
            target.add(0, tmpPoint);
        }
        ++this.eventCount;
        return super.dispatchTouchEvent(ev);
    }
}
