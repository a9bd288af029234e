package com.dalralor.platform.base.arch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalralor.entrance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AbsBaseFragmentTest {

    /**
     * Records the order in which AbsBaseFragment calls its setup hooks.
     */
    public static class MenuFragment extends AbsBaseFragment {
        final List<String> steps = new ArrayList<>();

        @Override
        public int getLayoutId() {
            // A real layout, so the view lookups in the test have views to find.
            return R.layout.entrance_menu_layout;
        }

        @Override
        public void prepare() {
            steps.add("prepare");
        }

        @Override
        public void initViews(View view, Bundle savedInstanceState) {
            steps.add("initViews");
        }

        @Override
        public void initListeners(View view) {
            steps.add("initListeners");
        }
    }

    @Test
    public void subclassLayoutIsInflatedAndSetUpInOrder() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MenuFragment fragment = new MenuFragment();
        // commitNow runs the transaction synchronously, so the view exists when the assertions
        // run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertNotNull(fragment.getView().findViewById(R.id.menuTv));
        // findCachedView must find views of the inflated layout too, not only
        // getView().findViewById.
        assertNotNull(fragment.findCachedView(R.id.menuIv));
        List<String> expected = new ArrayList<>();
        expected.add("prepare");
        expected.add("initViews");
        expected.add("initListeners");
        // prepare comes before initViews and initListeners, and each runs exactly once.
        assertEquals(expected, fragment.steps);
    }
}
