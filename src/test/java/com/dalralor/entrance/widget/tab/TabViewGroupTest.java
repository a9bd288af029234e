package com.dalralor.entrance.widget.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalralor.entrance.R;
import com.bytedance.news.common.settings.SettingsManager;
import com.bytedance.news.common.settings.api.f;
import com.dalralor.hybrid.settings.IFlutterSettings;
import com.dalralor.platform.TestPlatformApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestPlatformApp.class)
public class TabViewGroupTest {
    /**
     * Checked with assertSame, so the tab must show this very object, not an equal drawable.
     */
    private final Drawable mineSelectedIcon = new ColorDrawable(0xFF000000);

    /**
     * Every tab shares the same grey unselected icon. Only the selected icon varies per tab, and
     * it may be null.
     */
    private TabItemInfoWithStatus tab(String name, boolean selected, Drawable selectedIcon) {
        TabIcon icon = new TabIcon(new ColorDrawable(0xFF999999), selectedIcon, null);
        return new TabItemInfoWithStatus(selected,
                new TabItemInfo(name, Fragment.class, 1, new TabViewDef(new TabText(name, null, null), icon)));
    }

    @Test
    public void clickingATabMovesTheSelectionAndTheRedDotFollowsTheTabName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabViewGroup bar = new TabViewGroup(activity);
        activity.setContentView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // home starts selected and has no selected icon. mine starts unselected.
        List<TabItemInfoWithStatus> tabs = Arrays.asList(tab("home", true, null), tab("mine", false, mineSelectedIcon));
        List<String> events = new ArrayList<>();
        bar.setMTabSelectListener(new TabViewGroup.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                events.add("selected " + position);
            }

            @Override
            public void onTabReselected(int position) {
                events.add("reselected " + position);
            }
        });
        bar.setTabs(tabs);
        assertEquals("mine", ((TextView) bar.getChildAt(1).findViewById(R.id.tabName)).getText().toString());

        // Two clicks on the same tab: the first selects it, the second only reports a reselection.
        // The events list below checks that onTabSelected is not called twice.
        bar.getChildAt(1).performClick();
        bar.getChildAt(1).performClick();

        assertEquals(Arrays.asList("selected 1", "reselected 1"), events);
        assertEquals(1, bar.getCurrentPosition());
        // The flags are read from the same objects passed to setTabs, so the bar updates them in
        // place.
        assertFalse(tabs.get(0).getSelected());
        assertTrue(tabs.get(1).getSelected());
        assertSame(mineSelectedIcon, ((ImageView) bar.getChildAt(1).findViewById(R.id.tabIcon)).getDrawable());

        // Red dots are found by tab name. An unknown name changes nothing and does not throw.
        bar.setTabRedDot("mine", true);
        bar.setTabRedDot("unknown", true);
        assertEquals(View.VISIBLE, bar.getChildAt(1).findViewById(R.id.tabRedDot).getVisibility());
        assertEquals(View.GONE, bar.getChildAt(0).findViewById(R.id.tabRedDot).getVisibility());
    }

    private static List<String> tabNames() {
        List<String> names = new ArrayList<>();
        // A fresh TabList on each call, so it reflects the settings as they stand now.
        for (TabItemInfoWithStatus tab : new TabList().getTabs()) {
            names.add(tab.getTabInfo().getName());
        }
        return names;
    }

    @Test
    public void theFlutterTabStandsBetweenHomeAndMineOnlyWhileItsSettingIsOn() throws Exception {
        IFlutterSettings settings = SettingsManager.obtain(IFlutterSettings.class);
        // settings as a fetch hands them on
        settings.updateSettings(new f(new JSONObject().put("android_flutter_settings", "{}"), null));
        // With "{}" the flutter tab is present, so a missing enable_flutter_tab counts as on.
        assertEquals(Arrays.asList("home", "flutter", "mine"), tabNames());

        settings.updateSettings(new f(new JSONObject().put("android_flutter_settings", "{\"enable_flutter_tab\":false}"), null));
        // The finally puts the settings back to "{}" even when the assert fails, so later tests
        // start from the default tab list.
        try {
            assertEquals(Arrays.asList("home", "mine"), tabNames());
        } finally {
            settings.updateSettings(new f(new JSONObject().put("android_flutter_settings", "{}"), null));
        }
    }
}
