/*
 * Holds the SettingsModel and online-strategy flag that the hooks consult, with defaults for the
 * time before any model arrives: the master switch reads as on, while alarm and intercept read as
 * off. The main process persists the model under "key_settings" in KevaRepo. Processes other than
 * the main one load the online flag from "key_online_strategy" once.
 */
package com.bytedance.privacy.toolkit;

import com.bytedance.privacy.toolkit.config.PrivacyToolkit;
import com.bytedance.privacy.toolkit.strategy.SettingsModel;
import com.bytedance.privacy.toolkit.utils.JsonUtils;
import com.bytedance.privacy.toolkit.utils.KevaRepo;
import com.bytedance.privacy.toolkit.utils.ProcessUtils;

public class PrivacyStrategy {

    private static PrivacyStrategy instance;
    private boolean strategyLoaded = false;
    /**
     * volatile because PrivacyToolkit sets the model from thread-pool tasks while other threads
     * read it.
     */
    private volatile SettingsModel settingsModel;
    private String onlineCache = "";
    private boolean onlineStrategy = false;

    /**
     * 单例
     */
    public static PrivacyStrategy getInstance() {
        if (instance == null) {
            instance = new PrivacyStrategy();
        }
        return instance;
    }

    public SettingsModel getSettingsModel() {
        if (PrivacyToolkit.getContext() == null) {
            return null;
        }
        return settingsModel;
    }

    public boolean isEnabled() {
        // With no model yet, the toolkit counts as enabled.
        if (settingsModel == null) {
            return true;
        }
        return settingsModel.isEnabled();
    }

    public boolean hasRuleInfoList() {
        return settingsModel != null && settingsModel.getRuleInfoList() != null;
    }

    /**
     * 服务端是否开启上报
     */
    public boolean isAlarmEnabled() {
        if (settingsModel == null) {
            return false;
        }
        // The master switch and the alarm flag must both be on; a disabled model reports false
        // even when its alarm flag is set. isInterceptEnabled follows the same rule.
        if (settingsModel.isEnabled() && settingsModel.isAlarmEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * 服务端是否开启拦截
     */
    public boolean isInterceptEnabled() {
        if (settingsModel == null) {
            return false;
        }
        if (settingsModel.isEnabled() && settingsModel.isInterceptEnabled()) {
            return true;
        }
        return false;
    }


    public boolean isOnlineStrategy() {
        if (PrivacyToolkit.getContext() == null) {
            return false;
        }
        // The main process returns its in-memory field. Other processes read the stored flag once
        // and then keep it through strategyLoaded, so they see no later change to the stored
        // value.
        if (ProcessUtils.isMainProcess(PrivacyToolkit.getContext()) || strategyLoaded) {
            return onlineStrategy;
        }
        onlineStrategy = KevaRepo.getRepo().getBoolean("key_online_strategy", false);
        strategyLoaded = true;
        return onlineStrategy;
    }

    public void setSettingsModel(SettingsModel settingsModel) {
        this.settingsModel = settingsModel;
        // Only the main process writes the JSON form of the model, so "key_settings" has a single
        // writer.
        if (ProcessUtils.isMainProcess(PrivacyToolkit.getContext())) {
            KevaRepo.getRepo().storeString("key_settings", JsonUtils.toJson(settingsModel));
        }
    }

    public void setOnlineStrategy(boolean onStrategy) {
        this.onlineStrategy = onStrategy;
        // Unlike the model, this flag is persisted from whichever process calls it.
        KevaRepo.getRepo().storeBoolean("key_online_strategy", onStrategy);
    }

}
