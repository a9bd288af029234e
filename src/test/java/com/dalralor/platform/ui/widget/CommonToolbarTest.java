package com.dalralor.platform.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalralor.entrance.R;
import com.dalralor.platform.TestPlatformApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestPlatformApp.class)
public class CommonToolbarTest {

    @Test
    public void backIconFinishesTheActivityAndTitleReplacesEarlierSetup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonToolbar toolbar = new CommonToolbar(activity);
        activity.setContentView(toolbar);

        // A first setup whose right icon must not survive the next applyBuilder.
        toolbar.applyBuilder(new CommonToolbar.Builder()
                .setRightFirstIcon(R.drawable.icon_back_arrow_black, null)
                .setMiddleTitle("first", null));
        // The second builder replaces the earlier setup instead of adding to it.
        toolbar.applyBuilder(new CommonToolbar.Builder()
                .setLeftFirstIcon(R.drawable.icon_back_arrow_black, () -> {
                    activity.finish();
                    return Unit.INSTANCE;
                })
                .setMiddleTitle("Settings", null));

        assertEquals(View.GONE, toolbar.getToolbarView(5).getVisibility());
        TextView title = (TextView) toolbar.getToolbarView(3);
        assertEquals("Settings", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        toolbar.getToolbarView(1).performClick();
        assertTrue(activity.isFinishing());
    }
}
