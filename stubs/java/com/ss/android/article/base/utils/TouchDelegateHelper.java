// Stand-in for the article SDK's TouchDelegateHelper (com.ss.android.article.base.utils): widens a
// view's touch area on its parent with android.view.TouchDelegate, by the given amounts in pixels.
package com.ss.android.article.base.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class TouchDelegateHelper {
    private final View view;

    private TouchDelegateHelper(View view) {
        this.view = view;
    }

    public static TouchDelegateHelper getInstance(View view) {
        return new TouchDelegateHelper(view);
    }

    public void delegate(int extra) {
        delegate(extra, extra, extra, extra);
    }

    public void delegate(float extra) {
        delegate(extra, extra, extra, extra);
    }

    public void delegate(final float top, final float left, final float right, final float bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= (int) top;
                bounds.left -= (int) left;
                bounds.right += (int) right;
                bounds.bottom += (int) bottom;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
