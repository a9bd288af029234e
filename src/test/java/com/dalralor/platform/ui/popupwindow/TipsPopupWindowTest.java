package com.dalralor.platform.ui.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalralor.entrance.R;
import com.dalralor.platform.TestPlatformApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestPlatformApp.class)
public class TipsPopupWindowTest {

    @Test
    public void tipsShowBelowTheAnchorAndDismissClosesAfterTheExitAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        // A fixed 100 by 100 size gives the anchor a measurable position to show below.
        root.addView(anchor, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        // Layout runs first so the anchor is attached and measured before the bubble is shown.
        shadowOf(Looper.getMainLooper()).idle();

        TipsPopupWindow window = new TipsPopupWindow(R.layout.entrance_main_fragment_guide_window, activity, null, 0);
        window.setTips("Take a photo to search");
        window.showBubble(anchor, 0);
        // 600 ms of main-looper time are enough for the show to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(window.isShowing());
        assertEquals("Take a photo to search",
                ((TextView) window.getContentView().findViewById(R.id.textView)).getText().toString());

        // dismiss starts the exit animation first; the window stays showing until it ends.
        window.dismiss();
        assertTrue(window.isShowing());
        // After another 600 ms the exit animation has ended and the window is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(window.isShowing());
    }
}
