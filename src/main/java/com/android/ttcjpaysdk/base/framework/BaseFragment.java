/*
 * Base fragment that fixes the setup order for SDK pages. onCreateView restores or auto-wires
 * saved data, sets the current page and inflates getLayoutId through wrapContentView. It then runs
 * initViews and adds an optional placeholder. onViewCreated then calls onPreInit, initData and
 * initListeners, in that order. Visibility from onResume, onPause and setUserVisibleHint goes to
 * onVisibilityChanged, which starts and ends CJPayPerformance tracking. Instance state passes
 * through CJPayDataKeepAPI.
 */
package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.CJPaySdkConfig;
import com.android.ttcjpaysdk.base.R;
import com.android.ttcjpaysdk.base.service.api.CJPayDataKeepAPI;
import com.android.ttcjpaysdk.base.utils.CJPayViewAnimUtils;
import com.android.ttcjpaysdk.base.utils.SafeClickListener;

public abstract class BaseFragment extends Fragment {

    /**
     * Changed only through setLoading; volatile so a write from another thread is seen.
     */
    protected volatile boolean loading = false;
    protected boolean visible = false;
    protected boolean viewCreated = false;
    protected View contentView;
    /**
     * The host activity, captured in onCreateView; null before that.
     */
    protected Context context;
    private View placeholderView;

    public int getTopOffset() {
        return -1;
    }

    public int getBottomOffset() {
        return -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports hidden on every pause, whatever the user-visible hint.
        onVisibilityChanged(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment whose hint is false is not reported visible on resume; setUserVisibleHint
        // reports it later.
        if (getUserVisibleHint()) {
            onVisibilityChanged(true);
        }
    }

    protected boolean needsPlaceholder() {
        return false;
    }

    /**
     * Adds a GONE full-size view to the content container only when needsPlaceholder is true and
     * the container and context exist. This runs before this.contentView is assigned, so a
     * getContentContainer override must not rely on that field during first creation. A container
     * that is not a ViewGroup leaves placeholderView null, making setMaskVisible a no-op.
     */
    protected void addPlaceholderView() {

        if (!needsPlaceholder()) return;

        if (getContentContainer() == null || context == null) {
            return;
        }

        placeholderView = new View(context);
        placeholderView.setVisibility(View.GONE);

        if (getContentContainer() instanceof ViewGroup) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) getContentContainer()).addView(placeholderView, params);
        } else {
            placeholderView = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Fragment data is written into the bundle before the superclass saves its own state.
        CJPayDataKeepAPI.saveData(outState, this);
        super.onSaveInstanceState(outState);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    protected String getPageName() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();

        // When not resumed, onResume reports the visibility instead.
        if (isResumed()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    public void setMaskVisible(boolean visible) {
        if (!needsPlaceholder()) return;

        if (placeholderView == null) return;

        // onEnd sets the placeholder to GONE after the animation, whether it was showing or
        // hiding.
        CJPayViewAnimUtils.animateMaskWithCallback(placeholderView, visible, R.drawable.cj_pay_bg_fragment_container, new CJPayViewAnimUtils.AnimationCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            CJPaySdkConfig.setCurrentPage(this.getPageName());
            // Start and end are keyed by the class toString, e.g. "class com.example.Page", so
            // they pair up per subclass.
            CJPayPerformance.getInstance().onPageStart(getClass().toString());
            visible = true;
        } else {
            CJPayPerformance.getInstance().onPageEnd(getClass().toString());
            visible = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onPreInit();
        initData(view, savedInstanceState);
        initListeners(view);
        // Set only after all three hooks return, so subclass code can check it to know that
        // initialization has finished.
        viewCreated = true;
    }

    protected abstract void onPreInit();

    protected abstract void initData(View view, @Nullable Bundle savedInstanceState);


    protected abstract void initListeners(View view);

    protected abstract void initViews(View view);

    protected View wrapContentView(View contentView) {
        return contentView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A recreated fragment restores from the bundle; a fresh one auto-wires its data instead.
        if (savedInstanceState != null) {
            CJPayDataKeepAPI.restoreData(savedInstanceState, this);
        } else {
            CJPayDataKeepAPI.autoWiredData(savedInstanceState, this);
        }
        // The current page is set before inflation, so code run during layout sees this page.
        CJPaySdkConfig.setCurrentPage(this.getPageName());
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        View contentView = wrapContentView(inflater.inflate(getLayoutId(), container, false));

        // The empty listener makes the root clickable, so taps on empty areas stop here instead of
        // reaching views behind it.
        contentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void doClick(View v) {

            }
        });

        initViews(contentView);
        addPlaceholderView();
        this.contentView = contentView;
        return contentView;
    }


    protected abstract int getLayoutId();

    public View getContentContainer() {
        return null;
    }

    public int getHeight() {
        return 470;
    }
}
