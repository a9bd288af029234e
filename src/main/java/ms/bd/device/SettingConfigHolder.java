package ms.bd.device;

import com.bytedance.mobsec.metasec.ml.MSConfig;

public final class SettingConfigHolder {
    public static final SettingConfigHolder instance = new SettingConfigHolder();
    public MSConfig.Builder.IMsSettingConfig settingConfig;
    public static boolean enabled;
}
