/*
 * Stand-in for the update SDK's configuration (not served by any registry): what the host's
 * IUpdateConfig service gives the checker.
 */
package com.ss.android.update;

public class UpdateConfig {
    private final AppCommonContext appCommonContext;
    private final IUpdateForceExit iUpdateForceExit;
    private final String formalAuthority;
    private final UpdateStrategyInfo updateStrategyInfo;
    private final int notifyIcon;
    private final String deviceId;
    private final boolean newUiEnable;

    private UpdateConfig(Builder builder) {
        appCommonContext = builder.appCommonContext;
        iUpdateForceExit = builder.iUpdateForceExit;
        formalAuthority = builder.formalAuthority;
        updateStrategyInfo = builder.updateStrategyInfo;
        notifyIcon = builder.notifyIcon;
        deviceId = builder.deviceId;
        newUiEnable = builder.newUiEnable;
    }

    public AppCommonContext getAppCommonContext() {
        return appCommonContext;
    }

    public IUpdateForceExit getiUpdateForceExit() {
        return iUpdateForceExit;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public static class Builder {
        private AppCommonContext appCommonContext;
        private IUpdateForceExit iUpdateForceExit;
        private String formalAuthority;
        private UpdateStrategyInfo updateStrategyInfo;
        private int notifyIcon;
        private String deviceId;
        private boolean newUiEnable;

        public Builder setAppCommonContext(AppCommonContext appCommonContext) {
            this.appCommonContext = appCommonContext;
            return this;
        }

        public Builder setIUpdateForceExit(IUpdateForceExit iUpdateForceExit) {
            this.iUpdateForceExit = iUpdateForceExit;
            return this;
        }

        public Builder setFormalAuthority(String formalAuthority) {
            this.formalAuthority = formalAuthority;
            return this;
        }

        public Builder setUpdateStrategyInfo(UpdateStrategyInfo updateStrategyInfo) {
            this.updateStrategyInfo = updateStrategyInfo;
            return this;
        }

        public Builder setNotifyIcon(int notifyIcon) {
            this.notifyIcon = notifyIcon;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder newUiEnable(boolean newUiEnable) {
            this.newUiEnable = newUiEnable;
            return this;
        }

        public UpdateConfig build() {
            return new UpdateConfig(this);
        }
    }
}
