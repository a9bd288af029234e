/*
 * Wraps a base Context together with a Fragment, so that code holding only a Context can start an
 * activity for a result through that fragment.
 */
package com.ss.android.bytedcert.fragment.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class FragmentContext extends ContextWrapper {

    private Fragment mFragment;

    public Fragment getFragment() {
        return mFragment;
    }

    public FragmentContext(Context base, Fragment fragment) {
        super(base);
        mFragment = fragment;
    }

    /**
     * With no fragment this falls back to a plain startActivity, and requestCode is then not used.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

}
