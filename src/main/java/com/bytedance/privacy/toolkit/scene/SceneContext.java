/*
 * Tracks the current privacy scene in a static int and persists the user's choice in
 * SharedPreferences under key_scene. The user setters store 0 for consent, 3 for basic mode, 4 for
 * teenager mode, or 1 when a choice is withdrawn. Background mode sets 2 without saving it, and
 * returning to the foreground restores the saved value. Preferences are opened in the constructor
 * and reopened lazily if null.
 */
package com.bytedance.privacy.toolkit.scene;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 场景类
 */
public class SceneContext {

    private static SceneContext mInstance;
    private Context mContext;

    //当前场景
    private static int scene = 1;

    public static int getScene() {
        return scene;
    }

    /**
     * Gives 1 both when there is no context and when nothing was saved yet, so a fresh install
     * returns to scene 1 in the foreground.
     */
    private int getNonBgScene() {
        if (mPreference == null) {
            if (mContext != null) {
                preferInit();
            } else {
                return 1;
            }
        }
        return mPreference.getInt("key_scene", 1);
    }

    private SharedPreferences mPreference = null;

    /**
     * The background value 2 is never written to preferences, so the saved choice survives a trip
     * to the background.
     */
    public void setBackgroundMode(boolean isBackground) {
        if (isBackground) {
            scene = 2;
        }else {
            scene = getNonBgScene();
        }
    }

    private SceneContext(Context context) {
        mContext = context;
        preferInit();
    }

    public static synchronized SceneContext getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SceneContext(context);
        }
        return mInstance;
    }

    private void preferInit() {
        mPreference = mContext.getSharedPreferences("sp_privacy_toolkit", Context.MODE_PRIVATE);
    }

    public void setAgreePolicy(boolean isAgree) {
        if (mPreference == null) {
            if (mContext != null) {
                preferInit();
            } else {
                return;
            }
        }
        scene = isAgree ? 0 : 1;
        mPreference.edit().putInt("key_scene", scene).apply();
    }

    public void setBasicMode(boolean isBasic) {
        if (mPreference == null) {
            if (mContext != null) {
                preferInit();
            } else {
                return;
            }
        }
        scene = isBasic ? 3 : 1;
        mPreference.edit().putInt("key_scene", scene).apply();
    }

    public void setTeenagerMode(boolean isTeenager) {
        if (mPreference == null) {
            if (mContext != null) {
                preferInit();
            } else {
                return;
            }
        }
        scene = isTeenager ? 4 : 1;
        mPreference.edit().putInt("key_scene", scene).apply();
    }
}
