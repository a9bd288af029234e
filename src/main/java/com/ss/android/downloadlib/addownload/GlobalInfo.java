/*
 * Holds process-wide download SDK collaborators and settings as static fields that the host
 * application fills in through setters and the rest of the library reads through getters. Some
 * getters hand back whatever was stored, which may be null. Others build a no-op or default
 * implementation on first read, so callers never see null from them. The context must be supplied
 * through setContext or makeSureContext before getContext is read. initCheck reports whether the
 * five collaborators that have no fallback have been supplied.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.common.DefaultDownloadUIFactory;
import com.ss.android.download.api.common.DefaultPermissionChecker;
import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadPermissionChecker;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadTLogger;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IApkUpdateHandler;
import com.ss.android.download.api.config.ICleanManager;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.download.api.config.IDownloaderMonitor;
import com.ss.android.download.api.config.IEncryptor;
import com.ss.android.download.api.config.IOpenAppListener;
import com.ss.android.download.api.config.IUrlHandler;
import com.ss.android.download.api.config.IUserInfoListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.guide.IInstallGuideViewListener;
import com.ss.android.download.api.inner.ITTDownloaderMonitor;
import com.ss.android.download.api.model.AppInfo;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logger.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

/**
 * 当前SDK进程内全局信息与设置
 */
public class GlobalInfo {

    /**
     * Exposed only through getSdkVersion; nothing in this class changes it.
     */
    private static final String SDK_VERSION = "1.7.0";
    /**
     * Single shared instance handed out by getDownloadSettings whenever no settings are available,
     * so every caller on that fallback path receives the same object.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();

    /**
     * Every field below starts as null and is written only by its setter or, for the lazily
     * defaulted ones, by its getter; a setter accepts null, which puts the field back into its
     * unset state.
     */
    private static IApkUpdateHandler sApkUpdateHandler;
    private static AppStatusChangeListener sAppStatusChangeListener;
    private static ICleanManager sCleanManager;
    private static Context sContext;
    private static DownloadActionListener sDownloadActionListener;
    /**
     * Static like its neighbours despite the m prefix; read and written only through the
     * auto-install intercept accessor pair.
     */
    private static DownloadAutoInstallInterceptListener mDownloadAutoInstallInterceptListener;
    private static DownloadClearSpaceListener sDownloadClearSpaceListener;
    private static IDownloadCustomChecker sDownloadCustomChecker;
    private static DownloadEventLogger sDownloadEventLogger;
    private static DownloadNetworkFactory sDownloadNetworkFactory;
    private static DownloadPermissionChecker sDownloadPermissionChecker;
    private static DownloadSettings sDownloadSettings;
    private static DownloadTLogger sDownloadTLogger;
    private static DownloadUIFactory sDownloadUIFactory;
    private static IDownloaderMonitor sDownloaderMonitor;
    private static IEncryptor sEncryptor;
    private static IInstallGuideViewListener sInstallGuideViewListener;
    private static IAppDownloadMonitorListener sMonitorListener;
    private static IOpenAppListener sOpenAppListener;
    private static ITTDownloaderMonitor sTTDownloaderMonitor;
    private static IUrlHandler sUrlHandler;
    private static IUserInfoListener sUserInfoListener;
    /**
     * Filled lazily with an empty builder result by getAppInfo when nothing has been set.
     */
    private static AppInfo sAppInfo;

    /**
     * Plain getters from here through getUserInfoListener return the stored field as is, so each
     * returns null until its setter has been called and callers must handle that.
     */
    public static IApkUpdateHandler getApkUpdateHandler() {
        return sApkUpdateHandler;
    }

    public static AppStatusChangeListener getAppStatusChangeListener() {
        return sAppStatusChangeListener;
    }

    public static ICleanManager getCleanManager() {
        return sCleanManager;
    }

    public static DownloadAutoInstallInterceptListener getDownloadAutoInstallInterceptListener() {
        return mDownloadAutoInstallInterceptListener;
    }

    public static DownloadClearSpaceListener getDownloadClearSpaceListener() {
        return sDownloadClearSpaceListener;
    }

    public static IDownloadCustomChecker getDownloadCustomChecker() {
        return sDownloadCustomChecker;
    }

    public static DownloadEventLogger getDownloadEventLogger() {
        return sDownloadEventLogger;
    }

    public static DownloadNetworkFactory getDownloadNetworkFactory() {
        return sDownloadNetworkFactory;
    }

    public static DownloadTLogger getDownloadTLogger() {
        return sDownloadTLogger;
    }

    public static IEncryptor getEncryptor() {
        return sEncryptor;
    }

    public static IUrlHandler getUrlHandler() {
        return sUrlHandler;
    }

    public static IUserInfoListener getUserInfoListener() {
        return sUserInfoListener;
    }

