package com.bytedance.flutter.vessel.route.v2;

/**
 * A Flutter page fragment that shows and hides with its visibility: shown while it is resumed and visible to the
 * user.
 */
public class DynamicFlutterFragment extends DynamicFlutterFragmentV2 {

    public boolean isShowing() {
        // Both checks are needed, because a resumed fragment can still be hidden from the user.
        return isResumed() && getUserVisibleHint();
    }

    public void onShow() {
        onShowFragment();
    }

    public void onHide() {
        onHideFragment(false);
    }
}
