/*
 * Exposes the pull module through the PullExternalService interface by forwarding each call to the
 * PullSupport singleton. initOnApplication and start go to its pull service, while the isUseNew
 * and isNeedRequestOldComposeApi queries go to its pull settings service. No state is kept here,
 * so every answer reflects those services at call time.
 */
package com.ss.android.pull;

import com.bytedance.android.push.service.manager.annotation.ServiceProvider;
import com.bytedance.android.service.manager.pull.PullConfiguration;
import com.bytedance.android.service.manager.pull.PullExternalService;
import com.ss.android.pull.support.PullSupport;

@ServiceProvider
public class PullServiceProvider implements PullExternalService {
    @Override
    public void initOnApplication() {
        PullSupport.getInstance().getPullService().initOnApplication();
    }

    @Override
    public boolean isUseNewAllianceLocalPushApi() {
        return PullSupport.getInstance().getPullSettingsService().isUseNewAllianceLocalPushApi();
    }

    @Override
    public boolean isUseNewAllianceRedBadgeApi() {
        return PullSupport.getInstance().getPullSettingsService().isUseNewAllianceRedBadgeApi();
    }

    @Override
    public boolean isUseNewApi() {
        return PullSupport.getInstance().getPullSettingsService().isUseNewApi();
    }

    @Override
    public boolean isUseNewOnlineLocalPushApi() {
        return PullSupport.getInstance().getPullSettingsService().isUseNewOnlineLocalPushApi();
    }

    @Override
    public boolean isUseNewOnlineRedBadgeApi() {
        return PullSupport.getInstance().getPullSettingsService().isUseNewOnlineRedBadgeApi();
    }

    /**
     * The action code is passed through unchanged, and the settings service decides what it means.
     */
    @Override
    public boolean isNeedRequestOldComposeApi(int action) {
        return PullSupport.getInstance().getPullSettingsService().isNeedRequestOldComposeApi(action);
    }

    /**
     * The configuration object is handed on as is.
     */
    @Override
    public void start(PullConfiguration configuration) {
        PullSupport.getInstance().getPullService().start(configuration);
    }

    @Override
    public boolean isUseNewApi(int action) {
        return PullSupport.getInstance().getPullSettingsService().isUseNewApi(action);
    }
}
