/*
 * Switches between fragments that a FragmentManager already holds, showing the one at a chosen
 * index and hiding every other. getFragment reads the same list and returns null for any index
 * outside its bounds.
 */
package com.renrazo.tablayout.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * fragment管理
 */

public class FragmentSwitcher {
    private int currentIndex;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    /**
     * The fragments are already added to fragmentManager; the switcher only shows and hides them.
     */
    public FragmentSwitcher(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    public Fragment getFragment(int position) {
        if (position >= 0 && position <= this.fragments.size() - 1) {
            return this.fragments.get(position);
        } else {
            return null;
        }
    }

    /**
     * Commits one transaction per fragment and allows state loss, so a switch made after state
     * saving does not throw. A position outside 0..size-1 hides every fragment: for example,
     * position 3 with three fragments shows none.
     */
    public void selectTab(int position) {
        int length = this.fragments.size();
        for (int i = 0; i < length; i++) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            Fragment fragment = this.fragments.get(i);
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        this.currentIndex = position;
    }
}
