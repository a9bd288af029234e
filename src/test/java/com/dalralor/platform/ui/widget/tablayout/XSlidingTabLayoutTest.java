package com.dalralor.platform.ui.widget.tablayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalralor.platform.TestPlatformApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestPlatformApp.class)
public class XSlidingTabLayoutTest {

    @Test
    public void aTappedTabMovesThePagerOnlyWhileTabClicksAreAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Three pages titled tab0 to tab2; each page is a plain view.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        XSlidingTabLayout tabs = new XSlidingTabLayout(activity);
        // Tabs are built from the adapter's page titles when the pager is attached.
        tabs.setViewPager(pager);
        List<String> events = new ArrayList<>();
        boolean[] selectable = {true};
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public boolean isTabSelectable(int position) {
                return selectable[0];
            }

            @Override
            public void onTabSelect(int position) {
                events.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                events.add("reselect " + position);
            }
        });

        assertEquals(3, tabs.getTabCount());
        assertEquals("tab1", ((TextView) tabs.getTabView(1)).getText().toString());
        // The first tap selects tab 1 and moves the pager; the second only reports a reselect.
        tabs.getTabView(1).performClick();
        tabs.getTabView(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // A listener that refuses selection blocks the tap: no event and no pager move.
        selectable[0] = false;
        tabs.getTabView(2).performClick();
        selectable[0] = true;
        // With tab clicks disabled, a tap does nothing even though the listener allows it.
        tabs.setEnableTabItemClick(false);
        tabs.getTabView(2).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Moving the pager directly updates the current tab but fires no select or reselect event.
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getCurrentTab());
        assertEquals(List.of("select 1", "reselect 1"), events);
    }
}
