/*
 * Holds the process's scene code (0, 1, 2 or 3, as listed on sceneState) in static atomics and
 * writes each change into KevaRepo under "key_scene". The main process reads the in-memory value,
 * while other processes read the stored value instead. setForegroundState writes 0 or 1,
 * setBackgroundMode moves into 2 and back to the scene saved beforehand, and resetScene forces 3.
 */
package com.bytedance.privacy.toolkit.scene;

import com.bytedance.privacy.toolkit.config.PrivacyToolkit;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.KevaRepo;
import com.bytedance.privacy.toolkit.utils.ProcessUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 当前SDK场景管理
 */
public class SceneManager {
    /**
     * 当前场景因子：0 前台，1 非前台，2 后台模式，3 重置状态
     */
    private static AtomicInteger sceneState = new AtomicInteger(0);
    /**
     * 进入后台模式前保存的场景
     */
    private static AtomicInteger savedBackgroundScene = new AtomicInteger(0);
    /**
     * 实例
     */
    private static SceneManager instance;

    /**
     * Lazily creates the single instance under the class lock; the state fields are static, so
     * every instance would see the same values anyway.
     */
    public static synchronized SceneManager getInstance() {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    /**
     * 获取进入后台模式前保存的场景因子
     *
     * @return 原始scene
     */
    public int getSavedScene() {
        return savedBackgroundScene.get();
    }

    /**
     * 强制将场景置为3
     */
    public void resetScene() {
        // Stored too, so processes that read the KV value also see 3.
        sceneState.set(3);
        KevaRepo.getRepo().storeInt("key_scene", 3);
    }

    /**
     * 当前场景因子
     *
     * @return 当前场景
     */
    public int getScene() {
        // Without a context the main-process check cannot run, so 0 is returned.
        if (PrivacyToolkit.getContext() == null) {
            return 0;
        }
        // 若当前为主进程，则获取内存值。
        if (ProcessUtils.isMainProcess(PrivacyToolkit.getContext())) {
            HookLog.logDebug("cur scene=" + sceneState.get());
            return sceneState.get();
        } else { // 若不为主进程，则获取KV值
            // Falls back to 0 when nothing has been stored yet.
            return KevaRepo.getRepo().getInt("key_scene", 0);
        }
    }

    /**
     * @param isForeground 是否前台运行
     */
    public void setForegroundState(boolean isForeground) {
        // A foreground change overwrites a background mode value 2 without touching the saved
        // scene, so a later setBackgroundMode(false) then changes nothing.
        sceneState.set(isForeground ? 0 : 1);
        KevaRepo.getRepo().storeInt("key_scene", sceneState.get());
    }

    /**
     * 表示当前进程是否进入了后台模式
     *
     * @param modeBackground 是否后台模式
     */
    public void setBackgroundMode(boolean modeBackground) {
        if (modeBackground) {
            // Saves the current state first, so leaving background mode can restore it. Entering
            // background mode again keeps the state saved the first time.
            if (sceneState.get() != 2) {
                // Only the first entry saves; while already 2, the earlier saved value is kept.
                savedBackgroundScene.set(sceneState.get());
            }
            sceneState.set(2);
            HookLog.logDebug("setBackgroundMode=true,scene=" + sceneState.get());
        } else if (sceneState.get() == 2) {
            // Example: state 1, entering background mode saves 1 and sets 2, and leaving restores
            // 1. Leaving while the state is not 2 changes nothing but still stores the current
            // value below.
            sceneState.set(savedBackgroundScene.get());
            HookLog.logDebug("setBackgroundMode=false,scene=" + sceneState.get());
        }
        KevaRepo.getRepo().storeInt("key_scene", sceneState.get());
    }

}
