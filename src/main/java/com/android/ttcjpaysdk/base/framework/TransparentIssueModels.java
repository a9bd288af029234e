/*
 * Decides whether the current device model needs the transparent-theme handling. The answer is yes
 * for one built-in model or any model in the "cjpay_fixed_transparent_issue_model" setting, which
 * is a JSON array of model strings. For example, the setting value ["A","B"] loads the list [A,
 * B].
 */
package com.android.ttcjpaysdk.base.framework;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.android.ttcjpaysdk.base.settings.SettingsManager;

public class TransparentIssueModels {
    private static final List<String> models = new ArrayList<>();

    /**
     * Caches the loaded list. While it stays empty, because the setting is missing, blank or
     * unparsable, settings are read again on every call.
     */
    private static List<String> getModels() {
        if (models.isEmpty()) {
            models.addAll(loadModelsFromSettings());
        }
        return models;
    }

    public static boolean needsFixedTransparent() {
        String model = Build.MODEL;

        if ("V1821A".equals(model)) {
            return true;
        }

        if (getModels().contains(model)) {
            return true;
        }

        return false;
    }

    private static List<String> loadModelsFromSettings() {
        List<String> result = new ArrayList<>();
        String value = SettingsManager.getInstance().getSettingValue("cjpay_fixed_transparent_issue_model");
        if (value == null || value.isEmpty()) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(value);
            // If an element fails partway, the entries already added are kept and returned.
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
