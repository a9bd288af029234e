/*
 * Builds a single LoginConfig at class load that lists the allowed login types and carries
 * agreement and privacy URLs read from the app helper's logger. The static block must assign
 * deviceParams and then instance before calling init, because init reads the first and writes into
 * the second's typeInfo and loginTypes. Callers reach the result through the public instance and
 * its two getters.
 */
package com.dalralor.account.agreement;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.dalralor.foundation.AppUtils;
import com.dalralor.foundation.utils.PrivacyUrlProvider;

import java.util.ArrayList;
import java.util.List;

public class LoginConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final PrivacyUrlProvider deviceParams;
    public static final LoginConfig instance;
    private TypeInfo typeInfo;
    private LoginTypes loginTypes;

    static {
        deviceParams = AppUtils.getAppHelper().getLogger();
        instance = new LoginConfig();

        init();
    }

    public TypeInfo getTypeInfo() {
        return typeInfo;
    }

    public LoginTypes getLoginTypes() {
        return loginTypes;
    }

    /**
     * Base of LoginTypes; agreementPrefixText and sessionId have no setter here, so both stay null
     * in the object init builds.
     */
    public static class SessionInfo {
        private String appId;
        private String channel;
        private String deviceId;
        private String installId;
        private String sessionId;
        private String versionName;
        private String agreementPrefixText;

        /** No login config sets a prefix here, so the login pages fall back to their default text. */
        public String getAgreementPrefixText() {
            return agreementPrefixText;
        }

        public String getAppId() {
            return appId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getInstallId() {
            return installId;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getChannel() {
            return channel;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setInstallId(String installId) {
            this.installId = installId;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    public static class TypeInfo {
        private int type;

        public int getType() {
            return type;
        }
    }

    public static class LoginTypes extends SessionInfo {
        private List<String> types;

        public List<String> getTypes() {
            return types;
        }
    }

    private static void init() {
        // If the proxy result isSupported, init returns before assigning anything, leaving
        // getTypeInfo and getLoginTypes to return null.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 386).isSupported) {
            return;
        }
        instance.typeInfo = new TypeInfo();
        instance.loginTypes = new LoginTypes();
        // The type is the fixed value 4; no other code here assigns it.
        instance.typeInfo.type = 4;
        // Insertion order is kept, so getTypes yields weixin then password, and it hands callers
        // this same mutable list.
        instance.loginTypes.types = new ArrayList();
        instance.loginTypes.types.add("weixin");
        instance.loginTypes.types.add("password");
        LoginTypes loginTypes = instance.loginTypes;
        // Each inherited SessionInfo field receives one URL from deviceParams: privacy to appId,
        // app agreement to deviceId, unicom to channel, mobile to versionName and telecom to
        // installId, so readers must use those getters to obtain the URLs.
        String privacyUrl = deviceParams.getPrivacyUrl();
        loginTypes.setAppId(privacyUrl);
        LoginTypes loginTypes2 = instance.loginTypes;
        String appAgreementUrl = deviceParams.getAppAgreementUrl();
        loginTypes2.setDeviceId(appAgreementUrl);
        LoginTypes loginTypes3 = instance.loginTypes;
        String unicomAgreementUrl = deviceParams.getUnicomAgreementUrl();
        loginTypes3.setChannel(unicomAgreementUrl);
        LoginTypes loginTypes4 = instance.loginTypes;
        String mobileAgreementUrl = deviceParams.getMobileAgreementUrl();
        loginTypes4.setVersionName(mobileAgreementUrl);
        LoginTypes loginTypes5 = instance.loginTypes;
        String telecomAgreementUrl = deviceParams.getTelecomAgreementUrl();
        loginTypes5.setInstallId(telecomAgreementUrl);
    }

}
