package com.bytedance.flutter.vessel.route.v2;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

/**
 * An activity that shows one Flutter page: the route, params, dill path and view token come from its intent's
 * extras ("route", "params", "package_dill_path", "viewToken") and go to the page fragment it holds.
 */
public class BaseDynamicFlutterActivity extends FragmentActivity {
    private static final String FRAGMENT_TAG = "flutter_page";

    protected DynamicFlutterFragment mFlutterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment. After recreation the fragment manager restores it,
        // and adding again would stack a second page.
        if (savedInstanceState == null) {
            mFlutterFragment = new DynamicFlutterFragment();
            Serializable params = getIntent().getSerializableExtra("params");
            DynamicFlutterFragmentV2.applyArguments(mFlutterFragment, getIntent().getStringExtra("route"), params,
                    getIntent().getStringExtra("package_dill_path"), getIntent().getStringExtra("viewToken"));
            // commitNow adds the fragment before onCreate returns, so getFlutterFragment has it
            // right away.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFlutterFragment, FRAGMENT_TAG)
                    .commitNow();
        } else {
            // Found by tag after recreation; this is null if the fragment was not restored.
            mFlutterFragment = (DynamicFlutterFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
    }

    public DynamicFlutterFragment getFlutterFragment() {
        return mFlutterFragment;
    }
}
