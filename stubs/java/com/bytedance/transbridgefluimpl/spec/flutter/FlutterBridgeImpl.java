// Stand-in for the Flutter side of the trans-bridge SDK (com.bytedance.transbridgefluimpl; outside code, no
// registry serves it): the bridge of one engine keeps the activity and the Flutter view its bridge calls act on,
// as the page that shows hands them over. No bridge module of that SDK is rebuilt here.
package com.bytedance.transbridgefluimpl.spec.flutter;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

public class FlutterBridgeImpl {
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private WeakReference<View> view = new WeakReference<>(null);

    public void delegate(Activity currentActivity, View flutterView) {
        activity = new WeakReference<>(currentActivity);
        view = new WeakReference<>(flutterView);
    }

    public Activity getActivity() {
        return activity.get();
    }

    public View getView() {
        return view.get();
    }
}
