package com.dalralor.platform.base.arch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalralor.entrance.R;
import com.dalralor.platform.TestPlatformApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestPlatformApp.class)
public class BaseVMFragmentTest {

    /**
     * Counts onResume so the test can see the view model follow the fragment's lifecycle.
     */
    public static class CountingViewModel extends BaseViewModel {
        int resumed;

        @Override
        public void onResume() {
            resumed++;
        }
    }

    public static class CountingFragment extends BaseVMFragment<CountingViewModel> {
        /**
         * Counts createViewModel calls; the base class must call it once and reuse the result.
         */
        int created;

        @Override
        public CountingViewModel createViewModel() {
            created++;
            return new CountingViewModel();
        }

        @Override
        public int getLayoutId() {
            return R.layout.entrance_menu_layout;
        }

        /**
         * Left empty: only the view model is under test.
         */
        @Override
        public void prepare() {
        }

        @Override
        public void initViews(View view, Bundle savedInstanceState) {
        }

        @Override
        public void initListeners(View view) {
        }
    }

    @Test
    public void subclassGetsItsViewModelOnceBoundToItsLifecycle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountingFragment fragment = new CountingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        CountingViewModel viewModel = fragment.getViewModel();
        // A second getViewModel gives the same instance without another createViewModel call.
        assertSame(viewModel, fragment.getViewModel());
        assertEquals(1, fragment.created);
        // The view model's context is the hosting activity.
        assertSame(activity, viewModel.getContext());
        // onResume ran once, after the fragment was added to an already resumed activity.
        assertEquals(1, viewModel.resumed);
    }
}
