/*
 * Chooses enter and exit animation resource ids for SDK activities, fragments and dialogs, and
 * applies them. Each get method builds a fresh two-element array holding the SDK's default pair.
 * It replaces both entries with ids from CJPayHostInfo.animationResourceMap only when that map
 * exists and holds both keys for the pair. Each apply method fetches a pair and passes element 0
 * as enter and element 1 as exit to Activity.overridePendingTransition or
 * FragmentTransaction.setCustomAnimations. A null target does nothing.
 */
package com.android.ttcjpaysdk.base.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentTransaction;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.R;

public class TransitionAnimationUtils {
    public static int[] getActivityAddRemoveAnimIds() {
        int[] animIds = {
                R.anim.cj_pay_activity_add_in_animation,
                R.anim.cj_pay_activity_remove_out_animation,
        };
        // Both keys must be present: if the host supplies only one, its value is ignored and both
        // defaults are kept, so enter and exit never mix sources.
        if (CJPayHostInfo.animationResourceMap != null
                && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityAddInAnimationResource")
                && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityRemoveOutAnimationResource")) {
            animIds[0] = CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityAddInAnimationResource");
            animIds[1] = CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityRemoveOutAnimationResource");
        }
        return animIds;
    }

    public static int[] getActivityFadeAnimIds() {
        int[] animIds = {
                R.anim.cj_pay_activity_fade_in_animation,
                R.anim.cj_pay_activity_fade_out_animation,
        };
        if (CJPayHostInfo.animationResourceMap != null
                && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeInAnimationResource")
                && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeOutAnimationResource")) {
            animIds[0] = CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeInAnimationResource");
            animIds[1] = CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeOutAnimationResource");
        }
        return animIds;
    }

    public static int[] getFragmentUpDownAnimIds() {
        int[] animIds = {
                R.anim.cj_pay_fragment_up_in_animation,
                R.anim.cj_pay_fragment_down_out_animation,
        };
        if (CJPayHostInfo.animationResourceMap != null
                && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyFragmentUpInAnimationResource")
                && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyFragmentDownOutAnimationResource")) {
            animIds[0] = CJPayHostInfo.animationResourceMap.get("TTCJPayKeyFragmentUpInAnimationResource");
            animIds[1] = CJPayHostInfo.animationResourceMap.get("TTCJPayKeyFragmentDownOutAnimationResource");
        }
        return animIds;
    }

    public static int[] getDialogFadeAnimIds() {
        int[] animIds = {
                R.anim.cj_pay_dialog_fade_in_animation,
                R.anim.cj_pay_dialog_fade_out_animation,
        };
        // Reads the same two host keys as getActivityFadeAnimIds, so a host's activity fade
        // override also replaces this pair, while the defaults stay the dialog ones.
        if (CJPayHostInfo.animationResourceMap != null
                && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeInAnimationResource")
                && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeOutAnimationResource")) {
            animIds[0] = CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeInAnimationResource");
            animIds[1] = CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeOutAnimationResource");
        }
        return animIds;
    }

    /**
     * overridePendingTransition affects the transition started by the startActivity or finish call
     * just made, so call this right after one of those.
     */
    public static void applyActivityAddRemoveAnimation(Activity activity) {
        if (activity == null) {
            return;
        }
        int[] animIds = getActivityAddRemoveAnimIds();
        activity.overridePendingTransition(animIds[0], animIds[1]);
    }

    public static void applyActivityFadeAnimation(Activity activity) {
        if (activity == null) {
            return;
        }
        int[] animIds = getActivityFadeAnimIds();
        activity.overridePendingTransition(animIds[0], animIds[1]);
    }

    /**
     * Uses the activity add/remove pair on a fragment transaction; the two-argument
     * setCustomAnimations sets only enter and exit, not pop animations.
     */
    public static void applyActivityAddRemoveAnimation(FragmentTransaction fragmentTransaction) {
        if (fragmentTransaction == null) {
            return;
        }
        int[] animIds = getActivityAddRemoveAnimIds();
        fragmentTransaction.setCustomAnimations(animIds[0], animIds[1]);
    }

    /**
     * Up-in on enter and down-out on exit, unless the host map supplies both fragment keys.
     */
    public static void applyFragmentUpDownAnimation(FragmentTransaction fragmentTransaction) {
        if (fragmentTransaction == null) {
            return;
        }
        int[] animIds = getFragmentUpDownAnimIds();
        fragmentTransaction.setCustomAnimations(animIds[0], animIds[1]);
    }

    public static void applyDialogFadeAnimation(FragmentTransaction fragmentTransaction) {
        if (fragmentTransaction == null) {
            return;
        }
        int[] animIds = getDialogFadeAnimIds();
        fragmentTransaction.setCustomAnimations(animIds[0], animIds[1]);
    }
}
