/*
 * Stand-in for the AppLog (Tea) SDK's server address set (not served by any registry): kept as the
 * host gives it; the stand-in event log sends nothing to these addresses.
 */
package com.ss.android.common.applog;

public class UrlConfig {
    private final String[] sendUrls;
    private final String[] realtimeSendUrls;
    private final String[] deviceRegisterUrls;
    private final String appActiveUrl;
    private final String configUrl;
    private final String[] batchSendUrls;
    private final String logSettingsUrl;
    private final String host;

    public UrlConfig(String[] sendUrls, String[] realtimeSendUrls, String[] deviceRegisterUrls, String appActiveUrl,
            String configUrl, String[] batchSendUrls, String logSettingsUrl, String host) {
        this.sendUrls = sendUrls;
        this.realtimeSendUrls = realtimeSendUrls;
        this.deviceRegisterUrls = deviceRegisterUrls;
        this.appActiveUrl = appActiveUrl;
        this.configUrl = configUrl;
        this.batchSendUrls = batchSendUrls;
        this.logSettingsUrl = logSettingsUrl;
        this.host = host;
    }

    public String[] getSendUrls() {
        return sendUrls;
    }

    public String[] getDeviceRegisterUrls() {
        return deviceRegisterUrls;
    }

    public String getHost() {
        return host;
    }
}
