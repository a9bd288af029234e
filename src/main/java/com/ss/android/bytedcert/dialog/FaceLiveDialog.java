package com.ss.android.bytedcert.dialog;

import android.app.Activity;

/**
 * Contract for showing a dialog in an activity, given a video path, an image path and an integer
 * type.
 */
public interface FaceLiveDialog {
    void showDialog(Activity mContext, String faceOutVideoPath, String imagePath, int type);
}