    /**
     * Fails fast instead of returning null, so any caller reached before setContext or
     * makeSureContext throws IllegalArgumentException.
     */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalArgumentException("Context is null");
        }
        return sContext;
    }

    /**
     * On first read with nothing set, stores an implementation whose three callbacks do nothing,
     * letting callers invoke it without a null check; if setDownloadActionListener(null) is called
     * later, the next read creates a fresh no-op again.
     */
    public static DownloadActionListener getDownloadActionListener() {
        if (sDownloadActionListener == null) {
            sDownloadActionListener = new DownloadActionListener() {

                @Override
                public void onItemClick(Context context, DownloadModel model,
                                        DownloadController controller,
                                        DownloadEventConfig config) {
                }

                @Override
                public void onItemStart(Context context, DownloadModel model,
                                        DownloadController controller) {
                }

                @Override
                public void onOpenApp(Context context, DownloadModel model,
                                      DownloadController controller,
                                      DownloadEventConfig config, String action,
                                      String appName) {
                }
            };
        }
        return sDownloadActionListener;
    }

    /**
     * Falls back to DefaultPermissionChecker and keeps that instance, so later reads return the
     * same default until a setter replaces it.
     */
    public static DownloadPermissionChecker getDownloadPermissionChecker() {
        if (sDownloadPermissionChecker == null) {
            sDownloadPermissionChecker = new DefaultPermissionChecker();
        }
        return sDownloadPermissionChecker;
    }

    /**
     * Same lazy pattern as the permission checker, defaulting to DefaultDownloadUIFactory.
     */
    public static DownloadUIFactory getDownloadUIFactory() {
        if (sDownloadUIFactory == null) {
            sDownloadUIFactory = new DefaultDownloadUIFactory();
        }
        return sDownloadUIFactory;
    }

    /**
     * Default monitor ignores all three reporting calls, so monitoring is silently dropped unless
     * the host supplies its own through setDownloaderMonitor.
     */
    public static IDownloaderMonitor getDownloaderMonitor() {
        if (sDownloaderMonitor == null) {
            sDownloaderMonitor = new IDownloaderMonitor() {

                @Override
                public void monitorStatusRate(String tag, int status, JSONObject log_extra) {
                }

                @Override
                public void monitorStatusAndDuration(String tag, int status, JSONObject log_extra, JSONObject duration_extra) {
                }

                @Override
                public void monitorDuration(String tag, JSONObject log_extra, JSONObject duration_extra) {
                }
            };
        }
        return sDownloaderMonitor;
    }

    /**
     * Default listener discards every monitor send, including the exception and scene arguments.
     */
    public static IAppDownloadMonitorListener getMonitorListener() {
        if (sMonitorListener == null) {
            sMonitorListener = new IAppDownloadMonitorListener() {

                @Override
                public void onAppDownloadMonitorSend(DownloadInfo downloadInfo,
                                                     BaseException baseException, int scene) {
                }
            };
        }
        return sMonitorListener;
    }

    /**
     * Default open-app listener ignores the open result; replaced only through setOpenAppListener.
     */
    public static IOpenAppListener getOpenAppListener() {
        if (sOpenAppListener == null) {
            sOpenAppListener = new IOpenAppListener() {

                @Override
                public void onOpenApp(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig config, String action, int openAppResult) {

                }
            };
        }
        return sOpenAppListener;
    }

    /**
     * Default implementation of ITTDownloaderMonitor ignores both overloads of each of its three
     * reporting methods, the ones with and without the status_rate flag.
     */
    public static ITTDownloaderMonitor getTTMonitor() {
        if (sTTDownloaderMonitor == null) {
            sTTDownloaderMonitor = new ITTDownloaderMonitor() {

                @Override
                public void monitorDataError(String tag) {
                }

                @Override
                public void monitorDataError(boolean status_rate, String tag) {
                }

                @Override
                public void monitorException(Throwable throwable, String tag) {
                }

                @Override
                public void monitorException(boolean status_rate, Throwable throwable, String tag) {
                }

                @Override
                public void monitorPathError(String tag) {
                }

                @Override
                public void monitorPathError(boolean status_rate, String tag) {
                }
            };
        }
        return sTTDownloaderMonitor;
    }

    /**
     * With nothing set, builds an AppInfo from a builder with no fields filled in and caches it;
     * setAppInfo(null) clears the cache so the next read builds another one.
     */
    public static AppInfo getAppInfo() {
        if (sAppInfo == null) {
            sAppInfo = new AppInfo.Builder().build();
        }
        return sAppInfo;
    }

    /**
     * 下载配置
     *
     * @return 配置数据
     */
    public static JSONObject getDownloadSettings() {
        // Falls back to EMPTY_JSON in two cases: no settings object is registered, or one is
        // registered but its get() returns null. Otherwise get() is called again and that second
        // result is returned.
        if (sDownloadSettings == null || sDownloadSettings.get() == null) {
            return EMPTY_JSON;
        }
        return sDownloadSettings.get();
    }

    /**
     * True only when all five of these fields are non-null. The context and the lazily defaulted
     * collaborators are not checked, because their getters either throw or supply a default.
     */
    public static boolean initCheck() {
        if (sDownloadEventLogger != null
                && sDownloadNetworkFactory != null
                && sDownloadSettings != null
                && sAppStatusChangeListener != null
                && sEncryptor != null) {
            return true;
        }
        return false;
    }

    public static void setApkUpdateHandler(IApkUpdateHandler mApkUpdateHandler) {
        GlobalInfo.sApkUpdateHandler = mApkUpdateHandler;
    }

    public static void setAppInfo(AppInfo appInfo) {
        sAppInfo = appInfo;
    }

    public static void setAppStatusChangeListener(AppStatusChangeListener mAppStatusChangeListener) {
        GlobalInfo.sAppStatusChangeListener = mAppStatusChangeListener;
    }

    public static void setCleanManager(ICleanManager mCleanManager) {
        GlobalInfo.sCleanManager = mCleanManager;
    }

    public static void setDownloadActionListener(DownloadActionListener downloadActionListener) {
        sDownloadActionListener = downloadActionListener;
    }

    public static void setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener downloadAutoInstallInterceptListener) {
        mDownloadAutoInstallInterceptListener = downloadAutoInstallInterceptListener;
    }

    public static void setDownloadClearSpaceListener(DownloadClearSpaceListener downloadClearSpaceListener) {
        sDownloadClearSpaceListener = downloadClearSpaceListener;
    }

    public static void setDownloadCustomChecker(IDownloadCustomChecker downloadCustomChecker) {
        sDownloadCustomChecker = downloadCustomChecker;
    }

    public static void setDownloadEventLogger(DownloadEventLogger mDownloadEventLogger) {
        GlobalInfo.sDownloadEventLogger = mDownloadEventLogger;
    }

    public static void setDownloadNetworkFactory(DownloadNetworkFactory mDownloadNetworkFactory) {
        GlobalInfo.sDownloadNetworkFactory = mDownloadNetworkFactory;
    }

    public static void setDownloadPermissionChecker(DownloadPermissionChecker downloadPermissionChecker) {
        sDownloadPermissionChecker = downloadPermissionChecker;
    }

    public static void setDownloadSettings(DownloadSettings mDownloadSettings) {
        GlobalInfo.sDownloadSettings = mDownloadSettings;
    }

    public static void setDownloadTLogger(DownloadTLogger mDownloadTLogger) {
        GlobalInfo.sDownloadTLogger = mDownloadTLogger;
    }

    public static void setDownloadUIFactory(DownloadUIFactory downloadUIFactory) {
        sDownloadUIFactory = downloadUIFactory;
    }

    public static void setDownloaderMonitor(IDownloaderMonitor downloaderMonitor) {
        sDownloaderMonitor = downloaderMonitor;
    }

    public static void setEncryptor(IEncryptor encryptor) {
        GlobalInfo.sEncryptor = encryptor;
    }

    public static void setInstallGuideViewListener(IInstallGuideViewListener installGuideViewListener) {
        sInstallGuideViewListener = installGuideViewListener;
    }

    /**
     * Forwards the level to Logger rather than storing it here, so it takes effect on the shared
     * logger immediately.
     */
    public static void setLogLevel(int logLevel) {
        Logger.setLogLevel(logLevel);
    }

    public static void setMonitorListener(IAppDownloadMonitorListener monitorListener) {
        sMonitorListener = monitorListener;
    }

    public static void setOpenAppListener(IOpenAppListener openAppListener) {
        sOpenAppListener = openAppListener;
    }

    public static void setTTDownloaderMonitor(ITTDownloaderMonitor monitor) {
        sTTDownloaderMonitor = monitor;
    }

    public static void setUrlHandler(IUrlHandler mUrlHandler) {
        GlobalInfo.sUrlHandler = mUrlHandler;
    }

    public static void setUserInfoListener(IUserInfoListener userInfoListener) {
        sUserInfoListener = userInfoListener;
    }

    /**
     * Stores nothing here and forwards the authority to the AppDownloader singleton.
     */
    public static void setFileProviderAuthority(String authority) {
        AppDownloader.getInstance().setFileProviderAuthority(authority);
    }

    /**
     * Only fills an empty slot: once a context is stored, later calls are ignored, so the first
     * usable context wins. A null context or a null application context is skipped without error.
     * Only the application context is kept, which avoids holding on to a shorter-lived context
     * such as an Activity.
     */
    public static void makeSureContext(Context context) {
        if (sContext == null && context != null && context.getApplicationContext() != null) {
            sContext = context.getApplicationContext();
        }
    }

    /**
     * Unlike makeSureContext, this always overwrites any stored context and throws
     * IllegalArgumentException when the context or its application context is null.
     */
    public static void setContext(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            throw new IllegalArgumentException("Context is null");
        }
        GlobalInfo.sContext = context.getApplicationContext();
    }

    /**
     * Returns the constant above, which is fixed for the life of the process.
     */
    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
