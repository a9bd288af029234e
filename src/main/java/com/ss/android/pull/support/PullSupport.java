/*
 * Single access point to the pull module's services. Each getter creates its implementation on
 * first call, using a null check, a lock and a second null check, and returns that same object
 * afterwards. The service fields are static and volatile, so a thread that sees a non-null value
 * sees a fully built object. The settings service takes its context from CommonSupport's
 * configuration at its first call, and later calls reuse that instance.
 */
package com.ss.android.pull.support;

import com.bytedance.common.support.CommonSupport;
import com.ss.android.pull.support.impl.ClientIntelligenceLocalPushServiceImpl;
import com.ss.android.pull.support.impl.PullEventServiceImpl;
import com.ss.android.pull.support.impl.PullRequestServiceImpl;
import com.ss.android.pull.support.impl.PullServiceImpl;
import com.ss.android.pull.support.impl.PullSettingsService;
import com.ss.android.pull.support.service.IClientIntelligenceLocalPushService;
import com.ss.android.pull.support.service.IPullEventService;
import com.ss.android.pull.support.service.IPullRequestService;
import com.ss.android.pull.support.service.IPullService;
import com.ss.android.pull.support.service.IPullSettingsService;

public class PullSupport implements IPullSupport {

    private static volatile IPullService iPullService;
    private static volatile IPullRequestService iPullRequestService;
    private static volatile IPullEventService iPullEventService;
    private static volatile IPullSettingsService iPullSettingsService;
    private static volatile IClientIntelligenceLocalPushService iClientIntelligenceLocalPushService;

    /**
     * Private, so instances come only from getInstance.
     */
    private PullSupport() {

    }

    private static IPullSupport pullSupport;

    public static IPullSupport getInstance() {
        if (pullSupport == null) {
            synchronized (PullSupport.class) {
                if (pullSupport == null) {
                    pullSupport = new PullSupport();
                }
            }
        }
        return pullSupport;
    }

    @Override
    public IClientIntelligenceLocalPushService getClientIntelligenceLocalPushService() {
        if (iClientIntelligenceLocalPushService == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an implementation.
            synchronized (this) {
                if (iClientIntelligenceLocalPushService == null) {
                    iClientIntelligenceLocalPushService
                            = new ClientIntelligenceLocalPushServiceImpl();
                }
            }
        }
        return iClientIntelligenceLocalPushService;
    }

    @Override
    public IPullEventService getPullEventService() {
        if (iPullEventService == null) {
            synchronized (this) {
                if (iPullEventService == null) {
                    iPullEventService = new PullEventServiceImpl();
                }
            }
        }
        return iPullEventService;
    }

    @Override
    public IPullRequestService getPullRequestService() {
        if (iPullRequestService == null) {
            synchronized (this) {
                if (iPullRequestService == null) {
                    iPullRequestService = new PullRequestServiceImpl();
                }
            }
        }
        return iPullRequestService;
    }

    @Override
    public IPullService getPullService() {
        if (iPullService == null) {
            synchronized (this) {
                if (iPullService == null) {
                    iPullService = new PullServiceImpl();
                }
            }
        }
        return iPullService;
    }

    @Override
    public IPullSettingsService getPullSettingsService() {
        if (iPullSettingsService == null) {
            synchronized (this) {
                if (iPullSettingsService == null) {
                    // The context is read here only, at creation; a later change to the
                    // configuration does not reach the cached service.
                    iPullSettingsService = new PullSettingsService(
                            CommonSupport.getInstance().getConfigurationService().getConfiguration().context);
                }
            }
        }
        return iPullSettingsService;
    }

}
