/*
 * Collects every TextureView in an activity's window by walking its view tree without recursion.
 * The walk starts at the decor view of an activity fetched from ActivityTracker by index.
 */
package com.bytedance.platform.godzilla.debug;

import android.app.Activity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.platform.godzilla.common.ActivityTracker;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class TextureViewFinder {

    public static List<TextureView> findTextureViewsInActivity(int activityIndex) {
        Activity curActivity = ActivityTracker.getActivity(activityIndex);
        if (curActivity != null) {
            View rootView = curActivity.getWindow().getDecorView();
            return findTextureViews(rootView);
        }
        // Null, not an empty list, when the tracker has no activity at that index.
        return null;
    }

    public static List<TextureView> findTextureViews(View rootView) {
        List<TextureView> textureViews = null;
        ArrayDeque<View> stack = new ArrayDeque<>();
        stack.addLast(rootView);
        textureViews = new ArrayList<>();
        while (!stack.isEmpty()) {
            // The deque works as a stack, giving a depth-first walk. Children are pushed last to
            // first, so for children A, B, C the stack gets C, B, A and A is popped next.
            View topView = stack.getLast();
            stack.pollLast();
            if (topView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) topView;
                for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                    View child = viewGroup.getChildAt(i);
                    if (child instanceof TextureView) {
                        // TextureView children are recorded instead of pushed; the else branch
                        // below catches a root that is itself a TextureView.
                        textureViews.add((TextureView) child);
                    } else {
                        stack.addLast(child);
                    }
                }
            } else {
                if (topView instanceof TextureView) {
                    textureViews.add((TextureView) topView);
                }
            }
        }

        return textureViews;
    }
}
